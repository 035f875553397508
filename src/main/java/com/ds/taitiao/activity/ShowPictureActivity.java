package com.ds.taitiao.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.ShowPictureAdapter;
import com.ds.taitiao.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowPictureActivity extends BaseActivity {
    private int position;
    private ViewPager viewPager;
    private List<String> url;
    private List<String> urls = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_show_picture;
    }

    @Override
    protected boolean isImmersionBarTransparent() {
        return true;
    }

    @Override
    public void requestOnCreate() {

    }

    @Override
    public void getIntentData() {
        // These extras use literal keys rather than the Constants keys that ImagePreviewActivity
        // reads.
        position = getIntent().getIntExtra("position", 0);
        url = getIntent().getStringArrayListExtra("url");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.viewpager_show);

        // Empty entries are dropped, so the adapter receives only non-empty URLs.
        for (int i = 0; i < url.size(); i++) {
            if (!CommonUtils.isEmpty(url.get(i))) {
                urls.add(url.get(i));
            }
        }

        ShowPictureAdapter showPictureAdapter = new ShowPictureAdapter(mContext, urls);
        viewPager.setAdapter(showPictureAdapter);
    }

    @Override
    public void addListeners() {
        // Posting defers the page change to the view's message queue, so it runs after the adapter
        // is attached and the ViewPager has been laid out.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position);
            }
        });
    }
}
