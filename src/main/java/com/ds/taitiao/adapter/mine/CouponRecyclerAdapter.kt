/*
 * Binds coupon beans into list rows, choosing one of two row layouts for each item from its type
 * code. Types 4, 5 and 8 get the text-only layout and every other type gets the normal one.
 * convert fills in the validity dates and the used marker, then either the amount and condition
 * text or a type label. A separate payload bind marks an item as received and swaps the receive
 * button for the already-received image without running convert.
 */
package com.ds.taitiao.adapter.mine

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.ds.taitiao.R
import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.CommonUtils

class CouponRecyclerAdapter(data: MutableList<CouponBean>?) : BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.content_recycler_coupon, data) {
    val NORMAL = 1 //满减卷
    val TEXT_ONLY = 2 //文字卷

    init {
        // The delegate must be assigned before registerItemType is called below, because
        // registration goes through this same property.
        multiTypeDelegate = object : MultiTypeDelegate<CouponBean>() {
            override fun getItemType(t: CouponBean?): Int {
                // A null item has a null type and falls through to NORMAL; for example, type 5
                // yields TEXT_ONLY and type 3 yields NORMAL.
                if (t?.type == 4 || t?.type == 5 || t?.type == 8) {
                    return TEXT_ONLY
                }
                return NORMAL
            }
        }
        multiTypeDelegate
                .registerItemType(NORMAL, R.layout.content_recycler_coupon)
                .registerItemType(TEXT_ONLY, R.layout.content_recycler_coupon_text)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: CouponBean) {
        // Both timestamps are formatted as year-month-day and joined with a hyphen; start_time and
        // end_time must be non-null, because !! throws otherwise.
        helper.getView<TextView>(R.id.tv_time).setText("有效期:" +
                CommonUtils.timeStamp2Date(item.start_time!!.toString(), "yyyy-MM-dd") +
                '-' + "" + CommonUtils.timeStamp2Date(item.end_time!!.toString(), "yyyy-MM-dd"))

        // The else branch hides the stamp again, since a recycled holder keeps the visibility set
        // for its previous item.
        if (!item.canUse) {
            helper.getView<ImageView>(R.id.iv_use).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.iv_use).setImageResource(R.mipmap.ic_coupon_used)
        } else {
            helper.getView<ImageView>(R.id.iv_use).visibility = View.GONE
        }
        // itemViewType is the value getItemType returned, so views that only exist in the normal
        // layout, such as tv_price, are touched only in this branch.
        if (helper.itemViewType == NORMAL) {
            helper.getView<TextView>(R.id.tv_price).text = item.cut.toString()
            val tvCondition = helper.getView<TextView>(R.id.tv_condition)
            when (item.type) {
                1, 2, 3, 6, 7 -> {//平台优惠券 1全场满减,2品类优惠,3店铺优惠,6新人券,7现金券
                    helper.getView<TextView>(R.id.tv_title).text = "平台优惠券"
                    // The label depends on the type and is always followed by the threshold; for
                    // example, type 1 with full 100 gives "全场满减券 满100元可用". Type 3 also retitles
                    // the row and uses the shop name, or an empty string if that is null.
                    tvCondition.text = when (item.type) {
                        1 -> "全场满减券"
                        2 -> "品类优惠券"
                        3 -> {
                            helper.getView<TextView>(R.id.tv_title).text = "店铺优惠券"
                            item.shop_name ?: ""
                        }
                        6 -> "新人券"
                        7 -> "现金券"
                        else -> ""
                    } + " 满" + item.full + "元可用"

                }
                else -> {
                }
            }
        } else {
            when (item.type) {
                8 -> {
                    helper.getView<TextView>(R.id.tv_type).text = "包邮券"

                }
                4 -> helper.getView<TextView>(R.id.tv_type).text = "免税券"
                5 -> helper.getView<TextView>(R.id.tv_type).text = "免拼券"
            }
        }

    }

    /**
     * An empty payload list means a full bind through convert. Any non-empty payload is treated as
     * a claim update and skips convert entirely.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            //局部刷新
            getItem(position)?.is_receive = ApiConstants.TRUE
            holder.getView<TextView>(R.id.tv_receive).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_already_receive).visibility = View.VISIBLE
        }
    }
}
