/*
 * Builds and fills the home screen: initViews gives each list its layout manager and an empty
 * adapter, addListeners wires clicks to those same adapter instances, and requestOnViewCreated or
 * a pull-to-refresh calls mPresenter.start(). The presenter answers through the HomeView
 * callbacks: getCarousel drives the banner and its dots, getClassify fills the category grid, and
 * getModel walks the model list by type to fill or hide each section. Refreshes reuse the
 * adapters, so the callbacks clear an adapter's data before adding new items and the click
 * listeners set once keep working. Coupons flow from a gift tap through getCouponList and the
 * dialog to receiveCoupon and receiveCoupont.
 */
package com.ds.taitiao.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.activity.WebActivity
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.home.HomeSearchActivity
import com.ds.taitiao.activity.home.MoreActivity
import com.ds.taitiao.activity.home.StoreActivity
import com.ds.taitiao.activity.home.TaipinDetailActivity
import com.ds.taitiao.activity.mytiao.DiscoveryDetailActivity
import com.ds.taitiao.activity.tiaoji.CategoryListActivity
import com.ds.taitiao.adapter.HomeModelAdapter
import com.ds.taitiao.adapter.JiTiaoAdapter
import com.ds.taitiao.adapter.TaipinAdapter
import com.ds.taitiao.adapter.home.BannerImageAdapter
import com.ds.taitiao.bean.home.CarouselsBean
import com.ds.taitiao.bean.home.HomeClassifyBean
import com.ds.taitiao.bean.home.HomeModelBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.customview.ObservableScrollView
import com.ds.taitiao.dialog.ReceiveCouponDialog
import com.ds.taitiao.presenter.home.HomePresenter
import com.ds.taitiao.result.CarouselResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.HomeClassifyResult
import com.ds.taitiao.result.HomeModelResult
import com.ds.taitiao.util.DensityUtils
import com.ds.taitiao.util.GlideUtils
import com.ds.taitiao.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ds.taitiao.modeview.HomeView

/**
 * Implementing HomeView is how presenter results reach this fragment; mPresenter and mContext are
 * inherited from BaseFragment and used throughout.
 */
class HomeFragment : BaseFragment<HomePresenter>(), HomeView {


    /**
     * Feeds the two-column rv_tuijian grid; getModel refills it from the userRecommend list of a
     * type 6 model.
     */
    var tuiJianAdapter: JiTiaoAdapter? = null


    /**
     * Feeds the four-column category grid; getClassify replaces its items, and a tap opens
     * CategoryListActivity for the tapped entry.
     */
    var modelAdapter: HomeModelAdapter? = null


    /**
     * Feeds the snapping horizontal rv_taipin list from the collages of a type 1 model; the
     * onItemClick parameter of the same name shadows it, hence the qualified access in
     * addListeners.
     */
    var adapter:TaipinAdapter? = null
    /**
     * Lists for model types 4 (finepicks), 5 (classifypick) and 3 (recommends), in that order; all
     * three share the JiTiaoAdapter class and the same item click behaviour.
     */
    var jiTiaoAdapter: JiTiaoAdapter? = null
    var xiTiaoAdapter: JiTiaoAdapter? = null
    var taiTuiAdapter: JiTiaoAdapter? = null
    /**
     * Inflates with attachToRoot false, leaving it to the caller to attach the returned view to
     * the container.
     */
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * mPresenter is set here; requestOnViewCreated, the refresh listener and the coupon listeners
     * all call through it.
     */
    override fun initPresenter() {
        super.initPresenter()
        mPresenter = HomePresenter()
    }

    /**
     * Sets up each list with an empty adapter so that addListeners can attach click listeners
     * before any data arrives.
     */
    override fun initViews(view: View?) {
        super.initViews(view)

        // Load-more is switched off, so the layout only offers pull-to-refresh; nested scrolling
        // lets it cooperate with the inner scroll view.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(true)
        // Hands the refresh layout to BaseFragment.
        setRefreshLayout(this.view!!.findViewById(R.id.refresh_layout))

        // The title bar's top padding is the status bar height plus dp_10, so its content starts
        // below the status bar; with, say, a 63 px status bar and dp_10 at 30 px, the padding is
        // 93 px.
        this.view!!.findViewById<LinearLayout>(R.id.title_view).setPadding(0,statusBarHeight+resources.getDimensionPixelSize(R.dimen.dp_10),0,resources.getDimensionPixelSize(R.dimen.dp_8))
        // Gives the search icon the same top offset; the cast requires the icon's parent to be a
        // RelativeLayout, and reassigning layoutParams afterwards makes the new margins take
        // effect.
        var param=this.view!!.findViewById<ImageView>(R.id.iv_search).layoutParams as RelativeLayout.LayoutParams
        param.setMargins(0,statusBarHeight+resources.getDimensionPixelSize(R.dimen.dp_10),resources.getDimensionPixelSize(R.dimen.dp_10),0)
        this.view!!.findViewById<ImageView>(R.id.iv_search).layoutParams = param
        // Four columns with vertical scrolling disabled, so the grid does not scroll on its own
        // and the page's ObservableScrollView does the scrolling.
        var lm=object:GridLayoutManager(mContext,4){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        this.view!!.findViewById<RecyclerView>(R.id.rv_model).layoutManager = lm
        // Starts empty; getClassify fills it.
        modelAdapter =HomeModelAdapter(R.layout.item_home_model, ArrayList<HomeClassifyBean>())
        this.view!!.findViewById<RecyclerView>(R.id.rv_model).adapter = modelAdapter

//        子典拼图
        val mLayoutManager= LinearLayoutManager(mContext)
        // Horizontal list; LinearSnapHelper settles the nearest item into place after a fling.
        mLayoutManager.orientation=LinearLayoutManager.HORIZONTAL
        this.view!!.findViewById<RecyclerView>(R.id.rv_taipin).layoutManager=mLayoutManager
        LinearSnapHelper().attachToRecyclerView(this.view!!.findViewById(R.id.rv_taipin))
        adapter=TaipinAdapter(R.layout.item_tp, ArrayList<HomeModelBean>())
        this.view!!.findViewById<RecyclerView>(R.id.rv_taipin).adapter=adapter

//      机条推送
        val xlm=object:LinearLayoutManager(mContext){
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        xlm.orientation=LinearLayoutManager.HORIZONTAL

        this.view!!.findViewById<RecyclerView>(R.id.rv_jitiao).layoutManager = xlm
        // A divider between horizontal items; each list gets its own decoration instance.
        val decoration = DividerItemDecoration(mContext,
                DividerItemDecoration.HORIZONTAL)
        decoration.setDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.divider_inset_vertical)!!)
        this.view!!.findViewById<RecyclerView>(R.id.rv_jitiao).addItemDecoration(decoration)

        // Each JiTiaoAdapter in this method is given type 1 right after creation.
        jiTiaoAdapter= JiTiaoAdapter(R.layout.item_good_tuijian_horizontal, ArrayList<HomeModelBean>())
        jiTiaoAdapter?.type = 1
        this.view!!.findViewById<RecyclerView>(R.id.rv_jitiao).adapter = jiTiaoAdapter

//      惜条推送
        val hlm=object:LinearLayoutManager(mContext){
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        hlm.orientation=LinearLayoutManager.HORIZONTAL
        this.view!!.findViewById<RecyclerView>(R.id.rv_xitiao).layoutManager = hlm
        val decoration2 = DividerItemDecoration(mContext,
                DividerItemDecoration.HORIZONTAL)
        decoration2.setDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.divider_inset_vertical)!!)
        this.view!!.findViewById<RecyclerView>(R.id.rv_xitiao).addItemDecoration(decoration2)

        xiTiaoAdapter= JiTiaoAdapter(R.layout.item_good_tuijian_horizontal, ArrayList<HomeModelBean>())
        xiTiaoAdapter?.type = 1
        this.view!!.findViewById<RecyclerView>(R.id.rv_xitiao).adapter = xiTiaoAdapter


        //      台推推送
        val rht=LinearLayoutManager(mContext)
        rht.orientation=LinearLayoutManager.HORIZONTAL
        this.view!!.findViewById<RecyclerView>(R.id.rv_taitui).layoutManager = rht

        taiTuiAdapter= JiTiaoAdapter(R.layout.item_good_tuijian_s, ArrayList<HomeModelBean>())
        taiTuiAdapter?.type = 1
        this.view!!.findViewById<RecyclerView>(R.id.rv_taitui).adapter = taiTuiAdapter


//      台游推荐
        var riht=object:GridLayoutManager(mContext,2){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        this.view!!.findViewById<RecyclerView>(R.id.rv_tuijian).layoutManager = riht

        tuiJianAdapter= JiTiaoAdapter(R.layout.item_good_tuijian_b, ArrayList<HomeModelBean>())
        tuiJianAdapter?.type = 1
        this.view!!.findViewById<RecyclerView>(R.id.rv_tuijian).adapter = tuiJianAdapter

    }

    /**
     * Wires every listener once; the adapters come from initViews, and getModel only clears and
     * refills those same instances, so these listeners stay valid across refreshes.
     */
    override fun addListeners() {
        super.addListeners()
        // The five "more" links open MoreActivity with a type extra: tiaobao 0, taipin 1, jitiao
        // 2, xitiao 3, taitui 4.
        view!!.findViewById<TextView>(R.id.tv_more_tiaobao).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mContext,MoreActivity::class.java)?.putExtra("type",0))
            }
        })
        view!!.findViewById<TextView>(R.id.tv_taipin_more).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mContext,MoreActivity::class.java)?.putExtra("type",1))
            }
        })
        view!!.findViewById<TextView>(R.id.tv_more_jitiao).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mContext,MoreActivity::class.java)?.putExtra("type",2))
            }
        })

        view!!.findViewById<TextView>(R.id.tv_more_xitiao).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mContext,MoreActivity::class.java)?.putExtra("type",3))
            }
        })

        view!!.findViewById<TextView>(R.id.tv_more_taitui).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mContext,MoreActivity::class.java)?.putExtra("type",4))
            }
        })
        // Item taps in the product lists pass the tapped item's goods_base_id as "data_id" to
        // TaipinDetailActivity.
        jiTiaoAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                startActivity(Intent(mContext,TaipinDetailActivity::class.java).putExtra("data_id",jiTiaoAdapter?.getItem(position)!!.goods_base_id))
            }
        })
        xiTiaoAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                startActivity(Intent(mContext,TaipinDetailActivity::class.java).putExtra("data_id",xiTiaoAdapter?.getItem(position)!!.goods_base_id))
            }
        })

        taiTuiAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                startActivity(Intent(mContext,TaipinDetailActivity::class.java).putExtra("data_id",taiTuiAdapter?.getItem(position)!!.goods_base_id))
            }
        })


        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // this@HomeFragment is needed here because the onItemClick parameter named
                    // adapter hides the field of the same name.
                    startActivity(Intent(mContext,TaipinDetailActivity::class.java).putExtra("data_id",this@HomeFragment.adapter?.getItem(position)!!.goods_base_id))
            }
        })
        tuiJianAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Only an existing item opens the detail screen; a position without an item does
                // nothing.
                if (tuiJianAdapter != null && tuiJianAdapter?.getItem(position) != null) {

                    startActivity(Intent(mContext,TaipinDetailActivity::class.java).putExtra("data_id",tuiJianAdapter!!.getItem(position)!!.goods_base_id))
                }
            }
        })

        modelAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Passes the category's classify_id as "category_id" and its name as "title".
                startActivity(Intent(mContext, CategoryListActivity::class.java).
                        putExtra("category_id",modelAdapter?.getItem(position)!!.classify_id).
                        putExtra("title",modelAdapter?.getItem(position)!!.name))
            }
        })

        // The search icon and the search bar both open HomeSearchActivity.
        view!!.findViewById<ImageView>(R.id.iv_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mContext,HomeSearchActivity::class.java))
            }
        })
        view!!.findViewById<LinearLayout>(R.id.search_view).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mContext,HomeSearchActivity::class.java))
            }
        })

        // Shows the title bar once the page has scrolled at least 50 px down and hides it above
        // that; for example y = 49 hides it and y = 50 shows it. Here view means the fragment's
        // view, since the listener's own parameter is named scrollView.
        view!!.findViewById<ObservableScrollView>(R.id.scrollView).setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(
                    scrollView: ObservableScrollView?,
                    x: Int,
                    y: Int,
                    oldx: Int,
                    oldy: Int
            ) {
                Log.d("tag:--",x.toString()+"---"+oldx+"---"+y+"---"+oldy)
                if(y*1 >= 50){
                    view!!.findViewById<LinearLayout>(R.id.title_view).visibility=View.VISIBLE
                }else {
                    view!!.findViewById<LinearLayout>(R.id.title_view).visibility=View.GONE
                }
            }
        })


//      领取优惠券
        view!!.findViewById<ImageView>(R.id.iv_gift).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog and its callback are created on the first tap only; later taps reuse
                // the same dialog and just request the list again.
                if (mDailog == null) {
                    mDailog = ReceiveCouponDialog(mContext)
                    mDailog?.setCallback(object : ReceiveCouponDialog.Callback {
                        override fun onReceive(coupon_id: String?) {
                            // An empty coupon id is ignored; otherwise the coupon is requested
                            // only when CommonUtils.goLogin(mContext) returns true.
                            if (coupon_id!!.length > 0) {
                                if (CommonUtils.goLogin(mContext)) {
                                    mPresenter.receiveCoupon(coupon_id)
                                }
                            }
                        }

                    })
                }

                // The dialog is not shown here; getCouponList shows it only when the returned list
                // is not empty.
                mPresenter.getCouponList()
            }
        })

        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Hides the gift area; nothing in this class makes it visible again.
                view!!.findViewById<RelativeLayout>(R.id.gift_view).visibility=View.GONE
            }
        })

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh repeats the initial load, so every HomeView callback can run again on
                // the same views and adapters.
                mPresenter.start()
            }

        })

    }

    override fun requestOnViewCreated() {
        super.requestOnViewCreated()
        // The first data request, issued once the view exists.
        mPresenter.start()
    }


    //    小圆图
    private fun initPoint(list: MutableList<CarouselsBean>) {

        // Returns early when the dot container is not found in the layout.
        if (view!!.findViewById<LinearLayout>(R.id.li_point_contain) == null) {
            return
        }
        // Old dots are removed first, so a repeated carousel callback rebuilds the row instead of
        // adding to it.
        view!!.findViewById<LinearLayout>(R.id.li_point_contain).removeAllViews()
        // Dots are drawn only for two or more pages; with one page the row stays empty.
        if (list.size > 1) {
            // One params object, with a 4 dp left margin, is shared by every dot.
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = DensityUtils.dp2px(mContext, 4f)

            for (i in list.indices) {
                val image = ImageView(mContext)
                // The first dot starts focused, matching page 0.
                if (i == 0) {
                    image.setImageResource(R.mipmap.point_focus)
                } else {
                    image.setImageResource(R.mipmap.point_normal)
                }
                image.layoutParams = params
                view!!.findViewById<LinearLayout>(R.id.li_point_contain).addView(image)
            }
        }
    }

    //    轮播
    private fun setbanner(bannerVoList: MutableList<CarouselsBean>) {
        // Builds the dots before the pages, because the page listener below reads the dot
        // container's children.
        initPoint(bannerVoList)
        // The creator builds one BannerImageAdapter holder per page, and the page data is the
        // carousel list itself.
        view!!.findViewById<ConvenientBanner<*>>(R.id.banner_view).setPages(object : CBViewHolderCreator<BannerImageAdapter> {
            override fun createHolder(): BannerImageAdapter {
                return BannerImageAdapter()
            }


        }, bannerVoList as ArrayList<Nothing>)

        // Looping, dot tracking and auto-turning every 3000 ms are enabled only when there are two
        // or more pages.
        if (bannerVoList.size > 1) {
            view!!.findViewById<ConvenientBanner<*>>(R.id.banner_view).setCanLoop(true)
            view!!.findViewById<ConvenientBanner<*>>(R.id.banner_view).setOnPageChangeListener(
                    object : ViewPager.OnPageChangeListener {
                        // 页面滚动结束
                        override fun onPageSelected(position: Int) {
                            // Reduces the pager position to a dot index; with 3 pages, position 4
                            // maps to dot 1. The zero check avoids dividing by an empty size.
                            val size =
                                    if (bannerVoList.size == 0) 0 else position % bannerVoList.size
                            // Acts only when initPoint drew dots, which needs two or more pages.
                            if (view!!.findViewById<LinearLayout>(R.id.li_point_contain) != null && view!!.findViewById<LinearLayout>(R.id.li_point_contain).getChildCount() > 1) {
                                for (i in 0 until view!!.findViewById<LinearLayout>(R.id.li_point_contain).getChildCount()) {
                                    // The local name view hides the fragment's view, so the
                                    // container is reached through this@HomeFragment.
                                    val view: ImageView = this@HomeFragment.view!!.findViewById<LinearLayout>(R.id.li_point_contain).getChildAt(i) as ImageView
                                    if (i == size) {
                                        view?.setImageResource(R.mipmap.point_focus)
                                    } else {
                                        view?.setImageResource(R.mipmap.point_normal)
                                    }
                                }
                            }
                        }

                        override fun onPageScrolled(
                                arg0: Int,
                                arg1: Float,
                                arg2: Int
                        ) {
                            // 页面滑动中
                        }

                        override fun onPageScrollStateChanged(arg0: Int) {
                            // 滑动状态改变

                        }
                    }
            ).startTurning(3000)
        } else {
            // With one page or none, looping stays off and no listener or timer is set.
            view!!.findViewById<ConvenientBanner<*>>(R.id.banner_view).setCanLoop(false)
        }
    }

    /**
     * Routes a banner by type and passes content on: 1 opens DiscoveryDetailActivity with content
     * parsed to Long, 2 opens TaipinDetailActivity with content parsed to Int as "data_id", 3
     * opens StoreActivity with content as "shop_id", 4 opens WebActivity with content as "url".
     * Any other type does nothing.
     */
    fun bannerClick(banner: CarouselsBean){
        when(banner.type){
            1->{
                startActivity(Intent(context,DiscoveryDetailActivity::class.java).putExtra(Constants.INTENT_EXTRA_ID,CommonUtils.parseLong(banner.content)))
            }

            2->{
                startActivity(Intent(context,TaipinDetailActivity::class.java).putExtra("data_id",CommonUtils.parseInt(banner.content)))
            }
            3->{
                startActivity(Intent(context,StoreActivity::class.java).putExtra("shop_id",banner.content))
            }
            4->{
                startActivity(Intent(context,WebActivity::class.java).putExtra("url",banner.content))
            }
        }
    }


    /**
     * Requires a non-null result; its carousels list is handed straight to the banner.
     */
    override fun getCarousel(bean: CarouselResult?) {
        setbanner(bean!!.carousels)
    }

    /**
     * Clears and then adds, so a refresh replaces the category grid instead of appending to it.
     */
    override fun getClassify(bean: HomeClassifyResult?) {
        modelAdapter?.data!!.clear()
        modelAdapter?.addData(bean!!.classifys)
    }

    /**
     * Applies one model response: it first hides all five treasure slots, then fills the top news
     * and dispatches each model by its type.
     */
    override fun getModel(bean: HomeModelResult?) {
        // INVISIBLE keeps the slots' space; the type 2 branch re-shows one slot per treasure, so
        // with three treasures pic1 to pic3 show and pic4 and pic5 stay blank.
        view!!.findViewById<ImageView>(R.id.pic1).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.pic2).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.pic3).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.pic4).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.pic5).visibility = View.INVISIBLE
        if (bean != null) {

            // The first top-news line is filled whenever there is at least one item. The second
            // line is filled whenever there are two or more.
            if(bean!!.topInfos.size > 0){
                view!!.findViewById<TextView>(R.id.tv_top_news1).text = bean!!.topInfos[0].title
                view!!.findViewById<TextView>(R.id.tv_top_news1).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Each listener captures the response and opens the matching item's id,
                        // converted to Long.
                        startActivity(Intent(mContext,DiscoveryDetailActivity::class.java).putExtra(Constants.INTENT_EXTRA_ID,bean!!.topInfos[0].id.toLong()))
                    }
                })

                if(bean!!.topInfos.size>=2){
                    view!!.findViewById<TextView>(R.id.tv_top_news2).text = bean!!.topInfos[1].title
                    view!!.findViewById<TextView>(R.id.tv_top_news2).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            startActivity(Intent(mContext,DiscoveryDetailActivity::class.java).putExtra(Constants.INTENT_EXTRA_ID,bean!!.topInfos[1].id.toLong()))
                        }
                    })
                }
            }else{
                // With no top items the whole top-news block is hidden.
                view!!.findViewById<LinearLayout>(R.id.top_view).visibility=View.GONE
            }

            // Types without a branch are ignored, and a section whose type is absent from the
            // response keeps whatever it showed before.
            for (mb in bean!!.models) {
                when (mb.type) {
                    0 -> {
                        // Type 0: the advertisement image shows and routes through bannerClick
                        // only when the model carries a banner.
                        if (mb.banner != null) {
                            view!!.findViewById<ImageView>(R.id.advertisment).visibility = View.VISIBLE
                            GlideUtils.loadImage(mContext, mb.banner.pic_url, view!!.findViewById(R.id.advertisment), false)
                            view!!.findViewById<ImageView>(R.id.advertisment).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    bannerClick(mb.banner)
                                }
                            })
                        }else{
                            view!!.findViewById<ImageView>(R.id.advertisment).visibility = View.GONE
                        }
                    }
//                    子典拼图
                    1 -> {
                        // Type 1 always clears the collage list first, then either hides the
                        // header and list or shows both and adds the new items.
                        adapter?.data!!.clear()
                        if (CommonUtils.isNull(mb.collages)) {
                            view!!.findViewById<LinearLayout>(R.id.taipin_view).visibility = View.GONE
                            view!!.findViewById<RecyclerView>(R.id.rv_taipin).visibility = View.GONE
                        } else {
                            view!!.findViewById<LinearLayout>(R.id.taipin_view).visibility = View.VISIBLE
                            view!!.findViewById<RecyclerView>(R.id.rv_taipin).visibility = View.VISIBLE
                            adapter?.addData(mb.collages)
                        }
                    }
//                    条宝
                    2 -> {
                        // Type 2 fills at most five slots by index; treasures past the fifth are
                        // ignored. A tap passes 0 and the treasure's goods_base_id to
                        // mContext.goGoodDetail.
                        if(!CommonUtils.isNull(mb.treasures)){
                            view!!.findViewById<LinearLayout>(R.id.header_tiaobao).visibility = View.VISIBLE
                            view!!.findViewById<LinearLayout>(R.id.ll_tiaobao).visibility = View.VISIBLE
                            for ((index,b) in mb.treasures.withIndex()) {
                                when (index) {
                                    0 -> {
                                        view!!.findViewById<ImageView>(R.id.pic1).visibility = View.VISIBLE
                                        GlideUtils.loadImage(mContext, b.preview_pic_url, view!!.findViewById(R.id.pic1))
                                        view!!.findViewById<ImageView>(R.id.pic1).setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                mContext.goGoodDetail(0, b.goods_base_id)
                                            }
                                        })
                                    }
                                    1 -> {
                                        view!!.findViewById<ImageView>(R.id.pic2).visibility = View.VISIBLE
                                        GlideUtils.loadImage(mContext, b.preview_pic_url, view!!.findViewById(R.id.pic2))
                                        view!!.findViewById<ImageView>(R.id.pic2).setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                mContext.goGoodDetail(0, b.goods_base_id)
                                            }
                                        })
                                    }
                                    2 -> {
                                        view!!.findViewById<ImageView>(R.id.pic3).visibility = View.VISIBLE
                                        GlideUtils.loadImage(mContext, b.preview_pic_url, view!!.findViewById(R.id.pic3))
                                        view!!.findViewById<ImageView>(R.id.pic3).setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                mContext.goGoodDetail(0, b.goods_base_id)
                                            }
                                        })
                                    }
                                    3 -> {
                                        view!!.findViewById<ImageView>(R.id.pic4).visibility = View.VISIBLE
                                        GlideUtils.loadImage(mContext, b.preview_pic_url, view!!.findViewById(R.id.pic4))
                                        view!!.findViewById<ImageView>(R.id.pic4).setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                mContext.goGoodDetail(0, b.goods_base_id)
                                            }
                                        })
                                    }
                                    4 -> {
                                        view!!.findViewById<ImageView>(R.id.pic5).visibility = View.VISIBLE
                                        GlideUtils.loadImage(mContext, b.preview_pic_url, view!!.findViewById(R.id.pic5))
                                        view!!.findViewById<ImageView>(R.id.pic5).setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                mContext.goGoodDetail(0, b.goods_base_id)
                                            }
                                        })
                                    }
                                }
                            }
                        }else{
                            view!!.findViewById<LinearLayout>(R.id.header_tiaobao).visibility = View.GONE
                            view!!.findViewById<LinearLayout>(R.id.ll_tiaobao).visibility = View.GONE
                        }
                    }
                    3 -> {
                        // Type 3 hides the whole section only when it has neither a banner nor
                        // recommendations; with just one of them, the section stays and only the
                        // missing part changes.
                        if(mb.model_banner == null && CommonUtils.isNull(mb.recommends)){
                            view!!.findViewById<LinearLayout>(R.id.tui_view).visibility=View.GONE
                        }else{
                            view!!.findViewById<LinearLayout>(R.id.tui_view).visibility=View.VISIBLE
                            if(CommonUtils.isNull(mb.recommends)){
                                // When there are no recommendations the list is hidden but not
                                // cleared, so its old items remain inside the hidden list.
                                view!!.findViewById<RecyclerView>(R.id.rv_taitui).visibility = View.GONE
                            }else{
                                view!!.findViewById<RecyclerView>(R.id.rv_taitui).visibility = View.VISIBLE
                                taiTuiAdapter?.data!!.clear()
                                taiTuiAdapter?.addData(mb.recommends)
                            }
                            if (mb.model_banner != null) {
                                if (mb.model_banner != null) {
                                    // The section banner is loaded with rounded corners and routed
                                    // through bannerClick on tap.
                                    GlideUtils.LoadImageRound(mContext,mb.model_banner.pic_url,view!!.findViewById<ImageView>(R.id.tui_banner),10,false)
                                    view!!.findViewById<ImageView>(R.id.tui_banner).setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            bannerClick(mb.model_banner)
                                        }
                                    })
                                }else{
                                    view!!.findViewById<ImageView>(R.id.tui_banner).visibility = View.GONE
                                }
                            }else{
                                // With recommendations but no banner, the placeholder pic_blank is
                                // shown in the banner slot.
                                GlideUtils.LoadImageRound(mContext, R.mipmap.pic_blank, "", view!!.findViewById<ImageView>(R.id.tui_banner),10)
                            }

                        }
                    }
//                    机条
                    4 -> {
                        // Type 4 follows the type 3 pattern with finepicks, scroll_jitiao and
                        // jitiao_banner.
                        if(mb.model_banner == null && CommonUtils.isNull(mb.finepicks)){
                            view!!.findViewById<LinearLayout>(R.id.jitiao_view).visibility=View.GONE
                        }else {
                            view!!.findViewById<LinearLayout>(R.id.jitiao_view).visibility=View.VISIBLE

                        if(CommonUtils.isNull(mb.finepicks)){
                            view!!.findViewById<HorizontalScrollView>(R.id.scroll_jitiao).visibility = View.GONE
                        }else{
                            view!!.findViewById<HorizontalScrollView>(R.id.scroll_jitiao).visibility = View.VISIBLE
                            jiTiaoAdapter?.data!!.clear()
                            jiTiaoAdapter?.addData(mb.finepicks)
                        }
                        if (mb.model_banner != null) {
                            GlideUtils.LoadImage(mContext,mb.model_banner.pic_url,view!!.findViewById(R.id.jitiao_banner),false)
                            view!!.findViewById<ImageView>(R.id.jitiao_banner).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    bannerClick(mb.model_banner)
                                }
                            })
                        } else{
                            // Without a banner the placeholder image is loaded, and no new click
                            // listener is set.
                            GlideUtils.LoadImage(mContext, R.mipmap.pic_blank,view!!.findViewById<ImageView>(R.id.jitiao_banner))
                        }
                        }
                    }
//                    惜条
                    5 -> {
                        // Type 5 follows the same pattern with classifypick, scroll_xitiao and
                        // xitiao_banner.
                        if(mb.model_banner == null && CommonUtils.isNull(mb.classifypick)){
                            view!!.findViewById<LinearLayout>(R.id.xitiao_view).visibility=View.GONE
                        }else {
                            view!!.findViewById<LinearLayout>(R.id.xitiao_view).visibility=View.VISIBLE

                            if(CommonUtils.isNull(mb.classifypick)){
                                view!!.findViewById<HorizontalScrollView>(R.id.scroll_xitiao).visibility = View.GONE
                            }else{
                                view!!.findViewById<HorizontalScrollView>(R.id.scroll_xitiao).visibility = View.VISIBLE
                                xiTiaoAdapter?.data!!.clear()
                                xiTiaoAdapter?.addData(mb.classifypick)
                            }


                            if (mb.model_banner != null) {
                                GlideUtils.LoadImage(mContext,mb.model_banner.pic_url,view!!.findViewById(R.id.xitiao_banner),false)
                                view!!.findViewById<ImageView>(R.id.xitiao_banner).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        bannerClick(mb.model_banner)
                                    }
                                })
                            } else{
                                GlideUtils.LoadImage(mContext, R.mipmap.pic_blank,view!!.findViewById<ImageView>(R.id.xitiao_banner))
                            }
                        }
                    }
//                    台游推荐
                    6 -> {
                        // Type 6 clears and adds even when the list is empty, then shows the grid
                        // only when there is data.
                        tuiJianAdapter?.data!!.clear()
                        tuiJianAdapter?.addData(mb.userRecommend)
                        if(CommonUtils.isNull(mb.userRecommend)){
                            view!!.findViewById<RecyclerView>(R.id.rv_tuijian).visibility = View.GONE
                        }else{
                            view!!.findViewById<RecyclerView>(R.id.rv_tuijian).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Created lazily by the gift tap; the coupon callbacks use safe calls, so they do nothing
     * before the first tap.
     */
    var mDailog: ReceiveCouponDialog? = null

    override fun getCouponList(bean: FindDetailResult) {
        // An empty coupon list only shows a toast and leaves the dialog hidden.
        if(CommonUtils.isNull(bean.couponList)){
            ToastUtil.show("没有优惠券")
        }else{
            mDailog?.setData(bean.couponList)
            mDailog?.show()
        }
    }

    override fun receiveCoupont() {
        // After a successful claim, a toast is shown and the open dialog is dismissed.
        ToastUtil.show("领取成功")
        mDailog?.dismiss()
    }


    /**
     * Reads the platform's status_bar_height dimension; when getIdentifier finds no such resource
     * it returns 0, so the height falls back to 0 and initViews adds no status bar offset.
     */
    private val statusBarHeight: Int
        get() {
            var result = 0
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

}
