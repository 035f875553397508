/*
 * Opens the spec dialog until a spec is confirmed; after that, taps go straight to checkout.
 */
package com.ds.taitiao.activity.home

import android.view.View

import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.dialog.ChooseGuiGEDialog

class SpecOpenOrBuyClickListener(val activity: TaipinDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!activity.isGuiGeDialogShown) {
            if (activity.bean?.goods_list == null) {
                return
            }
            // The dialog is shared with the other listeners and built only once; only the callback
            // changes on each tap.
            if (activity.mDialog == null) {
                activity.mDialog = ChooseGuiGEDialog(activity.mContext)
                activity.mDialog?.setData(activity.bean)
            }
            activity.mDialog?.setCallback(SpecOpenOrBuyCallback(this))
            // This branch runs only when the flag is false, so the type is always
            // TYPE_SELECTION_ONLY.
            activity.mDialog?.setType(if (activity.isGuiGeDialogShown) ChooseGuiGEDialog.TYPE_ADD_TO_CART else ChooseGuiGEDialog.TYPE_SELECTION_ONLY)

            activity.mDialog?.show()
        } else {
            // 选过规格跳转结算界面
            if (CommonUtils.goLogin(activity.mContext)) {
                activity.buyNowToConfirmOrder()
            }
        }
    }
}
