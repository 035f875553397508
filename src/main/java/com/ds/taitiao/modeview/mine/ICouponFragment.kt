/*
 * One callback delivering a nullable CouponBean list to the coupon fragment.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    ICouponFragment
 */
interface ICouponFragment : BaseView {
    fun setCouponList(couponList: List<CouponBean>?)
}
