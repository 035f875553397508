/*
 * A launch screen that picks where to go each time it resumes. While the "sys_alert" preference is
 * true and overlay permission is missing, it first shows a permission dialog and continues only
 * when the dialog's button is clicked. Continuing with a stored access token calls the presenter's
 * autoLogin, whose callbacks either connect RongIM, save the user and open MainActivity, or delete
 * the stored user and open MainActivity. With no token it stores an empty UserInfoBean and, after
 * 1500 ms, opens GuideActivity on first launch or MainActivity otherwise. mHandler is shared by
 * onResume and onPause, so pausing cancels the pending delayed navigation.
 */
package com.ds.taitiao.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.UserInfoBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.AutoLoginView
import com.ds.taitiao.presenter.AutoLoginPresenter
import com.ds.taitiao.util.PermissionUtils
import com.ds.taitiao.util.PreferenceUtil
import com.ds.taitiao.util.SPUtils

import io.rong.imlib.RongIMClient

class WelcomeActivity : BaseActivity<AutoLoginPresenter>(), AutoLoginView {

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = AutoLoginPresenter()
    }

    override fun initLayout(): Int = R.layout.activity_welcome

    override fun isImmersionBarTransparent(): Boolean = true

    /**
     * Built with the activity on the main thread, so posted runnables run there; it holds only the
     * delayed navigation runnables that onPause removes.
     */
    private val mHandler = Handler()

    override fun onResume() {
        super.onResume()
        // The preference defaults to true, so the dialog keeps appearing on every resume until its
        // button has been clicked once.
        if (PreferenceUtil.getBoolean("sys_alert", true) && !PermissionUtils.getInstance().hasSystemAlertWindowPermission(this)) {
            PermissionUtils.getInstance().requestSystemAlertWindowPermission(this, "应用需要显浮动通知弹窗，以便有通知的时候即时提示您，您可以转到设置并打开相应设置开关",
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // Saved as false before continuing, whether or not the permission was
                        // granted, so later resumes skip the dialog.
                        PreferenceUtil.save("sys_alert",false)

                        if (!MyApplication.mUserInfo.userinfo.access_token.isNullOrEmpty()) {
                            mPresenter.autoLogin()
                        } else {
                            // Replaces any stored user with an empty bean, so the app proceeds
                            // with no logged-in user.
                            MyApplication.mUserInfo.saveUserinfo(UserInfoBean())

                            mHandler.postDelayed(object : Runnable {
                                override fun run() {
                                    // Defaults to true when the key was never saved, and it is set
                                    // to false before GuideActivity opens, so the guide appears
                                    // only once for the stored data.
                                    val isFirstLoading = SPUtils.getParam(mContext, "isFirstLoading", true) as Boolean
                                    if (isFirstLoading) {
                                        SPUtils.setParam(mContext, "isFirstLoading", false)
                                        startActivity(Intent(mContext, GuideActivity::class.java))
                                        finish()
                                    } else {
                                        startActivity(Intent(mContext, MainActivity::class.java))
                                        finish()
                                    }
                                }
                            }, 1500)
                        }
                    })
        } else if (!MyApplication.mUserInfo.userinfo.access_token.isNullOrEmpty()) {
            mPresenter.autoLogin()
        } else {
            MyApplication.mUserInfo.saveUserinfo(UserInfoBean())

            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    val isFirstLoading = SPUtils.getParam(mContext, "isFirstLoading", true) as Boolean
                    if (isFirstLoading) {
                        SPUtils.setParam(mContext, "isFirstLoading", false)
                        startActivity(Intent(mContext, GuideActivity::class.java))
                        finish()
                    } else {
                        startActivity(Intent(mContext, MainActivity::class.java))
                        finish()
                    }
                }
            }, 1500)
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops any pending 1500 ms navigation; because onResume posts it again on return, the
        // wait restarts instead of the activity navigating while in the background.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun initViews() {
        super.initViews()
    }

    override fun autoLogin(bean: UserInfoBean) {
        // Uses the RongIM token carried in the login result before the bean is saved.
        onConnect(bean.rongyun_token)
        MyApplication.mUserInfo.saveUserinfo(bean)

        startActivity(Intent(mContext, MainActivity::class.java))
        finish()
    }

    override fun onGetRongyunToken(token: String, bean: UserInfoBean) {
        // Only connects to RongIM here; this callback does not save the user or navigate.
        onConnect(token)
    }

    /**
     * 连接服务器
     */
    fun onConnect(token: String?) {
        // 仅在主进程中连接。
        if (applicationInfo.packageName == CommonUtils.getCurProcessName(applicationContext)) {
            RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {

                /**
                 * 令牌错误
                 */
                override fun onTokenIncorrect() {
                }

                /**
                 * 连接融云成功
                 * @param userid 当前用户 id
                 */
                override fun onSuccess(userid: String) {
                }

                /**
                 * 连接融云失败
                 * @param errorCode
                 */
                override fun onError(errorCode: RongIMClient.ErrorCode) {
                }
            })

        }
    }

    override fun autoLoginFail() {
        // Clears the saved user so MainActivity opens in a logged-out state.
        MyApplication.mUserInfo.delUserInfo()
        startActivity(Intent(mContext, MainActivity::class.java))
        finish()
    }

}
