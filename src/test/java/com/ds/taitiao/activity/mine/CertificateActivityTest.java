/*
 * Covers three certification forms, real name, company and job, each opened from a
 * CertificateActivity hub. The test fills a form, supplies images through faked picker results,
 * submits, and waits for the form to finish. The stub server's approve and refuse calls then set
 * each form's status, and pausing and resuming the hub makes it show the new status. open reads
 * the hub's next started activity, so each row click is consumed by exactly one open.
 */
package com.ds.taitiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;
import server.User;

/**
 * Certification: real name, company and job forms are submitted for review; a passed one is locked,
 * a refused one shows why.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateActivityTest {

    private StubServer server;
    /**
     * Kept as a controller so tests can pause and resume the hub; each test assigns it before
     * calling open or shows.
     */
    private ActivityController<CertificateActivity> hub;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private <T extends Activity> T open(int row, Class<T> screen) {
        hub.get().findViewById(row).performClick();
        return Robolectric.buildActivity(screen, shadowOf(hub.get()).getNextStartedActivity()).setup().get();
    }

    /**
     * The click starts a picker for a result. The test answers it with RESULT_OK and the file URI
     * of a three-byte temp .jpg. getNextStartedActivityForResult removes that request, so each
     * pick answers its own.
     */
    private static void pick(Activity screen, int view) throws Exception {
        screen.findViewById(view).performClick();
        File file = File.createTempFile("card", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Submission counts as accepted once the form finishes.
     */
    private void submit(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.tv_button).performClick();
        TestServer.waitFor(screen::isFinishing);
    }

    /**
     * Pausing and resuming makes the hub reload, then the helper waits until all three status
     * labels read the given state.
     */
    private void shows(String state) throws InterruptedException {
        hub.pause().resume();
        for (int id : new int[]{R.id.tv_name_certificate, R.id.tv_company_certificate, R.id.tv_major_certificate}) {
            TestServer.waitFor(() -> state.contentEquals(((TextView) hub.get().findViewById(id)).getText()));
        }
    }

    @Test
    public void submittedFormsWaitForReviewAndAPassedOneIsLocked() throws Exception {
        User user = TestServer.signIn();
        hub = Robolectric.buildActivity(CertificateActivity.class).setup();
        shows("未认证");

        CertificateNameActivity name = open(R.id.layout_name, CertificateNameActivity.class);
        type(name, R.id.edt_name, "张三");
        type(name, R.id.edt_id_num, "110101199001011234");
        pick(name, R.id.layout_up_pic);
        pick(name, R.id.layout_bottom_pic);
        pick(name, R.id.layout_hand_pic);
        submit(name);
        CertificateCompanyActivity company = open(R.id.layout_company, CertificateCompanyActivity.class);
        type(company, R.id.edt_name, "钛条公司");
        type(company, R.id.edt_id_num, "91110000000000000X");
        type(company, R.id.edt_representative, "张三");
        pick(company, R.id.layout_up_pic);
        submit(company);
        CertificateJobActivity job = open(R.id.layout_major, CertificateJobActivity.class);
        pick(job, R.id.iv_up_pic);
        submit(job);
        // All three submitted forms must now read as pending review.
        shows("待审核");

        // The kinds "user", "company" and "job" correspond to the name, company and job forms.
        server.approveCertification(user.id, "user");
        server.approveCertification(user.id, "company");
        server.approveCertification(user.id, "job");
        shows("已认证");
        // A passed form reopens filled from the server, with the name field disabled and no submit
        // button.
        CertificateNameActivity passed = open(R.id.layout_name, CertificateNameActivity.class);
        TestServer.waitFor(() -> "张三".contentEquals(((EditText) passed.findViewById(R.id.edt_name)).getText()));
        assertFalse(passed.findViewById(R.id.edt_name).isEnabled());
        assertEquals(View.GONE, passed.findViewById(R.id.tv_button).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        // After approval, the Mine tab shows its mark.
        TestServer.waitFor(() -> mine.findViewById(R.id.iv_mark).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRefusedFormShowsItsReason() throws Exception {
        User user = TestServer.signIn();
        hub = Robolectric.buildActivity(CertificateActivity.class).setup();
        CertificateJobActivity job = open(R.id.layout_major, CertificateJobActivity.class);
        pick(job, R.id.iv_up_pic);
        submit(job);
        // Refuses the job form with a reason, which the reopened form must display.
        server.refuseCertification(user.id, "job", "证明不清晰");
        hub.pause().resume();
        TestServer.waitFor(() -> "审核未通过".contentEquals(((TextView) hub.get().findViewById(R.id.tv_major_certificate)).getText()));
        CertificateJobActivity refused = open(R.id.layout_major, CertificateJobActivity.class);
        TestServer.waitFor(() -> refused.findViewById(R.id.layout_back_reason).getVisibility() == View.VISIBLE);
        assertEquals("证明不清晰", ((TextView) refused.findViewById(R.id.tv_back_reason)).getText().toString());
        // A refused form keeps its submit button so it can be sent again.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_button).getVisibility());
    }

    @Test
    public void incompleteFormsAreRefused() throws Exception {
        TestServer.signIn();
        hub = Robolectric.buildActivity(CertificateActivity.class).setup();
        CertificateNameActivity name = open(R.id.layout_name, CertificateNameActivity.class);
        // With every field empty, the name check fails first.
        name.findViewById(R.id.tv_button).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(name, R.id.edt_name, "张三");
        type(name, R.id.edt_id_num, "110101199001011234");
        pick(name, R.id.layout_up_pic);
        // Name and ID number are filled but only one of the three photos is picked, so the photo
        // check still fails.
        name.findViewById(R.id.tv_button).performClick();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

        // The company and job forms are opened from the hub while the name form is still open;
        // each empty form is refused with its own toast.
        CertificateCompanyActivity company = open(R.id.layout_company, CertificateCompanyActivity.class);
        company.findViewById(R.id.tv_button).performClick();
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        CertificateJobActivity job = open(R.id.layout_major, CertificateJobActivity.class);
        job.findViewById(R.id.tv_button).performClick();
        assertEquals("请上传职业证明", ShadowToast.getTextOfLatestToast());
    }
}
