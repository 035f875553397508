/*
 * Shows the user's balance and lets them pick a withdrawal channel (WeChat, Alipay or bank card)
 * before opening the withdraw screen. The presenter fetches bind info in initViews, in onResume
 * and after an OK result from the detail screen. It hands the result back through setBindInfo,
 * which caches it and renders the amount. Taps on the three channel views go through onClick into
 * setPayType. setPayType redraws the check marks and pushes the chosen type to the presenter and
 * preferences. The withdraw button reads the cached withdrawType and mBindInfo, so both must be
 * set before it proceeds.
 */
package com.ds.taitiao.fragment.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.mine.BalanceDetailActivity
import com.ds.taitiao.activity.mine.WithdrawActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.BindInfoBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IBalanceFragment
import com.ds.taitiao.presenter.mine.MyBalanceFragmentPresenter
import com.ds.taitiao.util.PreferenceUtil
import com.ds.taitiao.util.ToastUtil

import java.io.Serializable

class MyBalanceFragment : BaseFragment<MyBalanceFragmentPresenter>(), IBalanceFragment, View.OnClickListener {
    /**
     * Latest bind info from the presenter; a null delivery is stored too, which makes the withdraw
     * button refuse to continue.
     */
    private var mBindInfo: BindInfoBean? = null

    private var isBindWechat = false
    private var isBindAlipay = false
    private var isBindBank = false

    /**
     * Selected channel: 0 means none, 1 WeChat, 2 Alipay, 3 bank, as assigned in onClick; also the
     * type extra sent to WithdrawActivity.
     */
    private var withdrawType = 0

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_my_balance, container, false)
    }

    override fun initPresenter() {
        super.initPresenter()

        mPresenter = MyBalanceFragmentPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)

        // The first load happens here; onResume repeats it, so the balance is refreshed each time
        // the fragment returns to the foreground.
        mPresenter?.loadBindInfo()
    }

    override fun addListeners() {
        super.addListeners()

        this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_wechat).setOnClickListener(this)
        this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_alipay).setOnClickListener(this)
        this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_bank).setOnClickListener(this)

        this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_detail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, BalanceDetailActivity::class.java)
                // Started for a result so that a RESULT_OK return triggers a reload in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_WITHDRAW)
            }
        })

        this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Blocks the withdrawal until a channel has been tapped, because withdrawType
                // starts at 0 and unknown ids reset it to 0.
                if (withdrawType <= 0) {
                    ToastUtil.show("请选择提现方式")
                    return
                }

                if (mBindInfo == null) {
                    ToastUtil.show("提现失败")
                    return
                }

                val intent = Intent(context, WithdrawActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, withdrawType)
                // The cast selects the Serializable overload of putExtra; the receiving screen
                // gets both the type and the full bind info.
                intent.putExtra(Constants.INTENT_EXTRA, mBindInfo as Serializable?)
                startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.loadBindInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_WITHDRAW && resultCode == Activity.RESULT_OK) {
            mPresenter?.loadBindInfo()
        }
    }

    override fun onClick(v: View?) {
        // Reset first so a click from any view other than the three channels leaves no channel
        // selected and clears every check mark.
        withdrawType = 0
        when (v?.id) {
            R.id.tv_wechat -> {
                withdrawType = 1
            }
            R.id.tv_alipay -> {
                withdrawType = 2
            }
            R.id.tv_bank -> {
                withdrawType = 3
            }
        }
        // Example: tapping tv_alipay sets 2, so setPayType marks only Alipay as checked.
        setPayType(withdrawType)
    }

    override fun setBindInfo(bindInfo: BindInfoBean?) {
        this.mBindInfo = bindInfo

        // A null result still clears mBindInfo above, but the money text and bind flags keep their
        // previous values.
        if (bindInfo == null) return
        // Example: money 12.5 becomes "12.5元", and getSpannableString shrinks the trailing unit.
        this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_money).text = getSpannableString(bindInfo.money.toString() + "元")

        // WeChat counts as bound only when wx_bind equals ApiConstants.TRUE; Alipay and bank count
        // as bound when their account string is non-empty.
        isBindWechat = bindInfo.wx_bind == ApiConstants.TRUE
        isBindAlipay = !bindInfo.ali_account.isNullOrEmpty()
        isBindBank = !bindInfo.bank_account.isNullOrEmpty()
    }

    override fun setPayType(type: Int) {
        // All three channels are drawn unchecked first, so exactly one check mark remains for
        // types 1 to 3 and none for any other value.
        this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_wechat).setTextDrawable(R.mipmap.ic_wechat, R.mipmap.ic_uncheck_gray)
        this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_alipay).setTextDrawable(R.mipmap.ic_alipay, R.mipmap.ic_uncheck_gray)
        this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_bank).setTextDrawable(R.mipmap.ic_bank, R.mipmap.ic_uncheck_gray)

        when (type) {
            1 -> {
                this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_wechat).setTextDrawable(R.mipmap.ic_wechat, R.mipmap.ic_checked_dark)
            }
            2 -> {
                this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_alipay).setTextDrawable(R.mipmap.ic_alipay, R.mipmap.ic_checked_dark)

            }
            3 -> {
                this@MyBalanceFragment.requireView().findViewById<TextView>(R.id.tv_bank).setTextDrawable(R.mipmap.ic_bank, R.mipmap.ic_checked_dark)
            }
        }

        mPresenter?.payType = type
        // The choice is also persisted under "wd_type", and type 0 is saved as well.
        PreferenceUtil.save("wd_type", type)
    }

    private fun getSpannableString(original: String?): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        // A null input returns an empty builder.
        original?.let {
            // Requires an attached context, because the non-null assertion throws once the
            // fragment is detached.
            val ownerSize = context?.resources!!.getDimensionPixelSize(R.dimen.text_tag_size)
            val ownerTag = AbsoluteSizeSpan(ownerSize)

            spannableStringBuilder.append(it)
            if (spannableStringBuilder.endsWith("元")) {
                // Shrink the trailing currency unit
                spannableStringBuilder.setSpan(ownerTag, it.indexOf("元"), it.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }

        return spannableStringBuilder
    }

    private fun TextView.setTextDrawable(@DrawableRes leftRes: Int, @DrawableRes rightRes: Int) {
        // The channel icon goes on the left and the check state on the right; top and bottom
        // drawables are cleared.
        this.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getDrawableResource(leftRes), null, MyApplication.getDrawableResource(rightRes), null)
    }

    companion object {
        private const val REQUEST_WITHDRAW = 11
        private const val REQUEST_BIND_ALIPAY = 12
        private const val REQUEST_BIND_BANK = 13
    }
}
