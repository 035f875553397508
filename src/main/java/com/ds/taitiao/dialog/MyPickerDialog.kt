/*
 * Shows a bottom-anchored wheel picker over CategoryBean entries and reports the choice through
 * CompleteCallback. The adapter runs in COUNTRY or CLASSIFY mode. Each show method writes the mode
 * into the dialog and the adapter before showing, so the wheel reads the matching list. Confirming
 * takes the wheel's current position, fetches that entry's text and id from the adapter, passes
 * them with the position to the callback, then dismisses.
 */
package com.ds.taitiao.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import com.ds.taitiao.R
import com.ds.taitiao.adapter.mine.MyWheelAdapter
import com.ds.taitiao.bean.tiaoji.CategoryBean
import com.ds.taitiao.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_my_picker.*

class MyPickerDialog(context: Context, var dataList: MutableList<CategoryBean>, var mCallback: CompleteCallback?, var type: Int = COUNTRY) : BaseDialog(context, R.style.MyPickerDialogTheme) {

    var mAdapter = MyWheelAdapter(context, dataList)
    // Wheel position that both show methods apply before the dialog appears; it stays 0 unless the
    // secondary constructor sets it.
    var selectedIndex: Int = 0

    constructor(context: Context, dataList: MutableList<CategoryBean>, mCallback: CompleteCallback?, type: Int, selectedIndex: Int = 0) : this(context, dataList, mCallback, type) {
        this.selectedIndex = selectedIndex
    }

    interface CompleteCallback {
        fun onComplete(t: String?, id: Long ?, position: Int = 0)
    }

    companion object {
        const val COUNTRY = 1
        const val CLASSIFY = 2
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_my_picker
    }

    override fun findViews() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * 一些操作弹出框Window的参数,
     * 如：windowAniamtions、WindowManager、dim、gravity等等都在此处操作
     */
    override fun setWindowParam() {
        setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, 0f)
        // Pushes the constructor's mode into the adapter; the show methods overwrite it again just
        // before showing.
        mAdapter.type = type
        dialog_wv.setCyclic(false)
        dialog_wv.setBackgroundColor(Color.WHITE)
        dialog_wv.setTextColorCenter(Color.parseColor("#333333"))
        dialog_wv.setTextColorOut(Color.parseColor("#999999"))
        dialog_wv.setTextSize(16f)
        dialog_wv.setLineSpacingMultiplier(3.5f)
        dialog_wv.setAdapter(mAdapter)
        addListener()
    }

    private fun addListener() {
        dialog_tv_cancel.setOnClickListener {
            dismiss()
        }
        dialog_tv_ok.setOnClickListener {
            // The text and the id are both read at this one position, so the callback receives a
            // matching pair.
            val position = dialog_wv.getCurrentItem()
            val id = mAdapter.getItemId(position)
            mCallback?.onComplete(mAdapter.getItem(position), id, position)
            dismiss()
        }
    }

    fun showCountryDialog() {
        type = COUNTRY
        mAdapter.type = type
        dialog_wv.setCurrentItem(selectedIndex)
        super.show()
    }

    fun showClassifyDialog(countryId: Long?) {
        // A null or non-positive country id stops here with a prompt, and the dialog stays hidden.
        if (countryId == null || countryId <= 0) {
            ToastUtil.show("请先选择国家")
            return
        } else {
            type = CLASSIFY
            mAdapter.type = type
            mAdapter.setClassifyListData(countryId)
            // An empty class list for that country also stops with a prompt instead of showing an
            // empty wheel.
            if (mAdapter.mClasiffyList.size <= 0) {
                ToastUtil.show("当前品牌国别下暂无分类")
                return
            }
            dialog_wv.setCurrentItem(selectedIndex)
            super.show()
        }
    }


}
