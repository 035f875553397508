/*
 * Wraps the user object a reply carries; user stays null until setUser runs.
 */
package com.ds.taitiao.result;

import com.ds.taitiao.bean.UserInfoBean;

public class UserInfoResult {
    private UserInfoBean user;

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }
}
