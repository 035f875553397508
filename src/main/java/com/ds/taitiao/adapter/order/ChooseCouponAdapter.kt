/*
 * Binds coupon rows and lets the user select coupons, allowing at most one selected coupon per
 * type. convert resets visibility on each bind, then shows either the condition block or a type
 * label, and draws a selected, blank or unusable icon. Clicks change isSelect and redraw with
 * notifyDataSetChanged. getSelectItems and getSelectItem read the selection back.
 */
package com.ds.taitiao.adapter.order

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.util.ToastUtil

class ChooseCouponAdapter(layoutResId:Int, data:List<CouponBean>?):BaseQuickAdapter<CouponBean,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: CouponBean) {
        helper.getView<TextView>(R.id.tv_price).setText(item.cut.toString())
        // A null start_time or end_time throws here because of the !! operator.
        helper.getView<TextView>(R.id.tv_time).setText("有效期:" +
                CommonUtils.timeStamp2Date(item.start_time!!.toString(),"yyyy.MM.dd")+'-'+""+
                CommonUtils.timeStamp2Date(item.end_time!!.toString(),"yyyy.MM.dd"))
        // Here true means visible. Visibility is reset on every bind because recycled holders keep
        // the previous coupon's state.
        helper.setGone(R.id.tv_price,true).setGone(R.id.tv_prive_unite,true).setGone(R.id.ll_view,false).setGone(R.id.tv_condition,false).setGone(R.id.tv_type,false).setGone(R.id.tv_time,true)

        // Types 1, 2, 3, 6 and 7 show a title and a minimum spend taken from full. Types 4, 5 and
        // 8 show a fixed label only. Any other type keeps the defaults.
        when(item.type){
            1 -> helper.setGone(R.id.ll_view,true).setGone(R.id.tv_condition,true).setText(R.id.tv_title,"满减优惠券").setText(R.id.tv_condition,"全场满减券 满"+item.full+"元可用")
            2 -> helper.setGone(R.id.ll_view,true).setGone(R.id.tv_condition,true).setText(R.id.tv_title,item.classify_name+"优惠券").setText(R.id.tv_condition,"品类满减券 满"+item.full+"元可用")
            3 -> helper.setGone(R.id.ll_view,true).setGone(R.id.tv_condition,true).setText(R.id.tv_title,item.shop_name+"优惠券").setText(R.id.tv_condition,"品牌满减券 满"+item.full+"元可用")
            4 -> helper.setGone(R.id.tv_type,true).setText(R.id.tv_type,"免税券")
            5 -> helper.setGone(R.id.tv_type,true).setText(R.id.tv_type,"免拼券")
            6 -> helper.setGone(R.id.ll_view,true).setGone(R.id.tv_condition,true).setText(R.id.tv_title,"新人券").setText(R.id.tv_condition,"新人券 满"+item.full+"元可用")
            7 -> helper.setGone(R.id.ll_view,true).setGone(R.id.tv_condition,true).setText(R.id.tv_title,"现金券").setText(R.id.tv_condition,"现金券 满"+item.full+"元可用")
            8 -> helper.setGone(R.id.tv_type,true).setText(R.id.tv_type,"包邮券")
        }

        // An unusable coupon shows the cannotuse icon even if it is selected.
        if (item.canUse && item.is_used != 1)
        {
            if (item.isSelect)
                helper.setImageResource(R.id.iv_select,R.mipmap.ico_coupon_selected)
            else
                helper.setImageResource(R.id.iv_select,R.drawable.transparent)
        } else
            helper.setImageResource(R.id.iv_select,R.mipmap.cannotuse)

        // Each bind sets a new listener that captures this row's item.
        helper.getView<ImageView>(R.id.iv_select).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // A coupon can always be deselected, even when it is unusable.
                if (item.isSelect)
                {
                    item.isSelect = false
                    notifyDataSetChanged()
                    return
                }
                // Taps on coupons with `canUse` false or `is_used == 1` are ignored without any message.
                if (item.canUse && item.is_used != 1)
                {
                    // 同一类型的优惠券只能选择一张
                    for (i in data)
                        // Example: if a type 1 coupon is already selected, tapping another type 1
                        // coupon only shows the toast. A type 4 coupon can still be selected.
                        if (i.isSelect && i.type == item.type)
                        {
                            ToastUtil.show("同一种类优惠券只能用一张")
                            return
                        }
                    item.isSelect = true
                    notifyDataSetChanged()
                }
            }
        })
    }

    fun getSelectItems():List<CouponBean>
    {
        var items = mutableListOf<CouponBean>()
        for (i in data)
            if (i.isSelect)
                items.add(i)
        return items
    }

    /**
     * Returns the first selected coupon in list order, or null if none is selected.
     */
    fun getSelectItem():CouponBean?
    {
        for (i in data)
            if (i.isSelect)
                return i
        return null
    }

    public fun useSelectedCoupon(){
        for (i in data)
           if (i.isSelect && i.is_used == 0)
           {

           }
    }
}
