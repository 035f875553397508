/*
 * Binds a goods card: it sizes the image container as a square from the screen width and fills
 * name, country, tag, price, positive-review rate and introduction. It then loads the circular
 * country flag and the goods preview image. Optional views are hidden with setGone when their data
 * is absent, so recycled cards do not keep stale tags or introductions.
 */
package com.ds.taitiao.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.util.GlideUtils
import java.math.BigDecimal

/**
 * 商品列表适配器
 */
class GoodListAdapter(layoutResId: Int, data: MutableList<GoodsBaseBean>?) :
        BaseQuickAdapter<GoodsBaseBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GoodsBaseBean) {
        //根据屏幕宽度处理控件大小
        val relImgParent = helper.getView<RelativeLayout>(R.id.img_layout)
        // The container is resized only when the inflated layout contains img_layout.
        if (relImgParent != null) {
            //计算宽高
            val screenWidth = mContext.resources.displayMetrics.widthPixels / 2
            val paddingWidth = mContext.resources.getDimensionPixelSize(R.dimen.dp_4)

            // The side is half the screen width minus four dp_4 paddings: on a 1080px screen with
            // dp_4 at 12px this is 540 - 48 = 492px, for both width and height.
            val paramsPerant = LinearLayout.LayoutParams(screenWidth - paddingWidth * 4, screenWidth - paddingWidth * 4)
            relImgParent.layoutParams = paramsPerant
        }

        helper.setText(R.id.tv_name, item.goods_name)
                .setGone(R.id.tv_tight_stock, item.tight_stock == 1)
                .setText(R.id.tv_country_name, item.country_name)
                .setText(R.id.tv_tag, item.tag ?: "")
                .setGone(R.id.tv_tag, !item.tag.isNullOrBlank())
                .setText(R.id.tv_price, "\uffe5" + CommonUtils.handleMoney(item.money))
                .setText(R.id.tv_goodback_rate, "好评率" + BigDecimal(item.goodback_rate)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).toString() + "%")
                .setGone(R.id.tv_introduce, !item.introduce.isNullOrBlank())
                .setText(R.id.tv_introduce, item.introduce)

        //国旗
        val iconConuntry = item.country_pic_url
        val imgConuntry = helper.getView<ImageView>(R.id.countryFlag)
        GlideUtils.loadCircleImage(mContext, iconConuntry, imgConuntry)

        //商品logo
        val iconUrl = item.preview_pic_url
        val imgView = helper.getView<ImageView>(R.id.good_pic)
        GlideUtils.loadImage(mContext, iconUrl, imgView, true)
    }
}
