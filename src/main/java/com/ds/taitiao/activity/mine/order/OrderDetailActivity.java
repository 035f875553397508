/*
 * Shows one order's details and lets the user act on it. The order id and an optional title come
 * in through the launching Intent. Each time the screen resumes, getData posts a signed request,
 * stores the returned OrderBean in bean and calls showDetailInfo. showDetailInfo fills the
 * address, status, goods list, price, comment and after-sale sections, then shows or hides the
 * cards according to the numeric state. Tapping a goods row, its control button, the logistics
 * card or the call card starts another screen, a second request or a dialog, all built from the
 * same bean and goodsBeans.
 */
package com.ds.taitiao.activity.mine.order;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.activity.home.TaipinDetailActivity;
import com.ds.taitiao.adapter.mine.order.OrderDetailPhotoAdapter;
import com.ds.taitiao.adapter.mine.order.OrderGoodsDetailAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mine.AddressBean;
import com.ds.taitiao.bean.mine.order.GoodsBean;
import com.ds.taitiao.bean.mine.order.OrderBean;
import com.ds.taitiao.bean.mine.order.OrderDetailResult;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.dialog.OrderOperationDialog;
import com.ds.taitiao.param.order.OrderParam;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.util.GlideUtils;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.OkhttpResultHandler;
import com.ds.taitiao.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own click events: the back arrow, the call card and the logistics card all route to
 * onClick.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private OrderGoodsDetailAdapter goodListAdapter;
    /**
     * Backing list shared with goodListAdapter. showDetailInfo refills it in place and the item
     * click handlers index into it by adapter position, so the list object must never be replaced.
     */
    private List<GoodsBean> goodsBeans = new ArrayList<>();
    /**
     * Order id from the "dataid" extra. Zero means the extra was missing and closes the screen.
     */
    private long dataid;
    private String title;
    /**
     * Most recently loaded order. It stays null until the first successful getData response, which
     * is why onClick checks it before use.
     */
    private OrderBean bean;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // getLongExtra returns the 0L default when the extra is absent, so zero is the "missing"
        // marker tested below.
        dataid = getIntent().getLongExtra("dataid", 0L);
        title = getIntent().getStringExtra("title");
        if (dataid == 0L) {
            ToastUtil.INSTANCE.show("订单不存在");
            finish();
        }
    }

    @BindView(R.id.cv_reply)
    CardView cvReply;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.rv_service)
    RecyclerView rvService;
    @BindView(R.id.cv_service)
    CardView cvService;
    @BindView(R.id.tv_service)
    TextView tvService;
    CardView cvEvaluate;
    RecyclerView rvEvaluate;
    TextView tvEvaluate;
    CardView cvCreateTime;
    TextView tvCreateTime;
    CardView cvOrderNum;
    TextView tvOrderNum;
    CardView cvLeaveMessage;
    TextView tvLeaveMessage;
    CardView cvLogistics;
    CardView cvCallPhone;
    TextView tvPrice;
    TextView tvInfo;
    RecyclerView recyclerview;
    TextView tvStatus;
    TextView tvNumber;
    ImageView ivImage;
    TextView tvAddress;
    RelativeLayout rlDefalut;
    TextView tvPhone;
    TextView tvName;
    TextView tvTitle;
    ImageView ivBack;
    TextView tvCouponPrice;
    TextView tvDeliverPrice;
    TextView tvTaxPrice;
    TextView tvTotalPrice;
    TextView tvRealPrice;

    @Override
    protected int initLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        rlDefalut = findViewById(R.id.rl_defalut);
        tvAddress = findViewById(R.id.tv_address);
        ivImage = findViewById(R.id.iv_image);
        tvNumber = findViewById(R.id.tv_number);
        tvStatus = findViewById(R.id.tv_status);
        recyclerview = findViewById(R.id.recyclerview);
        tvInfo = findViewById(R.id.tv_info);
        tvPrice = findViewById(R.id.tv_price);
        tvLeaveMessage = findViewById(R.id.tv_leave_message);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvCreateTime = findViewById(R.id.tv_create_time);
        cvCallPhone = findViewById(R.id.cv_call_phone);
        tvCouponPrice = findViewById(R.id.tv_coupon_price);
        tvDeliverPrice = findViewById(R.id.tv_deliver_price);
        tvTaxPrice = findViewById(R.id.tv_tax_price);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvRealPrice = findViewById(R.id.tv_real_price);
        cvLogistics = findViewById(R.id.cv_logistics);
        cvLeaveMessage = findViewById(R.id.cv_leave_message);
        cvOrderNum = findViewById(R.id.cv_order_num);
        cvCreateTime = findViewById(R.id.cv_create_time);
        tvEvaluate = findViewById(R.id.tv_evaluate);
        rvEvaluate = findViewById(R.id.rv_evaluate);
        cvEvaluate = findViewById(R.id.cv_evaluate);
        tvService = findViewById(R.id.tv_service);
        rvService = findViewById(R.id.rv_service);
        cvService = findViewById(R.id.cv_service);
        tvReply = findViewById(R.id.tv_reply);
        cvReply = findViewById(R.id.cv_reply);

        ivBack.setOnClickListener(this);
        cvCallPhone.setOnClickListener(this);
        cvLogistics.setOnClickListener(this);

        // Falls back to the built-in "order details" heading when no title extra was supplied or
        // it is empty.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("订单详情");
        }
        // The adapter is built once over goodsBeans. Later loads only change the list contents and
        // call notifyDataSetChanged.
        goodListAdapter = new OrderGoodsDetailAdapter(R.layout.item_order_detail_goods, goodsBeans);
        goodListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The goods id is narrowed with an (int) cast, so the extra is stored as an int. A
                // long above Integer.MAX_VALUE would wrap, for example 2147483648 becomes
                // -2147483648.
                startActivity(new Intent(mContext, TaipinDetailActivity.class).putExtra("data_id", (int) goodsBeans.get(position).getGoods_base_id()));
            }
        });
        goodListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_control:
                        getSingleDetail(String.valueOf(goodsBeans.get(position).getOrder_detail_id()));
                        break;
                    default:
                        break;
                }
            }
        });
        // Scrolling is switched off in both directions so the goods list lays out at full height
        // inside the page's outer scrolling layout instead of scrolling on its own.
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        recyclerview.setAdapter(goodListAdapter);

    }

    /**
     * Builds a Retrofit Order service, posts the order id with an optional user id, and hands the
     * parsed result to showDetailInfo on success. Errors and network failures only show a toast
     * and leave the previous content in place.
     */
    private void getData() {
        ApiService.Order orderService = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param = new OrderParam();
        // A user id of 0 means no one is logged in, so the field is left unset rather than sent as
        // zero.
        if (0 != MyApplication.getLoginUserId()) {
            param.setUser_id(MyApplication.getLoginUserId());
        }
        param.setOrder_id(dataid);
        // The sign is computed from param as it stands at this point, so every other field must be
        // set before this line or it will not be covered by the signature.
        param.setSign(CommonUtils.getMapParams(param));
        showLoading(true);
        // getPostMap turns the signed param into the form map for the orderDetail call, and
        // enqueue runs the call asynchronously.
        Call<ApiResult<OrderDetailResult>> call = orderService.orderDetail(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<ApiResult<OrderDetailResult>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<OrderDetailResult>> call, @NonNull Response<ApiResult<OrderDetailResult>> response) {
                showLoading(false);
                // The response can arrive after the user has left. Checking destroyed/finishing
                // first keeps the callback from touching views of a dead activity. The loading
                // indicator is still cleared above regardless.
                if (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
                    // Retrofit's response.body() is null for non-2xx HTTP codes. That value is
                    // passed to OkhttpResultHandler unchanged, which then chooses among onSuccess,
                    // onError and onNetError.
                    OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<OrderDetailResult>>() {
                        @Override
                        public void onSuccess(ApiResult<OrderDetailResult> bean) {
                            OrderDetailResult data = bean.getData();
                            if (null != data) {
                                // Overwrites the stored order only when data is present. A null
                                // order leaves the previous bean and page untouched.
                                OrderDetailActivity.this.bean = data.getOrder();
                                if (null != OrderDetailActivity.this.bean) {
                                    showDetailInfo();
                                }
                            }
                        }

                        @Override
                        public void onError(@NotNull String code, @NotNull String message) {
                            CommonUtils.showErrorToast(mContext, message);
                        }

                        @Override
                        public void onRequestFinish(boolean requestFinish) {

                        }

                        @Override
                        public void onNetError() {
                            CommonUtils.showErrorToast(mContext, null);
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<OrderDetailResult>> call, @NonNull Throwable t) {
                showLoading(false);
                CommonUtils.showErrorToast(mContext, null);
            }
        });
    }

    /**
     * Renders bean into the views in a fixed order: address, status label, shop header, goods,
     * prices, comment, after-sale info, then card visibility. Runs on the main thread from the
     * Retrofit callback and expects bean to be non-null.
     */
    private void showDetailInfo() {
        AddressBean addressInfo = bean.getAddressInfo();
        if (null != addressInfo) {
            tvName.setText(addressInfo.getName() == null ? "" : addressInfo.getName());
            tvPhone.setText(addressInfo.getMobile() == null ? "" : addressInfo.getMobile());
            // Null parts are replaced by empty strings before concatenation without separators.
            // Province "A", city null, area "C" and address "D" display as "ACD".
            tvAddress.setText((addressInfo.getProvince() == null ? "" : addressInfo.getProvince()) + (addressInfo.getCity() == null ? "" : addressInfo.getCity()) + (addressInfo.getArea() == null ? "" : addressInfo.getArea()) + (addressInfo.getAddress() == null ? "" : addressInfo.getAddress()));
            // A defult_flg of 1 shows the default-address badge. INVISIBLE rather than GONE keeps
            // the badge's space so the header layout does not shift.
            rlDefalut.setVisibility(addressInfo.getDefult_flg() == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            tvName.setText("");
            tvPhone.setText("");
            tvAddress.setText("");
            rlDefalut.setVisibility(View.INVISIBLE);
        }
        // Maps state codes 0–14 to their labels: pending payment, awaiting shipment, awaiting
        // receipt, awaiting review, cancelling, cancelled, cancel failed, reviewed, closed,
        // returning, return succeeded, return failed, refunding, refund succeeded and refund
        // failed. The same codes drive the card visibility chain at the end.
        int state = bean.getState();
        if (0 == state) {
            tvStatus.setText("待支付");
        } else if (1 == state) {
            tvStatus.setText("待发货");
        } else if (2 == state) {
            tvStatus.setText("待收货");
        } else if (3 == state) {
            tvStatus.setText("待评价");
        } else if (4 == state) {
            tvStatus.setText("取消中");
        } else if (5 == state) {
            tvStatus.setText("已取消");
        } else if (6 == state) {
            tvStatus.setText("取消失败");
        } else if (7 == state) {
            tvStatus.setText("已评价");
        } else if (8 == state) {
            tvStatus.setText("已关闭");
        } else if (9 == state) {
            tvStatus.setText("退货中");
        } else if (10 == state) {
            tvStatus.setText("退货成功");
        } else if (11 == state) {
            tvStatus.setText("退货失败");
        } else if (12 == state) {
            tvStatus.setText("退款中");
        } else if (13 == state) {
            tvStatus.setText("退款成功");
        } else if (14 == state) {
            tvStatus.setText("退款失败");
        } else {
            // Unknown state: leave the rest of the page untouched
            return;
        }
        // The shop avatar is loaded as a circle only when a picture URL exists. Otherwise the view
        // is removed from layout with GONE.
        if (!TextUtils.isEmpty(bean.getShop_pic())) {
            ivImage.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImage(mContext, bean.getShop_pic(), ivImage);
        } else {
            ivImage.setVisibility(View.GONE);
        }
        tvNumber.setText(bean.getShop_name() == null ? "" : bean.getShop_name());
        // Clear then addAll keeps the same list instance the adapter holds. A null goods list
        // leaves the section empty instead of keeping the previous order's rows.
        goodsBeans.clear();
        if (null != bean.getGoodsList()) {
            goodsBeans.addAll(bean.getGoodsList());
        }
        // The adapter receives the state before the refresh so each row can draw state-dependent
        // controls when it rebinds.
        goodListAdapter.setState(bean.getState());
        goodListAdapter.notifyDataSetChanged();
        // Each amount is string-concatenated after the yuan sign, so it shows exactly as the
        // getter's value prints. For example 12.5 becomes "￥12.5".
        tvCouponPrice.setText("￥" + bean.getCut_all());
        tvDeliverPrice.setText("￥" + bean.getExpress_all());
        tvTaxPrice.setText("￥" + bean.getTaxation_all());
        tvTotalPrice.setText("￥" + bean.getGoods_money());
        tvRealPrice.setText("￥" + bean.getPay_money());
        tvInfo.setText("共" + bean.getGoods_count() + "件商品,\u3000合计:\u3000");
        tvPrice.setText(String.valueOf(bean.getPay_money()));
        tvLeaveMessage.setText(bean.getRemark() == null ? "" : bean.getRemark());
        tvOrderNum.setText(TextUtils.isEmpty(bean.getOrdernum()) ? "" : bean.getOrdernum());
        tvCreateTime.setText(bean.getTimeStr() == null ? "" : bean.getTimeStr());
        // TextView.setText treats null as an empty string, so no null check is needed here.
        tvEvaluate.setText(bean.getComment_content());
        // The comment photo URLs arrive as one comma-separated string. Each non-empty piece
        // becomes one grid cell.
        if (!TextUtils.isEmpty(bean.getComment_pic_urls())) {
            List<String> photos = new ArrayList<>();
            // String.split drops trailing empty strings, and the loop skips inner empty ones.
            // "a.jpg,,b.jpg," yields the pieces a.jpg, "" and b.jpg, which gives two photos.
            String[] split = bean.getComment_pic_urls().split(",");
            if (null != split && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        photos.add(split[i]);
                    }
                }
            }
            if (photos.size() > 0) {
                rvEvaluate.setVisibility(View.VISIBLE);
                // A four-column grid with scrolling disabled. A fresh layout manager and adapter
                // are attached on every load, so old photos are replaced rather than appended.
                rvEvaluate.setLayoutManager(new GridLayoutManager(mContext, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
                // The adapter receives its own photos list built for this load, separate from
                // goodsBeans.
                OrderDetailPhotoAdapter photoAdapter = new OrderDetailPhotoAdapter(R.layout.item_order_detail_photo, photos);
                rvEvaluate.setAdapter(photoAdapter);
            } else {
                rvEvaluate.setVisibility(View.INVISIBLE);
            }
        } else {
            rvEvaluate.setVisibility(View.INVISIBLE);
        }
        // After-sale section: the return/refund reason text and then its photos, parsed with the
        // same comma-splitting rules as the comment photos.
        tvService.setText(bean.getBack_reason() == null ? "" : bean.getBack_reason());
        if (!TextUtils.isEmpty(bean.getPic_urls())) {
            List<String> photos = new ArrayList<>();
            String[] split = bean.getPic_urls().split(",");
            if (null != split && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        photos.add(split[i]);
                    }
                }
            }
            if (photos.size() > 0) {
                rvService.setVisibility(View.VISIBLE);
                rvService.setLayoutManager(new GridLayoutManager(mContext, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
                OrderDetailPhotoAdapter photoAdapter = new OrderDetailPhotoAdapter(R.layout.item_order_detail_photo, photos);
                rvService.setAdapter(photoAdapter);
            } else {
                rvService.setVisibility(View.INVISIBLE);
            }
        } else {
            rvService.setVisibility(View.INVISIBLE);
        }
        // Sets the rejection card from unpass_reason first. For states 0 to 8 the chain below
        // hides it again, and states 9 to 14 repeat the same check, so the note is visible only
        // for return/refund states that carry a reason.
        if (TextUtils.isEmpty(bean.getUnpass_reason())) {
            cvReply.setVisibility(View.GONE);
        } else {
            cvReply.setVisibility(View.VISIBLE);
            tvReply.setText(bean.getUnpass_reason());
        }
        // Chooses which cards show per state. States 0 through 6 and 8 show leave-message, order
        // number and create time. Call-shop appears for 1, 2, 4, 5, 6 and 8, and logistics only
        // for 2. State 7 shows just the evaluation card, while 9 through 14 show the after-sale
        // card plus the reply card when a rejection reason exists.
        if (0 == state) {
            cvLeaveMessage.setVisibility(View.VISIBLE);
            cvOrderNum.setVisibility(View.VISIBLE);
            cvCreateTime.setVisibility(View.VISIBLE);
            cvCallPhone.setVisibility(View.GONE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvReply.setVisibility(View.GONE);
        } else if (1 == state) {
            cvLeaveMessage.setVisibility(View.VISIBLE);
            cvOrderNum.setVisibility(View.VISIBLE);
            cvCreateTime.setVisibility(View.VISIBLE);
            cvCallPhone.setVisibility(View.VISIBLE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvReply.setVisibility(View.GONE);
        } else if (2 == state) {
            cvLeaveMessage.setVisibility(View.VISIBLE);
            cvOrderNum.setVisibility(View.VISIBLE);
            cvCreateTime.setVisibility(View.VISIBLE);
            cvCallPhone.setVisibility(View.VISIBLE);
            cvLogistics.setVisibility(View.VISIBLE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvReply.setVisibility(View.GONE);
        } else if (3 == state) {
            cvLeaveMessage.setVisibility(View.VISIBLE);
            cvOrderNum.setVisibility(View.VISIBLE);
            cvCreateTime.setVisibility(View.VISIBLE);
            cvCallPhone.setVisibility(View.GONE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvReply.setVisibility(View.GONE);
        } else if (4 == state) {
            cvLeaveMessage.setVisibility(View.VISIBLE);
            cvOrderNum.setVisibility(View.VISIBLE);
            cvCreateTime.setVisibility(View.VISIBLE);
            cvCallPhone.setVisibility(View.VISIBLE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvReply.setVisibility(View.GONE);
        } else if (5 == state) {
            cvLeaveMessage.setVisibility(View.VISIBLE);
            cvOrderNum.setVisibility(View.VISIBLE);
            cvCreateTime.setVisibility(View.VISIBLE);
            cvCallPhone.setVisibility(View.VISIBLE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvReply.setVisibility(View.GONE);
        } else if (6 == state) {
            cvLeaveMessage.setVisibility(View.VISIBLE);
            cvOrderNum.setVisibility(View.VISIBLE);
            cvCreateTime.setVisibility(View.VISIBLE);
            cvCallPhone.setVisibility(View.VISIBLE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvReply.setVisibility(View.GONE);
        } else if (7 == state) {
            // State 7 hides every info card except the evaluation card, so the order number and
            // create time are not shown for this state.
            cvLeaveMessage.setVisibility(View.GONE);
            cvOrderNum.setVisibility(View.GONE);
            cvCreateTime.setVisibility(View.GONE);
            cvCallPhone.setVisibility(View.GONE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.VISIBLE);
            cvService.setVisibility(View.GONE);
            cvReply.setVisibility(View.GONE);
        } else if (8 == state) {
            cvLeaveMessage.setVisibility(View.VISIBLE);
            cvOrderNum.setVisibility(View.VISIBLE);
            cvCreateTime.setVisibility(View.VISIBLE);
            cvCallPhone.setVisibility(View.VISIBLE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvReply.setVisibility(View.GONE);
        } else if (9 == state) {
            // From state 9 on, each branch shows the after-sale card and hides the other info
            // cards. The reply card then follows unpass_reason.
            cvLeaveMessage.setVisibility(View.GONE);
            cvOrderNum.setVisibility(View.GONE);
            cvCreateTime.setVisibility(View.GONE);
            cvCallPhone.setVisibility(View.GONE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getUnpass_reason())) {
                cvReply.setVisibility(View.GONE);
            } else {
                cvReply.setVisibility(View.VISIBLE);
                tvReply.setText(bean.getUnpass_reason());
            }
        } else if (10 == state) {
            cvLeaveMessage.setVisibility(View.GONE);
            cvOrderNum.setVisibility(View.GONE);
            cvCreateTime.setVisibility(View.GONE);
            cvCallPhone.setVisibility(View.GONE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getUnpass_reason())) {
                cvReply.setVisibility(View.GONE);
            } else {
                cvReply.setVisibility(View.VISIBLE);
                tvReply.setText(bean.getUnpass_reason());
            }
        } else if (11 == state) {
            cvLeaveMessage.setVisibility(View.GONE);
            cvOrderNum.setVisibility(View.GONE);
            cvCreateTime.setVisibility(View.GONE);
            cvCallPhone.setVisibility(View.GONE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getUnpass_reason())) {
                cvReply.setVisibility(View.GONE);
            } else {
                cvReply.setVisibility(View.VISIBLE);
                tvReply.setText(bean.getUnpass_reason());
            }
        } else if (12 == state) {
            cvLeaveMessage.setVisibility(View.GONE);
            cvOrderNum.setVisibility(View.GONE);
            cvCreateTime.setVisibility(View.GONE);
            cvCallPhone.setVisibility(View.GONE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getUnpass_reason())) {
                cvReply.setVisibility(View.GONE);
            } else {
                cvReply.setVisibility(View.VISIBLE);
                tvReply.setText(bean.getUnpass_reason());
            }
        } else if (13 == state) {
            cvLeaveMessage.setVisibility(View.GONE);
            cvOrderNum.setVisibility(View.GONE);
            cvCreateTime.setVisibility(View.GONE);
            cvCallPhone.setVisibility(View.GONE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getUnpass_reason())) {
                cvReply.setVisibility(View.GONE);
            } else {
                cvReply.setVisibility(View.VISIBLE);
                tvReply.setText(bean.getUnpass_reason());
            }
        } else if (14 == state) {
            cvLeaveMessage.setVisibility(View.GONE);
            cvOrderNum.setVisibility(View.GONE);
            cvCreateTime.setVisibility(View.GONE);
            cvCallPhone.setVisibility(View.GONE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getUnpass_reason())) {
                cvReply.setVisibility(View.GONE);
            } else {
                cvReply.setVisibility(View.VISIBLE);
                tvReply.setText(bean.getUnpass_reason());
            }
        } else {
            cvLeaveMessage.setVisibility(View.GONE);
            cvOrderNum.setVisibility(View.GONE);
            cvCreateTime.setVisibility(View.GONE);
            cvCallPhone.setVisibility(View.GONE);
            cvLogistics.setVisibility(View.GONE);
            cvEvaluate.setVisibility(View.GONE);
            cvService.setVisibility(View.GONE);
            cvReply.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches a single order line by its detail id and, on success, opens
     * CustomServiceSelectActivity with that order serialized to JSON under the "data" extra.
     * Unlike getData, no user id is sent.
     */
    private void getSingleDetail(String detailId) {
        if (TextUtils.isEmpty(detailId)) {
            ToastUtil.INSTANCE.show("商品信息不存在");
            return;
        }
        ApiService.Order orderService = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param = new OrderParam();
        // Only the detail id is set before signing, so the signature covers just this field.
        param.setOrder_detail_id(detailId);
        param.setSign(CommonUtils.getMapParams(param));
        showLoading(true);
        Call<ApiResult<OrderDetailResult>> call = orderService.orderSingleDetail(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<ApiResult<OrderDetailResult>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<OrderDetailResult>> call, @NonNull Response<ApiResult<OrderDetailResult>> response) {
                showLoading(false);
                if (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
                    OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<OrderDetailResult>>() {
                        @Override
                        public void onSuccess(ApiResult<OrderDetailResult> bean) {
                            OrderDetailResult data = bean.getData();
                            if (null != data && null != data.getOrder()) {
                                // Gson serializes the returned order object. The receiving screen
                                // has to parse the same JSON shape from the "data" extra.
                                startActivity(new Intent(mContext, CustomServiceSelectActivity.class).putExtra("data", new Gson().toJson(data.getOrder())));
                            }
                        }

                        @Override
                        public void onError(@NotNull String code, @NotNull String message) {
                            CommonUtils.showErrorToast(mContext, message);
                        }

                        @Override
                        public void onRequestFinish(boolean requestFinish) {

                        }

                        @Override
                        public void onNetError() {
                            CommonUtils.showErrorToast(mContext, null);
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<OrderDetailResult>> call, @NonNull Throwable t) {
                showLoading(false);
                CommonUtils.showErrorToast(mContext, null);
            }
        });
    }

    /**
     * Each action needs a loaded bean. Before the first successful load, logistics does nothing
     * and calling shows the missing-phone toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cv_logistics:
                if (null != bean) {
                    // Passes the order's id under the shared Constants extra key for the express
                    // tracking screen.
                    startActivity(new Intent(mContext, ExpressActivity.class).putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), bean.getId()));
                }
                break;
            case R.id.cv_call_phone:
                // Asks for confirmation before dialing. The dialog closes first, then
                // CommonUtils.call receives the shop phone read from bean at click time.
                if (null != bean && !TextUtils.isEmpty(bean.getShop_phone())) {
                    OrderOperationDialog dialog = new OrderOperationDialog(mContext);
                    dialog.setOnSureClickListener(new OrderOperationDialog.OnSureClickListener() {
                        @Override
                        public void onSureClickListener() {
                            dialog.dismiss();
                            CommonUtils.call(mContext, bean.getShop_phone());
                        }
                    });
                    // The title, message and button texts are set after show(). Android runs a
                    // Dialog's onCreate during its first show(), so keep this order if the dialog
                    // creates those views there.
                    dialog.show();
                    dialog.setTvTitle("提示");
                    dialog.setTvContent("您确定联系商家吗？");
                    dialog.setTvOk("拨打");
                } else {
                    ToastUtil.INSTANCE.show("商家电话不存在");
                }
                break;
            default:
                break;
        }
    }

}
