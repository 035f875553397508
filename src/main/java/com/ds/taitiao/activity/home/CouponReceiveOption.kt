/*
 * Turns a tap on a coupon's receive button into a presenter request.
 */
package com.ds.taitiao.activity.home

import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.dialog.ReceiveShopCouponDialog

/** 优惠券弹窗内部点击事件 - 点击某张优惠券“领取” */
class CouponReceiveOption(val listener: CouponClickListener) :
        ReceiveShopCouponDialog.DialogOption {

    override fun onCouponReceive(bean: CouponBean?) {
        // The request goes out only when goLogin returns true, and the coupon id is sent as a
        // string.
        if (CommonUtils.goLogin(listener.activity.mContext)) {
            listener.activity.mPresenter.receiveCoupon(bean!!.id.toString())
        }
    }
}
