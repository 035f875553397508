/*
 * Nine integer fields, one per weekday plus two point totals, all defaulting to 0.
 */
package com.ds.taitiao.bean.mine

class SignDataBean{
    var today_point = 0
    var total_point = 0
    var monday = 0
    var tuesday = 0
    var wednesday = 0
    var thursday = 0
    var friday = 0
    var saturday = 0
    var sunday = 0
}
