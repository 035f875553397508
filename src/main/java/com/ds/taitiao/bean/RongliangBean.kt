/*
 * Name and selection flag; the one-argument constructor sets only circleName.
 */
package com.ds.taitiao.bean

class RongliangBean {
    var isSelect = false

    var circleName :String? = null

    constructor(circleName: String?) {
        this.circleName = circleName
    }

    constructor()
}
