/*
 * A category node placed in a tree by id, parent_id and level, with child lists of
 * SecondCategoryBean for brands, classes and deeper levels. Each list starts as an empty
 * ArrayList, so reading one never yields null unless something assigns null.
 */
package com.ds.taitiao.bean.tiaoji

import com.ds.taitiao.bean.SecondCategoryBean
import java.util.ArrayList

open class CategoryBean {
    /**
     * id : 26
     * name : name
     * parent_id : 0
     * level : 1
     * sort : 2
     * pic_url :
     * second_classify : [{"id":306917,"avatarUrl":"http://images.example/FtYdFol-3eBq6UIs_Rv5khaxltRZ","name":"毛衣","isCheck":true},{"id":153188,"avatarUrl":"http://images.example/FimgD6aFXNc4YG1az47OJbmASNGl","name":"包","isCheck":true},{"id":306940,"avatarUrl":"http://images.example/Fi-43MRlJEX_clt8qgkevMs1rLRb","name":"外套","isCheck":true},{"id":374668,"avatarUrl":"http://images.example/FijawLtIo35s5qh5EbDvmuLKzHrx","name":"鞋子","isCheck":true},{"id":452810,"avatarUrl":"http://images.example/Fg-KvNleauX1ByyXP4hDjOHzaC6M","name":"防晒衣","isCheck":true},{"id":512123,"avatarUrl":"http://images.example/FnZnJHXC-jRukm6-NraE3x5qGov9","name":"耳机","isCheck":true}]
     * delFlg : 0
     * addTime : 2020-11-28 08:07:55
     * updateTime : 2020-11-28 08:07:55
     */

    var name: String? = null
    var country_name: String? = null
    var brand_name: String? = null
    var classify_name:String? = null
    var id: Int = 0
    var parent_id: Int = 0
    var level: Int = 0
    var sort: Int = 0
    var pic_url: String? = null
    var del_flg: Int = 0
    var add_time: Long = 0
    var update_time: Long = 0
    /**
     * Declared as read-only List, these are replaced rather than edited in place.
     */
    var third_classify: List<SecondCategoryBean> = ArrayList()
    var brands: List<SecondCategoryBean> = ArrayList()
    var classes: List<SecondCategoryBean> = ArrayList()
    //品牌二级
    var second_classify: List<SecondCategoryBean> = ArrayList()
    //国家二级
    var first_classify: Any? = null

    @JvmField
    var isSelect: Boolean = false

    fun setSelect(isSelect: Boolean) { this.isSelect = isSelect }
}
