/*
 * Group-buy counterpart of the open-or-buy listener: it asks for a spec until one is confirmed,
 * then starts buyGroup(0) once goLogin succeeds.
 */
package com.ds.taitiao.activity.home

import android.view.View

import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.dialog.ChooseGuiGEDialog

class SpecOpenOrBuyGroupClickListener(val activity: TaipinDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!activity.isGuiGeDialogShown) {
            // Without a goods_list there is nothing to choose, so the tap does nothing.
            if (activity.bean?.goods_list == null) {
                return
            }
            if (activity.mDialog == null) {
                activity.mDialog = ChooseGuiGEDialog(activity.mContext)
                activity.mDialog?.setData(activity.bean)
            }
            activity.mDialog?.setCallback(SpecBuyGroupCallback(this))
            // The type is always TYPE_SELECTION_ONLY here, because this branch requires the flag
            // to be false.
            activity.mDialog?.setType(if (activity.isGuiGeDialogShown) ChooseGuiGEDialog.TYPE_ADD_TO_CART else ChooseGuiGEDialog.TYPE_SELECTION_ONLY)

            activity.mDialog?.show()
        } else {
            if (CommonUtils.goLogin(activity.mContext)) {
                activity.buyGroup(0)
            }
        }
    }
}
