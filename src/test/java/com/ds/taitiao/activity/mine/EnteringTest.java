/*
 * Drives the settle-in screen, opened from the Mine tab's tile, through its merchant and pusher
 * application forms under Robolectric, against the shared stub server. setUp signs in a fresh user
 * and builds the entry screen. Each form is then built from the intent that an entry tile starts.
 * Helpers fill text fields, answer a picture tap with a temp file, accept the first row of a
 * picker dialog, and submit while polling until a given toast appears. The tests cover a
 * successful submit, a merchant applying again before and after the platform refuses, and the
 * order in which the forms' checks refuse missing or malformed input.
 */
package com.ds.taitiao.activity.mine;

import static com.ds.taitiao.activity.mine.MyAccountTest.fromMine;
import static com.ds.taitiao.activity.mine.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.dialog.MyPickerDialog;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;
import server.User;

/**
 * Settling in from the Mine tab: as a merchant and as a pusher, each application reviewed by the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class EnteringTest {

    /**
     * Kept so a test can have the server refuse the pending settle-in application partway through.
     */
    private StubServer server;
    /**
     * The user signed in for this test; refuseSettleIn is given it to pick whose application to
     * refuse.
     */
    private User user;
    private Activity entering;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Replaced before signing in, so each test starts with a UserInfo built on this test's
        // application context.
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        user = TestServer.signIn();
        // Granted before any screen opens, because pickPicture reads the activity started by the
        // picture tap as the picker intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The entry screen is built from the exact intent the Mine tab's sign tile starts, so it
        // gets the same extras as in the app.
        entering = Robolectric.buildActivity(EnteringActivity.class, fromMine(R.id.tv_sign)).setup().get();
    }

    /**
     * Clicks an entry tile, asserts that the started intent targets the matching form, and builds
     * that form from the same intent so its extras carry over.
     */
    private Activity open(int entry) {
        entering.findViewById(entry).performClick();
        Intent intent = shadowOf(entering).getNextStartedActivity();
        // Any id other than tv_merchant is expected to lead to the pusher form.
        Class<? extends Activity> screen = entry == R.id.tv_merchant ? MerchantSettleActivity.class : PusherSignActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void fill(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    /** Taps the picture and hands back a picture file, as the system's picker does. */
    private static void pickPicture(Activity screen, int picture) throws Exception {
        screen.findViewById(picture).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The file holds only a few bytes and lives in the form's cache directory; the form
        // receives it as a file Uri.
        File file = File.createTempFile("card", ".jpg", screen.getCacheDir());
        Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, '%', 'z', (byte) 0xff, (byte) 0xd9});
        // The result answers the very intent the tap started, so it reaches the form's own result
        // handler with RESULT_OK.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Picks the first row of the picker dialog the view opens. */
    private static void pickFirst(Activity screen, int view) throws InterruptedException {
        screen.findViewById(view).performClick();
        // The dialog may show only after the click returns, so this polls until the latest dialog
        // is a showing MyPickerDialog; pressing OK without scrolling accepts the first row.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyPickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_ok).performClick();
    }

    /**
     * Opens a new merchant form and fills every required field, leaving the optional URL empty.
     * The returned screen is ready to submit; each call starts from the entry screen again.
     */
    private Activity fillMerchant() throws Exception {
        Activity merchant = open(R.id.tv_merchant);
        fill(merchant, R.id.edt_company_name, "东京美妆株式会社");
        fill(merchant, R.id.edt_name, "山田");
        fill(merchant, R.id.edt_phone, "13912345678");
        fill(merchant, R.id.edt_email, "shop@example.com");
        pickFirst(merchant, R.id.tv_country);
        // The first country row is asserted here, so a change to the picker's first entry shows up
        // at this point.
        assertEquals("日本", text(merchant.getWindow().getDecorView(), R.id.tv_country));
        pickFirst(merchant, R.id.tv_category);
        assertEquals("美妆个护", text(merchant.getWindow().getDecorView(), R.id.tv_category));
        pickPicture(merchant, R.id.iv_certificate);
        return merchant;
    }

    /**
     * Polls until the latest toast equals answer instead of waiting a fixed time, because the
     * outcome arrives after a server round trip.
     */
    private static void submit(Activity screen, String answer) throws InterruptedException {
        screen.findViewById(R.id.tv_button).performClick();
        TestServer.waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void merchantAppliesAgainOnlyOnceRefused() throws Exception {
        Activity merchant = fillMerchant();
        // The first application is accepted and the form closes itself.
        submit(merchant, "提交成功");
        assertTrue(merchant.isFinishing());

        Activity again = fillMerchant();
        // A second application while the first is still pending gets the under-review toast. The
        // form stays open, so the same screen can submit again later.
        submit(again, "您的入驻申请正在审核中");
        // The server refuses the pending application for this user and reports 1.
        assertEquals(1, server.refuseSettleIn(user, "营业执照不清晰"));
        // Once the earlier application is refused, the same form's resubmission is accepted.
        submit(again, "提交成功");
    }

    @Test
    public void pusherSignsUpWithFourPictures() throws Exception {
        Activity pusher = open(R.id.tv_pusher);
        fill(pusher, R.id.edt_name, "李四");
        fill(pusher, R.id.edt_id_num, "110101199003071234");
        fill(pusher, R.id.edt_phone, "13912345678");
        // All four picture slots are filled before submitting; the form checks each of them.
        for (int picture : new int[]{R.id.iv_front, R.id.iv_back, R.id.iv_hand_hold, R.id.iv_other}) {
            pickPicture(pusher, picture);
        }
        submit(pusher, "提交成功");
        assertTrue(pusher.isFinishing());
    }

    @Test
    public void formsRefuseWhatTheyMiss() throws Exception {
        Activity merchant = open(R.id.tv_merchant);
        int[] fields = {R.id.edt_company_name, R.id.edt_name, R.id.edt_phone, R.id.edt_email};
        String[] refusals = {"请输入企业名称", "请输入联系人姓名", "请输入联系人电话", "请输入联系人企业邮箱"};
        // Each pass submits with field i still empty, asserts its refusal, then fills it with "x".
        // This shows the checks run in field order, and that "x" passes the phone and email
        // checks: after the email is filled, the next refusal is about the URL.
        for (int i = 0; i < fields.length; i++) {
            merchant.findViewById(R.id.tv_button).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            fill(merchant, fields[i], "x");
        }
        // The URL is optional. A malformed value is refused, but once it is cleared, the check
        // moves on to the country.
        fill(merchant, R.id.edt_url, "not a url");
        merchant.findViewById(R.id.tv_button).performClick();
        assertEquals("网址输入格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        fill(merchant, R.id.edt_url, "");
        merchant.findViewById(R.id.tv_button).performClick();
        assertEquals("请选择品牌国别", ShadowToast.getTextOfLatestToast());
        pickFirst(merchant, R.id.tv_country);
        merchant.findViewById(R.id.tv_button).performClick();
        assertEquals("请选择一级分类", ShadowToast.getTextOfLatestToast());
        pickFirst(merchant, R.id.tv_category);
        merchant.findViewById(R.id.tv_button).performClick();
        // The certificate picture is checked last, after both pickers have been set.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        // A second form is opened from the same entry screen. The pusher form checks the format of
        // the id number and the phone, not just that they are present.
        Activity pusher = open(R.id.tv_pusher);
        fill(pusher, R.id.edt_name, "李四");
        // A five-character id number is refused, while the 18-character one below passes.
        fill(pusher, R.id.edt_id_num, "12345");
        pusher.findViewById(R.id.tv_button).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        fill(pusher, R.id.edt_id_num, "110101199003071234");
        fill(pusher, R.id.edt_phone, "123");
        pusher.findViewById(R.id.tv_button).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        fill(pusher, R.id.edt_phone, "13912345678");
        // Only the front picture is given, so the back picture becomes the next refusal.
        pickPicture(pusher, R.id.iv_front);
        pusher.findViewById(R.id.tv_button).performClick();
        assertEquals("请上传身份证背面照片", ShadowToast.getTextOfLatestToast());
    }
}
