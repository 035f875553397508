/*
 * Holder for a product-detail banner page: it shows one square picture sized to the screen width
 * and, on tap, opens ShowPictureActivity with every banner URL plus the tapped page's position.
 * The constructor copies the URLs once, so later changes to the list passed in do not reach the
 * click extras. createView builds the view and UpdateUI reuses it for each item.
 */
package com.ds.taitiao.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ds.taitiao.GlideApp;
import com.ds.taitiao.activity.ShowPictureActivity;
import com.ds.taitiao.result.BannerResult;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailBannerAdapter implements Holder<BannerResult.BannerListBean> {

    private ImageView mIV;
    /**
     * URLs kept in the same order as the banner list, so the position sent on tap points at the
     * matching entry.
     */
    private ArrayList<String> datas = new ArrayList<>();

    public GoodDetailBannerAdapter(List<BannerResult.BannerListBean> banners) {
        for (BannerResult.BannerListBean banner : banners) {
            datas.add(banner.getBannerUrl());
        }
    }

    @Override
    public View createView(Context context) {
        mIV = new ImageView(context);
        // width的值等于手机屏幕的宽度，height等于widht
        mIV.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display= windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        // Using widthPixels for the height makes a square; for example, a screen 1080 px wide
        // gives a 1080 x 1080 view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                metrics.widthPixels);
        mIV.setLayoutParams(params);
        return mIV;
    }

    @Override
    public void UpdateUI(final Context context, final int position, BannerResult.BannerListBean data) {
        mIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, ShowPictureActivity.class);
                // The full URL list and the start index travel together so the viewer can page
                // through all banners from the tapped one.
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("url", datas);
                context.startActivity(intent);
            }
        });
        // The request is sized to the view's current laid-out width and height.
        GlideApp.with(context)
                .load(data.getBannerUrl())
                .imageLoading()
                .override(mIV.getWidth(), mIV.getHeight())
                .into(mIV);
    }
}
