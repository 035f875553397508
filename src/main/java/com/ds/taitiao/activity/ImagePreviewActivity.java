/*
 * Full-screen pager for previewing a list of image strings passed in the launching intent, opening
 * at a given index. initViews uses the list, start page and count that getIntentData stores, so
 * that call has to come first. addListeners then keeps the "n/total" indicator in step as the user
 * swipes between pages.
 */
package com.ds.taitiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.ImagePreviewAdapter;
import com.ds.taitiao.adapter.ImagePreviewPagerAdapter;
import com.ds.taitiao.common.Constants;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActivity implements ImagePreviewAdapter.OnImageClickListener {

    ViewPager viewPager;
    TextView tvIndicate;

    private int count = 0;
    private int startPage;
    private ArrayList<String> imgList;
    private ImagePreviewPagerAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (null != intent) {
            imgList = intent.getStringArrayListExtra(Constants.INSTANCE.getINTENT_EXTRA());
            startPage = intent.getIntExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), 0);
            // count stays 0 when the list extra is missing, and that hides the indicator in
            // initViews.
            count = (null == imgList) ? 0 : imgList.size();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tvIndicate = (TextView) findViewById(R.id.tv_indicate);
        // Puts a 15dp gap between pages, converted to pixels.
        viewPager.setPageMargin((int) (15 * getResources()
            .getDisplayMetrics().density));

        adapter = new ImagePreviewPagerAdapter(this, imgList);
        viewPager.setAdapter(adapter);
        // For example, startPage 2 with five images shows the third image and the indicator reads
        // 3/5.
        viewPager.setCurrentItem(startPage);

        if (count <= 0) {
            tvIndicate.setVisibility(View.GONE);
        } else {
            tvIndicate.setText(String.format("%d/%d", startPage + 1, count));
            tvIndicate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same guard as in initViews: with no images the indicator stays hidden and is not
                // updated.
                if (count > 0) {
                    tvIndicate.setText(String.format("%d/%d", position + 1, count));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onImageClick() {

    }
}
