/*
 * Opens ShareActivity with the extras a goods detail passes, then taps its menu items by page and
 * position in the ViewPager's grids. Each tap is judged by the toast text it leaves, by the
 * clipboard, or by the next started activity. Copying the link keeps the sheet open. Reposting
 * starts PublishActivity with the good's id, name and type and finishes the sheet, while a guest
 * is sent to LoginActivity and the sheet stays.
 */
package com.ds.taitiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.activity.mytiao.PublishActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet as the goods detail opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The link passed as shareinfo; the copy item must put exactly this text on the clipboard.
     */
    private static final String LINK = "http://127.0.0.1/share_url?id=7";

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private ShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("shareinfo", LINK).putExtra("sharetitle", "榴莲").putExtra("goodId", 7)
                .putExtra("goodpic", "").putExtra("goodprice", "99.00").putExtra("goodname", "榴莲")
                .putExtra("shareType", ShareActivity.SHARE_GOOD_DETAIL);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Idles the main looper so work posted during setup has run before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        return share;
    }

    /** Taps the menu item at the position of its page, as the sheet's grids lay them out, 8 a page. */
    private static void tap(ShareActivity share, int page, int position) {
        GridView grid = (GridView) ((ViewPager) share.findViewById(R.id.vp)).getChildAt(page);
        // A null view is passed because the click is dispatched by position, and the position also
        // serves as the row id.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void sharesReachTheirAppsCopyTheLinkAndRepostToMyCircle() throws Exception {
        TestServer.signIn();
        ShareActivity share = open();
        tap(share, 0, 0);
        assertEquals("请先下载微信客户端", ShadowToast.getTextOfLatestToast());
        tap(share, 0, 1);
        assertEquals("请先下载微信客户端", ShadowToast.getTextOfLatestToast());
        tap(share, 0, 2);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        tap(share, 0, 4);
        assertEquals("您未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts matters here because the next tap leaves the same text as position
        // 4; without the reset, the check could pass on the old toast.
        ShadowToast.reset();
        // Page 1, position 0 is the ninth item, after the eight on the first page.
        tap(share, 1, 0);
        assertEquals("您未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        tap(share, 0, 7);
        assertEquals(LINK, ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // Copying the link leaves the sheet open, unlike the repost below.
        assertFalse(share.isFinishing());

        tap(share, 0, 3);
        Intent publish = shadowOf(share).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        // The repost carries the good id and name from the opening intent, plus the good type
        // under the shared type extra.
        assertEquals(7, publish.getIntExtra("goodid", 0));
        assertEquals("榴莲", publish.getStringExtra("goodname"));
        assertEquals(PublishActivity.TYPE_GOOD, publish.getIntExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), 0));
        assertTrue(share.isFinishing());
    }

    @Test
    public void aGuestIsSentToLogInBeforeRepostingToMyCircle() {
        ShareActivity share = open();
        tap(share, 0, 3);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // The guest is only redirected; the sheet does not finish.
        assertFalse(share.isFinishing());
    }
}
