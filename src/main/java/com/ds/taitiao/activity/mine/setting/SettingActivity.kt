/*
 * Settings screen that shows the cache size and installed version, offers cache clearing and
 * logout, and links to the address, about and advice screens. On creation it asks the presenter
 * for the latest version, and the reply comes back through getVersion(result), which sets the
 * new-version badge and stores the download link in updateUrl. The version row and version label
 * both read updateUrl to decide between a "latest version" toast and the update dialog. One notice
 * dialog, built in initViews, is shared by the update and logout prompts.
 */
package com.ds.taitiao.activity.mine.setting

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.dialog.CommonNoticeDialog
import com.ds.taitiao.dialog.DeleteDialog
import com.ds.taitiao.modeview.mine.SettingView
import com.ds.taitiao.presenter.mine.setting.SettingPresenter
import com.ds.taitiao.result.VersionResult
import com.ds.taitiao.util.DataCleanManager
import com.ds.taitiao.util.ToastUtil

import io.rong.imkit.RongIM

import java.io.File

/**
 * 设置页面
 */
class SettingActivity : BaseActivity<SettingPresenter>(), SettingView {

    /**
     * Shared by the update and logout prompts; each prompt replaces the listener, so whichever was
     * set last decides what confirming does. It must be created in initViews before any click uses
     * it.
     */
    lateinit var noticeDialog: CommonNoticeDialog
    /**
     * Stays null until a version reply differs from the installed version; showVersionDialog
     * treats null or empty as "already latest".
     */
    private var updateUrl: String? = null

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = SettingPresenter()
    }

    override fun initViews() {
        super.initViews()
        noticeDialog = CommonNoticeDialog(mContext)
        val savePath: String
        // The folder to measure is external storage plus the package name when media is mounted,
        // otherwise the data directory plus "/data/" plus the package name.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            //获取外部存储目录即 SDCard
            savePath =
                Environment.getExternalStorageDirectory().path + File.separator + packageName
        } else {
            // 获取根目录
            savePath = Environment.getDataDirectory().path + "/data/" + packageName
        }

        try {
            findViewById<TextView>(R.id.tv_clearCache).text = DataCleanManager.getCacheSize(File(savePath))
        } catch (e: Exception) {
            // Any failure while measuring shows 0.0B instead of crashing the screen.
            findViewById<TextView>(R.id.tv_clearCache).text = "0.0B"
        }

        // A version name of 1.0 shows as "V1.0".
        findViewById<TextView>(R.id.tv_version).text = "V" + MyApplication.getVersionName(this)
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        // The reply arrives later through getVersion(result).
        mPresenter.getVersion()
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<RelativeLayout>(R.id.layout_new_version).setOnClickListener {
            // With no link known, a tap only asks for the version again; that reply updates the
            // badge and link but opens no dialog, so a second tap is needed.
            if (updateUrl == null || updateUrl!!.isEmpty()) {
                mPresenter?.getVersion()
            } else {
                showVersionDialog(updateUrl!!)
            }
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_logout).setOnClickListener { showLogoutDialog() }
        findViewById<TextView>(R.id.tv_address_manage).setOnClickListener { startActivity(Intent(mContext, AddressManageActivity::class.java)) }
        findViewById<TextView>(R.id.tv_about).setOnClickListener { startActivity(Intent(mContext, AboutUsActivity::class.java)) }
        findViewById<TextView>(R.id.tv_advice).setOnClickListener { startActivity(Intent(mContext, AdviceActivity::class.java)) }
        findViewById<TextView>(R.id.tv_clearCache).setOnClickListener {
            DeleteDialog(this).setMessage("确定清除缓存吗？")
                    .setListener {
                        showLoading(true)
                        val savePath: String
                        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                            //获取外部存储目录即 SDCard
                            savePath = Environment.getExternalStorageDirectory().path + File.separator + packageName
                        } else {
                            // 获取根目录
                            savePath = Environment.getDataDirectory().path + "/data/" + packageName
                        }
                        // Clears internal cache, external cache, then the same folder chosen in
                        // initViews.
                        DataCleanManager.cleanInternalCache(mContext)
                        DataCleanManager.cleanExternalCache(mContext)
                        DataCleanManager.cleanApplicationData(mContext, savePath)
                        // The loading indicator and the 0.0B label are reset 1.5 seconds later
                        // whatever the cleaning calls did.
                        Handler().postDelayed({
                            showLoading(false)
                            ToastUtil.show("清除成功")
                            findViewById<TextView>(R.id.tv_clearCache).text = "0.0B"
                        }, 1500)
                    }.show()
        }
        // Unlike the version row, this never asks again; a null link just shows the "latest
        // version" toast.
        findViewById<TextView>(R.id.tv_version).setOnClickListener { showVersionDialog(updateUrl) }
    }

    private fun showVersionDialog(downloadUrl: String?) {
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            ToastUtil.show("当前已是最新版本")
        } else {
            noticeDialog.setMsg(mContext.resources.getString(R.string.new_version_to_update))
            noticeDialog.setListener {
                when {
                    // Only http or https links are opened in a viewer; if no app can handle the
                    // intent nothing opens, but the dialog is still dismissed below.
                    downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://") -> {
                        val intent = Intent()
                        intent.data = Uri.parse(downloadUrl)
                        intent.action = Intent.ACTION_VIEW
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        }
                    }
                    else -> ToastUtil.show("暂时无法下载")
                }
                noticeDialog.dismiss()
            }
            noticeDialog.show()
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_setting
    }

    /**
     * Confirming logs out of RongIM, deletes the stored user info, opens the login screen with a
     * "logout" extra, then calls the application logout and closes this screen.
     */
    fun showLogoutDialog() {
        noticeDialog.setMsg("确定退出登录吗？")
        noticeDialog.setListener {
            RongIM.getInstance().logout()
            MyApplication.mUserInfo.delUserInfo()
            noticeDialog.dismiss()
            startActivity(Intent(mContext, LoginActivity::class.java).putExtra("logout", true))
            myApplication.logout()
            finish()
        }
        noticeDialog.show()
    }

    override fun getVersion(result: VersionResult) {
        // Any inequality counts as an update, not only a higher version.
        if (MyApplication.getInstance().version != result.version) {
            findViewById<ImageView>(R.id.iv_has_new).visibility = View.VISIBLE
            // The equal branch leaves any previously stored link in place.
            updateUrl = result.load_url
        } else {
            findViewById<ImageView>(R.id.iv_has_new).visibility = View.GONE
        }
    }

    override fun feedback() {

    }
}
