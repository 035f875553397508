/*
 * Binds visitor records into content_recycler_visitor rows through BaseQuickAdapter. Each row
 * shows the nick name, the portrait loaded by Glide and the visit time as HH:mm, and a tap opens
 * ProfileActivity with the visitor's id. getDateStr turns a timestamp into a day label: today,
 * yesterday or a full date.
 */
package com.ds.taitiao.adapter.mine

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.mine.ProfileActivity
import com.ds.taitiao.bean.mine.VisitorBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.util.TimeUtil

/**
 * Desc:访客适配器
 */
class VisitorRecyclerAdapter(dataList: List<VisitorBean>) :
        BaseQuickAdapter<VisitorBean, BaseViewHolder>(R.layout.content_recycler_visitor, dataList) {

    //条目类型
    private val TODAY = 1 //今天
    private val YESTERDAY = 2 //昨天
    private val DATE = 3 //具体日期

    /**
     * A null item leaves the recycled row as it is, still showing the values from its previous
     * binding.
     */
    override fun convert(helper: BaseViewHolder, item: VisitorBean?) {
        if (item != null) {
            //设置条目点击事件
            helper.itemView.setOnClickListener {
                val intent = Intent(mContext, ProfileActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, item.id)
                mContext.startActivity(intent)
            }

            //填充数据
            helper.getView<TextView>(R.id.item_tv_name).text = item.nick_name

            GlideApp.with(mContext).load(item.protrait).into(helper.getView<ImageView>(R.id.item_tv_portrait))

            // Only the hour and minute are shown, not the day.
            val s = CommonUtils.timeStamp2Date(item.add_time, "HH:mm")

            helper.getView<TextView>(R.id.item_tv_date).text = s
        }
    }

    /**
     * 获取日期
     *
     * @param addTime 时间戳
     */
    private fun getDateStr(addTime: String?): String? {
        // An empty or null timestamp gives null.
        return if (TextUtils.isEmpty(addTime)) {
            null
        } else {
            // Only the day-of-month fields are compared, not month or year.
            if (TimeUtil.getCurrentDate("dd") == CommonUtils.timeStamp2Date(addTime, "dd")) {
                "今天"
            } else {
                // The timestamp's day text is compared with today's day minus one as text, so on
                // the 15th a stamp whose day is "14" gives 昨天.
                if (CommonUtils.timeStamp2Date(addTime, "dd") == (TimeUtil.getCurrentDayOfMonth() - 1).toString() + "") {
                    "昨天"
                } else {
                    CommonUtils.timeStamp2Date(addTime, "yyyy年MM月dd日")
                }
            }
        }
    }
}
