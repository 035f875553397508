/*
 * Holds a version string and a load_url string. Both stay plain text, with no parsing or
 * comparison here.
 */
package com.ds.taitiao.result;

public class VersionResult {
    private String load_url;
    private String version;

    public String getLoad_url() {
        return load_url;
    }

    public void setLoad_url(String load_url) {
        this.load_url = load_url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
