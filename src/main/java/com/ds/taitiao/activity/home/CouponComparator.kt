package com.ds.taitiao.activity.home

import com.ds.taitiao.bean.home.CouponBean

/**
 * 优惠券排序：全场、新人、现金、品类、品牌、免拼、免税，其他类型排在后面
 */
class CouponComparator : Comparator<CouponBean> {

    override fun compare(o1: CouponBean, o2: CouponBean): Int {
        return rank(o1.type) - rank(o2.type)
    }

    /**
     * The order CouponBean.sortType spells out, read from type here because sortType is fixed
     * while type is still 0 and so stays 0 for coupons that come from the server.
     */
    private fun rank(type: Int): Int {
        return when (type) {
            1 -> 1
            6 -> 2
            7 -> 3
            2 -> 4
            3 -> 5
            5 -> 6
            4 -> 7
            else -> if (type < 1) Int.MAX_VALUE else type
        }
    }
}
