/*
 * Lets the user choose a withdrawal account kind and return it to the calling screen. Tapping
 * WeChat, Alipay or bank card puts 1, 2 or 3 under INTENT_EXTRA_TYPE with RESULT_OK. The activity
 * then closes.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import kotlinx.android.synthetic.main.activity_withdraw_account.*

class WithdrawAccountActivity: BaseActivity<BasePresenter<BaseView>>(), View.OnClickListener {
	override fun initLayout(): Int = R.layout.activity_withdraw_account

	override fun initViews(savedInstanceState: Bundle?) {
		super.initViews(savedInstanceState)
		setToolbarWithoutTitle(toolbar)
	}

	override fun addListeners() {
		super.addListeners()
		tv_wechat.setOnClickListener(this)
		tv_alipay.setOnClickListener(this)
		tv_bank.setOnClickListener(this)
	}

	override fun onClick(v: View?) {
		when(v?.id){
			R.id.tv_wechat -> {//微信
				makeFeedback(1)
			}
			R.id.tv_alipay -> {// 支付宝
				makeFeedback(2)
			}
			R.id.tv_bank -> {// 银行卡
				makeFeedback(3)
			}
		}
		// finish runs after any click. If no branch matched, no result was set, so the caller
		// receives the default cancelled result.
		finish()
	}

	// This only records the result. Closing the screen is left to onClick.
	private fun makeFeedback(type: Int) {
		val data = Intent()
		data.putExtra(Constants.INTENT_EXTRA_TYPE, type)
		setResult(Activity.RESULT_OK, data)
	}
}
