/*
 * Runs a five-tab bottom navigation in which each button in tab_rg chooses which of five fragments
 * is visible in container_fl, by hiding the current one and then showing the target or adding it
 * on first use. mFragmentList holds the fragments in tab order and mSelected is the index of the
 * visible one; the change listener, setSelect and the restore logic all depend on that order. When
 * the activity is recreated, fragments are found again by their tags so the list matches what the
 * fragment manager already holds. A "shared" boolean extra from the starting or new intent is
 * stored and then handled in onResume, which moves to tab 2 and opens its social page. Back must
 * be pressed twice within 2000 ms to exit.
 */
package com.ds.taitiao.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.fragment.HomeFragment
import com.ds.taitiao.fragment.MTiaoFragment
import com.ds.taitiao.fragment.MessageFragment
import com.ds.taitiao.fragment.MineFragment
import com.ds.taitiao.fragment.TiaojiFragment
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.service.GeTuiIntentService
import com.ds.taitiao.service.GeTuiPushService
import com.igexin.sdk.PushManager

import java.util.ArrayList
import java.util.Calendar

class MainActivity : BaseActivity<BasePresenter<BaseView>>() {

    /**
     * The index of each fragment is its tab position: 0 home, 1 tiaoji, 2 mtiao, 3 message, 4
     * mine. setSelect and the listener branches rely on this order.
     */
    var mFragmentList: ArrayList<Fragment>? = null
    /**
     * Index into mFragmentList of the visible fragment. Each switch reads it to hide the old
     * fragment before it is overwritten with the new index.
     */
    var mSelected: Int = 0
    var mFragmentManager: FragmentManager? = null
    var REQUEST_PERMISSION = 0
    /**
     * 退出
     */
    private var mExitTime: Long = 0
    private var mSavedInstance: Bundle? = null
    /**
     * Set from the intent extra and cleared once handled, so a single share intent opens the
     * social page only once.
     */
    var shared: Boolean = false

    override fun initLayout(): Int {
        return R.layout.activity_main
    }

    override fun initSaveInstance(savedInstanceState: Bundle?) {
        super.initSaveInstance(savedInstanceState)

        MyApplication.mainActivity = this
        // The push SDK is set up with the application context, not the activity.
        PushManager.getInstance().initialize(this.applicationContext, GeTuiPushService::class.java)
        PushManager.getInstance().registerPushIntentService(this.applicationContext, GeTuiIntentService::class.java)
        mFragmentManager = supportFragmentManager
        mFragmentList = ArrayList()
        // A fresh start builds new fragments; a restore first reuses any fragment the manager kept
        // under the tag used when it was added.
        if (savedInstanceState == null) {
            mFragmentList!!.add(HomeFragment())
            mFragmentList!!.add(TiaojiFragment())
            mFragmentList!!.add(MTiaoFragment())
            mFragmentList!!.add(MessageFragment())
            mFragmentList!!.add(MineFragment())
        } else {
            mSavedInstance = savedInstanceState
            if (mFragmentManager!!.findFragmentByTag("home") != null) {
                mFragmentList!!.add(mFragmentManager!!.findFragmentByTag("home")!!)
            } else {
                mFragmentList!!.add(HomeFragment())
            }
            if (mFragmentManager!!.findFragmentByTag("tiaoji") != null) {
                mFragmentList!!.add(mFragmentManager!!.findFragmentByTag("tiaoji")!!)
            } else {
                mFragmentList!!.add(TiaojiFragment())
            }
            if (mFragmentManager!!.findFragmentByTag("mtiao") != null) {
                mFragmentList!!.add(mFragmentManager!!.findFragmentByTag("mtiao")!!)
            } else {
                mFragmentList!!.add(MTiaoFragment())
            }
            if (mFragmentManager!!.findFragmentByTag("message") != null) {
                mFragmentList!!.add(mFragmentManager!!.findFragmentByTag("message")!!)
            } else {
                mFragmentList!!.add(MessageFragment())
            }
            if (mFragmentManager!!.findFragmentByTag("mine") != null) {
                mFragmentList!!.add(mFragmentManager!!.findFragmentByTag("mine")!!)
            } else {
                mFragmentList!!.add(MineFragment())
            }
            mSelected = savedInstanceState.getInt("selected")
        }
        // Both branches end with home visible. For example, a restored mSelected of 3 hides the
        // message fragment and then shows or adds home.
        if (mFragmentList!![0].isAdded) {
            mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected]).show(mFragmentList!![0])
                .commit()
        } else {
            val transaction = mFragmentManager!!.beginTransaction()
            // On a fresh start mSelected is still 0 and home is not yet added, so there is nothing
            // to hide.
            if (mSelected != 0) {
                transaction.hide(mFragmentList!![mSelected])
            }
            transaction.add(R.id.container_fl, mFragmentList!![0], "home").commit()
        }
        // onResume then calls setSelect(0), which checks the home button so the buttons match the
        // visible fragment.
        mSelected = 0

        packageManager
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected", mSelected)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        paramArrayOfInt: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initViews() {
        super.initViews()

    }

    /**
     * Checking a RadioButton fires the RadioGroup listener synchronously, and that listener
     * performs the fragment switch. If the button is already checked, nothing fires. Positions
     * outside 0 to 4 do nothing.
     */
    private fun setSelect(position: Int) {
        when (position) {
            0 -> {
                val rb = findViewById(R.id.home_rb) as RadioButton
                rb.isChecked = true
            }
            1 -> {
                val rb_1 = findViewById(R.id.tiaoji_rb) as RadioButton
                rb_1.isChecked = true
            }
            2 -> {
                val rb_2 = findViewById(R.id.mtiao_rb) as RadioButton
                rb_2.isChecked = true
            }
            3 -> {
                val rb_3 = findViewById(R.id.message_rb) as RadioButton
                rb_3.isChecked = true
            }
            4 -> {
                val rb_4 = findViewById(R.id.mine_rb) as RadioButton
                rb_4.isChecked = true
            }
        }
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        // Reads the share flag from the intent that started the activity.
        handleShareIntent(intent)
    }

    /**
     * onResume runs after onNewIntent, so a flag set here is handled there.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleShareIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Otherwise the button for mSelected is checked again so the radio state stays in step
        // with the visible fragment.
        if (shared) {
            handleShareIntent()
        } else {
            setSelect(mSelected)
        }
    }

    override fun addListeners() {
        super.addListeners()

        val radioGroup = findViewById(R.id.tab_rg) as RadioGroup
        // Each branch hides the fragment at mSelected, then shows the target or adds it under its
        // tag, and only then stores the new index.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.home_rb -> {
                    if (mFragmentList!![0].isAdded) {
                        mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected]).show(mFragmentList!![0])
                            .commit()
                    } else {
                        //如果未添加（即首次加载）首先通过add()添加，然后隐藏当前fragment
                        mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected])
                            .add(R.id.container_fl, mFragmentList!![0], "home").commit()
                    }
                    mSelected = 0
                }
                R.id.tiaoji_rb -> {
                    if (mFragmentList!![1].isAdded) {
                        mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected]).show(mFragmentList!![1])
                            .commit()
                    } else {
                        mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected])
                            .add(R.id.container_fl, mFragmentList!![1], "tiaoji").commit()
                    }
                    mSelected = 1
                }
                R.id.mtiao_rb -> {
                    if (mFragmentList!![2].isAdded) {
                        mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected]).show(mFragmentList!![2])
                            .commit()
                    } else {
                        mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected])
                            .add(R.id.container_fl, mFragmentList!![2], "mtiao").commit()
                    }
                    mSelected = 2
                }
                R.id.message_rb -> {
                    // Without valid user info the message tab is not shown, mSelected keeps the
                    // previous tab and its button is checked again.
                    if (CommonUtils.checkUserInfo(mContext)) {
                        if (mFragmentList!![3].isAdded) {
                            mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected])
                                .show(mFragmentList!![3]).commit()
                        } else {
                            mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected])
                                .add(R.id.container_fl, mFragmentList!![3], "message").commit()
                        }
                        mSelected = 3
                    } else {
                        setSelect(mSelected)
                    }
                }
                R.id.mine_rb -> {
                    if (mFragmentList!![4].isAdded) {
                        mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected]).show(mFragmentList!![4])
                            .commit()
                    } else {
                        mFragmentManager!!.beginTransaction().hide(mFragmentList!![mSelected])
                            .add(R.id.container_fl, mFragmentList!![4], "mine").commit()
                    }
                    mSelected = 4
                }
            }
        }

    }

    override fun isImmersionBarTransparent(): Boolean {
        return true
    }

    override fun onBackPressed() {
        val calenda = Calendar.getInstance()
        val time = calenda.timeInMillis
        // mExitTime starts at 0, so the first press always shows the toast. With a press at time
        // t, a second press at t + 1500 exits, while one at t + 2500 shows the toast again and
        // restarts the window.
        if (time - mExitTime > 2000) {
            Toast.makeText(mContext, R.string.press_again_exit, Toast.LENGTH_SHORT).show()
            mExitTime = time
        } else {
            MyApplication.getInstance().exit()
        }
    }

    private fun handleShareIntent(intent: Intent?) {
        // A null intent or a missing extra both give false.
        shared = intent?.getBooleanExtra("shared", false) ?: false
    }

    private fun handleShareIntent() {
        if (shared) {
            // setSelect(2) fires the listener synchronously, so mSelected is already 2 when the
            // next line reads it.
            if (mSelected != 2) {
                setSelect(2)
            }
            val fragment = mFragmentList!![mSelected]
            // The type check means showSocialPage is only called when the list entry at mSelected
            // is an MTiaoFragment.
            if (fragment is MTiaoFragment) {
                fragment.showSocialPage()
            }
            // Cleared so the next onResume takes the normal setSelect path.
            shared = false
        }
    }

}
