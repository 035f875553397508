package com.ds.taitiao.activity.home

import android.content.Intent
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import kotlinx.android.synthetic.main.activity_yun_qi_shou.*

/**
 * Opened by the buy button of a goods of type 2, with the goods' shop id as the "id" extra; it
 * sends the user on to that shop.
 */
class YunQiShouActivity : BaseActivity<BasePresenter<BaseView>>() {

    private var shopId = 0

    override fun initLayout() = R.layout.activity_yun_qi_shou

    override fun getIntentData() {
        super.getIntentData()
        shopId = intent?.getIntExtra("id", 0) ?: 0
    }

    override fun initViews() {
        super.initViews()
        setToolbarWithoutTitle(toolbar)
    }

    override fun addListeners() {
        super.addListeners()
        // StoreActivity reads its shop id as a String.
        tv_store.setOnClickListener {
            startActivity(Intent(mContext, StoreActivity::class.java).putExtra("shop_id", shopId.toString()))
        }
    }
}
