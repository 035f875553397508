/*
 * Shows the detail page for one discovery item. The item id comes from an intent extra or from a
 * deep-link query, and initViews asks DiscoveryDetailPresenter to load it. The presenter answers
 * through the IDiscoveryDetailView callbacks. These fill the web content, banner or video, counts,
 * shop panel and coupons, and cache the item in mDetailBean and the shop in mShopBean. The cached
 * isLike, isCollected and isFollow flags decide which presenter call a click makes. The comment
 * list is opened for a result so its counts flow back, and finish hands the updated detail bean to
 * the caller.
 */
package com.ds.taitiao.activity.mytiao

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.ShareActivity
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.activity.home.StoreActivity
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.adapter.mtiao.DetailBannerImageAdapter
import com.ds.taitiao.adapter.tiaoji.CouponListAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.FindDetailBean
import com.ds.taitiao.bean.FindShopBean
import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.ICommentActivity
import com.ds.taitiao.modeview.mytiao.IDiscoveryDetailView
import com.ds.taitiao.presenter.mytiao.DiscoveryDetailPresenter
import com.ds.taitiao.util.DensityUtils
import com.makeramen.roundedimageview.RoundedImageView

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_find_detail.*

class DiscoveryDetailActivity: BaseActivity<DiscoveryDetailPresenter>(), IDiscoveryDetailView {
    // Collected state as last reported through setCollectionData; the collect click reads it to
    // choose between unCollected and doCollect.
    var isCollected: Boolean = false
    // Holds an empty WebViewClient subclass set in initViews; having any WebViewClient keeps link
    // navigation inside this WebView instead of handing it to another app.
    private lateinit var webChromeClient: WebViewClient
    // Detail from the last setDetails call, null until then; onActivityResult patches it and
    // finish returns it to the caller.
    private var mDetailBean: FindDetailBean? = null
    // Shop of the item, which may be null; finish copies its is_look into the detail bean.
    private var mShopBean: FindShopBean? = null
    // Like state as last applied by setLikeData; the like click uses it to pick dislike or doLike.
    var isLike: Boolean = false
    // Follow state set by setFollowed; the follow click passes it to followOrUnFollow.
    var isFollow: Boolean = false
    // Item id; 0 means neither the extra nor the link query supplied one.
    var mId = 0L
    // Passed unchanged to loadDetails; this class never assigns it.
    var type: Int = 0
    // Request code for the comment list, matched again in onActivityResult.
    val RESULT_FOR_COMMENT = 11

    // The id extra wins; only when it is missing or 0 is the intent data URI read, so a link with
    // query id=42 gives mId 42. With neither source, mId stays 0.
    override fun getIntentData() {
        super.getIntentData()
        if (intent != null) {
            mId = intent.getLongExtra(Constants.INTENT_EXTRA_ID, 0)
            if (mId == 0L) {
                val uri: Uri? = intent.data
                uri?.let {
                    mId = CommonUtils.parseLong(uri.getQueryParameter("id"))
                }
            }
        }
    }

    override fun initLayout(): Int = R.layout.activity_find_detail

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = DiscoveryDetailPresenter()
    }

    // Starts in banner mode with the WebView shown and the plain text view hidden; setVideoData
    // and setBannerImages switch the layouts later. The load request uses mId, so getIntentData
    // must already have run.
    override fun initViews() {
        super.initViews()
        findViewById<RelativeLayout>(R.id.banner_layout).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.video_layout).visibility = View.GONE
        findViewById<TextView>(R.id.details_tv_content).visibility = View.GONE
        findViewById<WebView>(R.id.webView).visibility = View.VISIBLE

        // JavaScript and DOM storage are enabled for the HTML content, while zoom, pop-up windows
        // and multiple windows are turned off.
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)//支持缩放
        webSettings.javaScriptCanOpenWindowsAutomatically = false//是否可以打开窗口
        webSettings.loadsImagesAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(false)// 多窗口
        webSettings.useWideViewPort = false//把图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true
        webSettings.defaultTextEncodingName = "utf-8"

        webChromeClient = object: WebViewClient() {
        }
        findViewById<WebView>(R.id.webView).webViewClient = webChromeClient


        // Results arrive asynchronously through setDetails and the other view callbacks.
        mPresenter?.loadDetails(MyApplication.getLoginUserId(), mId, type)
    }

    // Only the comment list result is handled, and only with RESULT_OK and a
    // LikeCommentCollectionBean extra. The five values are copied into mDetailBean, with
    // collect_num mapped to collection_num, and the counters are redrawn. If details were never
    // loaded, the result is dropped.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_FOR_COMMENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val item = data.getSerializableExtra(Constants.INTENT_EXTRA)
                if (item != null && item is LikeCommentCollectionBean && mDetailBean != null) {
                    mDetailBean?.let {
                        it.is_like = item.is_like
                        it.is_collect = item.is_collect
                        it.like_num = item.like_num
                        it.collection_num = item.collect_num
                        it.comment_num = item.comment_num
                        setCollectionData(it.collection_num, it.is_collect)
                        setLikeData(it.like_num, it.is_like)
                        tv_comment.text = "${it.comment_num}"
                    }
                }
            }
        }
    }

    // Collect, like and both comment entries require login; a logged-out user is sent to
    // LoginActivity and nothing else happens. Share and the shop panel skip this check.
    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener { onBackPressed() }
        iv_share.setOnClickListener {
            shareLink()
        }
        // The flag changes only when the presenter calls setCollectionData back, so repeated taps
        // before that send the same request again.
        tv_collect.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                if (isCollected) {
                    mPresenter?.unCollected()
                } else {
                    mPresenter?.doCollect()
                }
            }
        }
        tv_zan.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                if (isLike) {
                    mPresenter?.dislike()
                } else {
                    mPresenter?.doLike()
                }
            }
        }
        img_comment.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                goToCommentActivity()
            }
        }
        // Forwards to the img_comment listener so both entries share one path.
        tv_comment.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                img_comment.callOnClick()
            }
        }
        // shop_id is sent as a string; before details load it is "0".
        layout_user_info.setOnClickListener {
            val intent = Intent(mContext, StoreActivity::class.java)
            intent.putExtra("shop_id", "${mDetailBean?.shop_id ?: 0L}")
            mContext.startActivity(intent)
        }
    }

    // Copies the follow state from the shop bean into the detail bean, using 0 without a shop, so
    // the caller sees follow changes. Every finish sets RESULT_OK with the bean, which may be
    // null.
    override fun finish() {
        if (mDetailBean != null) {
            mDetailBean?.is_look = mShopBean?.is_look ?: 0
        }
        val intent = Intent()
        intent.putExtra(Constants.INTENT_EXTRA, mDetailBean)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    // Destroys the WebView to free its resources when the activity ends.
    override fun onDestroy() {
        super.onDestroy()
        findViewById<WebView>(R.id.webView)?.destroy()
    }

    // Before details load, every share field is null. The content is the introduce HTML with its
    // img tags stripped.
    private fun shareLink() {

        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra("sharetitle", mDetailBean?.title)
        // Example: a share_url of "<share_url>" with id 5 and user 7 becomes
        // "<share_url>?id=5&user_id=7". This assumes share_url has no query string of its
        // own. When share_url is null, the extra is null.
        intent.putExtra("shareinfo", mDetailBean?.share_url?.let { "${it}?id=${mDetailBean?.id}&user_id=${MyApplication.getLoginUserId()}" })
        intent.putExtra("sharecontent", filterImageTag(mDetailBean?.introduce))
        intent.putExtra("sharepic", mDetailBean?.preview_pic_url)
        intent.putExtra("shareType", ShareActivity.SHARE_FIND_DETAIL)
        intent.putExtra("sharefind", mDetailBean?.title)
        intent.putExtra("findid", mDetailBean?.id)
        startActivity(intent)

    }

    // A followed state hides the button, so the follow label is set but not seen. The click
    // listener reads the isFollow field at click time, so it reflects the latest setFollowed call
    // rather than this call's argument.
    override fun setFollowed(isFollowed: Boolean) {
        isFollow = isFollowed
        tv_like?.let {
            tv_like.text = if (isFollowed) "已关注" else "+关注"
            tv_like.visibility = if (isFollowed) View.GONE else View.VISIBLE
            tv_like.background = MyApplication.getDrawableResource(if (isFollowed) R.drawable.bg_list_followed else R.drawable.bg_list_follow)

            tv_like.setOnClickListener {
                if (!MyApplication.isUserLogin()) {
                    startActivity(Intent(mContext, LoginActivity::class.java))
                } else {
                    mPresenter?.followOrUnFollow(isFollow)
                }
            }
        }
    }

    // Hides the whole shop panel when the item has no shop.
    override fun hideUserInfoLayout() {
        layout_user_info.visibility = View.GONE
        iv_portrait.visibility = View.GONE
        tv_like.visibility = View.GONE
        divider.visibility = View.GONE
    }

    // Counterpart of hideUserInfoLayout, used when a shop with an id is present.
    override fun showUserInfoLayout() {
        layout_user_info.visibility = View.VISIBLE
        iv_portrait.visibility = View.VISIBLE
        tv_like.visibility = View.VISIBLE
        divider.visibility = View.VISIBLE
    }

    // The shop panel is shown only when the shop bean and its id are non-null; the shop counts as
    // followed only when is_look equals ApiConstants.TRUE. Blank content leaves the WebView
    // untouched. Banner urls come from the presenter's getImageUrlList on pic_urls, and setbanner
    // ignores a null list.
    override fun setDetails(details: FindDetailBean, findShopBean: FindShopBean?) {
        mDetailBean = details
        mShopBean = findShopBean
        if (findShopBean?.id != null && findShopBean != null) {
            showUserInfoLayout()
            setUserInfo(findShopBean.logo_url, findShopBean.name)
            setFollowed(findShopBean.is_look != null && findShopBean.is_look == ApiConstants.TRUE )
        } else {
            hideUserInfoLayout()
        }

        // 今天 14:23
        tv_time.text = details.timeStr
        if (!details.content.isNullOrBlank()) {
            // A null base URL means relative links and images in the HTML have no base to resolve
            // against.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, details.content, "text/html", "utf-8", null)
        }
        tv_comment.text = "${details.comment_num}"
        setLikeData(details.like_num, details.is_like)
        setCollectionData(details.collection_num, details.is_collect)
        setbanner(mPresenter?.getImageUrlList(details.pic_urls))

    }

    // Loads the shop logo through the asAvatar option and shows an empty name when it is null.
    private fun setUserInfo(portrait: String?, name: String?) {
        GlideApp.with(this)
            .load(portrait)
            .asAvatar()
            .into(iv_portrait)
        tv_name.text = name ?: ""
    }

    // A null count shows 0 and a null flag counts as not collected; for example (null, TRUE) shows
    // "0" with the yellow icon.
    override fun setCollectionData(collectedNum: Int?, isCollected: Int?) {
        val num = collectedNum ?: 0
        this.isCollected = isCollected != null && isCollected == ApiConstants.TRUE
        val drawable = MyApplication.getDrawableResource(if (this.isCollected) R.mipmap.detail_collect_yellow else R.mipmap.collect_black)
        tv_collect.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        tv_collect.text = "$num"
    }

    // Unlike setCollectionData, a null in either argument changes nothing, so the previous isLike
    // and icon remain.
    override fun setLikeData(likeNum: Int?, isLike: Int?) {
        if (likeNum != null && isLike != null) {
            this.isLike = isLike == ApiConstants.TRUE
            val drawable = MyApplication.getDrawableResource(if (this.isLike) R.mipmap.detail_zan_yellow else R.mipmap.detail_zan_black)
            tv_zan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            tv_zan.text = "$likeNum"
        }
    }

    // Switches to banner mode before filling the banner.
    override fun setBannerImages(imageList: List<String>) {
        findViewById<FrameLayout>(R.id.video_layout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.banner_layout).visibility = View.VISIBLE
        setbanner(imageList)
    }

    // Switches to video mode and loads only the preview image with Glide.
    override fun setVideoData(previewUrl: String, videoUrl: String) {
        findViewById<FrameLayout>(R.id.video_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.banner_layout).visibility = View.GONE
        GlideApp.with(this).load(previewUrl).into(findViewById<RoundedImageView>(R.id.preview_image))
        findViewById<FrameLayout>(R.id.video_layout).setOnClickListener {

        }
    }

    // A null or empty list hides the list. Otherwise each call builds a new adapter in a vertical
    // linear layout.
    override fun setCouponList(data: List<CouponBean>?) {
        if (data.isNullOrEmpty()) {
            coupon_recycler.visibility = View.GONE
        } else {
            coupon_recycler.visibility = View.VISIBLE
            val couponListAdapter = CouponListAdapter(R.layout.item_detail_coupon_list, data)
            coupon_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            coupon_recycler.adapter = couponListAdapter
        }
    }

    // Null or empty input returns "". The pattern is lazy, so each "<img" is removed up to its
    // own "/>". For example, "a<img src=1/>b<img src=2/>c" becomes "abc".
    private fun filterImageTag(html: String?): String? {
        html?.let {
            if (it.isEmpty()) return ""
            val p = Pattern.compile("<img[\\s\\S]+?/>")
            val m = p.matcher(html)
            var html1 = html
            if (m.find()) {
                html1 = html.replace(p.toRegex(), "")
            }
            return html1
        }
        return ""

    }

    // Sends the item id, the FIND_COMMENTS type and a snapshot of the current counts; the updated
    // counts return through onActivityResult under RESULT_FOR_COMMENT.
    private fun goToCommentActivity() {
        val intent = Intent(this, CommentListActivity::class.java)
        intent.putExtra(Constants.INTENT_EXTRA_ID, mId)
        intent.putExtra(Constants.INTENT_EXTRA_TYPE, ICommentActivity.FIND_COMMENTS)
        intent.putExtra(Constants.INTENT_EXTRA, getCommentIntentData())
        startActivityForResult(intent, RESULT_FOR_COMMENT)
    }

    // If no detail is loaded, the bean keeps its default values.
    private fun getCommentIntentData(): LikeCommentCollectionBean {
        val bean = LikeCommentCollectionBean()
        if (mDetailBean != null) {
            bean.id = mDetailBean?.id!!
            bean.collect_num = mDetailBean?.collection_num ?: 0
            bean.like_num = mDetailBean?.like_num ?: 0
            bean.comment_num = mDetailBean?.comment_num ?: 0
            bean.is_collect = mDetailBean?.is_collect ?: 0
            bean.is_like = mDetailBean?.is_like ?: 0
        }

        return bean
    }


    /**
     * 初始化点
     */
    private fun initPoint(bannerVoList: List<String>?) {
        //基本不会去空
        if (findViewById<LinearLayout>(R.id.li_point_contain) == null) return

        findViewById<LinearLayout>(R.id.li_point_contain).removeAllViews()

        //轮播图大于1才显示point
        if (bannerVoList!!.size > 1) {

            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 4f)
            layoutParams.topMargin = DensityUtils.dp2px(mContext, 10f)

            for (i in bannerVoList.indices) {
                val point = ImageView(mContext)
                if (i == 0) {
                    point.setImageResource(R.mipmap.ic_banner_indicator_yellow)
                } else {
                    point.setImageResource(R.mipmap.ic_banner_indicator_gray)
                }
                point.layoutParams = layoutParams
                findViewById<LinearLayout>(R.id.li_point_contain).addView(point)
            }
        }
    }

    /**
     * 设置轮播广告
     */
    private fun setbanner(bannerVoList: List<String>?) {
        if (bannerVoList == null) return
        //初始化点
        initPoint(bannerVoList)
        findViewById<ConvenientBanner<Any>>(R.id.details_banner_view).setPages(
            { DetailBannerImageAdapter(bannerVoList) },
            bannerVoList as ArrayList<Any>
        )
        //大于1才轮播
        if (bannerVoList.size > 1) {
            findViewById<ConvenientBanner<Any>>(R.id.details_banner_view).apply {
                setCanLoop(true)
                setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(i: Int, v: Float, i1: Int) {

                    }

                    override fun onPageSelected(index: Int) {
                        //position过大，重置position
                        val newPosition = if (bannerVoList.size == 0) 0 else index % bannerVoList.size
                        if (findViewById<LinearLayout>(R.id.li_point_contain) == null) return
                        // Returns without recoloring when the container holds fewer than two dots.
                        val childCount = if (findViewById<LinearLayout>(R.id.li_point_contain).childCount > 1)
                            findViewById<LinearLayout>(R.id.li_point_contain).childCount
                        else
                            return
                        //当前position切换为选中点
                        for (i in 0 until childCount) {
                            val imageView = findViewById<LinearLayout>(R.id.li_point_contain).getChildAt(i) as ImageView
                            //设置点点
                            if (i == newPosition) {
                                imageView.setImageResource(R.mipmap.ic_banner_indicator_yellow)
                            } else {
                                imageView.setImageResource(R.mipmap.ic_banner_indicator_gray)
                            }
                        }//end of for
                    }

                    override fun onPageScrollStateChanged(i: Int) {

                    }
                }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .startTurning(3000)
            }
        } else {
            findViewById<ConvenientBanner<Any>>(R.id.details_banner_view).setCanLoop(false)
        }
    }
}
