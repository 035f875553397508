/*
 * Buy-now button handler: it goes straight to order confirmation if a spec was already chosen, and
 * otherwise asks for one first.
 */
package com.ds.taitiao.activity.home

import android.view.View

import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.dialog.ChooseGuiGEDialog

/** 点击进入下一步（购买） */
class SpecDialogClickListener(val activity: TaipinDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // 如果本次会话已经选过规格,直接跳转下一步
        if (activity.isGuiGeDialogShown) {
            if (CommonUtils.goLogin(activity.mContext)) {
                activity.buyNowToConfirmOrder()
            }
        } else {
            // 本次会话没有选过规格,弹出选规格弹窗
            if (activity.bean?.goods_list == null) {
                return
            }
            if (activity.mDialog == null) {
                activity.mDialog = ChooseGuiGEDialog(activity.mContext)
                activity.mDialog?.setData(activity.bean)
            }
            // Replacing the callback each time makes the shared dialog report back to
            // SpecDialogCallback.
            activity.mDialog?.setCallback(SpecDialogCallback(this))
            // This branch is reached only while isGuiGeDialogShown is false, so the type set here
            // is always TYPE_SELECTION_ONLY.
            activity.mDialog?.setType(if (activity.isGuiGeDialogShown) ChooseGuiGEDialog.TYPE_ADD_TO_CART else ChooseGuiGEDialog.TYPE_SELECTION_ONLY)
            activity.mDialog?.show()
        }
    }
}
