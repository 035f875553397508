package com.ds.taitiao.param

import com.ds.taitiao.common.BaseParam

class GetCouponListParam : BaseParam() {
    /**
     * type : 0 平台 1 店铺(shop_id) 2 品类(classify_id) 3 商品(goods_id) 4 我的/下单可用 5 领券中心
     */
    var user_id: String? = null
    var type: Int? = null
    var shop_id: String? = null
    var classify_id: String? = null
    var goods_id: String? = null
}
