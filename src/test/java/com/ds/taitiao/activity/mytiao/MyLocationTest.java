/*
 * Goes from the publish screen to the place chooser and back. It checks that the chooser lists no
 * place, that confirming hands back no place extra, and that the publish screen's place label
 * stays empty. The chooser is built from the intent publish started for a result, and its result
 * is delivered back by hand.
 */
package com.ds.taitiao.activity.mytiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The place chooser of the publish screen: AMap gets no fix on this host, so it lists no place and
 * hands none back; the publish screen keeps its place empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutAFixNoPlaceIsListedOrHandedBack() throws Exception {
        TestServer.signIn();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        publish.findViewById(R.id.tv_location).performClick();
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        MyLocationActivity location = Robolectric.buildActivity(MyLocationActivity.class, request.intent).setup().get();
        RecyclerView list = location.findViewById(R.id.rv_data);
        // Running the pending main-looper tasks first means an empty list is not merely a list
        // that has not been filled yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        location.findViewById(R.id.tv_ok).performClick();
        Intent result = shadowOf(location).getResultIntent();
        // No string extra under the shared key means no place was chosen.
        assertNull(result.getStringExtra(Constants.INSTANCE.getINTENT_EXTRA()));
        shadowOf(publish).receiveResult(request.intent, Activity.RESULT_OK, result);
        // An empty result leaves the label empty rather than showing any text.
        assertEquals("", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());
    }
}
