/*
 * Shows the in-store search layout; its only behaviour is the cancel text, which closes the screen
 * through onBackPressed, with no presenter requests.
 */
package com.ds.taitiao.activity.home

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import kotlinx.android.synthetic.main.activity_search_in_store.*

class SearchInStoreActivity : BaseActivity<BasePresenter<BaseView>>() {

    override fun addListeners() {
        super.addListeners()
        tv_cancel.setOnClickListener {
            onBackPressed()
        }
    }


    override fun initLayout() = R.layout.activity_search_in_store
}
