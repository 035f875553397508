/*
 * Walks the profile editor. Each row opens a child screen for a result: open builds the child from
 * the editor's pending request, the test acts on it, and back returns the child's result to the
 * editor. After saving, the test reads the stub server's User fields directly, then checks the
 * profile page and the Mine tab. The edit field must be set before open or back is called.
 */
package com.ds.taitiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.mine.setting.AddressManageActivityTest;
import com.ds.taitiao.application.MyApplication;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer;
import server.User;

/**
 * The profile editor and its screens, opened from the own profile; the Mine tab shows the saved change.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private StubServer server;
    private EditProfileActivity edit;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen the row starts, for its result. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        edit.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, shadowOf(edit).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the finished screen's result back to the editor. */
    private void back(Activity screen) {
        // Fails if the child has not finished; otherwise passes its result code and intent to the
        // editor as the reply to its request.
        assertTrue(screen.isFinishing());
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A three-byte temp .jpg as a file URI stands for a picked image.
     */
    private static Intent picked() throws Exception {
        File file = File.createTempFile("picked", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return new Intent().setData(Uri.fromFile(file));
    }

    /**
     * Taps send, polls until the server has recorded a code for the account, and then types that
     * code into the given field.
     */
    private void changeCode(Activity screen, int send, String account, int code) throws InterruptedException {
        screen.findViewById(send).performClick();
        TestServer.waitFor(() -> server.vcode(account) != null);
        type(screen, code, server.vcode(account));
    }

    @Test
    public void editsEveryFieldAndTheMineTabShowsIt() throws Exception {
        User user = TestServer.signIn();
        ProfileActivity profile = ProfileActivityTest.open(user.id);
        profile.findViewById(R.id.tv_button).performClick();
        Intent editIntent = shadowOf(profile).getNextStartedActivity();
        edit = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();

        EditNameActivity name = open(R.id.layout_name, EditNameActivity.class);
        type(name, R.id.edt_name, "新名字");
        name.findViewById(R.id.menu_item_done).performClick();
        back(name);
        ChooseGenderActivity gender = open(R.id.layout_gender, ChooseGenderActivity.class);
        gender.findViewById(R.id.tv_girl).performClick();
        gender.findViewById(R.id.menu_item_done).performClick();
        back(gender);
        EditBirthdayActivity birthday = open(R.id.layout_birthday, EditBirthdayActivity.class);
        birthday.findViewById(R.id.tv_date).performClick();
        // Confirms the date dialog without changing it, which is why the birthday is expected to
        // be today.
        AddressManageActivityTest.click(ShadowDialog.getLatestDialog(), "确定");
        birthday.findViewById(R.id.tv_done).performClick();
        back(birthday);
        EditCityActivity city = open(R.id.layout_district, EditCityActivity.class);
        city.findViewById(R.id.tv_district).performClick();
        // Waits for the picker dialog, the showing one without a tv_msg view, before confirming
        // its default selection.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) == null);
        AddressManageActivityTest.click(ShadowDialog.getLatestDialog(), "确定");
        city.findViewById(R.id.menu_item_done).performClick();
        back(city);

        // A new mobile built from the user id with the "136" prefix, e.g. id 42 gives
        // "13600000042".
        String mobile = String.format("136%08d", user.id);
        ChangePhoneActivity phone = open(R.id.layout_phone, ChangePhoneActivity.class);
        // The first step verifies the current mobile with a code sent to it. After next, the new
        // number is typed, and binding waits for step 1.
        changeCode(phone, R.id.tv_verify_send_vcode, user.mobile, R.id.edt_verify_vcode);
        phone.findViewById(R.id.tv_next).performClick();
        type(phone, R.id.edt_new_phone, mobile);
        TestServer.waitFor(() -> phone.getCurrentStep() == 1);
        changeCode(phone, R.id.tv_bind_send_vcode, mobile, R.id.edt_bind_vcode);
        phone.findViewById(R.id.tv_done).performClick();
        TestServer.waitFor(phone::isFinishing);
        back(phone);
        String email = "u" + user.id + "@example.com";
        ChangeEmailActivity mail = open(R.id.layout_email, ChangeEmailActivity.class);
        type(mail, R.id.edt_new_email, email);
        changeCode(mail, R.id.tv_bind_send_vcode, email, R.id.edt_bind_vcode);
        mail.findViewById(R.id.tv_done).performClick();
        TestServer.waitFor(mail::isFinishing);
        back(mail);

        edit.findViewById(R.id.layout_portrait).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked());
        // The portrait upload shows a dialog; waiting for it to close means the upload has
        // finished.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView album = edit.findViewById(R.id.rv_album);
        // The last album child is the add tile.
        album.getChildAt(album.getChildCount() - 1).findViewById(R.id.item_iv_add).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked());

        assertEquals("北京市 北京市 东城区", text(edit, R.id.tv_district));
        edit.findViewById(R.id.menu_item_done).performClick();
        TestServer.waitFor(edit::isFinishing);
        // The User object is read straight after saving, so it is expected to hold the server's
        // updated fields.
        assertEquals("新名字", user.nick_name);
        assertEquals("女", user.sex);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), user.birthday);
        assertEquals("东城区", user.area);
        assertEquals(mobile, user.mobile);
        assertEquals(email, user.email);
        // Uploaded images are expected to be served under the server's base URL plus "files/".
        assertTrue(user.protrait.startsWith(server.baseUrl() + "files/"));
        assertTrue(user.pic_urls.startsWith(server.baseUrl() + "files/"));

        // Hands the editor's result to the profile, which must then show the new name on its first
        // page.
        shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("新名字", ((TextView) profile.pagerAdapter.getItem(0).getView().findViewById(R.id.tv_name)).getText().toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        TestServer.waitFor(() -> "新名字".contentEquals(((TextView) mine.findViewById(R.id.tv_name)).getText()));
    }

    @Test
    public void emptyNameAndWrongCodesAreRefused() throws Exception {
        User user = TestServer.signIn();
        // A second account holding a "135" number, so binding that number fails as already
        // registered.
        User other = server.addUser(String.format("135%08d", user.id), "hash");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class);
        edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();

        EditNameActivity name = open(R.id.layout_name, EditNameActivity.class);
        name.findViewById(R.id.menu_item_done).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        Intent phoneIntent = new Intent(edit, ChangePhoneActivity.class);
        // Built straight from an intent, not from the editor row.
        ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class, phoneIntent).setup().get();
        type(phone, R.id.edt_new_phone, other.mobile);
        // A two-character code is refused locally. "000000x" passes that check but is rejected by
        // the server.
        type(phone, R.id.edt_bind_vcode, "12");
        phone.findViewById(R.id.tv_done).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.edt_bind_vcode, "000000x");
        phone.findViewById(R.id.tv_done).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The right code for other.mobile still fails, because that number belongs to another
        // account, and the screen stays open.
        changeCode(phone, R.id.tv_bind_send_vcode, other.mobile, R.id.edt_bind_vcode);
        phone.findViewById(R.id.tv_done).performClick();
        TestServer.waitFor(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!phone.isFinishing());
    }
}
