/*
 * Fills each grid cell with a title and a logo that GlideUtils loads from pic_url.
 */
package com.ds.taitiao.adapter.tiaoji

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.SecondCategoryBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.util.GlideUtils

/**
 * 三级分类/品牌 适配器
 */
class ThirdCategoryAdapter(layoutResId: Int, data: MutableList<SecondCategoryBean>?) :
        BaseQuickAdapter<SecondCategoryBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SecondCategoryBean) {
        // When CommonUtils.isEmpty reports classify_name empty, brand_name is shown instead, so
        // one adapter can show both categories and brands.
        helper.setText(R.id.tv_title, if (CommonUtils.isEmpty(item.classify_name)) item.brand_name else item.classify_name)
        GlideUtils.LoadImage(mContext,item.pic_url,helper.getView<ImageView>(R.id.iv_logo),true)
    }
}
