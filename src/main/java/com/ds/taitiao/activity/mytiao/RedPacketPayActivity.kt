/*
 * Lets the user pick one of three payment methods and hands the choice back to the screen that
 * started it. Taps on the three option views go through onClick to setPayType, which updates the
 * check icons and stores the choice in payType. The confirm item reads payType and only then
 * finishes the screen with RESULT_OK and the type as an Intent extra.
 */
package com.ds.taitiao.activity.mytiao

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.IRedPacketPayActivity
import com.ds.taitiao.presenter.mytiao.RedPacketPayPresenter
import com.ds.taitiao.util.ToastUtil

/**
 * description：支付方式选择页面
 **/
class RedPacketPayActivity : BaseActivity<RedPacketPayPresenter>(), IRedPacketPayActivity, View.OnClickListener {

    /**
     * Negative means nothing picked yet, because confirm treats any value below zero as no
     * selection.
     */
    private var payType = -1 //支付方式

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = RedPacketPayPresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById<Toolbar>(R.id.toolbar))
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<TextView>(R.id.tv_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_alipay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bank).setOnClickListener(this)
        findViewById<TextView>(R.id.menu_tv_confirm).setOnClickListener {
            // A picked method counts only if its constant is zero or above; otherwise the screen
            // stays open and shows a toast.
            if (payType >= 0) {
                setResult(Activity.RESULT_OK, Intent().putExtra(Constants.INTENT_EXTRA_TYPE, payType))
                finish()
            } else {
                ToastUtil.show("请选择支付方式")
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch, so payType is left as it was.
        when (v?.id) {
            R.id.tv_wechat -> setPayType(ApiConstants.WECHAT)
            R.id.tv_alipay -> setPayType(ApiConstants.ALIPAY)
            R.id.tv_bank -> setPayType(ApiConstants.BANK)
        }
    }

    /**
     * All three rows are reset to unchecked first, so at most one check mark shows; a type
     * matching no branch leaves all unchecked but is still stored.
     */
    private fun setPayType(type: Int) {
        setTextDrawable(findViewById(R.id.tv_wechat), R.mipmap.ic_wechat, R.mipmap.ic_uncheck_gray)
        setTextDrawable(findViewById(R.id.tv_alipay), R.mipmap.ic_alipay, R.mipmap.ic_uncheck_gray)
        setTextDrawable(findViewById(R.id.tv_bank), R.mipmap.ic_bank, R.mipmap.ic_uncheck_gray)

        if (type == ApiConstants.WECHAT) {
            setTextDrawable(findViewById(R.id.tv_wechat), R.mipmap.ic_wechat, R.mipmap.ic_checked_dark)
        } else if (type == ApiConstants.ALIPAY) {
            setTextDrawable(findViewById(R.id.tv_alipay), R.mipmap.ic_alipay, R.mipmap.ic_checked_dark)
        } else if (type == ApiConstants.BANK) {
            setTextDrawable(findViewById(R.id.tv_bank), R.mipmap.ic_bank, R.mipmap.ic_checked_dark)
        }

        payType = type
    }

    /**
     * The left drawable is the method's icon and the right one shows its checked state.
     */
    private fun setTextDrawable(tv: TextView, leftRes: Int, rightRes: Int) {
        tv.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getDrawableResource(leftRes), null, MyApplication.getDrawableResource(rightRes), null)
    }

    override fun initLayout(): Int {
        return R.layout.activity_red_packet_pay
    }

}
