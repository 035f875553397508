package com.ds.taitiao.activity.home

import com.ds.taitiao.bean.home.CouponBean

/**
 * 优惠券排序：全场、新人、现金、品类、品牌、免拼、免税，其他类型排在后面
 */
class CouponComparator : Comparator<CouponBean> {

    override fun compare(o1: CouponBean, o2: CouponBean): Int {
        return rank(o1) - rank(o2)
    }

    /**
     * The order CouponBean.sortType spells out, with types below 1 after all others.
     */
    private fun rank(coupon: CouponBean): Int {
        return if (coupon.type < 1) Int.MAX_VALUE else coupon.sortType
    }
}
