/*
 * Shows the order list as a five-column row of status tabs above a ViewPager that holds one
 * OrderContentFragment per tab. The starting tab comes from the "type" intent extra, and initViews
 * pages to it, so getIntentData has to have filled type first. Tab clicks and page swipes both
 * write the shared type field and move the single checked flag in topData, which keeps the tab row
 * and the pager showing the same position. A click moves the pager, while a swipe scrolls the tab
 * row.
 */
package com.ds.taitiao.activity.mine.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.BaseFragmentAdapter;
import com.ds.taitiao.adapter.mine.order.OrderTopAdapter;
import com.ds.taitiao.bean.CommonBean;
import com.ds.taitiao.fragment.mine.order.OrderContentFragment;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    ImageView ivBack;
    TextView tvTitle;
    RecyclerView topRecyclerview;
    ViewPager viewpager;
    /**
     * Index of the selected tab and page, from 0 to 4, matching the order of getTitleList.
     */
    private int type = 0;
    private OrderTopAdapter topAdapter;
    private List<CommonBean> topData = new ArrayList<>();
    private BaseFragmentAdapter fragmentAdapter;
    @Override
    public void getIntentData() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ivBack = findViewById(com.ds.taitiao.R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        topRecyclerview = findViewById(com.ds.taitiao.R.id.top_recyclerview);
        viewpager = findViewById(com.ds.taitiao.R.id.viewpager);
        topData.addAll(getTitleList());
        topAdapter = new OrderTopAdapter(com.ds.taitiao.R.layout.item_order_top, topData);
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the tab that is already selected does nothing. Otherwise setCurrentItem
                // also fires onPageSelected, which repeats the same check-mark update and scrolls
                // the tab row.
                if (type != position) {
                    type = position;
                    for (CommonBean commonBean : topData) {
                        commonBean.setCheck(false);
                    }
                    topData.get(type).setCheck(true);
                    topAdapter.notifyDataSetChanged();
                    viewpager.setCurrentItem(type);
                }
            }
        });
        // Five columns match the five titles, so every tab fits on one row.
        topRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 5));
        topRecyclerview.setAdapter(topAdapter);
        getFragments();
        // The page listener is already attached, so a nonzero type fires onPageSelected, which
        // moves the check mark off the first tab that getTitleList marks by default. ViewPager
        // clamps an out-of-range value: for example, type 7 shows page 4, and the listener then
        // sets type to 4.
        viewpager.setCurrentItem(type);
    }

    @Override
    public void addListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void requestOnCreate() {

    }

    @Override
    public int initLayout() {
        return com.ds.taitiao.R.layout.activity_order;
    }

    /**
     * Only the first entry starts checked, and the position of each title is the page index used
     * everywhere else.
     */
    private List<CommonBean> getTitleList() {
        List<CommonBean> list = new ArrayList<>();
        list.add(new CommonBean("全部", true));
        list.add(new CommonBean("待付款", false));
        list.add(new CommonBean("待发货", false));
        list.add(new CommonBean("待收货", false));
        list.add(new CommonBean("待评价", false));
        return list;
    }

    /**
     * Builds one fragment for each tab, so the page count follows topData.size(). If an adapter
     * already exists, it gets the new list instead of being replaced.
     */
    private void getFragments() {
        if (topData != null) {
            List<Fragment> fragmentList = new ArrayList<>();
            for (int i = 0; i < topData.size(); i++) {
                // The page position is passed as a string, "0" through "4".
                fragmentList.add(createListFragments(String.valueOf(i)));
            }
            if (fragmentAdapter == null) {
                fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
            } else {
                fragmentAdapter.setFragments(getSupportFragmentManager(), fragmentList);
            }
            viewpager.setAdapter(fragmentAdapter);
            setPageChangeListener();
        }
    }

    private void setPageChangeListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Copying the position back into type keeps the next tab click's comparison with
                // the page that is really showing.
                type = position;
                for (CommonBean commonBean : topData) {
                    commonBean.setCheck(false);
                }
                topData.get(position).setCheck(true);
                topAdapter.notifyDataSetChanged();
                topRecyclerview.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private Fragment createListFragments(String index) {
        Fragment fragment = new OrderContentFragment();
        Bundle bundle = new Bundle();
        // Each fragment receives its tab position under the "tag" argument key.
        bundle.putString("tag", index);
        fragment.setArguments(bundle);
        return fragment;
    }
}
