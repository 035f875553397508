/*
 * Reply data holding the carousel entries, with an empty list as its starting value.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.home.CarouselsBean

class CarouselResult {
    var carousels: MutableList<CarouselsBean> = ArrayList()
}
