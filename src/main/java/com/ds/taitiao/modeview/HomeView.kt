/*
 * Home-screen callbacks for carousel, classify and model results, each of which may be null, plus
 * coupon listing and receipt.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.result.CarouselResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.HomeClassifyResult
import com.ds.taitiao.result.HomeModelResult

interface HomeView: BaseView {
    fun getCarousel(bean: CarouselResult?)
    fun getClassify(bean: HomeClassifyResult?)
    fun getModel(bean: HomeModelResult?)
    fun getCouponList(bean: FindDetailResult)
    fun receiveCoupont()
}
