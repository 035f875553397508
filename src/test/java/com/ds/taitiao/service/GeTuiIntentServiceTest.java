/*
 * Exercises the push flow in Robolectric. PushManager is handed a client id or a message, which
 * starts a service that runStartedService then runs. The test checks what the app stored, uploaded
 * to the backend and showed. The single test keeps a fixed order: sign in and set up MainActivity,
 * deliver the client id, wait for the backend's push key, then deliver two messages and inspect
 * both notifications. setUp binds MyApplication.mUserInfo to the application before any of this.
 */
package com.ds.taitiao.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.message.CouponActivity;
import com.ds.taitiao.activity.mine.order.OrderActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.Settings;
import com.ds.taitiao.util.UserInfo;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import server.StubServer;
import server.User;

/**
 * Push: the client id the push service hands the app is stored and uploaded; pass-through
 * messages notify and open their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GeTuiIntentServiceTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        MyApplication.mUserInfo = new UserInfo(app);
    }

    /** Runs the service the push service started, as Android would. */
    private void runStartedService() {
        // Robolectric records started services instead of running them. So the intent is taken
        // from the application, and a GeTuiIntentService is created with it and given one start
        // command with flags 0 and start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GeTuiIntentService.class, intent).create().startCommand(0, 1);
    }

    private String openedBy(Notification notification) {
        // The content intent is a PendingIntent, and its saved intent names the screen a tap would
        // open.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void clientIdIsUploadedAndMessagesNotify() throws Exception {
        User user = TestServer.signIn();
        Robolectric.buildActivity(MainActivity.class).setup();

        PushManager.getInstance().deliverClientId("client-" + user.id);
        runStartedService();
        assertEquals("client-" + user.id, Settings.INSTANCE.getGTClientId());
        // The upload completes after the service returns, so the test polls. For a user with id 7
        // the key becomes "client-7/1".
        TestServer.waitFor(() -> server.pushKey(user) != null);
        assertEquals("client-" + user.id + "/1", server.pushKey(user));

        PushManager.getInstance().deliverMessage("{\"t\":1}".getBytes(StandardCharsets.UTF_8));
        runStartedService();
        PushManager.getInstance().deliverMessage("{\"t\":2}".getBytes(StandardCharsets.UTF_8));
        runStartedService();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(2, shown.size());
        // The order in which the manager lists notifications is not relied on. The one titled 新发现
        // is taken as the coupon notice and the other as the order notice.
        Notification coupon = shown.get(0).extras.getString(Notification.EXTRA_TITLE).equals("新发现") ? shown.get(0) : shown.get(1);
        Notification order = coupon == shown.get(0) ? shown.get(1) : shown.get(0);
        assertEquals(CouponActivity.class.getName(), openedBy(coupon));
        assertEquals("订单已发货", order.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(OrderActivity.class.getName(), openedBy(order));
    }
}
