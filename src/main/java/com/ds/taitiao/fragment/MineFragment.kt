/*
 * Shows the signed-in user's profile page: it lists the user's name, avatar, points, friend,
 * following and follower counts, order badges and a certification mark. When the view is set up,
 * the title bar is pushed below the status bar and the presenter is asked to load the user's info.
 * The presenter-facing methods from IMineFragment switch between two layouts: setUserInfo fills
 * the info layout and hides the login buttons, and setShowLoginButton does the reverse. The
 * isFirstLoad flag is shared by onResume, onHiddenChanged, setUserInfo and setFirstLoad. It stops
 * a second reload until the first info has arrived. Taps are routed to other activities, and most
 * of them first check that a user is logged in.
 */
package com.ds.taitiao.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mine.CartActivity
import com.ds.taitiao.activity.mine.CertificateActivity
import com.ds.taitiao.activity.mine.EnteringActivity
import com.ds.taitiao.activity.mine.MyAccountActivity
import com.ds.taitiao.activity.mine.MyActivity
import com.ds.taitiao.activity.mine.MyFindActivity
import com.ds.taitiao.activity.mine.MyPostActivity
import com.ds.taitiao.activity.mine.MySocialActivity
import com.ds.taitiao.activity.mine.ProfileActivity
import com.ds.taitiao.activity.mine.order.OrderActivity
import com.ds.taitiao.activity.mine.order.ServiceOrderActivity
import com.ds.taitiao.activity.mine.setting.SettingActivity
import com.ds.taitiao.activity.mine.sign_in.SignInActivity
import com.ds.taitiao.adapter.mine.IntegralActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.MineInfoBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IMineFragment
import com.ds.taitiao.presenter.mine.MineFragmentPresenter

class MineFragment : BaseFragment<MineFragmentPresenter>(), IMineFragment, View.OnClickListener {
    /**
     * Stays true until setUserInfo runs or setFirstLoad sets it to false. While it is true,
     * onResume and onHiddenChanged skip reloading, so only the request made in initViews is in
     * flight.
     */
    private var isFirstLoad = true
    override fun initPresenter() {
        super.initPresenter()
        // Every later presenter call uses mPresenter?., so nothing is loaded if this assignment
        // has not happened.
        mPresenter = MineFragmentPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // The cast requires title_layout's parent to be a LinearLayout; any other parent type
        // makes this line throw ClassCastException.
        val params = requireView().findViewById<RelativeLayout>(R.id.title_layout).layoutParams as LinearLayout.LayoutParams
        // Only the top margin changes. For example, a 72 px status bar moves the title down 72 px,
        // and it stays at 0 when the dimension is missing.
        params.setMargins(0, statusBarHeight, 0, 0)
        // The modified params are set back on the view so that the new margin is applied in the
        // next layout pass.
        requireView().findViewById<RelativeLayout>(R.id.title_layout).setLayoutParams(params)
        // This first load ignores isFirstLoad, because that flag only guards the later reloads on
        // resume and show.
        mPresenter?.loadMineInfo()
    }

    override fun onResume() {
        super.onResume()
        // Skips the initial resume, since initViews has already requested the data, and skips
        // while hidden so that a fragment kept behind another one does not reload.
        if (!isFirstLoad && !isHidden) {
            mPresenter?.loadMineInfo()
        }
    }

    override fun addListeners() {
        super.addListeners()
        // Each of these views shares the single onClick below, which chooses its action by view
        // id.
        requireView().findViewById<LinearLayout>(R.id.ll_points).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_friends).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_attention).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.order_view_all).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_wait_pay).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_wait_send).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_wait_receive).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_wait_comment).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_wait_refund).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_cart).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_certification).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_account).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_post).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_social).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_my_discovery).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_sign).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.remind).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Settings opens only when CommonUtils.goLogin(mContext) returns true.
                if (CommonUtils.goLogin(mContext)) {
                    startActivity(Intent(mContext, SettingActivity::class.java))
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tv_cart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (CommonUtils.goLogin(mContext)) {
                    startActivity(Intent(mContext, CartActivity::class.java))
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_portrait).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Unlike onClick, the portrait tap does no login check; it passes whatever
                // MyApplication.getLoginUserId() currently returns as the profile id.
                val intent = Intent(context, ProfileActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, MyApplication.getLoginUserId())
                startActivity(intent)
            }
        })
        requireView().findViewById<TextView>(R.id.login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            }
        })
        requireView().findViewById<TextView>(R.id.register).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Register opens the same LoginActivity as the login button, told apart only by
                // the extra "type" = 1.
                startActivity(Intent(mContext, LoginActivity::class.java).putExtra("type", 1))
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Mirrors the onResume guard, but runs when the fragment is shown again through hide/show,
        // a change that does not trigger onResume.
        if (!isHidden && !isFirstLoad) {
            mPresenter?.loadMineInfo()
        }
    }

    override fun onClick(v: View) {
        // Any id of zero or below counts as logged out. The method sends the user to login and
        // returns before the when, so every branch below sees a positive id.
        if (MyApplication.getLoginUserId() <= 0) {
            startActivity(Intent(mContext, LoginActivity::class.java))
            return
        }
        when (v.id) {
            // Order entries also require CommonUtils.checkUserInfo to return true. The "type"
            // extra picks the list: 0 is all, 1 is wait pay, 2 is wait send, 3 is wait receive and
            // 4 is wait comment.
            R.id.ll_wait_comment -> if (CommonUtils.checkUserInfo(mContext)) {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("type", 4)
                startActivity(intent)
            }
            R.id.ll_wait_pay -> if (CommonUtils.checkUserInfo(mContext)) {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            R.id.ll_wait_receive -> if (CommonUtils.checkUserInfo(mContext)) {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("type", 3)
                startActivity(intent)
            }
            R.id.ll_wait_refund -> if (CommonUtils.checkUserInfo(mContext)) {
                // Refunds open a separate ServiceOrderActivity and take no type extra.
                startActivity(Intent(context, ServiceOrderActivity::class.java))
            }
            R.id.ll_wait_send -> if (CommonUtils.checkUserInfo(mContext)) {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("type", 2)
                startActivity(intent)
            }
            R.id.order_view_all -> if (CommonUtils.checkUserInfo(mContext)) {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
            R.id.ll_attention -> {
                // Following, friends and followers all open MyActivity, which tells them apart by
                // the INTENT_EXTRA_TYPE constant.
                val intent = Intent(context, MyActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, MyActivity.FOLLOWING)
                startActivity(intent)
            }
            R.id.ll_friends -> {
                val intent = Intent(context, MyActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, MyActivity.FRIENDS)
                startActivity(intent)
            }
            R.id.ll_fans -> {
                val intent = Intent(context, MyActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, MyActivity.FOLLOWER)
                startActivity(intent)
            }
            R.id.tv_my_account -> startActivity(Intent(context, MyAccountActivity::class.java))
            R.id.tv_my_post -> startActivity(Intent(context, MyPostActivity::class.java))
            R.id.tv_my_discovery -> startActivity(Intent(context, MyFindActivity::class.java))
            // The remind view opens SignInActivity, not a message screen.
            R.id.remind -> startActivity(Intent(mContext, SignInActivity::class.java))
            R.id.tv_my_social -> {
                val intent = Intent(context, MySocialActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, MyApplication.getLoginUserId())
                startActivity(intent)
            }
            R.id.ll_points -> startActivity(Intent(context, IntegralActivity::class.java))
            // The cart is gated by goLogin, unlike the order entries, which use checkUserInfo.
            R.id.tv_cart -> if (CommonUtils.goLogin(mContext)) {
                startActivity(Intent(mContext, CartActivity::class.java))
            }
            R.id.tv_certification -> startActivity(Intent(context, CertificateActivity::class.java))
            R.id.tv_sign -> startActivity(Intent(context, EnteringActivity::class.java))
        }
    }

    override fun setUserInfo(userInfo: MineInfoBean) {
        // The first delivered info ends the first-load phase, so later resumes and shows will
        // refresh the page.
        if (isFirstLoad) {
            isFirstLoad = false
        }
        // Switches to the logged-in layout; setShowLoginButton flips these two visibilities back.
        requireView().findViewById<RelativeLayout>(R.id.button_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.info_layout).visibility = View.VISIBLE
        //设置头像信息
        GlideApp.with(this)
                .load(userInfo.protrait).asAvatar()
                .into(requireView().findViewById<ImageView>(R.id.iv_portrait))
        requireView().findViewById<TextView>(R.id.tv_name).text = userInfo.nick_name
        // Each count is turned into a String because TextView.setText(Int) would read a bare
        // number as a string resource id.
        requireView().findViewById<TextView>(R.id.tv_integral).text = userInfo.points.toString()
        requireView().findViewById<TextView>(R.id.tv_friends).text = userInfo.friends.toString()
        requireView().findViewById<TextView>(R.id.tv_following).text = userInfo.looks.toString()
        requireView().findViewById<TextView>(R.id.tv_follower).text = userInfo.fans.toString()
        //未支付订单
        val tvUnpaid = requireView().findViewById<TextView>(R.id.tv_unpaid)
        // Each order badge is shown only for a positive count; see setShowBadge.
        setShowBadge(tvUnpaid, userInfo.wait_pay_order)
        //未发货订单
        val tvPaid = requireView().findViewById<TextView>(R.id.tv_paid)
        setShowBadge(tvPaid, userInfo.wait_send_order)
        //已发货订单
        val tvArrived = requireView().findViewById<TextView>(R.id.tv_arrived)
        setShowBadge(tvArrived, userInfo.wait_get_order)
        //已收货订单
        val tvComment = requireView().findViewById<TextView>(R.id.tv_comment)
        setShowBadge(tvComment, userInfo.wait_comment_order)
        //退款
        val tvAfterSale = requireView().findViewById<TextView>(R.id.tv_after_sale)
        setShowBadge(tvAfterSale, userInfo.back_order)
        //设置个性化标记
        setCertificateMark(userInfo.role, userInfo.is_company == ApiConstants.TRUE)
    }

    override fun setShowLoginButton() {
        // The logged-out layout, with its badges zeroed by clearUnreadMessage.
        requireView().findViewById<RelativeLayout>(R.id.button_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.info_layout).visibility = View.GONE
        clearUnreadMessage()
    }

    /**
     * 方法描述：获取通知栏高度
     */
    private val statusBarHeight: Int
        /**
         * Recomputed on every access by looking up the platform's status_bar_height dimension.
         */
        private get() {
            val resources = resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the name is not found, so the height then falls back to
            // 0 and the title margin is left unchanged.
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }

    override fun clearUnreadMessage() {
        val tvUnpaid = requireView().findViewById<TextView>(R.id.tv_unpaid)
        // Passing 0 makes setShowBadge hide all five order badges.
        setShowBadge(tvUnpaid, 0)
        val tvPaid = requireView().findViewById<TextView>(R.id.tv_paid)
        setShowBadge(tvPaid, 0)
        val tvArrived = requireView().findViewById<TextView>(R.id.tv_arrived)
        setShowBadge(tvArrived, 0)
        val tvComment = requireView().findViewById<TextView>(R.id.tv_comment)
        setShowBadge(tvComment, 0)
        val tvAfterSale = requireView().findViewById<TextView>(R.id.tv_after_sale)
        setShowBadge(tvAfterSale, 0)
    }

    override fun setFirstLoad(firstLoad: Boolean) {
        // Setting this to true suppresses reloads on resume and show until setUserInfo runs again.
        isFirstLoad = firstLoad
    }

    /**
     * 显示未读数量
     * @param tv
     * @param num
     */
    private fun setShowBadge(tv: TextView, num: Int) {
        // Only positive counts are shown. For example, 3 shows "3", while 0 or -1 hides the badge,
        // so a negative count never shows.
        if (num > 0) {
            tv.visibility = View.VISIBLE
            tv.text = num.toString()
        } else {
            tv.visibility = View.GONE
        }
    }

    /**
     * 设置个性化标记
     * @param userType
     */
    private fun setCertificateMark(userType: Int, isCompany: Boolean) {
        // The company flag takes precedence over the role. For a company the enterprise icon
        // always shows; otherwise a role of 2 or 3 shows the professional icon and any other role
        // hides the mark. For example, role 3 with is_company not equal to ApiConstants.TRUE gives
        // the professional icon, and role 1 gives none.
        if (!isCompany) {
            when (userType) {
                2, 3 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mark).visibility = View.VISIBLE
                    // The icon is set as the view's background, not its image source.
                    requireView().findViewById<ImageView>(R.id.iv_mark).setBackgroundResource(R.mipmap.icon_professional_certification)
                }
                else -> requireView().findViewById<ImageView>(R.id.iv_mark).visibility = View.GONE
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_mark).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_mark).setBackgroundResource(R.mipmap.icon_enterprise_certification)
        }
    }

    override fun setColor(): Int {
        // Returns a color resource id rather than a color value.
        return R.color.white
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws if the inflater is null. attachToRoot is false because the fragment's
        // container adds the returned view itself.
        return inflater!!.inflate(R.layout.fragment_mine, container, false)
    }
}
