/*
 * Robolectric tests for the daily sign-in opened from the Mine tab's remind entry, using
 * MyAccountTest's fromMine and text helpers. setUp signs in and opens SignInActivity. Signing in
 * shows a dialog with the points won, and the tests then check the totals, the reward record, the
 * rules page and how a second sign-in is refused. The app's own mark of the day is kept under the
 * "sign" preference, and two tests set it directly to steer the local check.
 */
package com.ds.taitiao.activity.mine.sign_in;

import static com.ds.taitiao.activity.mine.MyAccountTest.fromMine;
import static com.ds.taitiao.activity.mine.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.dialog.SignInDialog;
import com.ds.taitiao.util.PreferenceUtil;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The daily sign-in from the Mine tab's bell: its points, the reward record and the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Replaced by the second test after it changes the sign preference.
     */
    private Activity signIn;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        TestServer.signIn();
        signIn = Robolectric.buildActivity(SignInActivity.class, fromMine(R.id.remind)).setup().get();
    }

    private View root() {
        return signIn.getWindow().getDecorView();
    }

    /** Signs in and waits for the points dialog (later loading dialogs may show above it). */
    private Dialog signAndWaitForTheDialog() throws InterruptedException {
        signIn.findViewById(R.id.sign_in).performClick();
        // findFirst returns the earliest SignInDialog among those shown.
        TestServer.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignInDialog));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SignInDialog).findFirst().get();
    }

    @Test
    public void signingInGivesPointsShownInTheRecord() throws Exception {
        Dialog points = signAndWaitForTheDialog();
        assertEquals("5积分", text(points.getWindow().getDecorView(), R.id.points));
        // Both the running total and today's points show 5 after one sign-in.
        TestServer.waitFor(() -> "5".equals(text(root(), R.id.all_points)) && "5".equals(text(root(), R.id.today_points)));
        assertEquals("已签到", text(root(), R.id.sign_in));

        signIn.findViewById(R.id.reward_record).performClick();
        Activity record = Robolectric.buildActivity(RewardRecordActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        RecyclerView list = record.findViewById(R.id.recycler);
        // The record holds two entries, and position 1 is the sign-in reward.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("完成签到获得5积分", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.content));

        signIn.findViewById(R.id.sign_off_rules).performClick();
        Activity rules = Robolectric.buildActivity(SignOffRulesActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        WebView page = rules.findViewById(R.id.webView);
        // The rules page is loaded as HTML data through loadDataWithBaseURL, so its text is read
        // from the shadow.
        TestServer.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("每天可签到一次"));
    }

    @Test
    public void aMarkFromTheSameWeekdayLastWeekLeavesTodayToSign() throws Exception {
        // Stores today's weekday number (1 to 7 from Calendar). A weekday alone does not mark
        // today as signed, since the button below still reads 签到.
        PreferenceUtil.save("sign", Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        // Rebuilt so the new activity reads the changed preference.
        signIn = Robolectric.buildActivity(SignInActivity.class, fromMine(R.id.remind)).setup().get();
        TestServer.waitFor(() -> "签到".equals(text(root(), R.id.sign_in)));
        Dialog points = signAndWaitForTheDialog();
        assertEquals("5积分", text(points.getWindow().getDecorView(), R.id.points));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        signAndWaitForTheDialog();
        signIn.findViewById(R.id.sign_in).performClick();
        // The second tap is refused by the app itself with a toast.
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());

        // Without the app's own mark of today, the server refuses it.
        PreferenceUtil.save("sign", -1);
        // -1 matches no Calendar weekday, so this tap is not stopped by the app and is sent to the
        // server.
        signIn.findViewById(R.id.sign_in).performClick();
        TestServer.waitFor(() -> "今日已签到，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
    }
}
