/*
 * Collects feedback text, a name and a phone number and sends them through
 * SettingPresenter.feedback. The presenter then calls feedback() on this view, which shows a toast
 * and closes the screen.
 */
package com.ds.taitiao.activity.mine.setting

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.modeview.mine.SettingView
import com.ds.taitiao.presenter.mine.setting.SettingPresenter
import com.ds.taitiao.result.VersionResult
import com.ds.taitiao.util.ToastUtil
import kotlinx.android.synthetic.main.activity_advice.*

class AdviceActivity : BaseActivity<SettingPresenter>(), SettingView {
    override fun initLayout(): Int {
        return R.layout.activity_advice
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = SettingPresenter()
    }

    override fun addListeners() {
        super.addListeners()

        iv_back.setOnClickListener {
            onBackPressed()
        }

        tv_submit.setOnClickListener {
            // Fields are checked in the order content, name, phone, and only the first empty one
            // gets a toast. The phone text is only checked for emptiness, never for format.
            if(et_content.text.isNullOrEmpty()){
                ToastUtil.show("请输入反馈内容")
            }else if(et_name.text.isNullOrEmpty()){
                ToastUtil.show("请输入您的姓名")
            }else if(et_phone.text.isNullOrEmpty()){
                ToastUtil.show("请输入您的联系电话")
            }else{
                var name = et_name.text.toString()
                var mobile = et_phone.text.toString()
                var txt = et_content.text.toString()
                mPresenter.feedback(name,mobile,txt)
            }
        }
    }

    // SettingView requires this callback, but this screen does nothing with version results.
    override fun getVersion(result: VersionResult) {

    }

    override fun feedback() {
        ToastUtil.show("提交成功")
        finish()
    }
}
