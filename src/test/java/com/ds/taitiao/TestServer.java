package com.ds.taitiao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.UserInfoBean;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.User;

/**
 * Starts the backend stand-in once on a free port and points the app at it.
 */
public final class TestServer {

    private static StubServer server;
    private static int accounts;

    private TestServer() {
    }

    public static synchronized StubServer get() throws IOException {
        if (server == null) server = StubServer.start(0);
        System.setProperty("taitiao.api", server.baseUrl());
        return server;
    }

    /** A new account on the server, saved in the app as its login saves the user. */
    public static User signIn() throws IOException {
        User user = get().addUser(String.format("139%08d", ++accounts), "hash");
        UserInfoBean bean = new UserInfoBean();
        bean.setId(String.valueOf(user.id));
        bean.setMobile(user.mobile);
        bean.setNick_name(user.nick_name);
        bean.setAccess_token(user.access_token);
        bean.setRongyun_token(user.rongyun_token);
        MyApplication.mUserInfo.saveUserinfo(bean);
        return user;
    }

    /** Runs the main looper until the condition holds; replies arrive from OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
