/*
 * Order-confirmation callbacks deliver the address list, coupons, a nullable coupon rule and
 * express data for a given shop id, then report normal or special order creation and purchase
 * success.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.bean.order.ExpressBean
import com.ds.taitiao.result.CouponRuleResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.OrderPayResult
import com.ds.taitiao.result.mine.AddressListResult

interface ConfirmOrderView:BaseView {
    fun makeNormalOrder(bean: OrderPayResult)
    fun makeSpecialOrder(bean: OrderPayResult)
    fun getAddressList(result: AddressListResult)
    fun getCouponList(bean: FindDetailResult)
    fun couponRule(bean: CouponRuleResult?)
    fun getExpressByAddress(result: ExpressBean,shopId:String)
    fun buySuccess()
}
