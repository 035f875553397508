/*
 * Callbacks for classify and country results, both nullable, a country-failure signal, and coupon
 * listing and receipt.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.result.ClassifyResult
import com.ds.taitiao.result.CountryResult
import com.ds.taitiao.result.FindDetailResult

interface TiaoJIView:BaseView {
    fun onClassify(bean: ClassifyResult?)
    fun onCountry(bean: CountryResult?)
    fun onCountryFailed()
    fun getCouponList(bean: FindDetailResult)
    fun receiveCoupont()
}
