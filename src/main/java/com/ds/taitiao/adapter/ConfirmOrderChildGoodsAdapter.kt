/*
 * Binds one goods line in an order confirmation list: preview image, goods name, price and
 * quantity, with the price passed through CommonUtils.handleMoney before display.
 */
package com.ds.taitiao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.util.GlideUtils

/**
 * 确认订单子项适配器
 */
class ConfirmOrderChildGoodsAdapter(layoutResId: Int, data: MutableList<GoodsBaseBean>?) :
        BaseQuickAdapter<GoodsBaseBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GoodsBaseBean) {
        //商品logo
        val iconUrl=item.preview_pic_url
        val imgView=helper.getView<ImageView>(R.id.img_good_pic)
        GlideUtils.loadImage(mContext,iconUrl,imgView,true)
        // The price gets the fullwidth currency sign U+FFE5 in front, and the count gets "X", so a
        // count of 2 reads "X2".
        helper.setText(R.id.tv_name,item.goods_name)
                .setText(R.id.tv_price,"\uffe5"+CommonUtils.handleMoney(item.money))
                .setText(R.id.tv_count,"X"+item.count)
    }
}
