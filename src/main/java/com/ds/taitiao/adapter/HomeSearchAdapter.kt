/*
 * Shows search suggestions whose text depends on type: goods_name for goods, name for stores, with
 * the store icon visible only for stores.
 */
package com.ds.taitiao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.home.HomeSearchBean

/**
 * 搜索列表adapter
 */
class HomeSearchAdapter(layoutResId: Int, data: List<HomeSearchBean>?) :
        BaseQuickAdapter<HomeSearchBean, BaseViewHolder>(layoutResId, data) {
    //搜索类型 0 商品 1 商家
    var type=0

    override fun convert(helper: BaseViewHolder, item: HomeSearchBean) {
       helper.setText(R.id.text,if(type==0) item.goods_name else item.name)
               .setVisible(R.id.iv_store,type==1)
    }

    /**
     * Returns the same text that convert shows for that row; position must lie within the data
     * list.
     */
    fun getName(position: Int):String?{
       val bean=data[position]
       return if(type==0) bean.goods_name else bean.name
    }
}
