/*
 * Carries the token string of a reply, read back through getToken.
 */
package com.ds.taitiao.result.mine;

public class GetRongyunTokenResult {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
