/*
 * A cart row per shop that holds shop details, totals and a single good's fields. category is a
 * String, so nested goods JSON stays as raw text here.
 */
package com.ds.taitiao.bean.order

class CartGoodBean {

    /**
     * shop_pic : http://images.example/Film_2021-07-28_204632.jpg
     * shop_id : 344
     * shop_intro : 默认
     * shop_name : 87
     * money : 2008.00
     * category : [{"first_classify":"","goods":[{"goodBaseId":117700,"goodId":11770,"preview_pic_url":"http://images.example/Film_2021-07-28_140133%281%29.jpg","goodsType":0,"num":2,"goods_money":"2008.00","select":true,"location":1,"title":"ysl夹克","tariffType":1,"taxCategories":0,"taxation":0.00}]}]
     */

    var shop_pic: String? = null
    var shop_id: String? = null
    var shop_intro: String? = null
    var shop_name: String? = null
    /**
     * money is a non-null String defaulting to "0", unlike the nullable text fields.
     */
    var money: String = "0"
    var category: String? = null
    var original_money: String? = null
    var num: Int = 0
    var preview_pic_url: String? = null
    var isSelect: Boolean = false
    var taxation: Double = 0.0
    var first_classify = ""
    var goods_name: String? = null
    var goods_id: Int = 0
    var good_base_id: Int = 0
}
