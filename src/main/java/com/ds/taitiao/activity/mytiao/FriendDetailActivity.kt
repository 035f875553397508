/*
 * Shows one social post, which is fetched by id. initViews asks FriendDetailPresenter to load it,
 * and the presenter calls back into setDetails, setFollowed, setLikeData and setCollectionData to
 * fill in the author header, text, counters, an image banner or a video player, and optional goods
 * and discovery links. The like, collect and follow buttons turn themselves off when clicked and
 * turn back on only when a presenter callback redraws them. The comment screen is opened for a
 * result, and the counters it returns are copied into detailBean. finish hands detailBean back to
 * the caller.
 */
package com.ds.taitiao.activity.mytiao

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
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
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.ICommentActivity
import com.ds.taitiao.modeview.mytiao.IFriendDetailActivity
import com.ds.taitiao.presenter.mytiao.FriendDetailPresenter
import com.ds.taitiao.util.DensityUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.activity_discovery_detail.*

import java.util.ArrayList
import java.util.regex.Pattern

class FriendDetailActivity : BaseActivity<FriendDetailPresenter>(), IFriendDetailActivity {
    /**
     * 评论页的请求码
     */
    val RESULT_FOR_COMMENT = 11

    /**
     * Comes from the launching intent and defaults to 0 when the extra is absent. It stays null
     * only if there is no intent, and then the mId!! calls in initViews and the click handlers
     * throw.
     */
    var mId: Long? = null
    /**
     * isLike, isCollected and isFollow mirror the server state last drawn by setLikeData,
     * setCollectionData and setFollowed. The click handlers read them to choose between the
     * opposite presenter calls.
     */
    var isLike = false
    var isCollected = false
    var isFollow = false
    /**
     * Null until setDetails runs, so sharing or opening the profile before the load finishes
     * passes null fields. onActivityResult updates it and finish returns it.
     */
    var detailBean: SocialBean? = null
    //视频是否已准备播放
    var isPlay: Boolean = false
    //界面是否暂停
    var isPause: Boolean = false

    /**
     * Both lateinit fields are assigned only in initPlayer. onBackPressed, onDestroy and setPlayer
     * touch them, so they need initViews to have run first.
     */
    lateinit var gsyVideoOption: GSYVideoOptionBuilder
    lateinit var orientationUtils: OrientationUtils

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = FriendDetailPresenter()
    }

    override fun getIntentData() {
        super.getIntentData()
        val intent = intent
        if (intent != null) {
            // A missing extra yields 0, not null, so the presenter is then asked for id 0.
            mId = intent.getLongExtra(Constants.INTENT_EXTRA_ID, 0)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        tv_like.visibility = View.VISIBLE
        // The load is started before initPlayer. setPlayer reads gsyVideoOption, which initPlayer
        // assigns, so the presenter's video callback must arrive only after initPlayer has
        // returned.
        mPresenter?.loadDetails(mId!!)
        initPlayer()
    }

    override fun onBackPressed() {
        // The player goes back to portrait first. If GSYVideoManager then reports that it left
        // window fullscreen, that back press is consumed and the activity stays open.
        orientationUtils.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // The video is paused together with the activity. isPause then keeps
        // onConfigurationChanged from forwarding rotations while the screen is in the background.
        detail_player.getCurrentPlayer().onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        detail_player.getCurrentPlayer().onVideoResume(false)
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only if a video ever reached onPrepared. If a video was set but
        // never prepared, it is left alone.
        if (isPlay) {
            detail_player.getCurrentPlayer().release()
        }
        // Runs on every destroy, which is why orientationUtils must already be initialised by this
        // point.
        orientationUtils.releaseListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Rotation is handed to the player only while a prepared video is on a screen that is in
        // the foreground.
        if (isPlay && !isPause) {
            detail_player.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }

    }

    override fun initLayout(): Int {
        return R.layout.activity_discovery_detail
    }

    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener { onBackPressed() }
        iv_share.setOnClickListener { shareLink() }
        // When logged out, the user is sent to login and nothing is requested. Otherwise the
        // current isCollected decides between unCollected and doCollect. The button stays
        // unclickable until setCollectionData runs again.
        tv_collect.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                if (isCollected) {
                    mPresenter?.unCollected(mId!!)
                } else {
                    mPresenter?.doCollect(mId!!)
                }
                it.isClickable = false
            }
        }
        tv_zan.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                // Clicks are blocked until setLikeData re-enables the button after the presenter
                // answers.
                it.isClickable = false
                if (isLike) {
                    mPresenter?.dislike(mId!!)
                } else {
                    mPresenter?.doLike(mId!!)
                }
            }
        }
        tv_like.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                it.isClickable = false
                // Sends the current follow state and leaves the choice of follow or unfollow to
                // the presenter. setFollowed re-enables the button.
                mPresenter?.followOrUnFollow(isFollow)
            }
        }
        img_comment.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                goToCommentActivity()
            }
        }
        tv_comment.setOnClickListener {
            // Tapping the count reuses the icon's handler, including its login check.
            img_comment.callOnClick()
        }
        layout_user_info.setOnClickListener {
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                val intent = Intent(this, ProfileActivity::class.java)
                // user_id is null if the post has not loaded yet.
                intent.putExtra(Constants.INTENT_EXTRA_ID, detailBean?.user_id)
                startActivity(intent)
            }
        }
    }

    private fun shareLink() {
        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra("sharetitle", detailBean?.content) //分享标题;
        val share_url = detailBean?.share_url
        val publish_id = detailBean?.id
        val user_id = detailBean?.user_id
        // The link is built by string template, for example share_url "u", id 5 and user_id 9 give
        // "u?publish_id=5&user_id=9".
        intent.putExtra("shareinfo", "$share_url?publish_id=$publish_id&user_id=$user_id") //跳转地址;
        intent.putExtra("sharecontent", filterImageTag(detailBean?.content)) //跳转内容;
        var imgPath: String? = ""
        // For the share picture, the video cover is used when present. Otherwise the first URL
        // that the presenter extracts from pic_urls is used.
        if (detailBean?.video_pic.isNullOrBlank()) {
            val list: List<String>? = mPresenter?.getImageUrlList(detailBean?.pic_urls ?: "")
            if (list != null) {
                imgPath = list[0]
            }
        } else {
            imgPath = detailBean?.video_pic
        }
        intent.putExtra("sharepic", imgPath) //分享图标;
        intent.putExtra("shareType", ShareActivity.SHARE_SOCIAL_DETAIL) //分享类型;
        intent.putExtra("sharesocial", detailBean)
        startActivity(intent)
    }

    private fun filterImageTag(html: String?): String? {
        if (html == null || html.isEmpty()) {
            return ""
        }
        // The lazy [\s\S]+? stops at the first "/>" after each "<img", so text between two tags
        // stays: "a<img x/>b<img y/>c" becomes "abc". Null or empty input returns "".
        val p = Pattern.compile("<img[\\s\\S]+?/>")
        val m = p.matcher(html)
        var result = html
        // find only tests whether any tag exists. The removal itself reapplies the same pattern to
        // the whole string through a Kotlin Regex.
        if (m.find()) {
            result = html.replace(p.pattern().toRegex(), "")
        }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the comment screen that carries data is handled. Other request
        // codes and cancelled results are ignored.
        if (requestCode == RESULT_FOR_COMMENT && resultCode == Activity.RESULT_OK && data != null) {
            val intentData = data.getSerializableExtra(Constants.INTENT_EXTRA)
            if (intentData != null && intentData is LikeCommentCollectionBean) {
                // If the post was never loaded, nothing is copied or redrawn. Otherwise all five
                // counters are taken from the comment screen and the like, collect and comment
                // views are redrawn.
                detailBean?.let {
                    it.is_like = intentData.is_like
                    it.is_collect = intentData.is_collect
                    it.like_num = intentData.like_num
                    // The returned field is collect_num, while the post's field is collection_num.
                    it.collection_num = intentData.collect_num
                    it.comment_num = intentData.comment_num
                    setCollectionData(it.collection_num, it.is_collect)
                    setLikeData(it.like_num, it.is_like)
                    tv_comment.text = it.comment_num.toString()
                }


            }
        }
    }

    /**
     * Every exit, including the back key, reports RESULT_OK with the current detailBean, which may
     * be null, so the caller sees any changes to the counters.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra(Constants.INTENT_EXTRA, detailBean)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun setFollowed(isFollowed: Boolean) {
        isFollow = isFollowed
        tv_like.text = if (isFollowed) "已关注" else "+关注"
        // A followed author shows no follow button at all, so its text and background only matter
        // while it is visible.
        tv_like.visibility = if (isFollowed) View.GONE else View.VISIBLE
        tv_like.setBackgroundResource(if (isFollowed) R.drawable.bg_list_followed else R.drawable.bg_list_follow)
        // Re-enables the button that the tv_like click disabled.
        tv_like.isClickable = true
    }

    override fun hideUserInfoLayout() {
        layout_user_info.visibility = View.GONE
        iv_portrait.visibility = View.GONE
        tv_like.visibility = View.GONE
    }

    /**
     * Must run once per activity: the two ViewStubs below can be inflated only one time. A
     * non-empty video_url chooses the player. Otherwise the banner is built from the image URLs
     * that the presenter parses out of pic_urls.
     */
    override fun setDetails(details: SocialBean, goodsList: GoodsListBean?, findInfo: FindInfoBean?) {
        detailBean = details
        layout_user_info.visibility = View.VISIBLE
        iv_portrait.visibility = View.VISIBLE
        //头像+名称
        setUserInfo(details.protrait, details.nick_name)
        //isFollow
        setFollowed(details.is_look == ApiConstants.TRUE)

        //发布时间
        tv_time.text = details.timeStr
        //动态内容
        details_tv_content.text = details.content

        //评论数
        tv_comment.text = details.comment_num.toString()

        //点赞是否选中
        setLikeData(details.like_num, details.is_like)
        setCollectionData(details.collection_num, details.is_collect)
        //banner/video
        if (!details.video_url.isNullOrEmpty()) {
            setVideoData(details.video_pic, details.video_url)
        } else {
            val imgUrlList = mPresenter?.getImageUrlList(details.pic_urls)
            setBannerImages(imgUrlList)
        }

        //商品信息
        details.goodsInfo?.let {
            // The inflated goods card stores the goods id as its tag. Its click re-reads
            // details.goodsInfo to open the goods detail screen.
            val goodInfo = good_info_stub.inflate()
            val simpleIv = goodInfo.findViewById<ImageView>(R.id.simple_name_iv)
            val priceTv = goodInfo.findViewById<TextView>(R.id.good_price_tv)
            val nameTv = goodInfo.findViewById<TextView>(R.id.good_name_tv)
            val buyLayout = goodInfo.findViewById<android.widget.FrameLayout>(R.id.good_info_layout)
            buyLayout.tag = it.id
            GlideApp.with(simpleIv).load(it.preview_pic_url).into(simpleIv)
            // A null price is shown as "￥0".
            priceTv.text = "￥" + (it.money ?: "0")
            nameTv.text = it.goods_name
            buyLayout.setOnClickListener {
                val intent = Intent(this, TaipinDetailActivity::class.java)
                intent.putExtra("data_id", details.goodsInfo!!.id)
                startActivity(intent)
            }
        }

        //发现
        details.findInfo?.let {
            // The discovery link opens DiscoveryDetailActivity with the id of the linked discovery
            // entry.
            val findInfoTv = find_info_stub.inflate().findViewById<TextView>(R.id.tv_find_content)
            findInfoTv.text = it.title
            findInfoTv.tag = it.id
            findInfoTv.setOnClickListener {
                val intent = Intent(this, DiscoveryDetailActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, details.findInfo!!.id)
                startActivity(intent)
            }
        }
    }

    override fun setBannerImages(imageList: List<String>?) {
        video_layout.visibility = View.GONE
        // The video area is always hidden here. A null list also hides the banner, so neither area
        // shows.
        if (imageList == null) {
            banner_layout.visibility = View.GONE
            return
        } else {
            banner_layout.visibility = View.VISIBLE
        }
        setbanner(imageList)
    }


    override fun setVideoData(previewUrl: String?, videoUrl: String?) {

        // With no URL only the player card is hidden. A non-empty URL hands both strings to
        // setPlayer, which hides the banner again.
        if (videoUrl.isNullOrEmpty()) {
            player_card.visibility = View.GONE
        } else {
            banner_layout.visibility = View.VISIBLE
            player_card.visibility = View.VISIBLE
            setPlayer(previewUrl!!, videoUrl!!)
        }
    }

    override fun setLikeData(likeNum: Int, isLike: Int) {
        tv_zan.run {
            // Any value other than ApiConstants.TRUE counts as not liked. This updates the
            // activity field, not the parameter of the same name.
            this@FriendDetailActivity.isLike = isLike == ApiConstants.TRUE
            setCompoundDrawablesWithIntrinsicBounds(null, MyApplication.getDrawableResource(if (this@FriendDetailActivity.isLike) R.mipmap.detail_zan_yellow else R.mipmap.detail_zan_black), null, null)
            text = likeNum.toString()
            // Turning clickability back on here is what ends the click lock set in the tv_zan
            // listener.
            isClickable = true
        }
    }

    override fun setCollectionData(collectedNum: Int, isCollected: Int) {
        tv_collect.run {
            this@FriendDetailActivity.isCollected = isCollected == ApiConstants.TRUE
            // A yellow icon marks a collected post and a black one an uncollected post. The count
            // text and clickability are reset as with likes.
            val drawable: Drawable = MyApplication.getDrawableResource(if (this@FriendDetailActivity.isCollected) R.mipmap.detail_collect_yellow else R.mipmap.collect_black)
            setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            text = collectedNum.toString()
            isClickable = true
        }
    }

    private fun setUserInfo(portrait: String?, name: String?) {
        // A blank portrait hides the avatar instead of loading an empty image. The name is set
        // either way.
        if (portrait.isNullOrBlank()) {
            iv_portrait.visibility = View.GONE
        } else {
            iv_portrait.visibility = View.VISIBLE
            GlideApp.with(this).load(portrait).asAvatar().into(iv_portrait)
        }
        tv_name.text = name
    }

    private fun goToCommentActivity() {
        val intent = Intent(this, CommentListActivity::class.java)
        intent.putExtra(Constants.INTENT_EXTRA_ID, mId)
        intent.putExtra(Constants.INTENT_EXTRA_TYPE, ICommentActivity.SOCIAL_COMMENTS)
        // Passes a snapshot of the counters. The comment screen sends back an updated bean, which
        // onActivityResult applies.
        intent.putExtra(Constants.INTENT_EXTRA, this.getCommentIntentData())
        startActivityForResult(intent, RESULT_FOR_COMMENT)
    }

    private fun getCommentIntentData(): LikeCommentCollectionBean {
        val mBean = LikeCommentCollectionBean()
        // Before the post loads, the bean keeps its defaults.
        detailBean?.let {
            mBean.id = it.id!!
            mBean.collect_num = it.collection_num
            mBean.like_num = it.like_num
            mBean.comment_num = it.comment_num
            mBean.is_collect = it.is_collect
            mBean.is_like = it.is_like
        }
        return mBean
    }

    /**
     * The old dots are always cleared. New ones are drawn only for two or more images, one dot
     * each, 4 dp apart, with the first one yellow.
     */
    private fun initPoint(list: List<String>) {
        if (li_point_contain != null) {
            li_point_contain.removeAllViews()
            if (list.size > 1) {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.leftMargin = DensityUtils.dp2px(mContext, 4f)
                for (i in list.indices) {
                    val imageView = ImageView(mContext)
                    if (i == 0) {
                        imageView.setImageResource(R.mipmap.ic_banner_indicator_yellow)
                    } else {
                        imageView.setImageResource(R.mipmap.ic_banner_indicator_gray)
                    }
                    imageView.layoutParams = params
                    li_point_contain.addView(imageView)
                }
            }
        }
    }

    private fun setbanner(bannerVoList: List<String>) {
        banner_layout.visibility = View.VISIBLE
        player_card.visibility = View.GONE
        // 初始化指示器
        initPoint(bannerVoList)
        // Each page holder gets the full URL list, and the same list is the page data.
        details_banner_view.setPages(
                object : CBViewHolderCreator<Any> {
                    override fun createHolder(): DetailBannerImageAdapter {
                        return DetailBannerImageAdapter(bannerVoList)
                    }
                },
                bannerVoList as ArrayList<Nothing>
        )
        //        设置轮播切换
        if (bannerVoList.size > 1) {
            details_banner_view.isCanLoop = true

            //            设置切换监听
            details_banner_view.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {

                }

                override fun onPageSelected(i: Int) {
                    // Positions are reduced modulo the list size. For example, with 3 images,
                    // position 4 lights dot 1.
                    val realPosition = if (bannerVoList.size != 0) i % bannerVoList.size else 0

                    // Dots are repainted only when more than one exists. The selected dot turns
                    // yellow and all others gray.
                    if (li_point_contain != null && li_point_contain.childCount > 1) {
                        for (j in 0 until li_point_contain.childCount) {
                            val view = li_point_contain.getChildAt(j) as ImageView
                            if (j == realPosition) {
                                view.setImageResource(R.mipmap.ic_banner_indicator_yellow)
                            } else {
                                view.setImageResource(R.mipmap.ic_banner_indicator_gray)
                            }
                        }
                    }

                }

                override fun onPageScrollStateChanged(i: Int) {

                }
            }).startTurning(3000)
        } else {
            details_banner_view.isCanLoop = false
        }

    }

    private fun initPlayer() {
        orientationUtils = OrientationUtils(this, detail_player)
        // Rotation handling stays off until onPrepared turns it on, so nothing rotates before a
        // video is ready.
        orientationUtils.setEnable(false)
        gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setLockLand(false)
                .setHideKey(true)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    // The first prepared video enables rotation and sets isPlay. That flag governs
                    // release in onDestroy and rotation forwarding.
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        orientationUtils.setEnable(true)
                        isPlay = true
                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        // Logs the first two extra callback arguments.
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0])
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1])
                        if (orientationUtils != null) {
                            // Leaving fullscreen returns the screen to portrait.
                            orientationUtils.backToProtVideo()
                        }
                    }
                })
        // The fullscreen button first lets orientationUtils react to the click and then opens the
        // player in window fullscreen.
        detail_player.fullscreenButton.setOnClickListener {
            this.orientationUtils.resolveByClick()
            detail_player.startWindowFullscreen(this, true, true)
        }
    }

    private fun setPlayer(videoPic: String, videoUrl: String) {
        banner_layout.visibility = View.GONE
        player_card.visibility = View.VISIBLE
        // A centre-cropped image with rounded corners, loaded from the cover URL, becomes the
        // player's thumbnail.
        val imageView = RoundedImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setCornerRadius(6f)
        GlideApp.with(imageView).load(videoPic).imageLoading().into(imageView)

        // The player's title and back button are hidden, so the toolbar stays the only navigation.
        detail_player.titleTextView.visibility = View.GONE
        detail_player.backButton.visibility = View.GONE
        //设置封面图
        gsyVideoOption.setThumbImageView(imageView)
        // build applies every option gathered so far, including the thumbnail and URL, to
        // detail_player.
        gsyVideoOption.setUrl(videoUrl).build(detail_player)
    }
}
