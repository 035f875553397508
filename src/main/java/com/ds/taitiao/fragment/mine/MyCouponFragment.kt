/*
 * Shows the user's coupons in one list that is loaded once when the view is created. Load-more is
 * turned off, so each request fetches the whole list. The presenter delivers the list through
 * setCouponList, which replaces whatever the adapter holds.
 */
package com.ds.taitiao.fragment.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.adapter.mine.CouponRecyclerAdapter
import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.modeview.mine.ICouponFragment
import com.ds.taitiao.presenter.mine.CouponFragmentPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MyCouponFragment : BaseFragment<CouponFragmentPresenter>(), ICouponFragment {
    /**
     * Assigned in initViews, so setCouponList must not run before that or accessing the lateinit
     * property throws.
     */
    private lateinit var mAdapter: CouponRecyclerAdapter

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater?.inflate(R.layout.fragment_my_coupon, container, false)!!
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = CouponFragmentPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)

        mAdapter = CouponRecyclerAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.coupon_recycler).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.coupon_recycler))
        mAdapter.setEmptyView(R.layout.empty_coupon_view)
        // Load-more is disabled because the coupon list is fetched in one request; nested
        // scrolling is enabled so the list scrolls together with its parent.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableNestedScroll(true)

        mPresenter?.getCouponList()
    }

    override fun setCouponList(couponList: List<CouponBean>?) {
        // A null list is ignored; a non-null list, even an empty one, clears the old rows, so the
        // empty coupon view appears.
        couponList?.let {
            mAdapter.let {
                it.data?.clear()
                it.addData(couponList)
                it.notifyDataSetChanged()
            }
        }
    }
}
