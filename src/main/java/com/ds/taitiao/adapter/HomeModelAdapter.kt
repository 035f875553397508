/*
 * Binds a home-page category entry by setting its name text and loading its pic_url into the logo
 * view as a circular image through GlideUtils; it keeps no state beyond the data list.
 */
package com.ds.taitiao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.home.HomeClassifyBean
import com.ds.taitiao.util.GlideUtils

/**
 * 首页模块适配器
 */
class HomeModelAdapter(layoutResId: Int, data: MutableList<HomeClassifyBean>?) :
        BaseQuickAdapter<HomeClassifyBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeClassifyBean) {
        helper.setText(R.id.name,item.name)
        val iconUrl=item.pic_url
        val imgView=helper.getView<ImageView>(R.id.logo)
        GlideUtils.loadCircleImage(mContext,iconUrl,imgView)
    }
}
