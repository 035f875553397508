/*
 * Lets the user pick a payment method for one order and submits it to the server. The price and
 * order id come from intent extras, and the chosen method is kept in the type field, which the row
 * clicks update before the commit button passes it to pay. A successful response hands the
 * returned data to PayActivity. When a result with request code 1002 comes back, the screen opens
 * OrderActivity on a chosen tab.
 */
package com.ds.taitiao.activity.mine.order;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiConstants;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.param.order.OrderParam;
import com.ds.taitiao.pay.PayActivity;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.result.OrderPayResult;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.OkhttpResultHandler;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivBack;
    TextView tvPrice;
    ImageView ivWx;
    LinearLayout llWx;
    ImageView ivMoney;
    LinearLayout llMoney;
    ImageView ivAli;
    LinearLayout llAli;
    LinearLayout llUnion;
    ImageView ivUnion;
    LinearLayout llPayPal;
    ImageView ivPayPal;
    TextView tvCommit;
    private String price;
    /**
     * Order to pay for. When the extra is missing it reads as 0, and getIntentData then finishes
     * the screen.
     */
    private long orderid;
    /**
     * Holds the payment type code sent as paytype. Each row click sets it to an ApiConstants
     * value, except the money row, which uses the literal 3.
     */
    private int type = ApiConstants.INSTANCE.getWECHAT();

    @Override
    public void getIntentData() {
        price = getIntent().getStringExtra("price");
        orderid = getIntent().getLongExtra("orderid", 0);
        // A missing or zero order id cannot be paid, so finish is requested right away.
        if (orderid == 0) {
            finish();
            return;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivBack = findViewById(R.id.iv_back);
        tvPrice = findViewById(R.id.tv_price);
        ivWx = findViewById(R.id.iv_wx);
        llWx = findViewById(R.id.ll_wx);
        ivMoney = findViewById(R.id.iv_money);
        llMoney = findViewById(R.id.ll_money);
        ivAli = findViewById(R.id.iv_ali);
        llAli = findViewById(R.id.ll_ali);
        llUnion = findViewById(R.id.ll_union);
        ivUnion = findViewById(R.id.iv_union);
        llPayPal = findViewById(R.id.ll_paypal);
        ivPayPal = findViewById(R.id.iv_paypal);
        tvCommit = findViewById(R.id.tv_commit);
        ivBack.setOnClickListener(this);
        llAli.setOnClickListener(this);
        llMoney.setOnClickListener(this);
        llWx.setOnClickListener(this);
        llUnion.setOnClickListener(this);
        llPayPal.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        // Resets type to 0 and checks the WeChat row's icon, so the screen always opens with that
        // row shown as selected.
        type = 0;
        setSelectedItem(ivWx);
        // A missing price extra is concatenated as the text null.
        tvPrice.setText("待支付 ￥" + price);
        tvCommit.setText("立即支付 ￥" + price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_ali:
                type = ApiConstants.INSTANCE.getALIPAY();
                setSelectedItem(ivAli);
                break;
            case R.id.ll_money:
                type = 3;
                setSelectedItem(ivMoney);
                break;
            case R.id.ll_wx:
                type = ApiConstants.INSTANCE.getWECHAT();
                setSelectedItem(ivWx);
                break;
            case R.id.ll_paypal:
                type = ApiConstants.INSTANCE.getPAYPAL();
                setSelectedItem(ivPayPal);
                break;
            case R.id.ll_union:
                type = ApiConstants.INSTANCE.getBANK();
                setSelectedItem(ivUnion);
                break;
            case R.id.tv_commit:
                // Sends the type and order id current at the moment of the click. Changing rows
                // afterwards has no effect on a request that is already in flight.
                pay(type, orderid);
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_order_pay;
    }

    private void showType(int type) {
        if (type == 0) {
            ivWx.setImageResource(R.mipmap.icon_order_check);
            ivAli.setImageResource(R.mipmap.icon_car_select_normal);
            ivMoney.setImageResource(R.mipmap.icon_car_select_normal);
        } else if (type == 3) {
            ivWx.setImageResource(R.mipmap.icon_car_select_normal);
            ivAli.setImageResource(R.mipmap.icon_car_select_normal);
            ivMoney.setImageResource(R.mipmap.icon_order_check);
        } else if (type == 1) {
            ivWx.setImageResource(R.mipmap.icon_car_select_normal);
            ivAli.setImageResource(R.mipmap.icon_order_check);
            ivMoney.setImageResource(R.mipmap.icon_car_select_normal);
        } else if (type == ApiConstants.INSTANCE.getBANK()) {

        }
    }

    /**
     * Clears all five icons before checking the given one, so exactly one row appears selected.
     */
    private void setSelectedItem(ImageView icon) {
        resetSelectedItem();
        icon.setImageResource(R.mipmap.icon_order_check);
    }

    private void resetSelectedItem() {
        ivWx.setImageResource(R.mipmap.icon_car_select_normal);
        ivAli.setImageResource(R.mipmap.icon_car_select_normal);
        ivMoney.setImageResource(R.mipmap.icon_car_select_normal);
        ivUnion.setImageResource(R.mipmap.icon_car_select_normal);
        ivPayPal.setImageResource(R.mipmap.icon_car_select_normal);
    }

    /**
     * Builds the request with the user, order and pay type, then signs it. The sign is computed
     * from the param after those three fields are set, so any new field must be set before setSign
     * for it to be covered.
     */
    private void pay(int type, long orderid) {
        ApiService.Order service = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param = new OrderParam();
        param.setUser_id(MyApplication.getLoginUserId());
        param.setOrder_id(orderid);
        param.setPaytype(type);
        param.setSign(CommonUtils.getMapParams(param));
        showLoading(true);
        service.orderPay(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<ApiResult<OrderPayResult>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<OrderPayResult>> call, @NonNull Response<ApiResult<OrderPayResult>> response) {
                // The loading indicator is hidden before the liveness check, so it is dismissed
                // even when the rest of the response is ignored.
                showLoading(false);
                // Skips handling the result once the activity is finishing or destroyed, so no
                // toast or PayActivity start comes from a screen the user has left.
                if (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
                    OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<OrderPayResult>>() {
                        @Override
                        public void onSuccess(ApiResult<OrderPayResult> result) {
                            // A success without data starts nothing and leaves the user on this
                            // screen.
                            if (result != null && result.getData() != null) {
                                PayActivity.Companion.start(mContext, result.getData());
                            }
                        }

                        @Override
                        public void onError(@NotNull String code, @NotNull String message) {
                            CommonUtils.showErrorToast(mContext, message);
                        }

                        @Override
                        public void onRequestFinish(boolean success) {

                        }

                        @Override
                        public void onNetError() {
                            CommonUtils.showErrorToast(mContext, null);
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<OrderPayResult>> call, @NonNull Throwable t) {
                showLoading(false);
                // Transport failures are not checked against the activity's state and always show
                // the generic error toast.
                CommonUtils.showErrorToast(mContext, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are mapped to OrderActivity tabs: 104 opens type 2, the third tab, while
        // 105 and 106 open type 1, the second tab. Any other result code does nothing.
        if (requestCode == 1002) {
            if (104 == resultCode) {
                startActivity(new Intent(mContext, OrderActivity.class).putExtra("type", 2));
            } else if (105 == resultCode) {
                startActivity(new Intent(mContext, OrderActivity.class).putExtra("type", 1));
            } else if (106 == resultCode) {
                startActivity(new Intent(mContext, OrderActivity.class).putExtra("type", 1));
            }
        }
    }
}
