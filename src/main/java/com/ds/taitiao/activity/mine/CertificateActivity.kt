/*
 * Shows the status of three certifications, for name, company and job, and opens the matching
 * detail screen for each. Status is loaded through the presenter in initViews and again in every
 * onResume, so coming back from a detail screen refreshes it. setCertificateInfo stores the three
 * codes and styles each label through setStatus. Each row click passes the logged-in user id and
 * that row's last known code as extras.
 */
package com.ds.taitiao.activity.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.CertificateInfoBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.ICertificateActivity
import com.ds.taitiao.presenter.mine.CertificateActivityPresenter
import kotlinx.android.synthetic.main.activity_certificate.*

class CertificateActivity : BaseActivity<CertificateActivityPresenter>(), ICertificateActivity {

    // Status codes compared in setStatus against user_auth, company_auth and job_auth: 0 not
    // certified, 1 pending review, 2 certified, 3 rejected.
    var NOT_CERTIFICATE = 0
        private set
    val CERTIFICATING = 1
    val CERTIFICATED = 2
    val REJECTED = 3

    // These stay 0 until setCertificateInfo runs, so a click before loading finishes sends status
    // 0.
    private var nameStatus: Int = 0
    private var companyStatus: Int = 0
    private var jobStatus: Int = 0

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = CertificateActivityPresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        setToolbarWithoutTitle(toolbar)

        mPresenter?.loadCertificateInfo()
    }

    override fun initLayout(): Int {
        return R.layout.activity_certificate
    }

    override fun addListeners() {
        super.addListeners()

        layout_name.setOnClickListener {
            val intent = Intent(this@CertificateActivity, CertificateNameActivity::class.java)
            intent.putExtra(Constants.INTENT_EXTRA_ID, MyApplication.getLoginUserId())
            intent.putExtra(Constants.INTENT_EXTRA_TYPE, nameStatus)
            startActivity(intent)
        }

        layout_company.setOnClickListener {
            val intent = Intent(this@CertificateActivity, CertificateCompanyActivity::class.java)
            intent.putExtra(Constants.INTENT_EXTRA_ID, MyApplication.getLoginUserId())
            intent.putExtra(Constants.INTENT_EXTRA_TYPE, companyStatus)
            startActivity(intent)
        }

        layout_major.setOnClickListener {
            val intent = Intent(this@CertificateActivity, CertificateJobActivity::class.java)
            intent.putExtra(Constants.INTENT_EXTRA_ID, MyApplication.getLoginUserId())
            intent.putExtra(Constants.INTENT_EXTRA_TYPE, jobStatus)
            startActivity(intent)
        }

    }

    override fun onResume() {
        super.onResume()
        mPresenter?.loadCertificateInfo()
    }


    // Saves the codes before styling, so later clicks forward the latest loaded status.
    override fun setCertificateInfo(data: CertificateInfoBean) {
        this.nameStatus = data.user_auth
        this.companyStatus = data.company_auth
        this.jobStatus = data.job_auth

        setStatus(tv_name_certificate, nameStatus)
        setStatus(tv_company_certificate, companyStatus)
        setStatus(tv_major_certificate, jobStatus)
    }


    // Only the certified state uses the grey text_color_999 color; the other states use
    // colorPrimary. A code outside 0 to 3 leaves the label's text and color unchanged.
    private fun setStatus(tv: TextView, state: Int) {
        if (state == NOT_CERTIFICATE) {
            tv.text = "未认证"
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        } else if (state == CERTIFICATING) {
            tv.text = "待审核"
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        } else if (state == CERTIFICATED) {
            tv.text = "已认证"
            tv.setTextColor(ContextCompat.getColor(this, R.color.text_color_999))
        } else if (state == REJECTED) {
            tv.text = "审核未通过"
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

}
