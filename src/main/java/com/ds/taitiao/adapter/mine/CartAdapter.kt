/*
 * Binds cart goods to swipeable rows showing the store, a picture, the title, a rounded price, a
 * quantity counter and a selection mark. The counter's callback updates item.num and reports the
 * new count with a direction code through GoodNumChangeListener. Button clicks go through the
 * adapter's child-click listener. Swipe listeners share sLayout, so a row starting to open closes
 * the row last released after a drag. selectItemCount counts the rows whose isSelect is set.
 */
package com.ds.taitiao.adapter.mine

import android.support.annotation.LayoutRes
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.ds.taitiao.R
import com.ds.taitiao.bean.order.CartGoodBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.customview.CounterViewCircle
import com.ds.taitiao.util.GlideUtils
import java.math.BigDecimal

/**
 * Description  购物车列表
 */

class CartAdapter(@LayoutRes layoutResId: Int, data: List<CartGoodBean>?) : BaseQuickAdapter<CartGoodBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Last SwipeLayout whose drag was released. It is set in onHandRelease and read in
     * onStartOpen, and it is shared by all rows.
     */
    var sLayout: SwipeLayout? = null
    var listener: GoodNumChangeListener? = null

    override fun convert(helper: BaseViewHolder, item: CartGoodBean) {
        GlideUtils.loadCircleImageWithPlaceholder(mContext, item.shop_pic, R.mipmap.ico_store, helper.getView(R.id.iv_store_logo))
        GlideUtils.loadImage(mContext, item.preview_pic_url, helper.getView(R.id.img_good_pic), true)
        // The price is handleMoney's string parsed to Double, then rounded half up to two places,
        // e.g. 3.1 shows ￥3.10.
        helper.setText(R.id.tv_store_name, item.shop_name)
                .setText(R.id.tv_good_title, item.goods_name)
                .setText(R.id.tv_price, "￥" + BigDecimal(CommonUtils.handleMoney(item.money).toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP))
        val tvNum = helper.getView<CounterViewCircle>(R.id.tv_num) as CounterViewCircle
        tvNum.setCount(item.num)
        val counterView = helper.getView<CounterViewCircle>(R.id.tv_num) as CounterViewCircle
        // The listener captures this row's item, so it is set again on every bind.
        counterView.setListener(object : CounterViewCircle.CountChangeListener {
            override fun onChange(count: Int) {
                // Equal counts are ignored. A higher count reports type 0 and a lower one type 1,
                // e.g. going from 2 to 3 calls onChange(id, 3, 0). item.num changes even when no
                // listener is set.
                if (count != item.num) {
                    if (item.num < count) {
                        item.num = count
                        if (listener != null) {
                            listener!!.onChange(item.goods_id.toString(), item.num, 0)
                        }
                    } else if (item.num > count) {
                        item.num = count
                        if (listener != null) {
                            listener!!.onChange(item.goods_id.toString(), item.num, 1)
                        }
                    }
                }

            }
        })
        val ivSelect = helper.getView<ImageView>(R.id.iv_select) as ImageView
        ivSelect.isSelected = item.isSelect

        helper.addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.tv_collect)
                .addOnClickListener(R.id.iv_select)
                .addOnClickListener(R.id.rl_content)

        val swipLayout = helper.getView<SwipeLayout>(R.id.swipe_layout)
        if (swipLayout != null) {
            swipLayout.showMode = SwipeLayout.ShowMode.PullOut
            // Listeners from the row's previous bind are dropped first, so a recycled row does not
            // stack them.
            swipLayout.removeAllSwipeListener()
            swipLayout.addSwipeListener(object : SimpleSwipeListener() {
                override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
                    super.onUpdate(layout, leftOffset, topOffset)
                }

                override fun onStartClose(layout: SwipeLayout?) {
                    super.onStartClose(layout)
                }

                override fun onClose(layout: SwipeLayout?) {
                    super.onClose(layout)
                }

                override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
                    super.onHandRelease(layout, xvel, yvel)
                    // Recorded on release, so sLayout is whichever row was dragged last.
                    sLayout = swipLayout
                }

                override fun onOpen(layout: SwipeLayout?) {
                    super.onOpen(layout)
                }

                override fun onStartOpen(layout: SwipeLayout?) {
                    super.onStartOpen(layout)
                    // When a different row starts opening, the previously released row is closed,
                    // so it does not stay pulled open.
                    if (sLayout != null && sLayout !== swipLayout) {
                        sLayout!!.close()
                    }
                }
            })
        }

    }

    /**
     * Walks the whole data list on each call, so the result follows isSelect as it stands at that
     * moment.
     */
    val selectItemCount: Int
        get() {
            var selectCount = 0
            for (bean in data) {
                if (bean.isSelect) {
                    selectCount++
                }
            }
            return selectCount
        }

    interface GoodNumChangeListener {
        /**
         * @param good_id id
         * @param type    0 add 1 remove
         */
        fun onChange(good_id: String, count: Int, type: Int)
    }
}
