package com.ds.taitiao.result

class BannerResult {

    /**
     * One picture of the goods detail banner.
     */
    class BannerListBean(var bannerUrl: String?)
}
