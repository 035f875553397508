/*
 * Saves a UserInfoBean through one UserInfo and reads it back through a new one, so the values
 * must come from the application's stored preferences rather than from the instance. After
 * delUserInfo, the string fields read back empty and the point reads 0.
 */
package com.ds.taitiao.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ds.taitiao.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedUserIsReadBackFromPreferences() {
        UserInfoBean user = new UserInfoBean();
        user.setId("42");
        user.setNick_name("小明");
        user.setMobile("13800138000");
        user.setAccess_token("token-1");
        user.setPoint(15);
        // Each step uses a fresh UserInfo on the same application context, so nothing is carried
        // over in instance fields.
        new UserInfo(context).saveUserinfo(user);

        UserInfoBean read = new UserInfo(context).getUserinfo();
        assertEquals("42", read.getId());
        assertEquals("小明", read.getNick_name());
        assertEquals("13800138000", read.getMobile());
        assertEquals("token-1", read.getAccess_token());
        assertEquals(15, read.getPoint());
    }

    @Test
    public void deletedUserReadsBackEmpty() {
        UserInfoBean user = new UserInfoBean();
        user.setId("42");
        user.setAccess_token("token-1");
        user.setPoint(15);
        new UserInfo(context).saveUserinfo(user);

        new UserInfo(context).delUserInfo();

        UserInfoBean read = new UserInfo(context).getUserinfo();
        // Cleared fields come back as empty strings and 0, not as null.
        assertEquals("", read.getId());
        assertEquals("", read.getAccess_token());
        assertEquals(0, read.getPoint());
    }
}
