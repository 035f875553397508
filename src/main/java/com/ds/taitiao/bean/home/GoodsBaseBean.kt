/*
 * Holds one goods item as mutable properties with defaults. It is Serializable, so any property
 * type added here must be serializable too.
 */
package com.ds.taitiao.bean.home

import java.io.Serializable

class GoodsBaseBean : Serializable {
    var id = 0                       //商品id
    var goods_name: String? = null       //商品名
    var preview_pic_url: String? = null  //商品图片
    var count = 0                      //商品剩余数量
    var country_name: String? = null     //原产国
    var country_pic_url: String? = null  //原产国旗帜
    var first_classify: String? = null     //一级品类
    var brand_name: String? = null       //商品品牌
    var introduce: String? = null
    var tag: String? = null              //标签
    /**
     * Nothing here enforces the 0 to 2 range in the comment; any Int is accepted.
     */
    var tight_stock = 0                //紧缺状态 (0正常1紧缺2已空)
    var type = 0
    var discount = 0.0              //折扣
    var taxation = 0.0
    var original_money: String? = null   //原价
    /**
     * This is non-null and defaults to "0", unlike the nullable original_money, so readers need no
     * null check.
     */
    var money: String = "0"                   //真实价格
    var goodback_rate = 0.0         //折合积分
    var isSingleBuy: Boolean = false //商品购买展示提示方式

}
