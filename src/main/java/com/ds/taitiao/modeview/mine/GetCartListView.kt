/*
 * Cart callbacks for a possibly null cart list and insertShopCart, which carries an int position
 * and count.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.result.mine.CartListResult

interface GetCartListView:BaseView {
    fun insertShopCart(position:Int,count:Int)
    fun getShopsListInCart(result: CartListResult?)
}
