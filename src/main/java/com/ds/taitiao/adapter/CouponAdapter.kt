/*
 * Binds coupon rows by showing one of four views chosen from the coupon type: three image badges
 * for particular types, or an amount-and-threshold block for every other type. Each bind first
 * hides all four, so a recycled holder does not keep the view of an earlier coupon.
 */
package com.ds.taitiao.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.util.DensityUtils

/**
 * 优惠券列表适配器
 */
class CouponAdapter(layoutResId: Int, data: List<CouponBean>?) :
        BaseQuickAdapter<CouponBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CouponBean) {
        helper.setGone(R.id.coupon_view,false)
                .setGone(R.id.img_tax_free,false)
                .setGone(R.id.img_fee_free,false)
                .setGone(R.id.img_group_free,false)
        val type=item.type
        // Types 4, 5 and 8 each show one badge image; any other type shows coupon_view with the
        // cut amount and the full-threshold text.
        when(type){
            4->{
                helper.setGone(R.id.img_tax_free,true)
            }
            5->{
                helper.setGone(R.id.img_group_free,true)
            }
            8->{
                helper.setGone(R.id.img_fee_free,true)
            }
            else->{
                helper.setGone(R.id.coupon_view,true)
                        .setText(R.id.tv_money,handleMoneyShow(item.cut))
                        .setText(R.id.tv_full,"全店满"+item.full+"使用")
            }
        }

    }

    /**
     * 处理金额显示 小数点及以后部分设为14dp字号
     */
    fun handleMoneyShow(money: String?):SpannableStringBuilder{
        // Null or empty input gives an empty builder; for "20.50" the dot is at index 2, so ".50"
        // (indices 2 to 5) is drawn at 14dp while "20" keeps the layout size; without a dot
        // nothing is resized.
        if(money.isNullOrEmpty()){
            return SpannableStringBuilder("")
        }
        val span= SpannableStringBuilder(money)
        val dotIndex=money!!.indexOf(".")
        if(dotIndex>=0){
            span.setSpan(AbsoluteSizeSpan(DensityUtils.dp2px(mContext,14f)),
                    dotIndex,money.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }
}
