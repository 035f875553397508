/*
 * A two-tab browser of two-level lists: the first tab shows classifications and the second shows
 * countries, each as a left list plus a child list for the selected entry. TiaoJiPresenter fetches
 * the data and reports back through the TiaoJIView callbacks below, which fill the shared lists in
 * place and notify the adapters that initViews bound to them. Classifications are requested when
 * the view is created, while countries are requested only when the second tab is opened. The gift
 * button builds one ReceiveCouponDialog, asks the presenter for coupons, and shows the dialog when
 * the list arrives. The dialog is closed once a coupon has been received.
 */
package com.ds.taitiao.fragment

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.home.HomeSearchActivity
import com.ds.taitiao.adapter.tiaoji.CategoryAdapter
import com.ds.taitiao.adapter.tiaoji.SecondCategoryAdapter
import com.ds.taitiao.bean.SecondCategoryBean
import com.ds.taitiao.bean.tiaoji.CategoryBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.dialog.ReceiveCouponDialog
import com.ds.taitiao.modeview.TiaoJIView
import com.ds.taitiao.presenter.tiaoji.TiaoJiPresenter
import com.ds.taitiao.result.ClassifyResult
import com.ds.taitiao.result.CountryResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.util.DensityUtils
import com.ds.taitiao.util.ToastUtil

/**
 * Implementing TiaoJIView is how the presenter's results reach onClassify, onCountry,
 * onCountryFailed, getCouponList and receiveCoupont.
 */
class TiaojiFragment : BaseFragment<TiaoJiPresenter>(), TiaoJIView {
    /**
     * categoryList (first tab) and countryList (second tab) feed the left-hand lists, and
     * categoryChildList and countryChildList feed the child lists beside them. They are only filled
     * or cleared in place, then the adapters are notified, so the same list objects stay behind
     * each adapter.
     */
    var categoryList: MutableList<CategoryBean> = ArrayList()
    var countryList: MutableList<CategoryBean> = ArrayList()
    var categoryChildList: MutableList<SecondCategoryBean> = ArrayList()
    var countryChildList: MutableList<SecondCategoryBean> = ArrayList()
    /**
     * This flag becomes true as soon as the country request is sent, so taps on the second tab
     * while that request is pending do not send another one.
     */
    var hasGetCountry = false
    /**
     * The dialog is created on the first gift tap and then reused. getCouponList and
     * receiveCoupont reach it through ?., so they do nothing while it is still null.
     */
    var mDailog: ReceiveCouponDialog? =null

    /**
     * The inflater parameter is ignored in favour of the fragment's own layoutInflater.
     * attachToRoot is false because the fragment framework attaches the returned view itself.
     */
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View = layoutInflater.inflate(R.layout.fragment_tiaoji,container,false)

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = TiaoJiPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // This adds top padding equal to the status bar height, which pushes the toolbar's content
        // down by that amount.
        requireView().findViewById<ConstraintLayout>(R.id.toolbar_layout).setPadding(0, DensityUtils.getStatusBarHeight(mContext), 0, 0)
        requireView().findViewById<RecyclerView>(R.id.rv_category1).layoutManager = LinearLayoutManager(mContext)
        // Each adapter receives the field list object itself, so later in-place adds and clears
        // appear after notifyDataSetChanged. Type 0 marks the classification adapters and type 1
        // the country adapters.
        requireView().findViewById<RecyclerView>(R.id.rv_category1).adapter = CategoryAdapter(R.layout.item_category, categoryList)
        (requireView().findViewById<RecyclerView>(R.id.rv_category1).adapter as CategoryAdapter).type = 0
        requireView().findViewById<RecyclerView>(R.id.rv_child_category1).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv_child_category1).adapter = SecondCategoryAdapter(R.layout.item_category_sencond, categoryChildList)
        (requireView().findViewById<RecyclerView>(R.id.rv_child_category1).adapter as SecondCategoryAdapter).type = 0

        requireView().findViewById<RecyclerView>(R.id.rv_category2).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv_category2).adapter = CategoryAdapter(R.layout.item_category, countryList)
        (requireView().findViewById<RecyclerView>(R.id.rv_category2).adapter as CategoryAdapter).type = 1

        requireView().findViewById<RecyclerView>(R.id.rv_child_category2).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv_child_category2).adapter = SecondCategoryAdapter(R.layout.item_category_sencond, countryChildList)
        (requireView().findViewById<RecyclerView>(R.id.rv_child_category2).adapter as SecondCategoryAdapter).type = 1
    }

    override fun addListeners() {
        super.addListeners()
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            val intent = Intent(mContext, HomeSearchActivity::class.java)
            startActivity(intent)
        }
        // Tapping tab 1 styles tab 1 as selected (color 333, 17sp, indicator visible) and tab 2 as
        // unselected (color 999, 14sp, indicator invisible). It then shows container 1 and
        // collapses container 2 with GONE.
        requireView().findViewById<LinearLayout>(R.id.ll_tab1).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_text1).setTextColor(mContext.resources.getColor(R.color.text_color_333))
            requireView().findViewById<TextView>(R.id.tv_text1).textSize = 17f
            requireView().findViewById<ImageView>(R.id.tab1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_text2).setTextColor(mContext.resources.getColor(R.color.text_color_999))
            requireView().findViewById<TextView>(R.id.tv_text2).textSize = 14f
            requireView().findViewById<ImageView>(R.id.tab2).visibility = View.INVISIBLE

            requireView().findViewById<LinearLayout>(R.id.tab_container1).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.tab_container2).visibility = View.GONE
        }
        // This mirrors the tab 1 handler with the roles swapped, and it also triggers the lazy
        // country load.
        requireView().findViewById<LinearLayout>(R.id.ll_tab2).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_text2).setTextColor(mContext.resources.getColor(R.color.text_color_333))
            requireView().findViewById<TextView>(R.id.tv_text2).textSize = 17f
            requireView().findViewById<ImageView>(R.id.tab2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_text1).setTextColor(mContext.resources.getColor(R.color.text_color_999))
            requireView().findViewById<TextView>(R.id.tv_text1).textSize = 14f
            requireView().findViewById<ImageView>(R.id.tab1).visibility = View.INVISIBLE

            requireView().findViewById<LinearLayout>(R.id.tab_container2).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.tab_container1).visibility = View.GONE
            // Countries are loaded the first time this tab is opened, and again after a failed load
            if (!hasGetCountry){
                // The flag is set before the request goes out. onCountryFailed clears it again so
                // that a later tap can retry.
                hasGetCountry = true
                mPresenter.getCountry()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_gift).setOnClickListener {
            // The dialog and its callback are built only once, on the first tap.
            if (mDailog == null){
                mDailog = ReceiveCouponDialog(mContext)
                mDailog?.setCallback(object : ReceiveCouponDialog.Callback{
                    override fun onReceive(code: String) {
                        // An empty code is ignored. A non-empty code is sent to receiveCoupon only
                        // when CommonUtils.goLogin(mContext) returns true.
                        if (code.isNotEmpty()) {
                            if (CommonUtils.goLogin(mContext)) {
                                mPresenter.receiveCoupon(code)
                            }
                        }
                    }
                })
            }
            // Every tap fetches the coupon list again. The dialog is not shown here but in the
            // getCouponList callback.
            mPresenter.getCouponList()
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // This hides the gift view, and nothing in this class makes it visible again.
            requireView().findViewById<RelativeLayout>(R.id.gift_view).visibility = View.GONE
        }
        (requireView().findViewById<RecyclerView>(R.id.rv_category1).adapter as CategoryAdapter).onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            // The tapped entry becomes the only selected one: every flag is cleared, then the
            // tapped entry's flag is set. The child list is rebuilt from that entry's
            // second_classify. For example, a tap on position 2 of 4 leaves entries 0, 1 and 3
            // unselected and fills categoryChildList with entry 2's children.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                categoryChildList.clear()
                for (c in (adapter as CategoryAdapter).data){
                    c.setSelect(false)
                }
                (adapter.data[position]).setSelect(true)
                for (c in (adapter.data[position]).second_classify){
                    categoryChildList.add(c)
                }
                // Both adapters are notified because the selection flags and the child list have
                // both changed.
                adapter.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.rv_child_category1).adapter?.notifyDataSetChanged()
            }
        }
        (requireView().findViewById<RecyclerView>(R.id.rv_category2).adapter as CategoryAdapter).onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            // This works the same way as the classification handler, but it draws the children
            // from the tapped country's classes into countryChildList.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                countryChildList.clear()
                for (c in (adapter as CategoryAdapter).data){
                    c.setSelect(false)
                }
                (adapter.data[position]).setSelect(true)
                for (c in (adapter.data[position]).classes){
                    countryChildList.add(c)
                }
                adapter.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.rv_child_category2).adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun requestOnViewCreated() {
        super.requestOnViewCreated()
        // Only classifications are requested up front. Countries wait for the second tab.
        mPresenter.getClassify()
    }

    override fun onClassify(bean: ClassifyResult?) {
        // Throws if the result or its first_classify is null. Items are appended to whatever
        // categoryList already holds.
        for (c in bean?.first_classify!!){
            categoryList.add(c)
        }
        // The first entry is preselected and its children fill the child list. An empty result
        // leaves both lists empty. categoryChildList is not cleared here, so a repeated callback
        // appends to the children already present.
        if (categoryList.isNotEmpty()) {
            categoryList[0].setSelect(true)
            for (c in categoryList[0].second_classify) {
                categoryChildList.add(c)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_category1).adapter?.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.rv_child_category1).adapter?.notifyDataSetChanged()
    }

    override fun onCountry(bean: CountryResult?) {
        // This throws if the result or its country list is null. Like onClassify, it appends to
        // countryList, and later to countryChildList, without clearing them first.
        for (c in bean?.country!!){
            countryList.add(c)
        }
        if (countryList.isNotEmpty()) {
            countryList[0].setSelect(true)
            for (c in countryList[0].classes) {
                countryChildList.add(c)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_category2).adapter?.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.rv_child_category2).adapter?.notifyDataSetChanged()
    }

    override fun onCountryFailed() {
        // Clearing the flag lets the next tap on the second tab request countries again.
        hasGetCountry = false
    }

    override fun getCouponList(bean: FindDetailResult) {
        // The coupon list is passed to the dialog before it is shown. If the dialog was never
        // created, neither call does anything.
        mDailog?.setData(bean.couponList)
        mDailog?.show()
    }

    override fun receiveCoupont() {
        // The success toast is shown and the dialog is then dismissed, and both happen only after
        // the presenter reports success.
        ToastUtil.show("领取成功")
        mDailog?.dismiss()
    }
    override fun setColor(): Int = R.color.white
}
