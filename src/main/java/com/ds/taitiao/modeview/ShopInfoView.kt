/*
 * Shop-page callbacks for shop info, coupons, market filters and goods lists, several of which
 * accept null, plus lookShop, which receives an int type.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.bean.tiaoji.ShopInfoBean
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.MarketSearchResult

interface ShopInfoView : BaseView {
    fun getShopInfo(bean: ShopInfoBean?)
    fun getCouponList(bean: FindDetailResult)
    fun receiveCoupont()
    fun getMarketFilter(bean: MarketSearchResult?)
    fun getGoodList(bean: GoodListResult?)
    fun lookShop(type: Int)
}
