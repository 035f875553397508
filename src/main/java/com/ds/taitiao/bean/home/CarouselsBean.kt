package com.ds.taitiao.bean.home

class CarouselsBean {
    var type: Int = 0           // 1 发现 2 商品 3 店铺 4 网页
    var content: String? = null // id or url, by type
    var pic_url: String? = null
}
