/*
 * Holder for one ConvenientBanner page: it shows a carousel picture and, on tap, opens a screen
 * picked by the item's type code, passing the item's content string as the target key. createView
 * builds the single ImageView and UpdateUI rebinds its click action and picture for each item, so
 * UpdateUI needs createView to have run first on the same holder.
 */
package com.ds.taitiao.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ds.taitiao.activity.WebActivity;
import com.ds.taitiao.activity.home.StoreActivity;
import com.ds.taitiao.activity.home.TaipinDetailActivity;
import com.ds.taitiao.activity.mytiao.DiscoveryDetailActivity;
import com.ds.taitiao.bean.home.CarouselsBean;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.GlideUtils;

/**
 * 轮播图
 */
public class BannerImageAdapter implements Holder<CarouselsBean> {

    /**
     * The only view this holder owns; it is assigned in createView and reused by every UpdateUI
     * call.
     */
    private ImageView mIV;

    @Override
    public View createView(Context context) {
        mIV = new ImageView(context);
        // FIT_XY stretches the picture to fill the view and does not keep its aspect ratio.
        mIV.setScaleType(ImageView.ScaleType.FIT_XY);
        return mIV;
    }
    @Override
    public void UpdateUI(Context context, final int position, final CarouselsBean data) {
        // The listener is replaced on every bind so a tap acts on the current item rather than on
        // an earlier page's data.
        mIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is converted per target: to a long for type 1 and to an int for type 2,
                // and passed as the raw string for types 3 and 4; any other type code makes the
                // tap do nothing.
                switch (data.getType()){
                    case 1://帖子详情
                        context.startActivity(new Intent(context,DiscoveryDetailActivity.class).putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), CommonUtils.parseLong(data.getContent())));
                        break;
                    case 2://淘品详情
                        context.startActivity(new Intent(context,TaipinDetailActivity.class).putExtra("data_id",CommonUtils.parseInt(data.getContent())));
                        break;
                    case 3://门店详情
                        context.startActivity(new Intent(context, StoreActivity.class).putExtra("shop_id",data.getContent()));
                        break;
                    case 4://h5
                        context.startActivity(new Intent(context, WebActivity.class).putExtra("url",data.getContent()));
                        break;
                }

            }
        });
        GlideUtils.LoadImage(context,data.getPic_url(),mIV,false);
    }
}
