/*
 * One page of chat users with a have_more flag. There are getters only, so the fields can be read
 * but not set from code.
 */
package com.ds.taitiao.bean.message;

import com.ds.taitiao.bean.UserInfoBean;

import java.util.List;

public class MessageChatResult {
    private int have_more;
    private List<UserInfoBean> users;

    public int getHave_more() {
        return have_more;
    }

    public List<UserInfoBean> getUsers() {
        return users;
    }
}
