package com.ds.taitiao.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.FragmentManagerAdapter;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.fragment.mine.my.AttentionFragment;
import com.ds.taitiao.fragment.mine.my.FansFragment;
import com.ds.taitiao.fragment.mine.my.FriendsFragment;
import com.ds.taitiao.modeview.BaseView;
import com.ds.taitiao.presenter.BasePresenter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Hosts the friends, following and fans tabs in one pager. The page shown first comes from the
 * intent.
 */
public class MyActivity extends BaseActivity<BasePresenter> implements BaseView {

	/**
	 * These values are also pager page indexes. They must match the addFragment order below.
	 */
	public static final int FRIENDS = 0;
	public static final int FOLLOWING = 1;
	public static final int FOLLOWER = 2;

	private int selectedPosition;

	Toolbar toolbar;
	TextView tvTitle, tvMessageUnreadCount;
	SlidingTabLayout tabLayout;
	ViewPager viewPager;
	FrameLayout flMessage;
	private FragmentManagerAdapter adapter;

	@Override
	protected void getIntentData() {
		super.getIntentData();
		// Falls back to FRIENDS when the extra is absent.
		selectedPosition = getIntent().getIntExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), FRIENDS);
	}

	@Override
	protected void initViews(Bundle bundle) {
		super.initViews(bundle);
		setStatusBar(false, R.color.white, true);
		toolbar = findViewById(com.luck.picture.lib.R.id.toolbar);
		tvTitle = findViewById(R.id.title);
		flMessage = findViewById(R.id.layout_message);
		tvMessageUnreadCount = findViewById(R.id.message_unread_count);
		tabLayout = findViewById(R.id.tab_layout);
		viewPager = findViewById(R.id.viewpager);

		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Sets the title and the message entry for the starting page. A value outside 0–2 leaves
		// both unchanged.
		switch (selectedPosition) {
			case FRIENDS:
				tvTitle.setText("好友");
				flMessage.setVisibility(View.VISIBLE);
				break;
			case FOLLOWING:
				tvTitle.setText("关注");
				flMessage.setVisibility(View.GONE);
				break;
			case FOLLOWER:
				tvTitle.setText("粉丝");
				flMessage.setVisibility(View.GONE);
				break;
		}

		// Pages are added in FRIENDS, FOLLOWING, FOLLOWER order, matching the constants.
		adapter = new FragmentManagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new FriendsFragment(), "好友");
		adapter.addFragment(new AttentionFragment(), "关注");
		adapter.addFragment(new FansFragment(), "粉丝");
		viewPager.setAdapter(adapter);
		tabLayout.setViewPager(viewPager);
		// With three pages and a limit of 1, the middle page keeps all three alive, while an edge
		// page drops the far one.
		viewPager.setOffscreenPageLimit(1);
		// Selecting page 0 on a fresh adapter does not fire onPageSelected. That is why the switch
		// above sets up the initial title.
		viewPager.setCurrentItem(selectedPosition);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void addListeners() {
		super.addListeners();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				// Runs on every scroll frame for the left page of the visible pair, calling
				// onHiddenChanged(true) on it repeatedly.
				adapter.getItem(i).onHiddenChanged(true);
			}

			@Override
			public void onPageSelected(int i) {
				// Mirrors the initial switch in initViews. Both must change together.
				switch (i) {
					case 0:
						if (flMessage.getVisibility() != View.VISIBLE)
							flMessage.setVisibility(View.VISIBLE);
						tvTitle.setText("好友");
						break;
					case 1:
						if (flMessage.getVisibility() != View.GONE)
							flMessage.setVisibility(View.GONE);
						tvTitle.setText("关注");
						break;
					case 2:
						if (flMessage.getVisibility() != View.GONE)
							flMessage.setVisibility(View.GONE);
						tvTitle.setText("粉丝");
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int i) {

			}

			@Override
			public void onTabReselect(int i) {

			}
		});
		flMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, NewFriendsActivity.class);
				startActivity(intent);
				// Opening the new-friends screen clears and hides the unread badge.
				tvMessageUnreadCount.setText("");
				tvMessageUnreadCount.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Zero or negative counts hide the badge, but the text is still updated.
	 */
	public void setUnreadMessage(int count) {
		tvMessageUnreadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		tvMessageUnreadCount.setText(String.valueOf(count));
	}

	@Override
	protected int initLayout() {
		return com.ds.taitiao.R.layout.activity_my;
	}
}
