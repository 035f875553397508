/*
 * Drives the My social and My discoveries screens end to end under Robolectric against the shared
 * TestServer, reaching each screen as a user would: tabs and rows are clicked in MainActivity, and
 * the next activity is built from the intent that click started. The helpers find fragments by
 * class in an activity's manager or a parent fragment's manager, wait for their views or data, and
 * lay lists out at a fixed size so their rows exist. Each test signs in first and keeps
 * MainActivity in a field for the tab helper. Two tests hold the server's lock to control when the
 * topics answer arrives relative to the screen's state.
 */
package com.ds.taitiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.mytiao.ChooseCircleActivity;
import com.ds.taitiao.activity.mytiao.DiscoveryFragment;
import com.ds.taitiao.activity.mytiao.PublishActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.FindBean;
import com.ds.taitiao.bean.mine.MyPublishBean;
import com.ds.taitiao.bean.mine.MyTagBean;
import com.ds.taitiao.bean.mytiao.SocialBean;
import com.ds.taitiao.fragment.mine.MyCollectionFragment;
import com.ds.taitiao.fragment.mine.MyTopicFragment;
import com.ds.taitiao.fragment.mytiao.SocialFragment;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * My discoveries and My social: the find and the post collected in the social tab, and the circle
 * of the user's own post as a topic; with no topics, the topics tab shows its empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class MySocialPagesTest {

    /**
     * Set by each test before open is called; open reads it, so calling open earlier throws a
     * NullPointerException.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The shared server is fetched before any activity is built, and the user info is rebuilt
        // on the current test's Robolectric application.
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private static Fragment fragment(FragmentActivity activity, Fragment parent, Class<? extends Fragment> type) throws InterruptedException {
        // Checks both the fragment and its view because a fragment can be added before
        // onCreateView has run; the view is then ready for findViewById.
        TestServer.waitFor(() -> find(activity, parent, type) != null && find(activity, parent, type).getView() != null);
        return find(activity, parent, type);
    }

    private static Fragment find(FragmentActivity activity, Fragment parent, Class<? extends Fragment> type) {
        // Searches the activity's manager when parent is null and the parent's child manager
        // otherwise, returning the first fragment that is an instance of type (a subclass also
        // matches), or null if none is.
        for (Fragment f : (parent == null ? activity.getSupportFragmentManager() : parent.getChildFragmentManager()).getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** The list of the fragment's view, laid out, once it holds data. */
    private static RecyclerView list(View root, int id) throws InterruptedException {
        RecyclerView list = root.findViewById(id);
        // The cast assumes a BaseQuickAdapter, and the wait needs at least one loaded item, so a
        // list that stays empty keeps this waiting.
        TestServer.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        // RecyclerView creates its child rows only during layout, so without measure and layout
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static Object first(RecyclerView list) {
        // Reads the adapter's data rather than a row view, so it needs no layout; an empty list
        // throws IndexOutOfBoundsException here.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
    }

    private View open(int radioButton, String tag) throws InterruptedException {
        // Clicks a bottom radio button and waits until the fragment registered under tag exists
        // before returning its view.
        main.findViewById(radioButton).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void mySocialWithNoTopicsShowsItsEmptyList() throws Exception {
        TestServer.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(R.id.mine_rb, "mine").findViewById(R.id.tv_my_social).performClick();
        boolean[] answered = {false};
        RecyclerView topics;
        // holding the server's lock, the topics are answered only once the list is laid out and watched
        synchronized (TestServer.get()) {
            // Robolectric does not launch started activities by itself, so My social is built from
            // the intent the click recorded.
            MySocialActivity social = Robolectric.buildActivity(MySocialActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            topics = fragment(social, null, MyTopicFragment.class).getView().findViewById(R.id.recycler_view);
            topics.measure(0, 0);
            topics.layout(0, 0, 480, 4000);
            // onChanged fires when the adapter reports a whole data change, which is how the test
            // learns the answer was applied; the flag is an array so the anonymous class can set
            // it.
            topics.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    answered[0] = true;
                }
            });
        }
        // The wait starts only after the lock is released; inside the block the server could not
        // answer and this wait would not end.
        TestServer.waitFor(() -> answered[0]);
        // Laid out again after the change: with empty data the adapter shows its empty view as its
        // single child, hence one child and zero items.
        topics.measure(0, 0);
        topics.layout(0, 0, 480, 4000);
        assertEquals(1, topics.getChildCount());
        assertEquals(0, ((BaseQuickAdapter<?, ?>) topics.getAdapter()).getData().size());
    }

    @Test
    public void topicsAnsweredAfterLeavingMySocialAreIgnored() throws Exception {
        TestServer.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(R.id.mine_rb, "mine").findViewById(R.id.tv_my_social).performClick();
        boolean[] answered = {false};
        // holding the server's lock, the topics are answered only once the screen is gone
        synchronized (TestServer.get()) {
            ActivityController<MySocialActivity> social = Robolectric.buildActivity(MySocialActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            RecyclerView topics = fragment(social.get(), null, MyTopicFragment.class).getView().findViewById(R.id.recycler_view);
            topics.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    answered[0] = true;
                }
            });
            // Destroying inside the lock means the answer arrives after onDestroy; the test passes
            // when that answer still reaches the adapter and the final wait completes without an
            // exception.
            social.pause().stop().destroy();
        }
        TestServer.waitFor(() -> answered[0]);
    }

    @Test
    public void collectedFindsAndPostsAndTopicsShow() throws Exception {
        TestServer.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(R.id.mtiao_rb, "mtiao");
        Fragment mtiao = main.getSupportFragmentManager().findFragmentByTag("mtiao");
        // DiscoveryFragment sits in the mtiao fragment's child manager, so that fragment is passed
        // as parent.
        RecyclerView finds = list(fragment(main, mtiao, DiscoveryFragment.class).getView(), R.id.rv_discovery);
        FindBean find = (FindBean) first(finds);
        finds.getChildAt(0).findViewById(R.id.item_tv_collection).performClick();
        // The first item is read again on each poll so the wait sees the collect flag set to 1
        // after the server answers.
        TestServer.waitFor(() -> ((FindBean) first(finds)).getIs_collect() == 1);

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 of the view pager shows SocialFragment, which uses the same rv_discovery id, so
        // the lookup goes through that fragment's own view.
        RecyclerView posts = list(fragment(main, mtiao, SocialFragment.class).getView(), R.id.rv_discovery);
        SocialBean post = (SocialBean) first(posts);
        posts.getChildAt(0).findViewById(R.id.item_tv_collection).performClick();
        TestServer.waitFor(() -> ((SocialBean) first(posts)).is_collect() == 1);

        // a post of the user's own in a circle
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("我的第一条");
        publish.findViewById(R.id.tv_circle).performClick();
        // Choosing a circle starts ChooseCircleActivity for a result; that intent is kept to build
        // the screen and to hand its result back.
        ShadowActivity.IntentForResult choose = shadowOf(publish).getNextStartedActivityForResult();
        ChooseCircleActivity circles = Robolectric.buildActivity(ChooseCircleActivity.class, choose.intent).setup().get();
        RecyclerView hot = circles.findViewById(R.id.rv_data);
        TestServer.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        hot.measure(0, 0);
        hot.layout(0, 0, 480, 4000);
        // The last laid-out hot circle is picked, and its row's text is kept to compare with the
        // topic name at the end.
        TextView circle = hot.getChildAt(hot.getChildCount() - 1).findViewById(R.id.tv_circle);
        circle.performClick();
        circles.findViewById(R.id.tv_ok).performClick();
        // Robolectric does not route results between separately built activities, so the chosen
        // circle is handed to PublishActivity by hand before publishing.
        shadowOf(publish).receiveResult(choose.intent, shadowOf(circles).getResultCode(), shadowOf(circles).getResultIntent());
        publish.findViewById(R.id.tv_publish).performClick();
        // The publish screen finishes once the post is accepted, so waiting on that marks the post
        // as sent.
        TestServer.waitFor(publish::isFinishing);

        View mine = open(R.id.mine_rb, "mine");
        mine.findViewById(R.id.tv_my_discovery).performClick();
        MyFindActivity myFinds = Robolectric.buildActivity(MyFindActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // My discoveries must list the find collected above first, compared by id.
        assertEquals(find.getId(), ((FindBean) first(list(myFinds.getWindow().getDecorView(), R.id.rv_data))).getId());

        mine.findViewById(R.id.tv_my_social).performClick();
        MySocialActivity social = Robolectric.buildActivity(MySocialActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView collected = list(fragment(social, null, MyCollectionFragment.class).getView(), R.id.recycler_view);
        assertEquals(post.getId(), ((MyPublishBean) first(collected)).getId());
        // A count of one shows that only the collected post is listed, not the post published
        // above.
        assertEquals(1, collected.getAdapter().getItemCount());
        RecyclerView topics = list(fragment(social, null, MyTopicFragment.class).getView(), R.id.recycler_view);
        // The circle the user posted in becomes the user's topic, named as the circle row read
        // earlier.
        assertEquals(circle.getText().toString(), ((MyTagBean) first(topics)).getName());
    }
}
