/*
 * Robolectric tests for the address book reached from the settings, checked through the stub
 * server. addAddress goes from SettingActivity to the book and then the edit form. There it picks
 * the picker's first region, 北京市北京市东城区, and saves the entry as the default. book() then opens a
 * fresh AddressManageActivity and waits until its first row is laid out, and row() reads that row.
 * Dialogs are searched by their visible text with find, and click runs the main looper afterwards
 * so work posted by the click is done before the test continues.
 */
package com.ds.taitiao.activity.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.taitiao.Backend;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mine.AddressBean;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.User;

/**
 * The address book from the settings: add, edit, set default, delete, and picking one for an order.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressManageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        TestServer.signIn();
    }

    /** Clicks the view showing this text in the dialog. */
    public static void click(Dialog dialog, String text) {
        // find returns null when no view shows the text, and performClick would then throw, so
        // callers wait for the text first.
        View view = find(dialog.getWindow().getDecorView(), text);
        view.performClick();
        // Idling the main looper runs whatever the click posted, such as closing the dialog and
        // updating the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // contentEquals compares the displayed CharSequence as is. The search is depth-first, so
        // the first matching view in child order is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static ActivityController<AddressManageActivity> book(Intent intent) throws InterruptedException {
        ActivityController<AddressManageActivity> book = Robolectric.buildActivity(AddressManageActivity.class, intent).setup();
        RecyclerView list = book.get().findViewById(R.id.rv_data);
        // Both counts are checked: adapter items show the data arrived, and child views show a row
        // exists for row() to read.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return book;
    }

    private static View row(ActivityController<AddressManageActivity> book) {
        // Child 0 is the first row on screen, which here is the only address.
        return ((RecyclerView) book.get().findViewById(R.id.rv_data)).getChildAt(0);
    }

    /** Adds an address through the settings' address book. */
    private static void addAddress(String name) throws InterruptedException {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_address_manage).performClick();
        AddressManageActivity book = Robolectric.buildActivity(AddressManageActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        book.findViewById(R.id.tv_add_new).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        type(edit, R.id.et_name, name);
        type(edit, R.id.et_phone, "13800138000");
        type(edit, R.id.et_detail, "长安街1号");
        edit.findViewById(R.id.tv_choose_address).performClick();
        // The region picker fills in after opening, so its 确定 button is awaited before clicking.
        TestServer.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        click(ShadowDialog.getLatestDialog(), "确定");
        // Confirming without moving the picker keeps its first choice, province, city and district
        // joined with no separator.
        assertEquals("北京市北京市东城区", ((TextView) edit.findViewById(R.id.tv_choose_address)).getText().toString());
        ((CheckBox) edit.findViewById(R.id.cd_default)).setChecked(true);
        edit.findViewById(R.id.tv_save).performClick();
        TestServer.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加成功") != null);
        // The looper clock is moved 1.6 s ahead so that finishing after the success dialog, which
        // is evidently delayed, has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void addEditSetDefaultAndDelete() throws Exception {
        addAddress("张三");
        ActivityController<AddressManageActivity> book = book(null);
        assertEquals("张三", ((TextView) row(book).findViewById(R.id.tv_name)).getText().toString());
        // The default mark is shown by the view's selected state, not a checked state.
        assertTrue(row(book).findViewById(R.id.cb_default).isSelected());

        row(book).findViewById(R.id.tv_edit).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
                shadowOf(book.get()).getNextStartedActivity()).setup().get();
        assertEquals("北京市北京市东城区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        type(edit, R.id.et_name, "李四");
        edit.findViewById(R.id.tv_save).performClick();
        TestServer.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改成功") != null);

        // Pausing and resuming makes the book load the list again; the waits below rely on that
        // reload.
        book.pause().resume();
        TestServer.waitFor(() -> "李四".contentEquals(((TextView) row(book).findViewById(R.id.tv_name)).getText()));
        row(book).findViewById(R.id.cb_default).performClick();
        // Tapping the default mark clears it, and after the next reload it stays cleared, so the
        // change was stored on the server.
        TestServer.waitFor(() -> !row(book).findViewById(R.id.cb_default).isSelected());
        book.pause().resume();
        TestServer.waitFor(() -> !row(book).findViewById(R.id.cb_default).isSelected());

        row(book).findViewById(R.id.tv_del).performClick();
        // Deleting asks for confirmation, then reports 删除成功 in a toast before the reload shows an
        // empty list.
        click(ShadowDialog.getLatestDialog(), "确定");
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        book.pause().resume();
        TestServer.waitFor(() -> ((RecyclerView) book.get().findViewById(R.id.rv_data)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void anOrderPicksAnAddress() throws Exception {
        addAddress("王五");
        // With "from" set to "order", tapping a row returns the address instead of editing it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class).putExtra("from", "order");
        ActivityController<AddressManageActivity> book = book(intent);
        row(book).findViewById(R.id.container_fl).performClick();
        // The picked address comes back with result code 11113 and the AddressBean under
        // "address".
        assertEquals(11113, shadowOf(book.get()).getResultCode());
        assertEquals("王五", ((AddressBean) shadowOf(book.get()).getResultIntent().getSerializableExtra("address")).getName());
    }

    @Test
    public void anIncompleteAddressIsRefused() {
        // Type 0 opens an empty form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class).putExtra("type", 0);
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        type(edit, R.id.et_phone, "123");
        edit.findViewById(R.id.tv_save).performClick();
        // The checks run phone first, then name, then region, and each save shows only the first
        // failing one; "123" fails the phone check.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_phone, "13800138000");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_name, "张三");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressOutsideTheAreaListOpensThePicker() throws Exception {
        // signIn is called again to get the user whose id the address is posted under.
        User user = TestServer.signIn();
        Backend.post("user/addAddress", "user_id", user.id, "name", "张三", "mobile", "13900000000", "province", "浙江省",
                "city", "杭州市", "area", "西湖区", "address", "文三路 2 号", "defult_flg", 1);
        ActivityController<AddressManageActivity> book = book(null);
        row(book).findViewById(R.id.tv_edit).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
                shadowOf(book.get()).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.tv_address).performClick();
        // The dialog may not exist yet, so its presence is checked before searching it.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        click(ShadowDialog.getLatestDialog(), "确定");
        // Confirming the picker replaces the Zhejiang address with its first choice.
        assertEquals("北京市北京市东城区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
    }
}
