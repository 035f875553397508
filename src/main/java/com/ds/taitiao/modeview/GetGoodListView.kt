/*
 * Goods-listing callbacks for coupon lists and receipt, nullable market filters and goods pages,
 * and home goods and shop search results, with a separate error callback carrying the shop search
 * message. SearchView builds on this contract.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.bean.home.HomeSearchBean
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.MarketSearchResult

interface GetGoodListView : BaseView {
    fun getCouponList(bean: FindDetailResult)
    fun receiveCoupont()
    fun getMarketFilter(bean: MarketSearchResult?)
    fun getGoodList(bean: GoodListResult?)
    fun homeGoodsSearch(bean: MutableList<HomeSearchBean>)
    fun homeShopSearch(bean: MutableList<HomeSearchBean>)
    fun homeShopSearchError(message: String)

}
