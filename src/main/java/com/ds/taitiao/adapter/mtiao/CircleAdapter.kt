/*
 * Shows circles as tappable tags whose isSelect flag is flipped on tap and redrawn. The selection
 * lives in the CircleBean items themselves, so getSelectedCircleIds, getSelectedCircle and
 * selectedCount read what the taps left there. setSelectedCircles marks the items named in a
 * separator-joined string and can be called before or after taps.
 */
package com.ds.taitiao.adapter.mtiao

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.CircleBean
import com.ds.taitiao.common.Constants

class CircleAdapter(layoutResId: Int, data: List<CircleBean>?, type: Int) : BaseQuickAdapter<CircleBean, BaseViewHolder>(layoutResId, data) {


    val TYPE_HOT_CIRCLE = 0   //加载热门圈子数据
    val TYPE_MY_CIRCLE = 1   //加载我的圈子数据

    var type = TYPE_HOT_CIRCLE

    override fun convert(helper: BaseViewHolder, item: CircleBean) {
        helper.setText(R.id.tv_circle, item.name)
        // Both branches set a background because views are recycled; otherwise a reused tag could
        // keep the yellow selected look.
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.tv_circle, R.mipmap.circle_bg_yellow)
        } else {
            helper.setBackgroundRes(R.id.tv_circle, R.mipmap.circle_bg_white)
        }

        // The listener is replaced on each bind so it always toggles the item now shown in this
        // view. The whole list is redrawn so the new background appears.
        helper.getView<TextView>(R.id.tv_circle).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                item.isSelect=!item.isSelect
                notifyDataSetChanged()
            }

        })

    }


    /**
     * 获取所选的圈子id，以逗号分隔
     *
     */
    fun getSelectedCircleIds(): String? {
        if (data == null) return null
        val ids = StringBuilder()
        if (data != null) {
            for (circleBean in data) {
                if (circleBean.isSelect) {
                    // Each id is followed by a comma, and the last one is removed below: ids 3 and
                    // 7 selected build "3,7," and return "3,7".
                    ids.append(circleBean.social_classify_id).append(",")
                }
            }
        }
        // Returns null, not an empty string, when nothing is selected.
        if (ids.length <= 0) return null
        ids.deleteCharAt(ids.length - 1)
        val circleIds = ids.toString()
        ids.setLength(0)
        return circleIds
    }

    /**
     * 获取所选的圈子名
     *
     */
    fun getSelectedCircle(): String? {
        if (data == null) return null
        var ids = StringBuilder()
        if (data != null) {
            for (circleBean in data) {
                if (circleBean.isSelect) {
                    // Same join as the ids, but with names, so a name that has a comma in it
                    // cannot be told apart after the join.
                    ids.append(circleBean.name).append(",")
                }
            }
        }
        if (ids.length == 0) return null
        ids = ids.deleteCharAt(ids.length - 1)
        val circleNames = ids.toString()
        ids.setLength(0)
        return circleNames
    }

    /**
     * 建立与已选的圈子关联
     */
    fun setSelectedCircles(selectedStr: String?) {
        if (selectedStr != null) {
            var selectStr = selectedStr
            // One trailing separator is dropped before splitting. The string is then split into
            // names, and a string without a separator is used as one name.
            if (selectStr.endsWith(Constants.SEPARATOR)) selectStr = selectStr!!.substring(0, selectStr!!.length - 1)
            setSelected(if (selectStr!!.contains(Constants.SEPARATOR)) selectStr!!.split(Constants.SEPARATOR).toMutableList() else mutableListOf(selectStr))
        }
    }



    /**
     * 得到选中的个数
     */
    val selectedCount: Int

        get() {
            // Counts the flags in mData, so taps and setSelectedCircles are both counted.
            var count = 0
            if (mData != null) {
                for (circleBean in mData) {
                    if (circleBean.isSelect) {
                        count = count + 1
                    }
                }
            }
            return count
        }


    /**
     * 将该标签与已选的置为选中
     */
    private fun setSelected(selected: MutableList<String>) {
        // Matches by name, not id, and only ever sets true, so items selected earlier stay
        // selected. A name given twice, or one not in the data, changes nothing extra.
        for (circleBean in data) {
            for (str in selected) {
                if (str.equals(circleBean.name)) {
                    circleBean.isSelect = true
                }
            }
        }
        notifyDataSetChanged()
    }
}
