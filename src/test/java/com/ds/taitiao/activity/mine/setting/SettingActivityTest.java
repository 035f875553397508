/*
 * Robolectric tests for the settings screen: the cache size shown and cleared, the new-version
 * prompt, the about screen and the feedback form. The cache test writes a 2048-byte file where the
 * app keeps its cache, then reads the size label, clears it and checks the file is gone. The
 * feedback test submits the form step by step to see each refusal before it is sent.
 */
package com.ds.taitiao.activity.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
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
import java.time.Duration;

/**
 * The settings: cache size and clearing, the version check, about and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        TestServer.signIn();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsAndClearsTheCacheAndOffersTheNewVersion() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Picks the cache root the same way the app is expected to: external storage when mounted,
        // otherwise /data/data under the package name.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), packageName)
                : new File(Environment.getDataDirectory().getPath() + "/data/" + packageName);
        File cached = new File(dir, "cache-test/picture.jpg");
        cached.getParentFile().mkdirs();
        // 2048 zero bytes is 2048 / 1024 = 2.0 kilobytes, shown as 2.0KB.
        Files.write(cached.toPath(), new byte[2048]);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.0KB", text(setting.findViewById(R.id.tv_clearCache)));
        // The new-version mark appears once the version check answers.
        TestServer.waitFor(() -> setting.findViewById(R.id.iv_has_new).getVisibility() == View.VISIBLE);

        setting.findViewById(R.id.tv_version).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.new_version_to_update), text(update.findViewById(R.id.tv_msg)));
        update.dismiss();

        setting.findViewById(R.id.tv_clearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The looper clock is moved 1.6 s ahead so the delayed clearing finishes before the toast
        // and label are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // An empty cache is shown as 0.0B.
        assertEquals("0.0B", text(setting.findViewById(R.id.tv_clearCache)));
        assertFalse(cached.exists());

        setting.findViewById(R.id.tv_about).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("版本信息：" + MyApplication.getVersionName(about), text(about.findViewById(R.id.tv_version)));
        // Guards against the label passing only because the version name is empty.
        assertFalse(MyApplication.getVersionName(about).isEmpty());
    }

    @Test
    public void feedbackIsSentOnlyWhenComplete() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_advice).performClick();
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();

        advice.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) advice.findViewById(R.id.et_content)).setText("希望多些商品");
        advice.findViewById(R.id.tv_submit).performClick();
        // The content is checked before the name.
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) advice.findViewById(R.id.et_name)).setText("张三");
        ((EditText) advice.findViewById(R.id.et_phone)).setText("13800138000");
        advice.findViewById(R.id.tv_submit).performClick();
        // A complete form is sent, and the screen closes after the 提交成功 toast.
        TestServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(advice.isFinishing());
    }
}
