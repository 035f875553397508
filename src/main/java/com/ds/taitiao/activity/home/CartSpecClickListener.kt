/*
 * Opens the spec dialog shared by the detail page and routes its confirm to CartSpecCallback.
 */
package com.ds.taitiao.activity.home

import android.view.View

import com.ds.taitiao.dialog.ChooseGuiGEDialog

/** 点击选择规格 */
class CartSpecClickListener(val activity: TaipinDetailActivity) : View.OnClickListener {

    /**
     * The dialog is built and given the bean only once; later clicks reuse it with its data
     * unchanged. The callback is replaced on every click, so the latest opener handles the next
     * confirm.
     */
    override fun onClick(v: View) {
        if (activity.bean?.goods_list == null) {
            return
        }
        if (activity.mDialog == null) {
            activity.mDialog = ChooseGuiGEDialog(activity.mContext)
            activity.mDialog?.setData(activity.bean)
        }

        // Add-to-cart mode is used only while the add flag is set and no spec has been confirmed
        // yet.
        activity.mDialog?.setType(
                if (activity.isActionAddToCart && !activity.isGuiGeDialogShown) ChooseGuiGEDialog.TYPE_ADD_TO_CART else ChooseGuiGEDialog.TYPE_SELECTION_ONLY
        )

        activity.mDialog?.setCallback(CartSpecCallback(this))
        activity.mDialog?.show()
    }
}
