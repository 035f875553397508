/*
 * Runs a two-step email change screen: step 0 checks the currently bound email with a code, and
 * step 1 sends a code to a new address and binds it. The bound address comes from the launching
 * intent, and whether it is blank sets the first step, the title and how back navigation behaves.
 * Clicks pass trimmed input to ChangeEmailPresenter, which calls back through IChangeEmailActivity
 * to update code-button text and clickability and to finish the bind. The field which tracks the
 * switcher's visible child and gates onBindDone.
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
import com.ds.taitiao.modeview.mine.IChangeEmailActivity
import com.ds.taitiao.presenter.mine.ChangeEmailPresenter

import kotlinx.android.synthetic.main.activity_change_email.*

class ChangeEmailActivity : BaseActivity<ChangeEmailPresenter>(), IChangeEmailActivity {

    // Email already bound to the account, read from Constants.INTENT_EXTRA; null or blank means
    // there is none, and the screen opens on the bind step.
    var mEmail: String? = null
    // Stores the intent's email in mEmail; initViews reads mEmail to pick the first step.
    override fun getIntentData() {
        super.getIntentData()
        val intent = intent
        intent?.let {
            this.mEmail = it.getStringExtra(Constants.INTENT_EXTRA)
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = ChangeEmailPresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        setToolbarWithoutTitle(toolbar)
        // With no bound email there is nothing to verify, so the screen opens on child 1 and which
        // starts at 1.
        if (mEmail.isNullOrBlank()) {
            toolbar_title.text = "绑定邮箱"
            switchTo(1)
        } else {
            switchTo(0)
            toolbar_title.text = "换绑邮箱"
            tv_current_phone.text = mEmail
        }
    }

    // Current step: 0 verifies the old email and 1 binds a new one. switchTo keeps it equal to the
    // switcher's child, and the send-code clicks also set it.
    var which = 0
    override fun setVCodeText(text: String) {
        tv_verify_send_vcode.text = text
    }

    override fun setBindCodeText(text: String) {
        tv_bind_send_vcode.text = text
    }

    // Changes only clickability, so the view keeps whatever text setVCodeText last gave it.
    override fun enableSendVCode(isEnable: Boolean) {
        tv_verify_send_vcode.isClickable = isEnable
    }

    // Exposes which through the view interface so callers can tell which step a callback belongs
    // to.
    override fun getCurrentStep(): Int {
        return which
    }

    override fun enableBindVCode(isEnable: Boolean) {
        tv_bind_send_vcode.isClickable = isEnable
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            // With a bound email, step 1 goes back to step 0 instead of closing
            if (!mEmail.isNullOrBlank() && which == 1) {
                switchTo(0)
            } else {
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Acts only while step 1 is current. It returns the given value to the caller under
    // Constants.INTENT_EXTRA with RESULT_OK.
    override fun onBindDone(phone: String) {
        if (which == 1) {
            var intent = Intent()
            intent.putExtra(Constants.INTENT_EXTRA, phone)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Applies the toolbar home-button rule to the hardware back key on key release; returning true
    // skips the default back handling.
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mEmail.isNullOrBlank() && which == 1) {
                switchTo(0)
            } else {
                finish()
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    // Both the visible child and which change here, so they stay in step. The value must be 0 or
    // 1, the switcher's two children.
    override fun switchTo(which: Int) {
        switcher.displayedChild = which
        this.which = which
    }

    override fun initLayout(): Int {
        return R.layout.activity_change_email
    }

    override fun onDestroy() {
        mPresenter?.release()
        super.onDestroy()
    }

    override fun addListeners() {
        super.addListeners()

        // Each send-code click also records its step in which. Step 0 sends to the bound email and
        // step 1 to the trimmed new address.
        tv_verify_send_vcode.setOnClickListener { mPresenter?.sendVCode(mEmail, 0);this@ChangeEmailActivity.which = 0 }
        tv_bind_send_vcode.setOnClickListener { mPresenter?.sendVCode(edt_new_email.text.toString().trim(), 1);this@ChangeEmailActivity.which = 1 }
        tv_next.setOnClickListener { mPresenter?.verifyOldEmail(mEmail, edt_verify_vcode.text.toString().trim()) }
        tv_done.setOnClickListener { mPresenter?.bindNewEmail(edt_new_email.text.toString().trim(), edt_bind_vcode.text.toString().trim()) }
    }
}
