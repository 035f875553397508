/*
 * Lets the user pick circles from two non-scrolling grids: the user's own circles (madapter) and
 * hot circles (adapter). Each adapter is created only when the presenter delivers its list. On
 * confirm, the selected ids from both grids are joined with Constants.SEPARATOR, and the names are
 * joined the same way. Both strings go back with RESULT_OK, or RESULT_CANCELED when no id is
 * selected. Tapping confirm before either list has arrived leaves that grid's adapter null, so it
 * adds nothing.
 */
package com.ds.taitiao.activity.mytiao

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mtiao.CircleAdapter
import com.ds.taitiao.bean.CircleBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.IChooseCircleView
import com.ds.taitiao.presenter.mytiao.ChooseCirclePresenter
import kotlinx.android.synthetic.main.activity_choose_circle.*

/**
 * - desc   : 选择圈子
 */
class ChooseCircleActivity : BaseActivity<ChooseCirclePresenter<IChooseCircleView>>(),
        IChooseCircleView {
    override fun initLayout(): Int = R.layout.activity_choose_circle

    // Null until setMySocialList runs; holds the user's own circles.
    var madapter: CircleAdapter? = null
    var adapter: CircleAdapter? = null
    override fun initPresenter() {
        super.initPresenter()
        mPresenter = ChooseCirclePresenter()
    }

    override fun initViews() {
        super.initViews()
        setToolbarWithoutTitle(toolbar)
        // This grid refuses vertical scrolling of its own.
        rv_mdata.layoutManager = object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean = false
        }
        rv_data.layoutManager = object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean = false
        }
        mPresenter.loadMySocialList(true)
        mPresenter.loadHotSocialList()
    }

    override fun addListeners() {
        super.addListeners()
        tv_ok.setOnClickListener {
            val intent = Intent()
            val selectedCircles: String? = madapter?.getSelectedCircleIds()
            val selectedCircleIds: String? = adapter?.getSelectedCircleIds()
            val selectedCircleNames: String? = madapter?.getSelectedCircle()
            val selectedCircleNamess: String? = adapter?.getSelectedCircle()
            val stringBuilder: StringBuilder = StringBuilder()
            // Own-circle ids come first with a trailing separator. For example, own ids "3" and no
            // hot ids give "3" plus the separator, which the check below trims back to "3".
            if (selectedCircles != null && !selectedCircles.isBlank()) {
                stringBuilder.append(selectedCircles.trim()).append(Constants.SEPARATOR)
            }
            if (selectedCircleIds != null && !selectedCircleIds.isBlank()) {
                stringBuilder.append(selectedCircleIds)
            }
            var result: String? = stringBuilder.toString()
            if (result != null && !result.isBlank()) {
                if (result.trim().endsWith(Constants.SEPARATOR)) {
                    // Removes the last character, the separator appended above.
                    result = result.substring(0, result.length - 1)
                }
            }
            // Clears the builder so it can be reused for the names.
            stringBuilder.setLength(0)

            if (selectedCircleNames != null && !selectedCircleNames.isBlank()) {
                stringBuilder.append(selectedCircleNames.trim()).append(Constants.SEPARATOR)
            }
            // Hot-circle names are added when hot ids are non-blank, so the names follow the same
            // condition as the ids.
            if (selectedCircleIds != null && !selectedCircleIds.isBlank()) {
                stringBuilder.append(selectedCircleNamess!!.trim())
            }
            var resultNames: String? = stringBuilder.toString()
            if (resultNames != null && !resultNames.isBlank()) {
                if (resultNames.endsWith(Constants.SEPARATOR)) {
                    resultNames = resultNames.substring(0, resultNames.length - 1)
                }
            }

            stringBuilder.setLength(0)
            // An empty id string means nothing was picked. In that case neither extra is set and
            // the caller gets RESULT_CANCELED.
            if (!TextUtils.isEmpty(result)) {
                intent.putExtra(Constants.INTENT_EXTRA_ID, result)
                intent.putExtra(Constants.INTENT_EXTRA, resultNames)
                setResult(RESULT_OK, intent)
            } else setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun setHotKeyList(bean: List<CircleBean>?) {
        // A new adapter replaces the old one on each delivery, so selections made in the previous
        // one are dropped.
        adapter = CircleAdapter(R.layout.item_circle, bean, 0)
        rv_data.adapter = adapter
    }

    override fun setMySocialList(bean: List<CircleBean>?) {
        madapter = CircleAdapter(R.layout.item_circle, bean, 1)
        rv_mdata.adapter = madapter
    }
}
