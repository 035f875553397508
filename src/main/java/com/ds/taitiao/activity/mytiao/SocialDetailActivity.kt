/*
 * Shows one social post in detail: the post id comes from an intent extra or from a shared link's
 * query, and SocialDetailPresenter loads the post and calls back through setDetails, setLikeData,
 * setCollectionData and setFollowed to fill the screen. Like, collect and follow taps go to the
 * presenter with their button made unclickable, and the matching setter makes it clickable again
 * when the new state arrives. Media is either an image banner with dot indicators or a GSY video
 * player, whose orientation handling is switched on only once the video is prepared. Child screens
 * (comments, profile, pay type, payment) report back through onActivityResult, which merges their
 * values into detailBean. finish returns that bean to the caller and, for shared-link entries,
 * opens the main screen.
 */
package com.ds.taitiao.activity.mytiao

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.MainActivity
import com.ds.taitiao.activity.ShareActivity
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.activity.home.TaipinDetailActivity
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mine.ProfileActivity
import com.ds.taitiao.adapter.mtiao.DetailBannerImageAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.FindInfoBean
import com.ds.taitiao.bean.mytiao.GoodsListBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants.INTENT_EXTRA
import com.ds.taitiao.common.Constants.INTENT_EXTRA_ID
import com.ds.taitiao.common.Constants.INTENT_EXTRA_TYPE
import com.ds.taitiao.dialog.ShareRedDialog
import com.ds.taitiao.dialog.SignInDialog
import com.ds.taitiao.modeview.mytiao.ICommentActivity
import com.ds.taitiao.modeview.mytiao.ISocialDetailActivity
import com.ds.taitiao.pay.PayActivity
import com.ds.taitiao.presenter.mytiao.SocialDetailPresenter
import com.ds.taitiao.result.OrderPayResult
import com.ds.taitiao.util.DensityUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.activity_discovery_detail.*

import java.util.regex.Pattern

class SocialDetailActivity : BaseActivity<SocialDetailPresenter>(), ISocialDetailActivity {
    /**
     * Request code for the comment list. With requestPay, choosePayType and requestProfile it
     * selects a branch in onActivityResult, so the four values must stay distinct.
     */
    private val RESULT_FOR_COMMENT = 11
    /**
     * Set only by setDetails and null until the presenter delivers. Share, profile and comment
     * code read it with safe calls, so their fields are null or 0 before loading.
     */
    private var detailBean: SocialBean? = null
    /**
     * Post id from INTENT_EXTRA_ID, or from the link's publish_id when the extra is 0 or missing.
     */
    private var mId: Long? = null
    /**
     * Set only from a shared link's pusher_id. It goes to getRedPacket and, when positive, to the
     * product detail screen in place of the author id.
     */
    private var pusherId: Long? = null
    /**
     * isPause and isPlay together decide whether configuration changes reach the player; isPlay
     * also decides whether onDestroy releases it.
     */
    private var isPause = false
    private var isPlay = false
    private lateinit var orientationUtils: OrientationUtils
    /**
     * isLike, isCollected and isFollow mirror the last server state and choose which presenter
     * call the next tap makes.
     */
    private var isLike = false
    private var isCollected = false
    private var isFollow = false
    /**
     * Created in initViews. addListeners and onActivityResult use it, so they rely on initViews
     * having run first.
     */
    private lateinit var shareDialog: ShareRedDialog
    private val requestPay = 19
    private val choosePayType = 18
    private val requestProfile = 20

    /**
     * 标识上个页面传过来的参数是否从分享出的链接,如果是，返回的时候就跳转到首页
     */
    private var isShareContent = false

    /**
     * 是否已经请求数据
     */
    private var isInvokLoadDetail = false

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = SocialDetailPresenter()
    }

    /**
     * Tries the extra first and falls back to the link only when the extra gives 0. For a link
     * with publish_id=42 and pusher_id=7, mId becomes 42, pusherId 7 and isShareContent true. With
     * neither an extra nor data, mId stays 0.
     */
    override fun getIntentData() {
        super.getIntentData()
        val intent = this.intent ?: return
        mId = intent.getLongExtra(INTENT_EXTRA_ID, 0)
        if (mId == 0L) {
            val uri = this.intent.data ?: return
            isShareContent = true
            mId = CommonUtils.parseLong(uri.getQueryParameter("publish_id"))
            val pusherIdStr = uri.getQueryParameter("pusher_id")
            // A missing or blank pusher_id leaves pusherId null, so getRedPacket gets null and the
            // product screen uses the author id.
            if (pusherIdStr != null && !pusherIdStr.isBlank()) {
                pusherId = CommonUtils.parseLong(pusherIdStr)
            }
        }
    }

    /**
     * Orientation following stays off until the video is prepared. A logged-out user is sent to
     * login and the load is skipped; onResume loads later only for shared-link entries.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        shareDialog = ShareRedDialog(this)
        tv_like.visibility = View.VISIBLE
        layout_user_info.visibility = View.VISIBLE
        orientationUtils = OrientationUtils(this, detail_player)
        orientationUtils.isEnable = false
        if (!MyApplication.isUserLogin()) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        mPresenter?.loadDetails(mId!!)
        // Tells onResume that a request was already made, so it does not load a second time.
        isInvokLoadDetail = true
    }

    /**
     * Returns the screen to portrait first; if the player was in window full screen, leaving it
     * uses up this back press.
     */
    override fun onBackPressed() {
        if(orientationUtils != null){
            orientationUtils.backToProtVideo()
        }
        if (GSYVideoManager.backFromWindowFull(this))
            return

        super.onBackPressed()
    }

    override fun onPause() {
        // Pauses the video before the base class pauses.
        detail_player.currentPlayer.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        detail_player.currentPlayer.onVideoResume(false)
        super.onResume()
        isPause = false
        // The load runs here only for a shared-link entry that has no details yet and has never
        // asked for them, the case where initViews went to login instead.
        if (MyApplication.isUserLogin()) {
            if (isShareContent && detailBean == null) {
                if (!isInvokLoadDetail) {
                    mPresenter?.loadDetails(mId ?: 0)
                    isInvokLoadDetail = true
                    return
                }
            }
        }
    }

    /**
     * Puts detailBean into the result so the caller can refresh its counts. A shared-link entry
     * has no screen of this app behind it, so MainActivity is started before the activity closes.
     */
    override fun finish() {
        var intent = Intent()
        intent.putExtra(INTENT_EXTRA, detailBean)
        this.setResult(Activity.RESULT_OK, intent)

        if (isShareContent) {
            intent = Intent(this@SocialDetailActivity, MainActivity::class.java)
            startActivity(intent)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only if a video reached onPrepared.
        if (isPlay) {
            detail_player?.currentPlayer?.release()
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Rotation is forwarded to the player only while a video plays and the activity is not
        // paused.
        if (isPlay && !isPause) {
            detail_player.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_FOR_COMMENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The comment screen returns a LikeCommentCollectionBean whose flags and counts
                // overwrite detailBean and the buttons. Its collect_num maps onto collection_num.
                val obj = data.getSerializableExtra(INTENT_EXTRA)
                if (obj is LikeCommentCollectionBean) {
                    val detailBean = this.detailBean
                    if (detailBean != null) {
                        detailBean.is_like = obj.is_like
                        detailBean.is_collect = obj.is_collect
                        detailBean.like_num = obj.like_num
                        detailBean.collection_num = obj.collect_num
                        detailBean.comment_num = obj.comment_num
                        setCollectionData(detailBean.collection_num, detailBean.is_collect)
                        setLikeData(detailBean.like_num, detailBean.is_like)
                        tv_comment.text = detailBean.comment_num.toString()
                    }
                }
            }
        } else if (requestCode == choosePayType) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // -1 is the default for a missing extra, so only a real pay type reaches the
                // dialog.
                val code = data.getIntExtra(INTENT_EXTRA_TYPE, -1)
                if (code >= 0) {
                    shareDialog.setPayType(code)
                }
            }
        } else if (requestCode == requestPay) {
            //支付结束后调起分享链接
            shareLink()
        }else if(requestCode == requestProfile){
            if(resultCode == Activity.RESULT_OK && data != null){
                // Each extra uses -1 for "not sent", and only sent values are applied. is_look
                // drives the follow button.
                val isLike = data.getIntExtra("is_like",-1)
                val isLook = data.getIntExtra("is_look",-1)
                val isCollect = data.getIntExtra("is_collect",-1)
                if(isLook >= 0){
                    detailBean?.is_look = isLook
                    setFollowed(isLook == ApiConstants.TRUE)
                }
                if (isLike >=0){
                    detailBean?.is_like = isLike
                    // The profile returns no counts, so the stored like_num is shown with the new
                    // flag; the same holds for collection_num below.
                    setLikeData(detailBean?.like_num!!,isLike)
                }
                if(isCollect >= 0){
                    detailBean?.is_collect = isCollect
                    setCollectionData(detailBean?.collection_num!!,isCollect)
                }
            }
        }
    }

    override fun addListeners() {
        super.addListeners()
        // Skip shares straight away. Confirm asks the presenter to pay for a red packet on this
        // post (id 0 if nothing is loaded). Pay type opens the chooser, whose answer returns under
        // choosePayType.
        shareDialog.setOperationCallback(object : ShareRedDialog.OperationCallBack {
            override fun onSkip() {
                shareLink()
            }

            override fun onConfirm(price: Double, people: Int, payType: Int) {
                mPresenter?.payForRedPacket(detailBean?.id ?: 0, people, price, payType)
            }

            override fun onPayTypeClick() {
                startActivityForResult(
                        Intent(this@SocialDetailActivity, RedPacketPayActivity::class.java),
                        choosePayType)
            }
        })
        toolbar.setNavigationOnClickListener { onBackPressed() }
        iv_share.setOnClickListener {
            // Only a pusher or certified pusher who owns the post gets the red-packet dialog.
            // Every other user, and a pusher looking at someone else's post, goes straight to
            // ShareActivity.
            if(MyApplication.getUserRoleType() == ApiConstants.USER_TYPE_PUSHER || MyApplication.getUserRoleType() == ApiConstants.USER_TYPE_CER_PUSHER){
                // 发布者查看自己的动态时显示红包弹窗
                if (MyApplication.getLoginUserId()==detailBean?.user_id){
                    shareDialog.show(true)
                }else{
                    shareLink()
                }
            }else{
                shareLink()
            }

        }
        tv_collect.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
                return@setOnClickListener
            }
            // Stops repeated taps until setCollectionData makes the view clickable again.
            it.isClickable = false
            if (isCollected) {
                mPresenter?.unCollected(mId!!)
            } else {
                mPresenter?.doCollect(mId!!)
            }
        }
        tv_zan.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
                return@setOnClickListener
            }
            // Made clickable again by setLikeData once the presenter answers.
            it.isClickable = false
            if (isLike) {
                mPresenter?.dislike(mId!!)
            } else {
                mPresenter?.doLike(mId!!)
            }
        }
        img_comment.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
                return@setOnClickListener
            }
            goToCommentActivity()
        }
        // Passes the tap to img_comment so the same login check applies.
        tv_comment.setOnClickListener { img_comment.callOnClick() }
        tv_like.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
                return@setOnClickListener
            }
            it.isClickable = false
            // The current state is passed so the presenter decides whether to follow or unfollow;
            // setFollowed makes the button clickable again.
            mPresenter?.followOrUnFollow(isFollow)
        }
        layout_user_info.setOnClickListener(View.OnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
                return@OnClickListener
            }
            val intent = Intent(this, ProfileActivity::class.java)
            intent.putExtra(INTENT_EXTRA_ID, detailBean?.user_id)
            intent.putExtra(INTENT_EXTRA, detailBean?.id)
            // Opened for a result so that follow, like and collect changes made on the profile
            // come back under requestProfile.
            startActivityForResult(intent,requestProfile)
        })
    }

    /**
     * When followed, the button is hidden, so it is only ever seen as a follow prompt.
     */
    override fun setFollowed(isFollowed: Boolean) {
        isFollow = isFollowed
        tv_like.text = if (isFollowed) "已关注" else "+关注"
        tv_like.visibility = if (isFollowed) View.GONE else View.VISIBLE
        tv_like.isClickable = true
        tv_like.setBackgroundResource(if (isFollowed) R.drawable.bg_list_followed else R.drawable.bg_list_follow)
    }

    /**
     * Hides the author's whole block: the row, the portrait and the follow button.
     */
    override fun hideUserInfoLayout() {
        layout_user_info.visibility = View.GONE
        iv_portrait.visibility = View.GONE
        tv_like.visibility = View.GONE
    }

    /**
     * Stores the bean, asks for red-packet info, hides the follow button on the user's own post,
     * and shows video when video_url is non-empty, otherwise the image banner. The goods and
     * find-info cards are inflated only when their data is present.
     */
    override fun setDetails(details: SocialBean, goodsList: GoodsListBean?, findInfo: FindInfoBean?) {
        this.detailBean = details
        mPresenter?.getRedPacket(mId ?: 0, MyApplication.getLoginUserId(), pusherId)
        layout_user_info.visibility = View.VISIBLE
        iv_portrait.visibility = View.VISIBLE
        setUserInfo(details.protrait, details.nick_name)
        if (details.user_id == MyApplication.getLoginUserId()) {
            tv_like.visibility = View.GONE
        } else {
            tv_like.visibility = View.VISIBLE
            setFollowed(details.is_look == ApiConstants.TRUE)
        }
        tv_time.text = details.timeStr
        details_tv_content.text = details.content
        tv_comment.text = details.comment_num.toString()
        setLikeData(details.like_num, details.is_like)
        setCollectionData(details.collection_num, details.is_collect)
        // 有视频时显示视频，否则显示图片轮播
        if (details.video_url.isNullOrEmpty())
            setBannerImages(mPresenter?.getImageUrlList(details.pic_urls))
        else
            setVideoData(details.video_pic, details.video_url)

        val gb = details.goodsInfo
        if(gb != null){
            // The stub is inflated only when the post carries goods info.
            val stub = good_info_stub.inflate()
            val imageView = stub.findViewById<ImageView>(R.id.good_card_img)
            val tv_goods_name = stub.findViewById<TextView>(R.id.good_tv_name)
            val tv_price = stub.findViewById<TextView>(R.id.good_tv_price)
            val card = stub.findViewById<FrameLayout>(R.id.good_card_view)

            card.tag = gb.id
            GlideApp.with(imageView).load(gb.preview_pic_url).into(imageView)
            // A null money shows as "￥0".
            tv_price.text = "￥"+(gb.money?:"0")
            tv_goods_name.text = gb.goods_name
            card.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(this@SocialDetailActivity,TaipinDetailActivity::class.java)
                    intent.putExtra("data_id",gb!!.id)
                    // The seller id passed on is pusherId when it is above 0, otherwise the
                    // author. For example, pusherId 7 gives 7, and null gives details.user_id.
                    intent.putExtra(INTENT_EXTRA_ID,if((pusherId?:0L) > 0) pusherId else details.user_id)
                    startActivity(intent)
                }
            })
        }

        val fb = details.findInfo
        if(fb != null){
            // The linked find item opens DiscoveryDetailActivity with its id.
            val stub = find_info_stub.inflate()
            val tv_findInfo = stub.findViewById<TextView>(R.id.tv_find_content)
            tv_findInfo.text = fb.title
            tv_findInfo.tag = fb.id
            tv_findInfo.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(this@SocialDetailActivity,DiscoveryDetailActivity::class.java)
                    intent.putExtra(INTENT_EXTRA_ID,fb!!.id)
                    startActivity(intent)
                }
            })
        }
    }

    override fun setBannerImages(imageList: List<String>?) {
        // A null list hides both media areas, leaving the post with no media.
        if (imageList == null) {
            video_layout.visibility = View.GONE
            banner_layout.visibility = View.GONE
        } else {
            video_layout.visibility = View.GONE
            banner_layout.visibility = View.VISIBLE
            setbanner(imageList)
        }
    }

    override fun setVideoData(previewUrl: String?, videoUrl: String?) {
        banner_layout.visibility = View.GONE
        // An empty video url hides the player card; the banner is hidden in either case.
        if (videoUrl.isNullOrEmpty())
            player_card.visibility = View.GONE
        else {
            player_card.visibility = View.VISIBLE
            setPlayer(previewUrl!!, videoUrl!!)
        }
    }

    override fun setLikeData(likeNum: Int, isLike: Int) {
        // The server flag is an Int; only ApiConstants.TRUE counts as liked, which picks the
        // yellow icon.
        this.isLike = isLike == ApiConstants.TRUE
        tv_zan.setCompoundDrawablesWithIntrinsicBounds(null, if (this.isLike)
            MyApplication.getDrawableResource(R.mipmap.detail_zan_yellow)
        else
            MyApplication.getDrawableResource(R.mipmap.detail_zan_black), null, null)
        tv_zan.text = likeNum.toString()
        tv_zan.isClickable = true
    }

    override fun setCollectionData(collectedNum: Int, isCollected: Int) {
        // Same rule as likes: only ApiConstants.TRUE shows the collected icon, and the view
        // becomes clickable again.
        this.isCollected = isCollected == ApiConstants.TRUE
        tv_collect.setCompoundDrawablesWithIntrinsicBounds(null, if (this.isCollected)
            MyApplication.getDrawableResource(R.mipmap.detail_collect_yellow)
        else MyApplication.getDrawableResource(R.mipmap.collect_black), null, null)
        tv_collect.text = collectedNum.toString()
        tv_collect.isClickable = true
    }

    override fun showGainMoneyDialog(money: Double) {
        // Shows the gained amount with a ￥ prefix, for example 1.5 as "￥1.5".
        val dialog = SignInDialog(mContext)
        dialog.setStrPoints("￥$money")
        dialog.show()
    }

    override fun showRedPackDialog(isReset: Boolean) {
        shareDialog?.show(isReset)
    }

    override fun startPayRedPacket(payParam: OrderPayResult) {
        // The payment result comes back under requestPay, and onActivityResult then opens sharing
        // whatever the result code.
        startActivityForResult(Intent(this, PayActivity::class.java)
                .putExtra("pay", payParam), requestPay)
    }

    private fun setUserInfo(portrait: String?, name: String?) {
        // An empty or null portrait URL hides the image view instead of loading it.
        if (portrait != null && portrait.isNotEmpty()) {
            iv_portrait.visibility = View.VISIBLE
            GlideApp.with(this).load(portrait).asAvatar().into(iv_portrait)
        } else
            iv_portrait.visibility = View.GONE
        tv_name.text = name
    }

    private fun goToCommentActivity() {
        // Sends the current counts so the comment screen starts from them and can return updated
        // ones.
        val i = Intent(this, CommentListActivity::class.java)
        i.putExtra(INTENT_EXTRA_ID, mId)
        i.putExtra(INTENT_EXTRA_TYPE, ICommentActivity.SOCIAL_COMMENTS)
        i.putExtra(INTENT_EXTRA, getCommentIntentData())
        startActivityForResult(i, RESULT_FOR_COMMENT)
    }

    private fun getCommentIntentData(): LikeCommentCollectionBean {
        val bean = LikeCommentCollectionBean()
        // With no details loaded, an empty bean is sent.
        if (detailBean != null) {
            val d = detailBean!!
            bean.setId(d.id!!)
            bean.collect_num = d.collection_num
            bean.like_num = d.like_num
            bean.comment_num = d.comment_num
            bean.is_collect = d.is_collect
            bean.is_like = d.is_like
        }
        return bean
    }

    /**
     * Builds the share link as share_url plus publish_id and user_id. A pusher sharing their own
     * post also adds pusher_id, which getIntentData reads back when the link is opened. For
     * example, with id 42 and user 7: "?publish_id=42&user_id=7&pusher_id=7".
     */
    private fun shareLink() {
        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra("sharetitle", detailBean?.content)
        val info = if (MyApplication.getUserRoleType() == ApiConstants.USER_TYPE_PUSHER
                || MyApplication.getUserRoleType() == ApiConstants.USER_TYPE_CER_PUSHER){
            //发布者分享自己的动态，链接中附带 pusher_id
            if(MyApplication.getLoginUserId() == detailBean?.user_id){
                // A null share_url makes info null, so no link is sent.
                detailBean?.share_url?.let {
                    it + "?publish_id=" + detailBean?.id + "&user_id=" + detailBean?.user_id + "&pusher_id=" + MyApplication.getLoginUserId()
                }
            }else{
                detailBean?.share_url?.let {
                    it + "?publish_id=" + detailBean?.id + "&user_id=" + detailBean?.user_id
                }
            }
        }else{
            //普通用户分享的链接
            detailBean?.share_url?.let {
                it + "?publish_id=" + detailBean?.id + "&user_id=" + detailBean?.user_id
            }
        }
        intent.putExtra("shareinfo", info)
        // The share text is the post content with its img tags removed.
        intent.putExtra("sharecontent", filterImageTag(detailBean?.content))
        // Uses the video preview when there is one, otherwise the first image parsed from
        // pic_urls, and "" if neither can be found.
        intent.putExtra("sharepic",
                if (detailBean?.video_pic.isNullOrBlank())
                    mPresenter?.getImageUrlList(detailBean?.pic_urls ?: "")?.get(0) ?: ""
                else detailBean?.video_pic)
        intent.putExtra("shareType", ShareActivity.SHARE_SOCIAL_DETAIL)
        intent.putExtra("sharesocial", detailBean)
        startActivity(intent)
    }

    /**
     * The pattern is lazy, so it removes each "<img" up to its own "/>" and keeps any text
     * between two images. For example, "a<img x/>b<img y/>c" becomes "abc". Null or empty input
     * returns "".
     */
    private fun filterImageTag(html: String?): String? {
        if (html.isNullOrEmpty()) {
            return ""
        }
        var content = html
        val p_image = Pattern
                .compile("<img[\\s\\S]+?/>")
        val m_image = p_image.matcher(html)
        // The replace runs only when at least one image tag is found; otherwise the text comes
        // back as it is.
        if (m_image != null && m_image.find()) {
            content = content!!.replace(p_image.toRegex(), "")
        }
        return content
    }

    /**
     * Adds one dot per image, with the first one yellow. A single image gets no dots, and the
     * container is cleared first so dots from an earlier call don't pile up.
     */
    private fun initPoint(list: List<String>) {
        if (li_point_contain == null)
            return
        li_point_contain.removeAllViews()
        if (list.size > 1) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.leftMargin = DensityUtils.dp2px(mContext, 4f)
            for (i in list.indices) {
                val imgPoint = ImageView(mContext)
                if (i == 0) {
                    imgPoint.setImageResource(R.mipmap.ic_banner_indicator_yellow)
                } else {
                    imgPoint.setImageResource(R.mipmap.ic_banner_indicator_gray)
                }
                imgPoint.layoutParams = params
                li_point_contain.addView(imgPoint)
            }
        }
    }

    private fun setbanner(bannerVoList: List<String>) {
        initPoint(bannerVoList)
        // The list is cast to ArrayList, so callers must pass one.
        details_banner_view.setPages({ DetailBannerImageAdapter(bannerVoList) }, bannerVoList as ArrayList<String>)
        if (bannerVoList.size > 1) {
            details_banner_view.setCanLoop(true)
            details_banner_view.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

                override fun onPageSelected(i: Int) {
                    // The position is wrapped to a dot index, so with 3 images a position of 4
                    // lights dot 1.
                    val realPosition = if (bannerVoList.size == 0) 0 else i % bannerVoList.size
                    if (li_point_contain != null && li_point_contain.childCount > 1) {
                        val count = li_point_contain.childCount
                        for (c in 0 until count) {
                            val imageView = li_point_contain.getChildAt(c) as ImageView
                            if (c == realPosition) {
                                imageView.setImageResource(R.mipmap.ic_banner_indicator_yellow)
                            } else {
                                imageView.setImageResource(R.mipmap.ic_banner_indicator_gray)
                            }
                        }

                    }
                }

                override fun onPageScrollStateChanged(i: Int) {}
            }).startTurning(3000)
        } else {
            // A single image neither loops nor auto-turns.
            details_banner_view.setCanLoop(false)
        }
    }

    /**
     * Loads the preview into a rounded thumbnail, hides the player's title and back button, and
     * builds the player. Orientation follows the device only after onPrepared and while the screen
     * is not locked.
     */
    private fun setPlayer(videoPic: String, videoUrl: String) {
        val imageView = RoundedImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.cornerRadius = 6f
        GlideApp.with(imageView).load(videoPic).imageLoading().into(imageView)
        detail_player.titleTextView.visibility = View.GONE
        detail_player.backButton.visibility = View.GONE

        GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        // Setting isPlay here lets onConfigurationChanged reach the player and
                        // lets onDestroy release it.
                        orientationUtils.isEnable = true
                        isPlay = true
                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo()
                        }
                    }
                }).setLockClickListener { _, lock ->
                    if (orientationUtils != null) {
                        // A locked screen turns off orientation following, and unlocking turns it
                        // back on.
                        orientationUtils.isEnable = !lock
                    }
                }.build(detail_player)
        // Rotates first, then enters window full screen, which onBackPressed leaves through
        // backFromWindowFull.
        detail_player.fullscreenButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                orientationUtils.resolveByClick()
                detail_player.startWindowFullscreen(this@SocialDetailActivity, true, true)
            }
        })
    }

    /**
     * Supplies the layout whose views the synthetic imports bind.
     */
    override fun initLayout(): Int = R.layout.activity_discovery_detail

}
