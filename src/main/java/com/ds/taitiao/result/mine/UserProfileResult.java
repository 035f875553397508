/*
 * Wraps the profile a reply carries under user, which is null until set.
 */
package com.ds.taitiao.result.mine;

import com.ds.taitiao.bean.ProfileBean;

public class UserProfileResult {
    private ProfileBean user;

    public ProfileBean getUser() {
        return user;
    }

    public void setUser(ProfileBean user) {
        this.user = user;
    }
}
