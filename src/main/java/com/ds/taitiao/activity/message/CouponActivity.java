/*
 * Lists coupons from the market API and lets a logged-in user claim one by tapping it. getData
 * fetches the list on every resume, refills the shared data list and refreshes the adapter.
 * Tapping an unclaimed coupon calls getCoupon, whose success calls getData again so the claimed
 * state reloads. Both requests show a loading indicator and hide it on any response or failure.
 */
package com.ds.taitiao.activity.message;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.message.CouponAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.home.CouponBean;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.param.GetCouponListParam;
import com.ds.taitiao.param.mytiao.ReceiveCouponParam;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.result.FindDetailResult;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponActivity extends BaseActivity {

	FrameLayout back;
	RecyclerView recycler;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
	 * keeps the same reference.
	 */
	private List<CouponBean> data = new ArrayList<>();
	private CouponAdapter adapter;

	/**
	 * Reached through CouponActivity_ViewBinding; only the back id is handled.
	 */
	@OnClick(R.id.back)
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		back = (FrameLayout) findViewById(R.id.back);
		recycler = (RecyclerView) findViewById(R.id.recycler);
		adapter = new CouponAdapter(R.layout.item_coupon, data);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
				// Claims only when CommonUtils.checkUserInfo passes and is_receive is not 1: a
				// coupon with is_receive 0 calls getCoupon with its id as a string, while 1 does
				// nothing.
				if (CommonUtils.checkUserInfo(mContext)) {
					if (1 != data.get(position).is_receive()) {
						getCoupon(String.valueOf(data.get(position).getId()));
					}
				}
			}
		});
		recycler.setLayoutManager(new LinearLayoutManager(mContext));
		recycler.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list each time the screen returns to the foreground, not
		// only on first launch.
		getData();
	}

	private void getData() {
		ApiService.Market apiService = OkHttpUtils.buildRetrofit().create(ApiService.Market.class);
		GetCouponListParam param = new GetCouponListParam();
		param.setType(5);
		// user_id is set only when a user id exists, so a logged-out request goes without it.
		if (!TextUtils.isEmpty(MyApplication.getMUserId()))
			param.setUser_id(MyApplication.getMUserId());
		// The sign is set last, after type and user_id are on the param.
		param.setSign(CommonUtils.getMapParams(param));
		Call<ApiResult<FindDetailResult>> couponList = apiService.getCouponList(CommonUtils.getPostMap(param));
		showLoading(true);
		couponList.enqueue(new Callback<ApiResult<FindDetailResult>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResult<FindDetailResult>> call, @NonNull Response<ApiResult<FindDetailResult>> response) {
				showLoading(false);
				// A destroyed or finishing activity drops the result, so no adapter update or
				// toast runs on a dead screen.
				if (mContext == null || mContext.isDestroyed() || mContext.isFinishing())
					return;
				OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<FindDetailResult>>() {
					@Override
					public void onSuccess(ApiResult<FindDetailResult> t) {
						FindDetailResult couponList = t.getData();
						// Clearing first means a null result or null coupon list leaves an empty
						// list, not stale entries.
						data.clear();
						if (couponList != null && couponList.getCouponList() != null)
							data.addAll(couponList.getCouponList());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onNetError() {
						CommonUtils.showErrorToast(mContext, null);
					}

					@Override
					public void onError(@NotNull String code, @NotNull String message) {
						CommonUtils.showErrorToast(mContext, message);
					}

					@Override
					public void onRequestFinish(boolean hasError) {

					}
				});
			}

			@Override
			public void onFailure(@NonNull Call<ApiResult<FindDetailResult>> call, @NonNull Throwable t) {
				showLoading(false);
				// A transport failure shows the same generic error toast as onNetError.
				CommonUtils.showErrorToast(mContext, null);
			}
		});
	}

	private void getCoupon(String id) {
		// An empty id returns before the loading indicator is shown.
		if (TextUtils.isEmpty(id)) return;
		ApiService.Market apiService = OkHttpUtils.buildRetrofit().create(ApiService.Market.class);
		ReceiveCouponParam param = new ReceiveCouponParam();
		param.setCoupon_ids(id);
		if (!TextUtils.isEmpty(MyApplication.getMUserId()))
			param.setUser_id(MyApplication.getMUserId());
		param.setSign(CommonUtils.getMapParams(param));
		Call<ApiResult<Object>> call = apiService.receiveCoupont(CommonUtils.getPostMap(param));
		showLoading(true);
		call.enqueue(new Callback<ApiResult<Object>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResult<Object>> call, @NonNull Response<ApiResult<Object>> response) {
				showLoading(false);
				if (mContext == null || mContext.isDestroyed() || mContext.isFinishing())
					return;
				OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
					@Override
					public void onSuccess(ApiResult<Object> t) {
						// A successful claim reloads the whole list instead of patching the tapped
						// item, so is_receive comes back from the server.
						getData();
					}

					@Override
					public void onNetError() {
						CommonUtils.showErrorToast(mContext, null);
					}

					@Override
					public void onError(@NotNull String code, @NotNull String message) {
						CommonUtils.showErrorToast(mContext, message);
					}

					@Override
					public void onRequestFinish(boolean hasError) {

					}
				});
			}

			@Override
			public void onFailure(@NonNull Call<ApiResult<Object>> call, @NonNull Throwable t) {
				showLoading(false);
				CommonUtils.showErrorToast(mContext, null);
			}
		});
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_coupon;
	}
}
