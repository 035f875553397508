/*
 * A full-screen pager that previews one or more images, with an index label shown only when there
 * are several. Both show overloads lead into show(List, int), which builds a fresh pager adapter,
 * sets up the label and start page, then opens the dialog. findViews must already have found the
 * pager and label. The dialog passes itself to the adapter as click listener, and its onClick
 * dismisses it.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.adapter.ImagePreviewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义照片mViewPager
 */

public class ImagesPreviewDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private ViewPager mViewPager;
    private ImagePreviewPagerAdapter mPagerAdapter;
    private TextView tvIndicator;

    private List<String> imgList;

    public ImagesPreviewDialog(Context mContext) {
        super(mContext, R.style.ImagePreviewDialogTheme);
        this.mContext = mContext;
    }

    /**
     * An empty or null url shows nothing; otherwise the url is wrapped in a one-item list that
     * starts at index 0.
     */
    public void show(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(url);
        show(list, 0);
    }

    public void show(List<String> imgList, int index) {
        // A null or empty list returns before anything changes, so the dialog is not opened.
        if (imgList == null || imgList.isEmpty()) {
            return;
        }
        this.imgList = imgList;
        mPagerAdapter = new ImagePreviewPagerAdapter(mContext, this.imgList, this);
        mViewPager.setAdapter(mPagerAdapter);
        if (this.imgList.size() > 1) {
            tvIndicator.setVisibility(View.VISIBLE);
            tvIndicator.setText(String.format("%d/%d", 1, this.imgList.size()));
            // Removes the listener from an earlier show call, so listeners do not pile up across
            // calls.
            mViewPager.clearOnPageChangeListeners();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    tvIndicator.setText(String.format("%d/%d", position + 1, ImagesPreviewDialog.this.imgList.size()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            tvIndicator.setVisibility(View.GONE);
        }
        // The page listener is attached before this jump, so with a start index of 2 among five
        // images, onPageSelected replaces the initial 1/5 with 3/5.
        mViewPager.setCurrentItem(index, false);
        show();
    }

    @Override
    protected void findViews() {
        tvIndicator = findViewById(R.id.tv_indicator);
        mViewPager = findViewById(R.id.photo_viewpager);
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(-1, -1, Gravity.CENTER, (float) 0.9);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_images_preview;
    }
}
