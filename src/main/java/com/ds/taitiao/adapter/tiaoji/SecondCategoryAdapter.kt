/*
 * Binds second-level rows, each with a title and a nested three-column grid of
 * ThirdCategoryAdapter cells, and opens a screen when a cell is tapped. The type field decides
 * which bean fields fill the row and which screen a tap opens, so set it before binding.
 */
package com.ds.taitiao.adapter.tiaoji

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.activity.home.StoreActivity
import com.ds.taitiao.activity.tiaoji.CategoryListActivity
import com.ds.taitiao.bean.SecondCategoryBean

import io.rong.imkit.R

/**
 * 二级分类适配器
 */
class SecondCategoryAdapter(layoutResId: Int, data: MutableList<SecondCategoryBean>?) :
        BaseQuickAdapter<SecondCategoryBean, BaseViewHolder>(layoutResId, data) {

    var type = 0//0: 分类，点击进入分类列表  1: 品牌，点击进入店铺

    override fun convert(helper: BaseViewHolder, item: SecondCategoryBean) {
        helper.setText(R.id.tv_title, if (type == 0) item.classify_name else item.name)
        val recyclerView = helper.getView<RecyclerView>(com.ds.taitiao.R.id.recyclerView)
        // Vertical scrolling is turned off, so the grid does not scroll inside the outer list.
        recyclerView.layoutManager = object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The same list chosen here is indexed by position in the click handler, so tapped
        // positions match the bound items.
        recyclerView.adapter = ThirdCategoryAdapter(com.ds.taitiao.R.layout.item_category_child, if (type == 0) item.third_classify else item.brands)
        (recyclerView.adapter as ThirdCategoryAdapter).setOnItemClickListener { _, _, position ->
            when (type) {
                0 -> mContext.startActivity(Intent(mContext, CategoryListActivity::class.java)
                        .putExtra("category_id", item.third_classify[position].id)
                        .putExtra("title", item.third_classify[position].classify_name))
                1 -> mContext.startActivity(Intent(mContext, StoreActivity::class.java)
                        .putExtra("shop_id", item.brands[position].id.toString()))
            }
        }
    }
}
