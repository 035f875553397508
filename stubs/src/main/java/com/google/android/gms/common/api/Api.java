// Stand-in for Google Play services, which can't be had here: only the members Braintree's fragment names.
package com.google.android.gms.common.api;

/** An API a GoogleApiClient can be built with, and the options it takes. */
public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }
    }
}
