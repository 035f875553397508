/*
 * Runs the home search screen: typing in et_search asks SearchPresenter for live goods or shop
 * suggestions, and submitting runs a paged goods query built in the shared GetGoodListParam. The
 * presenter answers through the SearchView callbacks (getGoodList, homeGoodsSearch, homeShopSearch
 * and others), which fill the two adapters, and showView switches between the history, suggestion
 * and result panels. Search history is kept in preferences under "search_hot_key" as one string
 * joined by "%@%", newest first. searchType picks goods or shop mode, and headerView is inflated
 * by the first non-blank text change, so code that reads it depends on that change having
 * happened.
 */
package com.ds.taitiao.activity.home

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.GoodListAdapter
import com.ds.taitiao.adapter.HomeSearchAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.bean.home.HomeSearchBean
import com.ds.taitiao.bean.tiaoji.ClassifyBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.customview.FlowGroupView
import com.ds.taitiao.dialog.FilterDialog
import com.ds.taitiao.modeview.SearchView
import com.ds.taitiao.param.GetGoodListParam
import com.ds.taitiao.presenter.home.SearchPresenter
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.MarketSearchResult
import com.ds.taitiao.util.SPUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_home_search.*

/**
 * 首页搜索
 */
class HomeSearchActivity:BaseActivity<SearchPresenter>(),SearchView{

    // Suggestion list for rv_search_data; its type field is kept equal to searchType so it can
    // show either goods or shop rows.
    lateinit var listAdapter :HomeSearchAdapter
    // Result grid adapter for rv_data, filled page by page in getGoodList.
    lateinit var adapter :GoodListAdapter
    // Query state reused by submit, refresh and load more; the filter dialog replaces it with a
    // new instance on confirm.
    var param = GetGoodListParam()
    lateinit var headerView: View
    // Zero-based page index; the request offset is page*10, so page 3 asks for offset 30.
    var page: Int = 0
    // Created on the first getMarketFilter callback and reused after that.
    var filterDialog : FilterDialog?=null
    var mSelect: Int = 0
    // Both ids come from intent extras and are 0 when absent; a value is copied into param only
    // when it is non-zero.
    var category_id = 0//分类id
    var shopId = 0//商家id
    // Turned off by a suggestion click so that the setText which follows does not start a new
    // suggestion search; showView(0) turns it back on.
    var needSearch = true

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = SearchPresenter()
    }

    override fun initLayout(): Int {
        return R.layout.activity_home_search
    }
    override fun getIntentData() {
        super.getIntentData()
        // getIntExtra returns the default 0 when the caller passed no "category_id".
        category_id = intent.getIntExtra("category_id",0)
        shopId = intent.getIntExtra("shop_id",0)
    }
    override fun initViews() {
        super.initViews()
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setEnableNestedScroll(true)
        setRefreshLayout(refresh_layout)

        setHistoryFlowLayout()//搜索历史
        // Results show in a two-column grid, and suggestions in a single vertical list with a
        // divider drawable between rows.
        val layoutManager = GridLayoutManager(mContext,2)
        rv_data.layoutManager = layoutManager

        val linearLayoutManager = LinearLayoutManager(mContext)
        rv_search_data.layoutManager =linearLayoutManager

        val itemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        val divider = ContextCompat.getDrawable(mContext, R.drawable.shape_line_vertical)
        itemDecoration.setDrawable(divider!!)
        rv_search_data.addItemDecoration(itemDecoration)

        listAdapter = HomeSearchAdapter(R.layout.item_home_search, arrayListOf<HomeSearchBean>())
        adapter = GoodListAdapter(R.layout.item_good_tuijian_b, arrayListOf<GoodsBaseBean>())
        // Binding the adapter to rv_data lets getGoodList pass only a layout id to setEmptyView.
        adapter.bindToRecyclerView(rv_data)

        rv_search_data.adapter = listAdapter

        ll_multiple.isSelected = true

    }

    override fun addListeners() {
        super.addListeners()

        // The same button either closes the screen or submits, depending on whether its text
        // equals "取消".
        tv_cancel.setOnClickListener {
            //点击取消
            if(tv_cancel.text == "取消"){
                onBackPressed()
            }else{
                //点击搜索
                saveHistory(et_search.text.toString())//保存搜索历史
                setHistoryFlowLayout()//搜索历史
                //点击搜索
                et_search.isFocusable = false
                et_search.isFocusableInTouchMode = false

                // The param is cleared so that no earlier filter values remain, then the category
                // and shop context is added back.
                param.clear()
                if(category_id!=0)
                    param.category_id = category_id.toString()
                if(shopId !=0)
                    param.shop_id = shopId.toString()

                param.hot_key = et_search.text.toString()

                // The String overload also sets hot_key and goes back to the first page.
                doSearch(et_search.text.toString())
            }
        }

        ll_filter.setOnClickListener {
            // The first tap only asks for filter data; the dialog is built and shown when
            // getMarketFilter returns.
            if (filterDialog == null) mPresenter.getMarketFilter() else filterDialog?.show()
        }

        iv_del.setOnClickListener {
            //清除搜索历史
            SPUtils.setParam(mContext,"search_hot_key","")
            setHistoryFlowLayout()//搜索历史
        }

        iv_back.setOnClickListener {
            // iv_back is shown only in shop mode, which the header click enters, so headerView is
            // already inflated when searchShop(false) reads it.
            searchShop(false)
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Blank text, or text just set by a suggestion click, sends the user back to the
                // history panel.
                if(et_search.text.toString().isBlank() || !needSearch){
                    showView(0)
                }else {

                    if(searchType == 1){
                        showView(1)
                    } else{
                        showView(1)
                    }
                    // The header is inflated and given its listener only once; a click switches to
                    // shop mode and runs a shop search on the current text.
                    if(listAdapter.getHeaderViewsCount()==0) {
                        headerView = View.inflate(mContext, R.layout.header_text_home_search, null)
                        listAdapter.setHeaderView(headerView)
                        headerView.findViewById<TextView>(R.id.header_text).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if(searchType == 1){//无需再搜索商家
                                    return
                                }
                                searchShop(true)
                                mPresenter.homeShopSearch(et_search.text.toString())
                            }
                        })
                    }
                    // In shop mode each keystroke runs a shop search with the header hidden. In
                    // goods mode the header offers a shop search, so text "abc" gives 搜索“abc”店铺,
                    // and goods suggestions are requested.
                    if(searchType == 1){
                        headerView.visibility = View.GONE
                        mPresenter.homeShopSearch(s.toString())
                    }else {
                        headerView.findViewById<TextView>(R.id.header_text).text = "搜索“".plus(s).plus("”店铺")
                        headerView.visibility = View.VISIBLE
                        mPresenter.homeGoodsSearch(s.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        et_search.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                et_search.isFocusable = true
                et_search.isFocusableInTouchMode = true
                // Returning false leaves the touch to the EditText's normal handling, so focus and
                // the cursor still work.
                return false
            }
        })

        // When the field gains focus, empty text shows the history panel and any other text shows
        // the suggestion panel.
        et_search.onFocusChangeListener = View.OnFocusChangeListener{ v, hasFocus ->
            if(hasFocus){
                //切换到搜索框时
                if (TextUtils.isEmpty(et_search.text.toString())){
                    showView(0)
                }else{
                    showView(1)
                }

            }
        }

        // 点击软键盘上的搜索按钮时的响应事件
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The soft keyboard's search action, or a hardware Enter key event, counts as a
                // submit; event can be null for the keyboard action, which the null check covers.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event!=null&&event.keyCode==KeyEvent.KEYCODE_ENTER) {
                    if (!CommonUtils.isEmpty(et_search.text.toString())){    //判断当前输入框中是否有值

                        saveHistory(et_search.text.toString())//保存搜索历史
                        setHistoryFlowLayout()//搜索历史
                        //点击搜索
                        et_search.isFocusable = false
                        et_search.isFocusableInTouchMode = false

                        // In shop mode Enter opens the first listed shop if suggestions exist, and
                        // otherwise requests a shop search for the text.
                        if(searchType == 1){
                            //店铺搜索
                            if(listAdapter.data != null && listAdapter.data.size>0){
                                //进入第一个店铺
                                startActivity(Intent(mContext,StoreActivity::class.java).putExtra("shop_id",listAdapter.getItem(0)!!.id.toString()))
                            }else {
                                //还未搜索到
                                mPresenter.homeShopSearch(et_search.text.toString())
                            }
                        }else {

                            param.clear()
                            if(category_id!=0)
                                param.category_id = category_id.toString()
                            if(shopId !=0)
                                param.shop_id = shopId.toString()

                            param.hot_key = et_search.text.toString()

                            doSearch(param)
                        }
                    }
                }
                // Returning false lets the editor's default action handling run as well.
                return false
            }
        })


        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh goes back to offset 0 and keeps the same param, so the keyword and
                // filters stay in force.
                page = 0
                param.setPage(page*10)
                mPresenter?.getGoodList(param)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load more asks for the next block of 10 with the same param; getGoodList appends
                // the block because page is no longer 0.
                page++
                param.setPage(page*10)
                mPresenter?.getGoodList(param)
            }

        })

        listAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                //点击搜索
                needSearch = false
                saveHistory(listAdapter.getName(position))//保存搜索历史
                setHistoryFlowLayout()//搜索历史
                //点击搜索
                et_search.isFocusable = false
                et_search.isFocusableInTouchMode = false

                // The field is filled from getName, but the goods query below takes goods_name
                // from the item.
                et_search.setText(listAdapter.getName(position))
                MyApplication.showKeyboard(et_search)
                if(searchType == 1){
                    //点击了店铺
                    startActivity(Intent(mContext,StoreActivity::class.java).putExtra("shop_id",listAdapter.getItem(position)!!.id.toString()))
                }else{
                    //点击了商品
                    param.clear()
                    if(category_id!=0)
                        param.category_id = category_id.toString()
                    if(shopId !=0)
                        param.shop_id = shopId.toString()

                    param.hot_key = listAdapter.getItem(position)?.goods_name
                    doSearch(param)
                }
            }
        })
        // A result tap opens the detail screen with that item's id as "data_id".
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
               //点击了某个商品
                startActivity(Intent(mContext, TaipinDetailActivity::class.java).putExtra("data_id",this@HomeSearchActivity.adapter.getItem(position)!!.id))
            }
        })



    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        // The hot keyword result comes back through getHotKey, which fills hot_flow.
        mPresenter.getHotKey()//获取热门搜索
    }

    /**
     * 显示界面
     */
    fun showView(type:Int){

        // Type 0 shows history, 1 the suggestion list and 2 the results, with exactly one of them
        // visible; any other value leaves visibility unchanged.
        when(type){
            0->{//搜索历史界面
                needSearch = true
                search_key_view.visibility = View.VISIBLE
                rv_search_data.visibility = View.GONE
                data_view.visibility = View.GONE
            }
            1->{//搜索内容界面
                search_key_view.visibility = View.GONE
                rv_search_data.visibility = View.VISIBLE
                data_view.visibility = View.GONE
            }
            2->{//搜索结果界面
                search_key_view.visibility = View.GONE
                rv_search_data.visibility = View.GONE
                data_view.visibility = View.VISIBLE

            }
        }

    }

    /**
     * 设置是否在搜索店铺状态
     */
    var searchType = 0 // 0,商品搜索  1，店铺搜索
    // Sets the mode, swaps the back and cancel buttons and copies the mode to listAdapter. Leaving
    // shop mode restores the header's shop offer and runs goods suggestions again if the field has
    // text.
    fun searchShop(isSearch:Boolean){
        if(isSearch){//搜索店铺
            searchType = 1
            iv_back.visibility = View.VISIBLE//显示返回按钮
            tv_cancel.visibility = View.GONE
        }else{
            searchType = 0
            iv_back.visibility = View.GONE
            tv_cancel.visibility = View.VISIBLE
            //显示header
            headerView.findViewById<TextView>(R.id.header_text).text = "搜索“".plus(et_search.text).plus("”店铺")
            headerView.visibility = View.VISIBLE
            if(! CommonUtils.isEmpty(et_search.text.toString())){//判断当前输入框中是否有值
                mPresenter.homeGoodsSearch(et_search.text.toString())
            }
        }
        listAdapter.type = searchType
    }

    //点击搜索
    fun doSearch(key:String){
        // Only hot_key and the first page are set here, so other fields keep whatever the caller
        // placed in param.
        param.setHot_key(key)
        // Going back to page 0 makes getGoodList clear the old results before it adds the new
        // ones.
        page = 0
        param.setPage(0)
        mPresenter.getGoodList(param)
    }

    // This overload works on the param it is given; every caller passes the activity's own field,
    // so paging keeps using it.
    fun doSearch(param: GetGoodListParam){
        page = 0
        param.setPage(0)
        mPresenter.getGoodList(param)
    }

    private fun setHistoryFlowLayout(){
        // Spaces are removed before the split, so a stored "b%@%a" gives the chips "b" and "a",
        // and a stored "a b" is shown as "ab".
        val historyStrs = SPUtils.getParam(mContext, "search_hot_key", "")
        val historyStr = (historyStrs as String).replace(" ", "")
        if(historyStr.isEmpty()){
            iv_del.visibility = View.GONE
            history_flow.visibility = View.GONE
        }else{
            iv_del.visibility = View.VISIBLE
            history_flow.visibility = View.VISIBLE
        }
        history_flow.removeAllViews()
        val split = historyStr.split("%@%")
        for (str in split){
            addTextView(str,history_flow)
        }
    }

    // Hides the hot search block when the list is null or empty, then rebuilds hot_flow with one
    // chip for each name.
    private fun setHotFlowLayout(strlist: MutableList<ClassifyBean>?){
        //判断搜索热词为空的时候让控件隐藏
        if (strlist == null || strlist.size == 0){
            ll_hot_search_view.visibility = View.GONE
        }else{
            ll_hot_search_view.visibility = View.VISIBLE
        }
        hot_flow?.removeAllViews()
        for (flowBean in strlist!!){
            val tag_name = flowBean.name
            addTextView(tag_name!!,hot_flow)
        }
    }
    //add child textview
    private fun addTextView(text:String,flow_view_group: FlowGroupView?) {
        val mExam = TextView(mContext)
        mExam.maxLines = 1
        mExam.ellipsize = TextUtils.TruncateAt.END
        val mExamMP = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mExamMP.setMargins(10, 8, 10, 8)
        mExam.setPadding(30, 6, 30, 6)//设置每个新添加的textview的边距
        mExam.layoutParams = mExamMP
        mExam.setBackgroundResource(R.drawable.oral_bg_white_border_grey)
        mExam.text = text
        mExam.textSize = 15F
        mExam.setTextColor(Color.parseColor("#333333"))
        mExam.gravity = Gravity.CENTER
        //设置点击事件
        initEvents(mExam)
        if (flow_view_group != null) {
            flow_view_group.addView(mExam)
        }

    }
    private fun initEvents(tv : TextView) {
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A chip tap saves the term and puts it in the field, and that text change then
                // runs the suggestion search.
                saveHistory(tv.text.toString())//保存搜索历史
                setHistoryFlowLayout()//搜索历史

                et_search.setText(tv.text.toString())
                MyApplication.showKeyboard(et_search)
            }
        })
    }

    // Puts the newest term first and skips any term already stored, so an existing term keeps its
    // place: with "a" stored, saving "b" gives "b%@%a", and saving "a" again changes nothing.
    fun saveHistory(key:String?){
        val oldHis = SPUtils.getParam(mContext,"search_hot_key","") as String
        //旧；空为“”，保存为“222”
        if(oldHis.length>0){
            val split = oldHis.split("%@%")
            for(str in split){
                if(key == str){
                    //该词已存在，不再保存
                    return
                }
            }
            // The key is joined onto the front of the old string.
            SPUtils.setParam(mContext,"search_hot_key",key+"%@%"+oldHis)
        }else{
             //不存在，添加到首位
            SPUtils.setParam(mContext,"search_hot_key",key)
        }
    }

    override fun getCouponList(bean: FindDetailResult) {

    }

    override fun getHotKey(bean: MutableList<ClassifyBean>) {
        setHotFlowLayout(bean)
    }

    // Switches to the result panel, clears the grid for page 0, sets the empty view once when
    // CommonUtils.isNull reports the goods list, appends the goods, and allows load more only when
    // have_more is 1.
    override fun getGoodList(bean: GoodListResult?) {
        showView(2)
        if (page == 0) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
        if (adapter.emptyViewCount == 0 && CommonUtils.isNull(bean?.getGoods_base())) {
            adapter.setEmptyView(R.layout.empty_view_goodlist)
        }

        adapter.addData(bean!!.getGoods_base())
        refresh_layout.setEnableLoadMore(bean!!.getHave_more()==1)
    }

    override fun getMarketFilter(bean: MarketSearchResult?) {
        if (filterDialog == null) {
            filterDialog = FilterDialog(mContext)
            filterDialog?.setListener(object : FilterDialog.OnOptionClickListener {
                override fun onConfirm(
                    min: String?,
                    max: String?,
                    country: String?,
                    brand: String?,
                    hot_key: String?
                ) {

                    // A fresh param is used, so category_id, shop_id and the current search param
                    // are not carried into filtered results. The offset starts from the first page,
                    // and this param is kept for later paging.
                    val param = GetGoodListParam()
                    page = 0
                    param.setPage(page * 10)
                    param.sort_type = 0

                    param.brand = brand
                    param.contry = country
                    param.hot_key = hot_key
                    param.min_money = min
                    param.max_money = max

                    this@HomeSearchActivity.param = param
                    mPresenter.getGoodList(param)
                }

                override fun onReset() {

                }
            })
        }
        // Each filter response refreshes the dialog's data before it is shown.
        filterDialog?.setDatas(bean)
        filterDialog?.show()
    }

    // The goods suggestions replace the whole list.
    override fun homeGoodsSearch(bean: MutableList<HomeSearchBean>) {
        listAdapter.data.clear()
        listAdapter.notifyDataSetChanged()
        listAdapter.addData(bean)
    }

    // Replaces the list with the shop results; when there are none, the header shows a "not found"
    // prompt instead.
    override fun homeShopSearch(bean: MutableList<HomeSearchBean>) {
        listAdapter.data.clear()
        listAdapter.notifyDataSetChanged()
        listAdapter.addData(bean)
        if(bean.size == 0){
            headerView.visibility = View.VISIBLE
            headerView.findViewById<TextView>(R.id.header_text).text = "暂未搜索到该商家，请重新输入"
        }else{
            headerView.visibility = View.GONE

        }
    }

    // On failure the list is emptied and the presenter's message is shown in the header.
    override fun homeShopSearchError(message: String) {
        listAdapter.data.clear()
        listAdapter.addData(arrayListOf<HomeSearchBean>())
        headerView.visibility = View.VISIBLE
        headerView.findViewById<TextView>(R.id.header_text).text = message
    }

    override fun receiveCoupont() {

    }
}
