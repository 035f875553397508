/*
 * Shows one product's detail page. It reads the goods id and an optional pusher id from extras or
 * a deep link, asks GoodDetailPresenter for the detail, and when getDetail is called back fills
 * the banner, prices, countdown, comments, group-buy list, shop card and HTML description. The
 * goods type returned by the server (0 to 3) picks which bottom buttons are visible and what
 * buy-now does. getDetail seeds the shared state bean, type and chooseId, and the buy, cart,
 * share, chat and group handlers read it together with countNum. Purchases go to
 * ConfirmOrderActivity as a one-shop, one-item list carrying the pusher id. The countdown timer
 * and the group list timers are stopped in onDestroy.
 */
package com.ds.taitiao.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.ds.taitiao.R
import com.ds.taitiao.activity.ShareActivity
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.activity.tiaoji.ConfirmOrderActivity
import com.ds.taitiao.adapter.CommentAdapter
import com.ds.taitiao.adapter.home.PinTuanAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.bean.order.MStoreGoodsBean
import com.ds.taitiao.bean.tiaoji.GoodInfoBean
import com.ds.taitiao.bean.tiaoji.ShopInfoBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.common.Settings
import com.ds.taitiao.customview.ObservableScrollView
import com.ds.taitiao.dialog.ChooseGuiGEDialog
import com.ds.taitiao.dialog.ReceiveShopCouponDialog
import com.ds.taitiao.modeview.GoodDetailView
import com.ds.taitiao.presenter.home.GoodDetailPresenter
import com.ds.taitiao.result.BannerResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodInfoResult
import com.ds.taitiao.util.DensityUtils
import com.ds.taitiao.util.GlideUtils
import com.ds.taitiao.util.TimeUtil
import com.ds.taitiao.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.rong.imkit.RongIM
import io.rong.imlib.model.CSCustomServiceInfo

import kotlinx.android.synthetic.main.activity_taipin_detail.*

import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.Date

/**
 * 首页产品详情
 */
class TaipinDetailActivity : BaseActivity<GoodDetailPresenter>(), GoodDetailView {
    /**
     * The single active countdown. timerStart cancels the previous one before replacing it, so a
     * pull-to-refresh does not leave two timers writing the same digits.
     */
    var timer: CountDownTimer? = null
    var mDialog: ChooseGuiGEDialog? = null
    var couponDialog: ReceiveShopCouponDialog? = null
    /**
     * Set true by the add-to-cart button and false by buy-now just before either one opens the
     * spec chooser.
     */
    var isActionAddToCart: Boolean = false
    /**
     * Goods id sent to getGoodDetail. A value of 0 means the data_id extra was missing, and
     * getIntentData then falls back to the deep link's id parameter.
     */
    var dataId: Int = 0
    /**
     * Stays 0 until the first getDetail response, so the first request and any refresh before it
     * send type 0. After that it holds the goods type, and setBottomView and the buy handlers
     * branch on 0, 1, 2 and 3.
     */
    var type = 0
    /**
     * Selected spec or goods id. Zero means nothing is selected. getDetail sets it to the first
     * goods_list entry's id for type 0 goods with specs, otherwise to the goods id itself.
     */
    var chooseId: Int = 0
    /**
     * Item count passed to insertShopCart and put into both order builders; it starts at 1.
     */
    var countNum = 1
    /**
     * Null means no pusher. It is passed as a nullable Serializable to the order and group-list
     * screens, so a missing pusher arrives there as null and not as 0.
     */
    var pusherId: Long? = null
    /**
     * Null until the first getDetail response. Most handlers read its fields through safe calls,
     * but the order builders dereference money and taxation with !!.
     */
    var bean: GoodInfoBean? = null
    /**
     * Set when a spec is first confirmed in the spec dialog. After that, add-to-cart goes
     * straight to insertShopCart with the remembered spec and count.
     */
    var isGuiGeDialogShown = false

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = GoodDetailPresenter()
    }

    override fun initLayout(): Int {
        return R.layout.activity_taipin_detail
    }

    /**
     * Intent extras are read first. The deep link is consulted only when data_id is absent or 0.
     * Example: a link ending in ?id=12&pusher_id=7 gives dataId 12 and pusherId 7, overriding any
     * pusher extra.
     */
    override fun getIntentData() {
        super.getIntentData()
        dataId = intent.getIntExtra("data_id", 0)
        val intent = intent
        if (intent != null) {
            pusherId = intent.getLongExtra(Constants.INTENT_EXTRA_ID, 0)
            // getLongExtra returns 0 when the extra is missing, so 0 is folded into null to mean
            // "no pusher".
            if (pusherId != null && pusherId == 0L) {
                pusherId = null
            }
        }
        if (dataId == 0) {
            if (intent.data != null) {
                val data = this.intent.data
                if (data?.getQueryParameter("id") != null) {
                    dataId = CommonUtils.parseInt(data.getQueryParameter("id"))
                }
                if (data?.getQueryParameter("pusher_id") != null) {
                    pusherId = CommonUtils.parseLong(data.getQueryParameter("pusher_id"))
                }
            }
        }
    }

    /**
     * The comment and group lists sit inside the scroll view. Their layout managers refuse
     * vertical scrolling, so the outer ObservableScrollView does all scrolling and the lists lay
     * out at full height.
     */
    override fun initViews() {
        super.initViews()
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableNestedScroll(true)
        setRefreshLayout(refresh_layout)
        // Draws the original price with a strike-through line.
        tv_price_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        rv_comment_data.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // One divider decoration instance is shared by both lists.
        val decoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_inset)!!)
        rv_comment_data.addItemDecoration(decoration)
        // The adapter starts empty and is filled by getDetail. Later code casts it to
        // CommentAdapter, so it must keep that type.
        rv_comment_data.adapter = CommentAdapter(R.layout.item_good_comment, ArrayList())

        rv_tuan_data.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_tuan_data.addItemDecoration(decoration)
        rv_tuan_data.adapter = PinTuanAdapter(R.layout.item_pintuan, ArrayList())
        // The description HTML is later loaded by getDetail. These settings turn off the wide
        // viewport, start in overview mode and use narrow columns for text layout.
        webView.setHorizontalScrollBarEnabled(false)
        webView.setVerticalScrollBarEnabled(false)
        val websettings = webView.getSettings()
        websettings.setUseWideViewPort(false)
        websettings.setLoadWithOverviewMode(true)
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webView.webViewClient = DetailWebViewClient()

    }

    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        tv_enter_store.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The shop id is passed as a string. If bean or shop is still null, Kotlin's
                // toString on the null id yields "null".
                startActivity(Intent(mContext, StoreActivity::class.java).putExtra("shop_id", bean?.shop?.id.toString()))
            }
        })
        tv_more_pintuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putSerializable("bean", bean)
                // Forwards the whole goods bean (as a Serializable), the goods id, the current
                // chooseId and the pusher id to the group list screen.
                startActivity(Intent(mContext, PinTuanListActivity::class.java).putExtra("data_id", dataId).putExtras(bundle).putExtra("chooseId", chooseId).putExtra(Constants.INTENT_EXTRA_ID, pusherId as Serializable?))

            }
        })
        tv_all_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(mContext, GoodCommentListActivity::class.java).putExtra("data_id", dataId))
            }
        })
        iv_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var url: String? = null
                // Pusher roles share a link carrying the goods id as id and their own user id as
                // pusher_id, e.g. "s?id=1&pusher_id=7". Others send only id. Without share_url, url
                // stays null.
                if (MyApplication.getUserRoleType() == ApiConstants.USER_TYPE_PUSHER || MyApplication.getUserRoleType() == ApiConstants.USER_TYPE_CER_PUSHER) {
                    val shareUrl = bean?.share_url
                    if (shareUrl != null) {
                        url = shareUrl + "?id=" + bean?.id + "&pusher_id=" + MyApplication.getLoginUserId()
                    }
                } else {
                    val shareUrl = bean?.share_url
                    if (shareUrl != null) {
                        url = shareUrl + "?id=" + bean?.id
                    }
                }
                // The share screen gets the built url, which may be null, along with the goods
                // name, picture, id and price.
                startActivity(Intent(mContext, ShareActivity::class.java).putExtra("shareinfo", url).putExtra("sharetitle", bean?.goods_name).putExtra("sharepic", bean?.preview_pic_url).putExtra("goodId", bean?.id).putExtra("goodpic", bean?.preview_pic_url).putExtra("goodprice", bean?.money).putExtra("goodname", bean?.goods_name).putExtra("shareType", ShareActivity.SHARE_GOOD_DETAIL))
            }
        })

        tv_more_coupon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Stops when CommonUtils.goLogin returns false. Otherwise the tap is handed to
                // CouponClickListener with the tapped view.
                if (!CommonUtils.goLogin(mContext)) {
                    return
                }
                CouponClickListener(this@TaipinDetailActivity).onClick(v!!)
            }
        })
        choose_guige.setOnClickListener(CartSpecClickListener(this))

        ll_good.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The goods tab scrolls to y 452 when ll_detail's bottom lies beyond 452,
                // otherwise to ll_detail's top. Example: bottom 2000 gives y 452, and bottom 300
                // gives ll_detail.top.
                if (ll_detail.bottom - 452 > 0) {
                    scrollView.smoothScrollTo(0, 452)
                } else {
                    scrollView.smoothScrollTo(0, ll_detail.top)
                }
            }

        })
        ll_detail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The detail tab scrolls to y 10000.
                scrollView.smoothScrollTo(0, 10000)
            }

        })
        scrollView.setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                // The tab switch point is DISPLAY_HEIGHT minus 138dp minus ll_detail's bottom.
                // Example: a bottom of 1000px, a height of 1920px and 138dp = 414px give -(1000 -
                // 1920 + 414) = 506.
                var totalScroller = -(findViewById<LinearLayout>(R.id.ll_detail).getBottom() - Settings.DISPLAY_HEIGHT + DensityUtils.dp2px(mContext, 138f))
                Log.d("tag:--", (findViewById<LinearLayout>(R.id.ll_detail).getBottom()).toString() + "---" + totalScroller + "---" + y + "---" + oldy)
                // The tabs are restyled only when a scroll step crosses the switch point: downward
                // highlights tab2, upward highlights tab1. If oldy and y both equal the point, the
                // first branch wins.
                if (oldy <= totalScroller && y >= totalScroller) {

                    findViewById<ImageView>(R.id.tab2).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.tab1).setVisibility(View.INVISIBLE)
                    findViewById<TextView>(R.id.tv_tab2).setTextSize(17f)
                    findViewById<TextView>(R.id.tv_tab1).setTextSize(14f)
                    findViewById<TextView>(R.id.tv_tab1).setTextColor(mContext.getResources().getColor(R.color.text_color_999))
                    findViewById<TextView>(R.id.tv_tab2).setTextColor(mContext.getResources().getColor(R.color.black))

                } else if (oldy >= totalScroller && y <= totalScroller) {
                    findViewById<ImageView>(R.id.tab1).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.tab2).setVisibility(View.INVISIBLE)
                    findViewById<TextView>(R.id.tv_tab1).setTextSize(17f)
                    findViewById<TextView>(R.id.tv_tab2).setTextSize(14f)
                    findViewById<TextView>(R.id.tv_tab2).setTextColor(mContext.getResources().getColor(R.color.text_color_999))
                    findViewById<TextView>(R.id.tv_tab1).setTextColor(mContext.getResources().getColor(R.color.black))


                }
            }

        });

        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(p0: RefreshLayout) {
                // A refresh repeats the request with the current type and dataId, and getDetail
                // redraws everything.
                mPresenter.getGoodDetail(type, dataId)
            }
        })



        ll_single_buy.setOnClickListener(SpecOpenOrBuyClickListener(this))
        tv_buy_now.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Type 1 and type 2 goods open their own screens. Every other type buys directly
                // when a spec id is set and otherwise opens the spec chooser by simulating a tap
                // on choose_guige.
                if (type == 1) {
                    startActivity(Intent(mContext, SuoHuoActivity::class.java))
                } else if (type == 2) {
                    startActivity(Intent(mContext, YunQiShouActivity::class.java).putExtra("id", bean?.shop?.id!!))
                } else {
                    isActionAddToCart = false
                    if (chooseId != 0) {
                        buyNowToConfirmOrder()

                    } else {
                        choose_guige!!.performClick()
                    }
                }
            }
        })

        // Requires login. Because isGuiGeDialogShown starts false, the first add-to-cart always
        // opens the spec chooser, even though getDetail has already filled in chooseId.
        tv_add_cart.setOnClickListener(View.OnClickListener {
            isActionAddToCart = true
            if (CommonUtils.goLogin(mContext)) {
                if (isGuiGeDialogShown && chooseId != 0) {
                    mPresenter.insertShopCart(chooseId.toString(), countNum)
                } else {
                    choose_guige.performClick()
                }

            }
        })

        (rv_tuan_data.adapter as PinTuanAdapter).setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_go_tuan) {
                // Joining an existing group needs login. is_join == 1 marks a group the user is
                // already in; that case shows a toast and does not open an order.
                if (CommonUtils.goLogin(mContext)) {
                    val pinTuanAdapter = adapter as PinTuanAdapter
                    val item = pinTuanAdapter.getItem(position)
                    if (item != null && item.is_join == 1) {
                        ToastUtil.show("您已参加该拼团")
                        return@setOnItemChildClickListener
                    }
                    // The group row's id becomes the collage_order_id extra. A missing item gives
                    // a null id.
                    buyGroup(pinTuanAdapter.getItem(position)?.id?.toInt())

                }
            }
        }
        ll_group_buy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Starting a new group passes 0 as the collage order id.
                buyGroup(0)
            }
        })

        iv_chat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (CommonUtils.goLogin(mContext)) {
                    openService()
                }
            }

        })
    }

    /**
     * Opens a RongIM customer-service chat addressed to the shop's rongyun_id and name. Before
     * bean loads, both are passed as null.
     */
    fun openService() {
        val csInfo = CSCustomServiceInfo.Builder().nickName("融云").build()
        RongIM.getInstance().startCustomerServiceChat(mContext, bean?.shop?.rongyun_id, bean?.shop?.name, csInfo)
    }

    /**
     * The first load uses type 0, because the real type is known only after getDetail.
     */
    override fun requestOnCreate() {
        super.requestOnCreate()
        mPresenter.getGoodDetail(type, dataId)

    }

    /**
     * Builds one indicator dot per banner picture, with the first one dark. Old dots are removed
     * first so a refresh does not duplicate them. With zero or one picture no dots are added.
     */
    private fun initPoint(mList: List<BannerResult.BannerListBean>) {
        if (findViewById<LinearLayout>(R.id.li_point_contain) != null) {
            findViewById<LinearLayout>(R.id.li_point_contain).removeAllViews()
            if (mList.size > 1) {
                val pointparans = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                pointparans.leftMargin = DensityUtils.dp2px(mContext, 4f)
                for (i in mList.indices) {
                    val imageView = ImageView(mContext)
                    if (i == 0) {
                        imageView.setImageResource(R.mipmap.point_gray_dark)
                    } else {
                        imageView.setImageResource(R.mipmap.point_light)
                    }
                    imageView.layoutParams = pointparans
                    findViewById<LinearLayout>(R.id.li_point_contain).addView(imageView)
                }
            }
        }
    }


    /**
     * Sizes the banner to the screen width on both sides, so it is square. The cast to ArrayList
     * holds because getDetail always passes an ArrayList.
     */
    private fun setbanner(bannerVoList: List<BannerResult.BannerListBean>) {
        initPoint(bannerVoList)
        val dm = DisplayMetrics()
        getWindowManager().getDefaultDisplay().getMetrics(dm)
        findViewById<ConvenientBanner<*>>(R.id.banner_view).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dm.widthPixels)
        findViewById<ConvenientBanner<*>>(R.id.banner_view).setPages(BannerViewHolderCreator(bannerVoList), bannerVoList as ArrayList<BannerResult.BannerListBean>)
        // Looping, the page listener and auto-turning every 3000 ms apply only with two or more
        // pictures. A single picture is shown static.
        if (bannerVoList.size > 1) {
            findViewById<ConvenientBanner<*>>(R.id.banner_view).setCanLoop(true)
            findViewById<ConvenientBanner<*>>(R.id.banner_view).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Looping positions are reduced modulo the list size to find the dot. Example:
                    // 3 pictures at position 7 give index 1.
                    val index = if (bannerVoList.size != 0) position % bannerVoList.size else 0
                    if (findViewById<LinearLayout>(R.id.li_point_contain) != null) {
                        if (findViewById<LinearLayout>(R.id.li_point_contain).childCount > 1) {
                            for (i in 0 until findViewById<LinearLayout>(R.id.li_point_contain).childCount) {
                                val imageView = findViewById<LinearLayout>(R.id.li_point_contain).getChildAt(i) as ImageView
                                if (i == index) {
                                    imageView.setImageResource(R.mipmap.point_gray_dark)
                                } else {
                                    imageView.setImageResource(R.mipmap.point_light)
                                }
                            }
                        }
                    }

                }

                override fun onPageScrolled(arg0: Int, arg1: Float,
                                            arg2: Int) {}

                override fun onPageScrollStateChanged(arg0: Int) {}
            }).startTurning(3000)
        } else {
            findViewById<ConvenientBanner<*>>(R.id.banner_view).setCanLoop(false)
        }
    }

    private fun setShopInfo(bean: ShopInfoBean) {
        GlideUtils.LoadImageRound(mContext, bean.logo_url, findViewById<ImageView>(R.id.logo_store), true)
        shop_name.setText(bean.name)
        shop_info.setText(bean.introduce)


    }

    @SuppressLint("SetTextI18n")
    private fun setTimeCounter(time: Long) {
        val time = TimeUtil.changeDayTimeHour(time)
        val times = time.split(":")
        // A three-character hour part shows the extra hundreds digit in tv_h; otherwise tv_h is
        // hidden and only two hour digits are used.
        if (times.get(0).length > 2) {
            findViewById<TextView>(R.id.tv_h).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_h).setText(times.get(0).toCharArray()[0].toString())
            findViewById<TextView>(R.id.tv_h0).setText(times.get(0).toCharArray()[1].toString())
            findViewById<TextView>(R.id.tv_h1).setText(times.get(0).toCharArray()[2].toString())
        } else {
            findViewById<TextView>(R.id.tv_h).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_h0).setText(times.get(0).toCharArray()[0].toString())
            findViewById<TextView>(R.id.tv_h1).setText(times.get(0).toCharArray()[1].toString())
        }
        findViewById<TextView>(R.id.tv_m0).setText(times.get(1).toCharArray()[0].toString())
        findViewById<TextView>(R.id.tv_m1).setText(times.get(1).toCharArray()[1].toString())
        findViewById<TextView>(R.id.tv_s0).setText(times.get(2).toCharArray()[0].toString())
        findViewById<TextView>(R.id.tv_s1).setText(times.get(2).toCharArray()[1].toString())


    }


    /**
     * Counts down from time milliseconds, ticking every second. onFinish does nothing, so the
     * digits keep the last tick. A time already at or below zero finishes at once without a tick,
     * which leaves the digits unchanged.
     */
    private fun timerStart(time: Long) {
        timer?.cancel()
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                setTimeCounter(millisUntilFinished)
            }

            override fun onFinish() {


            }

        }.start()
    }

    /**
     * Stops the page countdown and every timer inside the group list before the activity goes
     * away, so no callback touches released views.
     */
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        (rv_tuan_data.adapter as PinTuanAdapter).cancelAllTimers()
        super.onDestroy()
    }

    /**
     * First resets tv_buy_now to its default colour and text, because type 1 restyles it; the
     * reset keeps a later call from keeping that look. Type 0 shows cart and buy, types 1 and 2
     * show buy only, and type 3 shows the single and group buttons. Any other type gets only the
     * reset.
     */
    private fun setBottomView() {
        findViewById<TextView>(R.id.tv_buy_now).setBackgroundColor(ContextCompat.getColor(this, R.color.theme_yellow))
        findViewById<TextView>(R.id.tv_buy_now).setText("立即购买")
        findViewById<TextView>(R.id.tv_buy_now).setTextColor(ContextCompat.getColor(this, R.color.black))
        when (type) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_single_buy).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_group_buy).setVisibility(View.GONE)
                findViewById<TextView>(R.id.already_group_buy).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_presale).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_add_cart).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_buy_now).setVisibility(View.VISIBLE)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_single_buy).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_group_buy).setVisibility(View.GONE)
                findViewById<TextView>(R.id.already_group_buy).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_presale).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_add_cart).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_buy_now).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_buy_now).setBackgroundResource(R.mipmap.bg_tiaobao_book)
                findViewById<TextView>(R.id.tv_buy_now).setText("立即预约")
                findViewById<TextView>(R.id.tv_buy_now).setTextColor(ContextCompat.getColor(this, R.color.white))
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_single_buy).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_group_buy).setVisibility(View.GONE)
                findViewById<TextView>(R.id.already_group_buy).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_presale).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_add_cart).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_buy_now).setVisibility(View.VISIBLE)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_single_buy).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_group_buy).setVisibility(View.VISIBLE)

                findViewById<TextView>(R.id.already_group_buy).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_presale).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_add_cart).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_buy_now).setVisibility(View.GONE)
            }
        }
    }


    /**
     * Builds a one-shop, one-item order from the loaded bean, using chooseId as the item id and
     * countNum as the count, and opens ConfirmOrderActivity. It needs bean loaded, because money
     * and taxation are read with !!.
     */
    fun buyNowToConfirmOrder() {
        if (chooseId == 0) {
            ToastUtil.show("请选择产品规格")
            return
        } else {
            var data = ArrayList<MStoreGoodsBean>()
            var storegoods = MStoreGoodsBean()
            storegoods.shopId = bean?.shop?.id.toString()
            storegoods.storeName = bean?.shop?.name
            storegoods.storeLogoUrl = bean?.shop?.logo_url
            var mGoodsBean = GoodsBaseBean()
            mGoodsBean.goods_name = bean?.goods_name
            mGoodsBean.id = chooseId
            mGoodsBean.preview_pic_url = bean?.preview_pic_url

            mGoodsBean.money = bean?.money!!
            mGoodsBean.taxation = bean?.taxation!!
            mGoodsBean.original_money = bean?.original_money
            mGoodsBean.count = countNum
            mGoodsBean.type = type
            // For type 3 goods a single purchase is priced at original_money, the same value
            // getDetail shows in tv_single_price. Other types use money.
            if (type == 3) {
                mGoodsBean.money = bean?.original_money!!
            } else {
                mGoodsBean.money = bean?.money!!

            }

            mGoodsBean.first_classify = bean?.first_classify
            mGoodsBean.isSingleBuy = true
            storegoods.goodsBaseBeanList.add(mGoodsBean)
            data.add(storegoods)
            startActivity(Intent(mContext, ConfirmOrderActivity::class.java).putExtra("data", data).putExtra("type", type).putExtra(Constants.INTENT_EXTRA_ID, pusherId as Serializable?))

        }
    }

    /**
     * Builds the same one-item order as buyNowToConfirmOrder but with isSingleBuy false and money
     * as the price. It adds cid as collage_order_id: 0 when a new group is started, or the row id
     * when joining a group. It does not check chooseId.
     */
    fun buyGroup(cid: Int?) {
        var data = ArrayList<MStoreGoodsBean>()
        var storegoods = MStoreGoodsBean()
        storegoods.shopId = bean?.shop?.id.toString()
        storegoods.storeName = bean?.shop?.name
        storegoods.storeLogoUrl = bean?.shop?.logo_url
        var mGoodsBean = GoodsBaseBean()
        mGoodsBean.goods_name = bean?.goods_name
        mGoodsBean.id = chooseId
        mGoodsBean.preview_pic_url = bean?.preview_pic_url

        mGoodsBean.money = bean?.money!!
        mGoodsBean.taxation = bean?.taxation!!
        mGoodsBean.original_money = bean?.original_money
        mGoodsBean.count = countNum
        mGoodsBean.type = type
        mGoodsBean.money = bean?.money!!
        mGoodsBean.first_classify = bean?.first_classify
        mGoodsBean.isSingleBuy = false
        storegoods.goodsBaseBeanList.add(mGoodsBean)
        data.add(storegoods)
        startActivity(Intent(mContext, ConfirmOrderActivity::class.java).putExtra("data", data).putExtra("type", type).putExtra("collage_order_id", cid as Serializable?).putExtra(Constants.INTENT_EXTRA_ID, pusherId as Serializable?))

    }

    /**
     * bean and type are stored before setBottomView so the buttons follow the server's type. A
     * missing goods type keeps the previous value. If goods is null, only the bottom bar is
     * updated.
     */
    override fun getDetail(beans: GoodInfoResult) {
        bean = beans.goods
        type = beans.goods?.type ?: type
        setBottomView()
        if (beans.goods != null) {
            var bannerVoList = ArrayList<BannerResult.BannerListBean>()
            // pic_urls is a comma-separated list, and empty pieces are skipped. Example:
            // "a.jpg,,b.jpg" gives two banner pages.
            if (beans.goods.pic_urls != null && beans.goods.pic_urls.length != 0) {
                val pics = beans.goods.pic_urls.split(",")
                for (pic in pics) {
                    if (!TextUtils.isEmpty(pic)) {
                        bannerVoList.add(BannerResult.BannerListBean(pic))
                    }
                }

            }
            setbanner(bannerVoList)

            // Type 0 goods with specs preselect the first spec. Its price, its id as chooseId and
            // the label "param ,1件" are shown, and it is marked isSelect for the spec chooser.
            if (type == 0 && beans.goods.goods_list != null && beans.goods.goods_list.size > 0) {

                findViewById<TextView>(R.id.tv_price).setText("￥" + beans.goods.goods_list.get(0).money)
                findViewById<TextView>(R.id.tv_price_origin).setText("￥" + beans.goods.goods_list.get(0).original_money)
                beans.goods.goods_list.get(0).isSelect = true
                chooseId = beans.goods.goods_list.get(0).id
                findViewById<TextView>(R.id.choose_guige).setText(beans.goods.goods_list.get(0).category_param.toString() + " ," + "1件")


            } else {
                // Type 3 shows money as the group price and original_money as the single price.
                // Other types show money as the single price.
                if (type == 3) {
                    findViewById<TextView>(R.id.tv_group_price).setText("￥" + beans.goods.money)
                    findViewById<TextView>(R.id.tv_single_price).setText("￥" + beans.goods.original_money)

                } else {
                    findViewById<TextView>(R.id.tv_single_price).setText("￥" + beans.goods.money)
                }

                findViewById<TextView>(R.id.tv_price).setText("￥" + beans.goods.money)
                findViewById<TextView>(R.id.tv_price_origin).setText("￥" + beans.goods.original_money)
                chooseId = beans.goods.id
                findViewById<TextView>(R.id.choose_guige).setText(beans.goods.category_param.toString() + " ," + "1件")


            }


            findViewById<TextView>(R.id.tv_good_name).setText(beans.goods.goods_name)
            GlideUtils.loadCircleImage(mContext, beans.goods.country_pic_url, findViewById<ImageView>(R.id.country_logo))

            findViewById<TextView>(R.id.tv_brand).setText(beans.goods.country_name + "·" + beans.goods.brand_name)
            findViewById<TextView>(R.id.tv_sale).setText("月销" + beans.goods.sale_count + "笔")
            findViewById<TextView>(R.id.tv_address).setText(beans.goods.area)
            // Only the two pusher roles see the push rate line.
            if (MyApplication.getUserRoleType() == ApiConstants.USER_TYPE_PUSHER || MyApplication.getUserRoleType() == ApiConstants.USER_TYPE_CER_PUSHER) {
                tv_tuishou.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tuishou).setText("推手抽点" + beans.goods.push_rate + "%")
            } else {
                tv_tuishou.visibility = View.GONE
            }
            // Type 0 goods have no countdown. Other types count down end_time minus the current
            // time in milliseconds, so an end time 90,000 ms ahead runs a 90-second timer.
            if (type == 0) {
                ll_time_view.visibility = View.GONE
            } else {
                ll_time_view.visibility = View.VISIBLE
                timerStart(beans.goods.end_time - Date().time)
            }

            (rv_comment_data.adapter as CommentAdapter).data!!.clear()
            // The list is cleared first and shows at most the first three comments. With five
            // comments, entries 0, 1 and 2 are added.
            if (beans.goods.comment_list != null && beans.goods.comment_list.size != 0) {
                commentView.visibility = View.VISIBLE
                noCommentView.visibility = View.GONE
                if (beans.goods.comment_list.size > 3) {
                    (rv_comment_data.adapter as CommentAdapter).addData(beans.goods.comment_list.get(0));
                    (rv_comment_data.adapter as CommentAdapter).addData(beans.goods.comment_list.get(1));
                    (rv_comment_data.adapter as CommentAdapter).addData(beans.goods.comment_list.get(2));


                } else {
                    (rv_comment_data.adapter as CommentAdapter).addData(beans.goods.comment_list)

                }
            } else {
                commentView.visibility = View.GONE
                noCommentView.visibility = View.VISIBLE
            }
            // Existing group orders replace the adapter's list. With none, the whole group section
            // is hidden.
            if (beans.goods.collage_orders != null && beans.goods.collage_orders.size != 0) {
                rl_tuan_view.visibility = View.VISIBLE
                (rv_tuan_data.adapter as PinTuanAdapter).data!!.clear()
                (rv_tuan_data.adapter as PinTuanAdapter).addData(beans.goods.collage_orders);
            } else {
                rl_tuan_view.visibility = View.GONE

            }
            // Without shop data the store card is hidden and setShopInfo is skipped.
            if (beans.goods.shop == null) {

                store_info_view.visibility = View.GONE
            } else {

                store_info_view.visibility = View.VISIBLE
                setShopInfo(beans.goods.shop)
            }
            // The description is loaded as UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, beans.goods.content, "text/html", "utf-8", null)


        }

    }


    /**
     * Sorts the coupon list in place with CouponComparator and then hands it to couponDialog. If
     * couponDialog has not been created, nothing is shown.
     */
    override fun getCouponList(bean: FindDetailResult) {
        Collections.sort(bean.couponList, CouponComparator())
        couponDialog?.setData(bean.couponList)
        couponDialog?.show()


    }

    /**
     * Presenter callback after a coupon claim succeeds; it only shows a toast.
     */
    override fun receiveCoupont() {
        ToastUtil.show("领取成功")
    }

    /**
     * Presenter callback after insertShopCart succeeds. It only shows a toast and leaves chooseId
     * and countNum unchanged for the next add.
     */
    override fun insertShopCart() {
        ToastUtil.show("加入购物车成功")
    }
}
