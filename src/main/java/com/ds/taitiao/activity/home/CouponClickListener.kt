/*
 * Handles taps on the coupon entry, building the coupon dialog lazily and fetching its list.
 */
package com.ds.taitiao.activity.home

import android.view.View

import com.ds.taitiao.dialog.ReceiveShopCouponDialog

/** 首次点击“优惠券”时初始化弹窗,后续点击只是显示弹窗 */
class CouponClickListener(val activity: TaipinDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The first tap only builds the dialog, wires CouponReceiveOption and requests the list
        // for dataId. show() is called here only on later taps.
        if (activity.couponDialog == null) {
            activity.couponDialog = ReceiveShopCouponDialog(activity.mContext)
            activity.couponDialog?.listener = CouponReceiveOption(this)
            activity.mPresenter.getCouponList(activity.dataId.toString())
        } else {
            activity.couponDialog?.show()
        }
    }
}
