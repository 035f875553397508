package com.ds.taitiao;

public final class Manifest {
    public static final class permission {
        /**
         * Name of the app's custom permission, which must match the manifest declaration.
         */
        public static final String taitiao = "getui.permission.GetuiService.com.ds.taitiao";
    }
}
