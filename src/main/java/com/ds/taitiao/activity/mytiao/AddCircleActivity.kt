/*
 * Shows hot and ordinary circles in two three-column grids, marks the circles named in the
 * incoming intent extra as already chosen, and sends the choices from both grids to the presenter.
 * getIntentData stores that extra first, then initViews builds both empty adapters before asking
 * the presenter for both lists. The presenter answers through setHotKeyList and setNormalCircle.
 * Each one fills its adapter, applies the stored selection and adds that adapter's selectedCount
 * to a baseline. onAddSucceed compares the baseline with the current count to decide whether to
 * show the success toast.
 */
package com.ds.taitiao.activity.mytiao

import android.support.v7.widget.GridLayoutManager
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mtiao.CircleAdapter
import com.ds.taitiao.bean.CircleBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.IAddCircleActivity
import com.ds.taitiao.presenter.mytiao.AddCirclePresenter
import com.ds.taitiao.util.ToastUtil
import kotlinx.android.synthetic.main.activity_add_circle.*

/**
 * 添加圈子页面
 */
class AddCircleActivity : BaseActivity<AddCirclePresenter>(), IAddCircleActivity {

    // Id string from the launching intent, or null when none was passed; it is given to each
    // adapter's setSelectedCircles once that adapter's data arrives.
    private var selectedItems: String? = null

    private var header: TextView? = null
    private var adapter: CircleAdapter? = null
    private var normalHeader: TextView? = null
    private var normalAdapter: CircleAdapter? = null
    // Baseline is the sum of both adapters' selectedCount read right after the incoming selection
    // was applied; onAddSucceed compares against it.
    private var selectedCount: Int = 0

    override fun initLayout(): Int = R.layout.activity_add_circle

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = AddCirclePresenter()
    }

    override fun getIntentData() {
        super.getIntentData()
        intent?.apply {
            selectedItems = getStringExtra(Constants.INTENT_EXTRA)
        }
    }

    override fun initViews() {
        super.initViews()
        header = TextView(mContext)
        header!!.text = "热门圈子"
        header!!.textSize = 16f
        header!!.setTextColor(mContext.resources.getColor(R.color.text_color_333))
        header!!.setPadding(30, 30, 0, 10)
        val manager = GridLayoutManager(mContext, 3)
        rv_data.layoutManager = manager
        // The adapter starts with an empty list and gets its data later in setHotKeyList.
        adapter = CircleAdapter(R.layout.item_circle, ArrayList(), 0)
        adapter?.addHeaderView(header)
        rv_data.adapter = adapter

        normalHeader = TextView(mContext)
        normalHeader!!.text = "普通圈子"
        normalHeader!!.textSize = 16f
        normalHeader!!.setTextColor(mContext.resources.getColor(R.color.text_color_333))
        normalHeader!!.setPadding(30, 30, 0, 10)
        val nManager = GridLayoutManager(mContext, 3)
        rv_normal.layoutManager = nManager
        normalAdapter =
                CircleAdapter(R.layout.item_circle, ArrayList(), 0)
        normalAdapter?.addHeaderView(normalHeader)
        rv_normal.adapter = normalAdapter

        // Both adapters exist before these loads start, so the null checks in the callbacks pass.
        mPresenter?.apply {
            loadNormalCircle()
            loadHotSocialList()
        }
    }

    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tv_ok.setOnClickListener {
            mPresenter?.apply {
                // Ids picked in both grids are merged into one value for addCircle.
                addCircle(getAllSelectedCircleIds(adapter?.getSelectedCircleIds(),
                        normalAdapter?.getSelectedCircleIds()))
            }
        }
    }

    override fun setHotKeyList(bean: List<CircleBean>?) {
        if (bean == null || adapter == null) return
        adapter?.apply {
            setNewData(bean)
            setSelectedCircles(selectedItems)
            // The qualifier is needed because inside apply a bare selectedCount means the
            // adapter's property; this line adds it to the activity's baseline.
            this@AddCircleActivity.selectedCount += selectedCount
        }
    }

    override fun setMySocialList(bean: List<CircleBean>?) {
    }

    override fun onAddSucceed() {
        setResult(RESULT_OK)
        // Counts what is selected now across both grids.
        var totalSelected = adapter?.selectedCount!! + normalAdapter?.selectedCount!!
        // The toast appears only when more circles are selected than at load time. For example, a
        // baseline of 2 and a total of 3 shows it, and 2 against 2 does not, but the result is
        // still RESULT_OK.
        if (selectedCount < totalSelected) ToastUtil.show("添加成功")
        finish()
    }

    override fun setNormalCircle(dataList: List<CircleBean>?) {
        if (dataList == null || normalAdapter == null) return
        normalAdapter?.apply {
            setNewData(dataList)
            setSelectedCircles(selectedItems)
            this@AddCircleActivity.selectedCount += selectedCount
        }
    }
}
