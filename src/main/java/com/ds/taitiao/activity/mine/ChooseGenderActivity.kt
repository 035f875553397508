/*
 * Lets the user pick one of two genders and returns the choice to the caller. The starting value
 * comes from the intent and is shown as a check icon beside the matching label. Each label tap
 * replaces mGender and redraws the check, and the done item finishes with the current mGender.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IChooseGenderActivity
import com.ds.taitiao.presenter.mine.ChooseGenderPresenter

import kotlinx.android.synthetic.main.activity_choose_gender.*

class ChooseGenderActivity : BaseActivity<ChooseGenderPresenter>(), IChooseGenderActivity {


    private var BOY = 0
    private val GIRL = 1
    var selectedItem = BOY
    // Selected gender as label text. setGender compares it to tv_boy.text, so it must match the
    // label strings exactly.
    var mGender: String? = null

    override fun getIntentData() {
        super.getIntentData()
        val intent = intent
        intent?.let { mGender = it.getStringExtra(Constants.INTENT_EXTRA) }
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = ChooseGenderPresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        setToolbarWithoutTitle(toolbar)
        setGender(mGender)
    }

    override fun addListeners() {
        super.addListeners()
        // Returns whatever mGender holds, which is the initial intent value if the user tapped
        // nothing.
        menu_item_done.setOnClickListener { finishActivity(mGender) }
        tv_boy.setOnClickListener {
            selectedItem = BOY
            mGender = "男"
            setGender(mGender)
        }
        tv_girl.setOnClickListener {
            selectedItem = GIRL
            mGender = "女"
            setGender(mGender)
        }

    }

    // With a null or empty gender no result is set, so the caller gets the default
    // RESULT_CANCELED.
    override fun finishActivity(gender:String?) {
        if (!gender.isNullOrEmpty()) {
            val intent = Intent()
            intent.putExtra(Constants.INTENT_EXTRA, gender)
            setResult(Activity.RESULT_OK, intent)//设置返回数据
        }

        finish()
    }

    // Null or empty input leaves both icons as they are. Any other value that is not the boy label
    // checks the girl label; for example, "女" fails the tv_boy.text test and moves the check to
    // tv_girl.
    override fun setGender(gender: String?) {
        if (!TextUtils.isEmpty(gender)) {
            if (gender == tv_boy.text) {
                tv_boy.setCompoundDrawablesWithIntrinsicBounds(null, null, MyApplication.getDrawableResource(R.mipmap.ic_check_yellow), null)
                tv_girl.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                tv_boy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tv_girl.setCompoundDrawablesWithIntrinsicBounds(null, null, MyApplication.getDrawableResource(R.mipmap.ic_check_yellow), null)
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_choose_gender
    }
}
