/*
 * Binds a WeChat account for withdrawals. On creation it asks the installed WeChat app for
 * user-info authorization, and a bind event that reports success stores the open id. Tapping the
 * button posts that open id and the entered name to user/bindWithdraw, and the screen closes on
 * success. The open id field is shared between the event handler and the click handler, so a tap
 * only sends a request after a successful bind event has arrived.
 */
package com.ds.taitiao.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.event.WithdrawBindEvent;
import com.ds.taitiao.modeview.BaseView;
import com.ds.taitiao.param.mine.BindWithdrawParam;
import com.ds.taitiao.presenter.BasePresenter;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.OkhttpResultHandler;
import com.ds.taitiao.util.ToastUtil;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindWechatActivity extends BaseActivity<BasePresenter<BaseView>> {

	private TextView tvButton;
	private EditText edtName;
	/**
	 * Stays null until onEvent receives a successful bind; bindWithWechat rejects a null open id
	 * with a toast.
	 */
	private String openId = null;

	@Override
	protected void initViews() {
		super.initViews();
		edtName = findViewById(R.id.edt_name);
		tvButton = findViewById(R.id.tv_button);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so events arrive only while the
		// activity is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void requestOnCreate() {
		super.requestOnCreate();
		// The API object is stored on the application, replacing any earlier instance, and is
		// registered with the same app id before use.
		MyApplication.iwxapi = WXAPIFactory.createWXAPI(MyApplication.mApplication, Constants.INSTANCE.getWEIXIN_APP_ID(), false);
		if (MyApplication.iwxapi != null) {
			MyApplication.iwxapi.registerApp(Constants.INSTANCE.getWEIXIN_APP_ID());
			// Without the WeChat app installed, no request is sent and only a toast appears, so
			// openId stays null.
			if (MyApplication.iwxapi.isWXAppInstalled()) {
				SendAuth.Req req1 = new SendAuth.Req();
				req1.scope = Constants.INSTANCE.getWEXIN_SCOPE_USER_INFO();
				req1.state = "state_pay";
				MyApplication.iwxapi.sendReq(req1);// 调用api接口，发送数据到微信
			} else {
				ToastUtil.INSTANCE.show("请先安装微信客户端");
			}
		}
	}

	@Subscribe
	public void onEvent(WithdrawBindEvent event) {
		// Events with isBind false are ignored, so any earlier open id is kept.
		if (event.isBind()) {
			openId = event.getOpenId();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		tvButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindWithWechat(openId, edtName.getText().toString());
			}
		});
	}

	private void bindWithWechat(String openId, String name) {
		// Checks run in order: a missing open id is reported before a missing name, and neither
		// case sends a request.
		if (TextUtils.isEmpty(openId)) {
			ToastUtil.INSTANCE.show("微信绑定失败");
			return;
		}
		if (TextUtils.isEmpty(name)) {
			ToastUtil.INSTANCE.show("请输入姓名");
			return;
		}
		BindWithdrawParam param = new BindWithdrawParam();
		param.setUser_id(MyApplication.getLoginUserId());
		param.setOpen_id(openId);
		param.setType(0);
		// The emptiness check above uses the untrimmed text; only the sent value is trimmed, so "
		// abc " is sent as "abc".
		param.setName(name.trim());
		param.setSign(CommonUtils.getMapParams(param));
		ApiService.Common commonService = OkHttpUtils.buildRetrofit().create(ApiService.Common.class);
		commonService.postData("user/bindWithdraw", CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<Object>>() {
			@Override
			public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
				OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
					@Override
					public void onSuccess(ApiResult<Object> t) {
						finish();
						ToastUtil.INSTANCE.show("微信提现绑定成功");
					}

					@Override
					public void onNetError() {
						ToastUtil.INSTANCE.show(R.string.network_error);
					}

					@Override
					public void onError(@NotNull String code, @NotNull String msg) {
						ToastUtil.INSTANCE.show(msg);
					}

					@Override
					public void onRequestFinish(boolean hasError) {

					}
				});
			}

			@Override
			public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
				ToastUtil.INSTANCE.show("微信提现绑定失败");
			}
		});
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_bind_wechat;
	}
}
