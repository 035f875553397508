/*
 * Shows a user's profile. It reads a user id and a detail id from the launching intent, builds a
 * two-page pager with profile details first and published posts last, and asks the presenter to
 * load the profile. The loaded profile comes back through setUserInfo, which fills the photo
 * banner and picks the visitor, edit and friend buttons by comparing the profile id with the
 * logged-in user id. An edit returns through onActivityResult and refreshes both this screen and
 * the first page. On back, flags from the last page are handed to the caller as the activity
 * result.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.view.ViewPager
import android.view.View

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.ProfileBannerImageAdapter
import com.ds.taitiao.adapter.mine.ProfilePagerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.ProfileBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.fragment.mine.my.MyPublishFragment
import com.ds.taitiao.fragment.mine.my.ProfileFragment
import com.ds.taitiao.modeview.mine.IProfileActivity
import com.ds.taitiao.presenter.mine.ProfilePresenter
import com.ds.taitiao.util.DensityUtils
import com.flyco.tablayout.listener.OnTabSelectListener

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_profile.*

class ProfileActivity : BaseActivity<ProfilePresenter>(), IProfileActivity {

    // data
    private var mUserId: Long? = null
    private var mUserInfo : ProfileBean? = null
    // Id of the item that onBackPressed looks up in MyPublishFragment; stays 0 when the extra is
    // missing.
    private var detailId: Long = 0

    // adapters
    private val REQUEST_EDIT = 11
    lateinit var profileBannerAdapter: ProfileBannerImageAdapter
    lateinit var profileBannerImageList: MutableList<String>
    lateinit var pagerAdapter: ProfilePagerAdapter

    fun getMUserId() = mUserId
    fun setMUserId(mUserId: Long?) {
        this.mUserId = mUserId
    }

    fun getMUserInfo() = mUserInfo
    fun setMUserInfo(mUserInfo: ProfileBean?) {
        this.mUserInfo = mUserInfo
    }

    override fun getIntentData() {
        super.getIntentData()
        intent?.let {
            // getLongExtra falls back to 0, so mUserId is non-null after this even when no id was
            // passed.
            mUserId = it.getLongExtra(Constants.INTENT_EXTRA_ID, 0)
            detailId = it.getLongExtra(Constants.INTENT_EXTRA, 0)
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = ProfilePresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(toolbar)
        toolbar.run {
            var params = layoutParams as CollapsingToolbarLayout.LayoutParams
            // Pushes the toolbar down by the status bar height, because isImmersionBarTransparent
            // returns true.
            params.topMargin = DensityUtils.getStatusBarHeight(mContext)
            layoutParams = params
        }

        pagerAdapter = ProfilePagerAdapter(supportFragmentManager)
        ProfileFragment().run {
            // The ProfileFragment is added first, so it is page 0, which onActivityResult reads
            // back with getItem(0). It is also the presenter's profileLoadedCallback.
            this@ProfileActivity.mPresenter?.profileLoadedCallback = this
            pagerAdapter.addFragment(this)
        }
        // MyPublishFragment is added last, which onBackPressed relies on when it takes the last
        // page.
        MyPublishFragment().run {
            this.setUserId(mUserId)
            pagerAdapter.addFragment(this)
        }

        profile_viewpager.adapter = pagerAdapter
        profile_tab.setViewPager(profile_viewpager)

        profileBannerAdapter = ProfileBannerImageAdapter()
        profileBannerImageList = ArrayList<String>()
        // Called only after the banner adapter and list exist, because setUserInfo reads these
        // lateinit fields and would throw if the profile arrived earlier.
        mPresenter?.loadProfile(mUserId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            data?.let {
                // A missing or non-ProfileBean extra gives null, and then nothing is updated.
                val userInfo = it.getSerializableExtra(Constants.INTENT_EXTRA) as? ProfileBean
                if (userInfo != null) {
                    // The id is set to the current user's id because setUserInfo compares it with
                    // getLoginUserId() to pick the visitor button and the edit button. Without it, the
                    // own profile could show the friend buttons.
                    userInfo.id = MyApplication.getLoginUserId()
                    setUserInfo(userInfo)
                    (pagerAdapter.getItem(0) as? ProfileFragment)?.setData(mUserInfo)
                }
            }
        }
    }

    override fun addListeners() {
        super.addListeners()
        profile_tab.run {
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    profile_viewpager.setCurrentItem(position)
                }

                override fun onTabReselect(position: Int) {
                }
            })
        }

        tv_visitor.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reuses this activity's launch intent with a new target class, so its
                    // existing extras travel along with the replaced id.
                    intent.setClass(this@ProfileActivity, VisitorActivity::class.java)
                    intent.putExtra(Constants.INTENT_EXTRA_ID, mUserInfo?.id)
                    startActivity(intent)
                }
            })
        }
    }

    // Receives the loaded or edited profile. The order of steps matters: mUserInfo must be set
    // first, because setBannerImage and setButtonStyle both read it.
    override fun setUserInfo(userInfo: ProfileBean) {
        mUserInfo = userInfo

        // set image
        var imageList = CommonUtils.getPicUrlList(mUserInfo!!.pic_urls)
        // A null list from getPicUrlList shows the "no photos" reminder instead of the banner.
        setBannerImage(imageList)

        // show the visitor button only on the own profile
        tv_visitor.visibility = if (mUserInfo?.id == MyApplication.getLoginUserId()) View.VISIBLE else View.GONE

        // set button "编辑资料", "添加好友", "删除好友"
        setButtonStyle()
    }

    override fun finishSelf() {
        finish()
    }

    override fun onBackPressed() {
        var intent = Intent()
        // Takes the page at count - 1, or index 0 when the adapter is empty. As built in
        // initViews, this is MyPublishFragment.
        val pager = if (pagerAdapter != null) pagerAdapter.getItem(if (pagerAdapter.count > 0) pagerAdapter.count - 1 else 0) else null
        if (pager is MyPublishFragment) {
            intent.putExtra("is_look", pager.isUserLooked())
            // Like and collect flags are added only when an item with detailId is found; is_look
            // is always sent for that page.
            pager.getItem(detailId)?.let {
                intent.putExtra("is_like", it.is_like)
                intent.putExtra("is_collect", it.is_collect)
            }
        }
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun initLayout() = R.layout.activity_profile

    // Returns the given user id to the caller as RESULT_OK and closes the screen.
    override fun finishSelfWithResult(userId: Long) {
        val intent = Intent()
        intent.putExtra(Constants.INTENT_EXTRA_ID, userId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun isImmersionBarTransparent(): Boolean = true

    fun getUserInfo() = mUserInfo

    // set banner images
    private fun setBannerImage(imageList: MutableList<String>?) {
        // The reminder text depends on whose profile this is. If mUserInfo is still null, the text
        // is left as it was.
        if (imageList == null) {
            tv_image_reminder.visibility = View.VISIBLE
            if (mUserInfo != null) {
                if (mUserInfo!!.id == MyApplication.getLoginUserId()) {
                    tv_image_reminder.text = "您还未上传相册照片"
                } else {
                    tv_image_reminder.text = "Ta还未上传相册照片"
                }
            }
            return
        }

        // The list is refilled in place, because the same instance is handed to the banner as its
        // data.
        profileBannerImageList.clear()
        profileBannerImageList.addAll(imageList)

        tv_image_reminder.visibility = View.GONE

        profile_img_banner.run {
            setPages(object : CBViewHolderCreator<ProfileBannerImageAdapter> {
                override fun createHolder(): ProfileBannerImageAdapter {
                    return profileBannerAdapter
                }
            }, profileBannerImageList as ArrayList<Nothing>)
            // Looping and auto-turning need more than one image. For example, 3 images loop, turn
            // every 3000 ms and show "1/3", then "2/3" when position 1 is selected.
            setCanLoop(profileBannerImageList.size > 1)
        }

        if (profileBannerImageList.size > 1) {
            tv_indicator.visibility = View.VISIBLE
            profile_img_banner.startTurning(3000)
            tv_indicator.text = "1/"+profileBannerImageList.size
            profile_img_banner.setOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Uses the size of imageList, which matches profileBannerImageList because
                    // that list was just refilled from it.
                    tv_indicator.text = (position + 1).toString()+"/"+imageList.size
                }

            })
        } else {
            // Covers a single image and a non-null empty list; in both cases the indicator is
            // hidden.
            tv_indicator.visibility = View.GONE
        }
    }

    private fun setButtonStyle() {
        tv_button.run {
            // Own profile: the button opens EditProfileActivity for a result with the current
            // profile. Other profiles: the button shows delete or add, depending on whether
            // is_friend equals ApiConstants.TRUE.
            if (mUserInfo?.id == MyApplication.getLoginUserId()) {
                // set label
                text = "编辑资料"
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(this@ProfileActivity, EditProfileActivity::class.java)
                        intent.putExtra(Constants.INTENT_EXTRA, mUserInfo as Serializable?)
                        this@ProfileActivity.startActivityForResult(intent, REQUEST_EDIT)
                    }
                })
            } else {
                if (mUserInfo?.is_friend == ApiConstants.TRUE) {
                    // set label
                    text = "删除好友"

                    // add click listener
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Friend actions send mUserId from the intent, not mUserInfo.id; after
                            // an edit, mUserInfo.id is reset to the login id.
                            mPresenter?.deleteFriend(mUserId)
                        }
                    })
                } else {
                    // set label
                    text = "添加好友"

                    // add click listener
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mPresenter?.addAsFriend(mUserId)
                        }
                    })
                }
            }
        }
    }

}
