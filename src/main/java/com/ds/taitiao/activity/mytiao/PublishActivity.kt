/*
 * Builds a post in local fields and the image grid, then hands it to PublishPresenter to send.
 * getIntentData picks at most one starting source. initViews copies a repost or a draft into the
 * form, and onActivityResult fills in the goods, find, circles, place and media from picker
 * screens. The presenter keeps the list of picked media, calls back setSelectedImages and the show
 * methods, and ends the flow through finishActivity. Linking a goods or a find clears all media
 * through showLinks. A video takes the grid's single place.
 */
package com.ds.taitiao.activity.mytiao

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.MainActivity
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mtiao.ImageRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.bean.mytiao.FindInfoBean
import com.ds.taitiao.bean.mytiao.GoodsListBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.dialog.PublishBackSaveDialog
import com.ds.taitiao.dialog.PublishOptionDialog
import com.ds.taitiao.modeview.mytiao.PublishView
import com.ds.taitiao.param.mytiao.PublishParam
import com.ds.taitiao.presenter.mytiao.PublishPresenter
import com.ds.taitiao.util.ToastUtil
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_publish.*
import org.litepal.LitePal

/**
 * 发布: text, pictures or a video, a topic, circles, a linked goods or find, and a place. The
 * INTENT_EXTRA_TYPE extra tells what it starts from: 1 a shared find ("findid", "sharefind"), 2 a
 * shared goods ("goodid", "goodname", "goodprice", "goodpic"), 3 a reposted post ("sharesocial"),
 * 10 a draft (INTENT_EXTRA); none is a new post. Leaving with content offers to keep it as a
 * draft.
 */
class PublishActivity : BaseActivity<PublishPresenter>(), PublishView {

    /**
     * The TYPE_ values match the INTENT_EXTRA_TYPE extra. MAX_IMAGES is the grid's limit on
     * pictures.
     */
    companion object {
        const val TYPE_FIND = 1
        const val TYPE_GOOD = 2
        const val TYPE_SOCIAL = 3
        const val TYPE_DRAFT = 10
        const val MAX_IMAGES = 9
    }

    /**
     * The other request codes are small local numbers, and each must differ from
     * PictureConfig.CHOOSE_REQUEST so onActivityResult can tell them apart.
     */
    private val requestImages = PictureConfig.CHOOSE_REQUEST
    private val requestVideo = 1
    private val requestGood = 2
    private val requestCircle = 3
    private val requestFind = 4
    private val requestLocation = 5

    private lateinit var imageAdapter: ImageRecyclerAdapter
    private var draft: MyPublishBean? = null
    private var shareSocial: SocialBean? = null
    private var goodInfo: GoodsBaseBean? = null
    private var findInfo: FindInfoBean? = null
    private var circleIds: String? = null
    private var circleNames: String? = null
    private var address: String? = null
    /**
     * The cover of a video that is already online (a repost); a local video gets its cover from its
     * first frame when published.
     */
    private var videoPic: String? = null

    override fun initLayout() = R.layout.activity_publish

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = PublishPresenter()
    }

    override fun getIntentData() {
        super.getIntentData()
        // With no intent, every source stays null and the form starts empty.
        val intent = intent ?: return
        // A value of 0, or any value not listed, matches no branch and starts a new post.
        when (intent.getIntExtra(Constants.INTENT_EXTRA_TYPE, 0)) {
            TYPE_FIND -> findInfo = FindInfoBean().apply {
                // A missing find id reads as 0.
                id = intent.getLongExtra("findid", 0)
                title = intent.getStringExtra("sharefind")
            }
            TYPE_GOOD -> goodInfo = GoodsBaseBean().apply {
                id = intent.getIntExtra("goodid", 0)
                goods_name = intent.getStringExtra("goodname")
                // A missing price is stored as "0" and later shows as ￥0.
                money = intent.getStringExtra("goodprice") ?: "0"
                preview_pic_url = intent.getStringExtra("goodpic")
            }
            // An extra of the wrong type gives null, as if nothing had been sent.
            TYPE_SOCIAL -> shareSocial = intent.getSerializableExtra("sharesocial") as? SocialBean
            TYPE_DRAFT -> draft = intent.getSerializableExtra(Constants.INTENT_EXTRA) as? MyPublishBean
        }
    }

    override fun initViews() {
        super.initViews()
        setToolbarWithoutTitle(toolbar)
        imageAdapter = ImageRecyclerAdapter(mContext, MAX_IMAGES)
        rv_images.layoutManager = GridLayoutManager(mContext, 3)
        rv_images.adapter = imageAdapter

        // A repost brings its content, link and media, but no topic, place or circles.
        shareSocial?.let {
            et_content.setText(it.content)
            // The repost's GoodsListBean is turned into the GoodsBaseBean that this screen works
            // with.
            goodInfo = it.goodsInfo?.let { good -> toGoodsBase(good) }
            findInfo = it.findInfo
            showMedia(it.pic_urls, it.video_url)
            // Keeps the repost's online cover so a video repost can be published without making a
            // new one.
            videoPic = it.video_pic
        }
        draft?.let {
            et_content.setText(it.content)
            et_topic.setText(it.tag)
            address = it.address
            circleIds = it.selectedCircleIds
            circleNames = it.social_classifys
            goodInfo = it.goodsInfo?.let { good -> toGoodsBase(good) }
            findInfo = it.findInfo
            // The media JSON that saveDraft stored is handed back to the presenter, so picked
            // media survive in the draft.
            mPresenter.setLocalMediaList(it.localMediaList)
            showMedia(it.pic_urls, it.video_url)
            videoPic = it.video_pic
        }
        // Set even when there is no source; both values are then null and the rows show nothing.
        tv_circle.text = circleNames
        tv_location.text = address
        // These run after showMedia. When a goods or find is linked, showLinks clears the media
        // that was just shown.
        setGoodInfo(goodInfo)
        setFindInfo(findInfo)
    }

    override fun addListeners() {
        super.addListeners()
        imageAdapter.setOnAddButtonClickListener {
            val dialog = PublishOptionDialog(mContext)
            dialog.callBack = object : PublishOptionDialog.CallBack {
                override fun onPicSelect() {
                    PictureSelector.create(this@PublishActivity).openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(MAX_IMAGES - imageAdapter.selectedCount).forResult(requestImages)
                }

                override fun onVdeoSelect() {
                    PictureSelector.create(this@PublishActivity).openGallery(PictureMimeType.ofVideo())
                            .selectionMode(PictureConfig.SINGLE).forResult(requestVideo)
                }

                override fun onDiscoverySelect() {
                    startActivityForResult(Intent(mContext, ChooseDiscoveryActivity::class.java), requestFind)
                }
            }
            dialog.show()
        }
        // The removed item is also passed to the presenter's removeLocalMedia, so its list matches
        // the grid.
        imageAdapter.setOnItemRemoveCallback { pos ->
            mPresenter.removeLocalMedia(imageAdapter.getItem(pos))
            // Without its video the grid takes pictures again.
            if (imageAdapter.isVideo) imageAdapter.maxImgCount = MAX_IMAGES
        }
        tv_good.setOnClickListener {
            startActivityForResult(Intent(mContext, ChooseGoodActivity::class.java), requestGood)
        }
        tv_circle.setOnClickListener {
            startActivityForResult(Intent(mContext, ChooseCircleActivity::class.java), requestCircle)
        }
        tv_location.setOnClickListener {
            startActivityForResult(Intent(mContext, MyLocationActivity::class.java), requestLocation)
        }
        tv_publish.setOnClickListener { publish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled screens and results that carry no data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            requestImages -> {
                // An empty pick leaves the grid as it was.
                val picked = PictureSelector.obtainMultipleResult(data)
                // The presenter keeps every picked picture, so the new ones join the earlier ones.
                if (picked.isNotEmpty()) mPresenter.handleImagesResult(mPresenter.getLocalMediaList() + picked)
            }
            requestVideo -> {
                val picked = PictureSelector.obtainMultipleResult(data)
                if (picked.isNotEmpty()) {
                    // A video replaces any pictures. The grid is cleared and limited to one item
                    // before the presenter handles the pick.
                    imageAdapter.clearData()
                    imageAdapter.setVideo(true, 1)
                    mPresenter.handleImagesResult(picked)
                }
            }
            // A result without a GoodsBaseBean passes null, which unlinks the goods.
            requestGood -> setGoodInfo(data.getSerializableExtra(Constants.INTENT_EXTRA) as? GoodsBaseBean)
            // Only the find's id and title are kept. A result without a find changes nothing.
            requestFind -> data.getParcelableExtra<FindBean>(Constants.INTENT_EXTRA)?.let {
                setFindInfo(FindInfoBean().apply {
                    id = it.id
                    title = it.title
                })
            }
            requestCircle -> {
                circleIds = data.getStringExtra(Constants.INTENT_EXTRA_ID)
                circleNames = data.getStringExtra(Constants.INTENT_EXTRA)
                tv_circle.text = circleNames
            }
            requestLocation -> {
                address = data.getStringExtra(Constants.INTENT_EXTRA)
                tv_location.text = address
            }
        }
    }

    override fun onBackPressed() {
        // When nothing is typed, picked or linked, the screen closes without asking.
        if (!hasContent()) {
            super.onBackPressed()
            return
        }
        val dialog = PublishBackSaveDialog(mContext)
        dialog.setOnOptionItemClickListener(object : PublishBackSaveDialog.OnOptionItemClickListener {
            override fun onSaveClick() {
                dialog.dismiss()
                // Saved before finish so the draft holds the form as it is now.
                saveDraft()
                finish()
            }

            override fun onUnSaveClick() {
                dialog.dismiss()
                finish()
            }
        })
        dialog.show()
    }

    override fun setSelectedImages(selectedImages: List<String>) {
        // The presenter's list replaces the grid's items as a whole.
        imageAdapter.setItems(selectedImages)
    }

    override fun setGoodInfo(goodInfoBean: GoodsBaseBean?) {
        goodInfo = goodInfoBean
        // A null goods keeps the old picture and texts, but showLinks hides their row.
        goodInfoBean?.let {
            GlideApp.with(this).load(it.preview_pic_url).into(iv_good)
            tv_good_name.text = it.goods_name
            tv_good_price.text = "￥${it.money}"
        }
        showLinks()
    }

    override fun setFindInfo(findInfoBean: FindInfoBean?) {
        findInfo = findInfoBean
        // A null find empties the text, and showLinks hides it.
        tv_find.text = findInfoBean?.title
        showLinks()
    }

    override fun setShowAddButton(show: Boolean) {
        imageAdapter.isShowAddButton = show
        // Redrawn straight away so the add button appears or disappears at once.
        imageAdapter.notifyDataSetChanged()
    }

    override fun setShowImgRecycler(show: Boolean) {
        rv_images.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setShowGoodOption(show: Boolean) {
        tv_good.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setShowGoodContent(show: Boolean) {
        layout_good.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setShowFindText(show: Boolean) {
        tv_find.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun clearImageCaches() {
        // Clears only Glide's memory cache; the disk cache is left as it is.
        GlideApp.get(this).clearMemory()
    }

    override fun finishActivity() {
        // A published draft leaves the drafts.
        draft?.let {
            // Deletes by both the draft's id and the signed-in user id, the same user_id that
            // saveDraft stores. The delete is asynchronous, and finish does not wait for it.
            LitePal.deleteAllAsync(MyPublishBean::class.java, "id=? and user_id=?", "" + it.id,
                    "" + MyApplication.getLoginUserId())
        }
        // MainActivity shows the circle feed, reloaded, for "shared".
        startActivity(Intent(mContext, MainActivity::class.java).putExtra("shared", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        // Closes this screen after bringing MainActivity forward.
        finish()
    }

    /**
     * A post that links a goods or a find carries no pictures or video (as the feeds and drafts
     * show it), and a find leaves no goods to link.
     */
    private fun showLinks() {
        // For example, a find with no goods clears the media, hides the grid, the goods option and
        // the goods row, and shows the find text.
        val linked = goodInfo != null || findInfo != null
        if (linked) {
            imageAdapter.clearData()
            // Puts the grid back in picture mode with nine places, so unlinking later allows
            // pictures again.
            imageAdapter.setVideo(false, MAX_IMAGES)
            mPresenter.clearLocalMediaList()
        }
        setShowImgRecycler(!linked)
        // A find hides the goods option, while a goods alone still shows it.
        setShowGoodOption(findInfo == null)
        setShowGoodContent(goodInfo != null)
        setShowFindText(findInfo != null)
    }

    private fun showMedia(picUrls: String?, videoUrl: String?) {
        // A video URL wins over picture URLs, so only one of them is shown.
        if (!videoUrl.isNullOrEmpty()) {
            imageAdapter.setVideo(true, 1)
            imageAdapter.setSelectedImages(videoUrl)
        } else {
            imageAdapter.setSelectedImages(picUrls)
        }
    }

    /**
     * A null price becomes "0".
     */
    private fun toGoodsBase(good: GoodsListBean) = GoodsBaseBean().apply {
        id = good.id
        goods_name = good.goods_name
        money = good.money ?: "0"
        preview_pic_url = good.preview_pic_url
    }

    /**
     * A place, circles or a cover on their own do not count as content, so the screen closes
     * without the save prompt.
     */
    private fun hasContent() = et_content.text.isNotBlank() || et_topic.text.isNotBlank()
            || !imageAdapter.selectedItems.isNullOrEmpty() || goodInfo != null || findInfo != null

    private fun publish() {
        val images = imageAdapter.selectedItems
        // Unlike hasContent, a topic on its own is not enough to publish.
        if (et_content.text.isBlank() && images.isNullOrEmpty() && goodInfo == null && findInfo == null) {
            ToastUtil.show("请输入内容")
            return
        }
        val param = PublishParam()
        param.content = et_content.text.toString().trim()
        // The trimmed topic goes through the presenter's getTopicText before it is sent.
        param.tag = mPresenter.getTopicText(et_topic.text.toString().trim())
        param.address = address
        param.social_classify_ids = circleIds
        // The goods' Int id is widened to Long; with no goods, null is sent.
        param.goods_id = goodInfo?.id?.toLong()
        param.find_id = findInfo?.id
        // A video grid that holds an item publishes only its first item through publishWithVideo.
        // An empty video grid falls through to the picture path.
        if (imageAdapter.isVideo && !images.isNullOrEmpty()) {
            param.video_pic = videoPic
            mPresenter.publishWithVideo(images[0], param)
        } else {
            mPresenter.publish(param, images, false)
        }
    }

    private fun saveDraft() {
        // An opened draft is updated in place; otherwise a new row is created.
        val bean = draft ?: MyPublishBean()
        bean.user_id = MyApplication.getLoginUserId()
        // Not trimmed, unlike publish, so the draft keeps the text exactly as typed.
        bean.content = et_content.text.toString()
        bean.tag = et_topic.text.toString()
        bean.address = address
        bean.selectedCircleIds = circleIds
        bean.social_classifys = circleNames
        val paths = imageAdapter.selectedItemPaths
        // The grid's paths go into only one field, chosen by whether the grid is in video mode.
        bean.video_url = if (imageAdapter.isVideo) paths else null
        bean.pic_urls = if (imageAdapter.isVideo) null else paths
        bean.video_pic = videoPic
        // Stored as JSON, which initViews gives back to the presenter through setLocalMediaList.
        bean.localMediaList = Gson().toJson(mPresenter.getLocalMediaList())
        // Stored as a GoodsListBean, the type that initViews converts back with toGoodsBase.
        bean.goodsInfo = goodInfo?.let { good ->
            GoodsListBean().apply {
                id = good.id
                goods_name = good.goods_name
                money = good.money
                preview_pic_url = good.preview_pic_url
            }
        }
        bean.findInfo = findInfo
        // The save time in milliseconds, stored as text.
        bean.add_time = System.currentTimeMillis().toString()
        bean.save()
        ToastUtil.show("已保存到草稿")
    }
}
