/*
 * Runs the phone-number version of the two-step rebind flow: verify the bound number with a code,
 * then send a code to a new number and bind it. The bound number comes from the intent, and a
 * blank value starts on the bind step with its own title. Clicks pass trimmed input to
 * ChangePhonePresenter, which reports back through IChangePhoneView to set countdown text, toggle
 * the code buttons and end the flow. Steps change through switchTo, which keeps which equal to the
 * switcher's visible child.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IChangePhoneView
import com.ds.taitiao.presenter.mine.ChangePhonePresenter

import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity : BaseActivity<ChangePhonePresenter>(), IChangePhoneView {


    // Number already bound to the account, from Constants.INTENT_EXTRA; null or blank means there
    // is none, so no verify step is shown.
    var mPhone: String? = null

    override fun getIntentData() {
        super.getIntentData()
        val intent = intent
        intent?.let { this.mPhone = it.getStringExtra(Constants.INTENT_EXTRA) }
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = ChangePhonePresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        setToolbarWithoutTitle(toolbar)
        // No bound number, so the screen opens directly on child 1 and which becomes 1.
        if (mPhone.isNullOrBlank()) {
            switchTo(1)
            toolbar_title.text = "绑定手机号"
        } else {
            switchTo(0)
            toolbar_title.text = "换绑手机号"
            tv_current_phone.text = mPhone
        }
    }

    // Step index, 0 for verify and 1 for bind. onBindDone and the back handlers read it, and
    // switchTo and the send-code clicks write it.
    var which = 0
    override fun getCurrentStep(): Int {
        return which
    }

    override fun setVCodeText(text: String) {
        tv_verify_send_vcode.text = text
    }

    override fun setBindCodeText(text: String) {
        tv_bind_send_vcode.text = text
    }

    // Turns clicks on the verify-step code button on or off without changing its text.
    override fun enableSendVCode(isEnable: Boolean) {
        tv_verify_send_vcode.isClickable = isEnable
    }

    override fun enableBindVCode(isEnable: Boolean) {
        tv_bind_send_vcode.isClickable = isEnable
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            // With a bound phone, step 1 goes back to step 0 instead of closing
            if (!mPhone.isNullOrBlank() && which == 1) {
                switchTo(0)
                which = 0
            } else {
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Ignored unless the bind step is showing. Otherwise it returns the value to the caller with
    // RESULT_OK and closes.
    override fun onBindDone(phone: String) {
        if (which == 1) {
            var intent = Intent()
            intent.putExtra(Constants.INTENT_EXTRA, phone)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Back key works like the toolbar home button. From step 1 with a bound number it returns to
    // step 0; in every other case it closes. Returning true consumes the event.
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mPhone.isNullOrBlank() && which == 1) {
                switchTo(0)
                which = 0
            } else {
                finish()
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    // Moves the switcher to child 0 or 1 and records the index in which.
    override fun switchTo(which: Int) {
        switcher.displayedChild = which
        this.which = which
    }

    override fun initLayout(): Int {
        return R.layout.activity_change_phone
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.release()
    }

    override fun addListeners() {
        super.addListeners()

        // Sends a code to the bound number for step 0 or to the trimmed new number for step 1, and
        // records that step. Next verifies the old number's code, and Done binds the new number
        // with its code.
        tv_verify_send_vcode.setOnClickListener { mPresenter?.sendVCode(mPhone, 0);this.which = 0 }
        tv_bind_send_vcode.setOnClickListener { mPresenter?.sendVCode(edt_new_phone.text.toString().trim(), 1);this.which = 1 }
        tv_next.setOnClickListener { mPresenter?.verifyOldPhone(mPhone, edt_verify_vcode.text.toString().trim()) }
        tv_done.setOnClickListener { mPresenter?.bindNewPhone(edt_new_phone.text.toString().trim(), edt_bind_vcode.text.toString().trim()) }
    }
}
