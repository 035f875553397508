/*
 * Each createHolder call returns a new GoodDetailBannerAdapter, and every one of them gets the
 * same banners list this creator was built with.
 */
package com.ds.taitiao.activity.home

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.ds.taitiao.adapter.home.GoodDetailBannerAdapter
import com.ds.taitiao.result.BannerResult

/** 商品详情轮播图：每页一个GoodDetailBannerAdapter，点击可查看全部图片 */
class BannerViewHolderCreator(val banners: List<BannerResult.BannerListBean>) : CBViewHolderCreator<GoodDetailBannerAdapter> {

    override fun createHolder(): GoodDetailBannerAdapter {
        return GoodDetailBannerAdapter(banners)
    }
}
