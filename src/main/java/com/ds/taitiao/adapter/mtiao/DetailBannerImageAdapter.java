/*
 * Supplies one page of a ConvenientBanner on the detail screen: createView builds a rounded,
 * cropped image inside a FrameLayout, and UpdateUI loads a URL into it and makes a tap open a
 * preview of the whole image list at that page. The image view is kept in a field, so each holder
 * instance must have createView called before UpdateUI, and one instance serves a single page
 * view.
 */
package com.ds.taitiao.adapter.mtiao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ds.taitiao.GlideApp;
import com.ds.taitiao.R;
import com.ds.taitiao.dialog.ImagesPreviewDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Description: 妙条详情页条幅图片
 */
public class DetailBannerImageAdapter implements Holder<String> {

    /**
     * Set by createView and reused by UpdateUI; it is null until createView has run.
     */
    private RoundedImageView mIV;
    private List<String> imageList;

    public DetailBannerImageAdapter(List<String> imageList){
        this.imageList = imageList;
    }

    @Override
    public View createView(Context context) {
        FrameLayout fl = new FrameLayout(context);

        mIV = new RoundedImageView(context);
        mIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mIV.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.dp_8));
        // Horizontal padding is dp_10 on each side while top and bottom use a raw 20 pixels, so
        // the vertical spacing does not scale with screen density.
        mIV.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dp_10), 20,
                context.getResources().getDimensionPixelSize(R.dimen.dp_10), 20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.dp_10));

        mIV.setLayoutParams(lp);
        fl.addView(mIV);
        return fl;
    }

    @Override
    public void UpdateUI(final Context context, final int position, String data) {
        // The listener captures this page's position and the full list, so the preview opens at
        // the tapped image, not at the first one.
        mIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagesPreviewDialog ipd = new ImagesPreviewDialog(context);
                ipd.show(imageList, position);
            }
        });

        GlideApp.with(context)
                .load(data)
                .imageLoading()
                .centerCrop()
                .into(mIV);
    }
}
