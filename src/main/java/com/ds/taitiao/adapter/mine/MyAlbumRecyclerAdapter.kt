/*
 * Shows up to max album images, followed by an add-button footer while room is left, and reports
 * add and delete taps to listeners the caller registers. getItemCount and getItemViewType reserve
 * the extra last slot, the delegate maps each view type to its layout, and convert wires each row
 * by its type.
 */
package com.ds.taitiao.adapter.mine

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R

class MyAlbumRecyclerAdapter(dataList: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(dataList) {
    private var mDelListener: OnDelBtnClickListener? = null
    private var mListener: OnAddBtnClickListener? = null
    val max = 8
    val ITEM = 1
    val FOOTER = 2

    init {
        // The delegate's own getItemType always answers ITEM; the footer is chosen by the
        // getItemViewType override, and the registrations below supply each type's layout.
        setMultiTypeDelegate(object : MultiTypeDelegate<String>() {
            override fun getItemType(entity: String?): Int {
                return ITEM
            }
        })
        multiTypeDelegate?.registerItemType(ITEM, R.layout.content_recycler_my_albumn)
            ?.registerItemType(FOOTER, R.layout.layout_recycler_albumn_footer)
    }

    // The last position is the add-button footer while fewer than max images are present
    override fun getItemViewType(position: Int): Int {
        if (mData == null || mData!!.size < max) {
            if (position == itemCount - 1) {
                return FOOTER
            }
        }
        return ITEM
    }

    /**
     * A null list still shows the footer alone. Null gives 1, three images give 4, and eight
     * images give 8 with no footer.
     */
    override fun getItemCount(): Int {
        if (mData == null) {
            return 1
        } else if (mData!!.size < max) {
            return mData!!.size + 1
        } else {
            return mData!!.size
        }
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        var itemType = helper.getItemViewType()
        if (itemType == ITEM) {
            GlideApp.with(mContext)
                .load(item)
                .imageLoadingEqual()
                .into(helper.getView<ImageView>(R.id.item_iv_img))

            val del = helper.getView<ImageView>(R.id.item_iv_del)
            del.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mDelListener != null) {
                        // adapterPosition is read at click time, so the reported index follows
                        // later insertions and removals rather than the position at bind.
                        mDelListener?.onDelBtnClick(helper.adapterPosition)
                    }
                }

            })

        } else if (itemType == FOOTER) {
            val addBtn = helper.getView<ImageView>(R.id.item_iv_add)
            addBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mListener != null) {
                        mListener?.onAddBtnClick()
                    }
                }

            })
        }
    }

    /**
     * Returns the remaining image slots; with 5 images it returns 3.
     */
    fun getLastNum(): Int {
        return max - mData.size
    }

    fun setAddButtonClickListener(listener: OnAddBtnClickListener) {
        mListener = listener
    }

    fun setDelButtonClickListener(listener: OnDelBtnClickListener) {
        mDelListener = listener
    }

    interface OnAddBtnClickListener {
        fun onAddBtnClick()
    }

    interface OnDelBtnClickListener {
        fun onDelBtnClick(position: Int)
    }
}
