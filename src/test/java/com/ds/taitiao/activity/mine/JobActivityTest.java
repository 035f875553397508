/*
 * Opens the jobs list from the settle-in screen's offer tile and checks its three rows and contact
 * line as the stub server serves them. It then clicks the second row and checks the job detail's
 * title, pay and number of labels. Each screen is built from the intent the previous one started,
 * after signing in.
 */
package com.ds.taitiao.activity.mine;

import static com.ds.taitiao.activity.mine.MyAccountTest.fromMine;
import static com.ds.taitiao.activity.mine.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.customview.LabelsView;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs the platform offers, from the settle-in screen, and a job's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class JobActivityTest {

    @Before
    public void setUp() throws Exception {
        // The returned server isn't used here; the call is made so the stub server is ready before
        // any screen loads.
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void jobsListAndOpenTheirDetail() throws Exception {
        TestServer.signIn();
        Activity entering = Robolectric.buildActivity(EnteringActivity.class, fromMine(R.id.tv_sign)).setup().get();
        entering.findViewById(R.id.tv_offer).performClick();
        Activity jobs = Robolectric.buildActivity(JobActivity.class, shadowOf(entering).getNextStartedActivity()).setup().get();

        RecyclerView list = jobs.findViewById(R.id.recycler_view);
        // Rows are bound only after the list request returns, so this waits for three child views
        // before reading any of them.
        TestServer.waitFor(() -> list.getChildCount() == 3);
        assertEquals("简历投递：hr@taitiao.example", text(jobs.getWindow().getDecorView(), R.id.tv_phone));
        // Position 1 is the second row; its view holder is non-null only because the wait above
        // ensured the rows are laid out.
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("社群推手主管", text(second, R.id.item_tv_title));
        second.performClick();

        Intent detailIntent = shadowOf(jobs).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(JobDetailActivity.class, detailIntent).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail screen loads its own data, so the title is polled before the price and labels
        // are read.
        TestServer.waitFor(() -> "社群推手主管".equals(text(root, R.id.item_tv_title)));
        assertEquals("10k-15k", text(root, R.id.item_tv_price));
        // The labels are counted as the LabelsView's child views.
        assertEquals(2, ((LabelsView) detail.findViewById(R.id.labels)).getChildCount());
    }
}
