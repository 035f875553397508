/*
 * Circle record with ids, a name and a selection flag; the one-argument constructor sets only
 * name.
 */
package com.ds.taitiao.bean

/**
 * 圈子实体类
 */
class CircleBean {

    var id :Long? = null
    var social_classify_id :Long? = null
    var isSelect = false
    var name :String? = null

    constructor(circleName: String?) {
        this.name = circleName
    }

    constructor()
}
