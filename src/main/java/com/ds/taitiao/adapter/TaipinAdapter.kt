/*
 * Binds each HomeModelBean to one list row. The preview picture loads through GlideUtils, and the
 * title, category parameter, end-time string and joined-people count are written into the row's
 * text views. Both prices pass through CommonUtils.handleMoney and get a currency sign.
 */
package com.ds.taitiao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.home.HomeModelBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.util.GlideUtils

class TaipinAdapter(layoutResId: Int, data: List<HomeModelBean>?) :
        BaseQuickAdapter<HomeModelBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeModelBean) {
        val preview_pic_url = item.preview_pic_url
        val imgGood = helper.getView<ImageView>(R.id.img_good)
        GlideUtils.loadImage(mContext, preview_pic_url, imgGood)
        helper.setText(R.id.tv_title1, item.title)
                .setText(R.id.tv_title2, item.category_param)
                .setText(R.id.tv_end_time, "截止时间：" + item.timeStr)
                .setText(R.id.tv_old_price, "￥" + CommonUtils.handleMoney(item.original_money))
                .setText(2131297559, "￥" + CommonUtils.handleMoney(item.money))
                .setText(R.id.tv_join_count, item.people_count.toString() + "人参团")
        // The whole row is made clickable and focusable so it takes touches as one unit.
        helper.itemView.isClickable = true
        helper.itemView.isFocusable = true
    }
}
