/*
 * Follows the same flow as the buy-now callback but is tied to SpecOpenOrBuyClickListener. It
 * stores the confirmed spec's id, prices and count on TaipinDetailActivity, refreshes the labels,
 * then calls buyNowToConfirmOrder. A null bean just resets the spec label.
 */
package com.ds.taitiao.activity.home

import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.bean.mytiao.GoodsListBean
import com.ds.taitiao.dialog.ChooseGuiGEDialog

class SpecOpenOrBuyCallback(val listener: SpecOpenOrBuyClickListener) :
        ChooseGuiGEDialog.DialogOptionCallback {

    override fun onConfirm(bean: GoodsListBean?, count: Int, isActionAddToCart: Boolean) {
        if (bean == null) {
            val tvGuige = listener.activity.findViewById<TextView>(R.id.choose_guige)
            tvGuige.text = "请选择规格"
        } else {
            // Setting this flag first makes the next SpecOpenOrBuyClickListener tap skip the
            // dialog and go to checkout after the login check.
            listener.activity.isGuiGeDialogShown = true
            listener.activity.chooseId = bean.id
            listener.activity.bean?.money = bean.money
            listener.activity.bean?.original_money = bean.original_money
            listener.activity.bean?.preview_pic_url = bean.preview_pic_url
            listener.activity.findViewById<TextView>(R.id.tv_price).text = "￥${bean.money}"
            listener.activity.findViewById<TextView>(R.id.tv_price_origin).text =
                    "￥${bean.original_money}"
            val tvGuige = listener.activity.findViewById<TextView>(R.id.choose_guige)
            tvGuige.text = "${bean.category_param} ,${count}件"
            listener.activity.countNum = count
            listener.activity.buyNowToConfirmOrder()
        }
    }
}
