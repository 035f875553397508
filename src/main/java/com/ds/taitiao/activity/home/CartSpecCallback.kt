/*
 * Applies the spec confirmed in ChooseGuiGEDialog to TaipinDetailActivity. A null bean only resets
 * the spec label to its prompt. Otherwise the spec's id, prices and count are copied into the
 * activity, the labels are refreshed, and the item can be added to the cart.
 */
package com.ds.taitiao.activity.home

import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.bean.mytiao.GoodsListBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.dialog.ChooseGuiGEDialog

class CartSpecCallback(val listener: CartSpecClickListener) :
        ChooseGuiGEDialog.DialogOptionCallback {

    override fun onConfirm(bean: GoodsListBean?, count: Int, isActionAddToCart: Boolean) {
        if (bean == null) {
            val tvGuige = listener.activity.findViewById<TextView>(R.id.choose_guige)
            tvGuige.text = "请选择规格"
        } else {
            listener.activity.chooseId = bean.id
            listener.activity.bean?.money = bean.money
            listener.activity.bean?.original_money = bean.original_money
            listener.activity.bean?.preview_pic_url = bean.preview_pic_url
            listener.activity.findViewById<TextView>(R.id.tv_price).text = "￥${bean.money}"
            listener.activity.findViewById<TextView>(R.id.tv_price_origin).text =
                    "￥${bean.original_money}"
            val tvGuige = listener.activity.findViewById<TextView>(R.id.choose_guige)
            // For example, category_param 红色 with count 2 shows as "红色 ,2件".
            tvGuige.text = "${bean.category_param} ,${count}件"
            listener.activity.countNum = count
            // The && short-circuits, so goLogin runs only when the dialog confirmed an add-to-cart
            // action. insertShopCart is sent only if goLogin returns true.
            if (isActionAddToCart && CommonUtils.goLogin(listener.activity.mContext)) {
                listener.activity.mPresenter.insertShopCart(
                        listener.activity.chooseId.toString(), listener.activity.countNum
                )
            }
            // 重置状态,本次会话已经选过规格
            listener.activity.isActionAddToCart = false
            listener.activity.isGuiGeDialogShown = true
        }
    }
}
