/*
 * Lets a user apply for after-sales service on an order passed in as JSON. The screen shows the
 * order's shop, goods and price breakdown above a reason field and a grid of up to three photos.
 * getIntentData parses the order and request type, initViews wires a photo grid whose last cell is
 * an add placeholder plus a non-scrolling goods list, and showDetailInfo fills them in. Picked
 * images come back through onActivityResult, are uploaded, and each returned URL is inserted ahead
 * of the placeholder. Submitting joins those URLs with commas and posts them to the refund call
 * together with the reason, type and order ids.
 */
package com.ds.taitiao.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.mine.order.OrderAddPhotoAdapter;
import com.ds.taitiao.adapter.mine.order.OrderGoodsListAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.CommonBean;
import com.ds.taitiao.bean.mine.order.GoodsBean;
import com.ds.taitiao.bean.mine.order.OrderBean;
import com.ds.taitiao.callback.FileUploadCallback;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.dialog.PhotoDialog;
import com.ds.taitiao.param.order.OrderParam;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.util.FileUploadUtils;
import com.ds.taitiao.util.GlideUtils;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.OkhttpResultHandler;
import com.ds.taitiao.util.ToastUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View fields are looked up in initViews. The remaining fields hold the parsed order and the photo
 * state shared between upload callbacks and submission.
 */
public class CustomServiceActivity extends BaseActivity implements View.OnClickListener {


    ImageView ivBack;
    TextView tvTitle;
    ImageView ivImage;
    TextView tvNumber;
    TextView tvStatus;
    RecyclerView recyclerview;
    TextView tvInfo;
    TextView tvPrice;
    TextView tvCouponPrice;
    TextView tvDeliverPrice;
    TextView tvTaxPrice;
    TextView tvTotalPrice;
    TextView tvRealPrice;


    EditText etContent;
    TextView tvCommit;

    RecyclerView rvComplain;
    private OrderAddPhotoAdapter photoAdapter;
    private int type;
    /**
     * Ends with the placeholder added in initViews. Uploaded images are inserted at index 0, so
     * the placeholder stays last.
     */
    private List<CommonBean> photoData = new ArrayList<>();
    /**
     * Counts finished uploads, successful or failed, in a multi-select batch.
     */
    private int num;
    private OrderBean bean;
    private OrderGoodsListAdapter goodListAdapter;
    private List<GoodsBean> goodsBeans = new ArrayList<>();

    @Override
    public void getIntentData() {
        try {
            // Malformed or missing JSON is swallowed and leaves bean null, which leads to finish()
            // below.
            bean = new Gson().fromJson(getIntent().getStringExtra("data"), OrderBean.class);
        } catch (Exception e) {

        }
        // Request type forwarded unchanged to the refund call; it defaults to 0.
        type = getIntent().getIntExtra("type", 0);
        if (bean == null) {
            finish();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {


        ivBack = (ImageView) findViewById(com.ds.taitiao.R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivImage = (ImageView) findViewById(com.ds.taitiao.R.id.iv_image);
        tvNumber = (TextView) findViewById(com.ds.taitiao.R.id.tv_number);
        tvStatus = (TextView) findViewById(com.ds.taitiao.R.id.tv_status);
        recyclerview = (RecyclerView) findViewById(com.ds.taitiao.R.id.recyclerview);
        tvInfo = (TextView) findViewById(com.ds.taitiao.R.id.tv_info);
        tvPrice = (TextView) findViewById(com.ds.taitiao.R.id.tv_price);
        tvCouponPrice = (TextView) findViewById(com.ds.taitiao.R.id.tv_coupon_price);
        tvDeliverPrice = (TextView) findViewById(com.ds.taitiao.R.id.tv_deliver_price);
        tvTaxPrice = (TextView) findViewById(com.ds.taitiao.R.id.tv_tax_price);
        tvTotalPrice = (TextView) findViewById(com.ds.taitiao.R.id.tv_total_price);
        tvRealPrice = (TextView) findViewById(com.ds.taitiao.R.id.tv_real_price);

        etContent = (EditText) findViewById(com.ds.taitiao.R.id.et_content);
        tvCommit = (TextView) findViewById(com.ds.taitiao.R.id.tv_commit);


        rvComplain = (RecyclerView) findViewById(com.ds.taitiao.R.id.rv_complain);

        // Placeholder cell. Tapping any cell in the grid opens the picker dialog.
        photoData.add(new CommonBean());
        photoAdapter = new OrderAddPhotoAdapter(com.ds.taitiao.R.layout.item_order_add_photo, photoData);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The placeholder is counted, so a size of 4 means three photos are already
                // attached, which matches the toast's limit of three.
                if (photoData.size() >= 4) {
                    ToastUtil.INSTANCE.show("最多只能上传3张图片");
                    return;
                }
                // Allows only the remaining slots. With just the placeholder (size 1), up to 3 may
                // be picked; with two photos (size 3), only 1.
                PhotoDialog dialog = new PhotoDialog(mContext, 0, 4 - photoData.size(), true, false);
                dialog.setShowCamera(false);
                dialog.setPreviewEggs(true);
                dialog.show();
            }
        });
        // Four columns hold three photos plus the placeholder in one row.
        rvComplain.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvComplain.setAdapter(photoAdapter);

        goodListAdapter = new OrderGoodsListAdapter(com.ds.taitiao.R.layout.item_order_detail_goods, goodsBeans);
        // Both scroll directions are turned off, so the goods list never scrolls on its own.
        recyclerview.setLayoutManager(new LinearLayoutManager(this.mContext) {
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

        ivBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        showDetailInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ds.taitiao.R.id.iv_back:
                finish();
                break;
            case com.ds.taitiao.R.id.tv_commit:
                if (bean == null) {
                    ToastUtil.INSTANCE.show("订单信息不存在");
                    return;
                }
                // A blank reason stops the submission before anything is sent.
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.INSTANCE.show("请输入申请原因");
                    return;
                }
                StringBuilder builder = new StringBuilder();

                // the last item is the "add photo" placeholder
                if (photoData != null) {
                    // The loop stops one short of the end to skip the placeholder. For example,
                    // two uploads with names a and b plus the placeholder give "a,b".
                    for (int i = 0; i < photoData.size() - 1; i++) {
                        if (TextUtils.isEmpty(builder.toString())) {
                            builder.append(photoData.get(i).getName());
                        } else {
                            builder.append("," + photoData.get(i).getName());
                        }
                    }
                }

                // The refund request is sent only when CommonUtils.checkUserInfo returns true.
                if (CommonUtils.checkUserInfo(mContext)) {
                    commit(content, builder.toString());
                }
                break;
        }
    }


    /**
     * Maps order states 0 to 14 to status labels. Any other state returns at once and leaves the
     * shop, goods and price fields unfilled.
     */
    private void showDetailInfo() {
        int state = bean.getState();
        if (state == 0) {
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
            tvStatus.setText("退款申请中");
        } else if (13 == state) {
            tvStatus.setText("退款成功");
        } else if (14 == state) {
            tvStatus.setText("退款失败");
        } else {
            return;
        }

        // The shop image is hidden when there is no picture URL.
        if (!TextUtils.isEmpty(bean.getShop_pic())) {
            ivImage.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImage(mContext, bean.getShop_pic(), ivImage);
        } else {
            ivImage.setVisibility(View.GONE);
        }
        tvNumber.setText(bean.getShop_name() == null ? "" : bean.getShop_name());

        // The shared list is refilled in place, so the adapter, which holds this same list, picks
        // up the goods.
        goodsBeans.clear();
        if (bean.getGoodsList() != null) {
            goodsBeans.addAll(bean.getGoodsList());
        }
        goodListAdapter.notifyDataSetChanged();

        // Each amount is prefixed with a yuan sign. The total line uses goods_money and the paid
        // line uses pay_money.
        tvCouponPrice.setText("￥" + bean.getCut_all());
        tvDeliverPrice.setText("￥" + bean.getExpress_all());
        tvTaxPrice.setText("￥" + bean.getTaxation_all());
        tvTotalPrice.setText("￥" + bean.getGoods_money());
        tvRealPrice.setText("￥" + bean.getPay_money());

        // Summary text; the amount that follows it is shown separately in tvPrice.
        tvInfo.setText("共" + bean.getGoods_count() + "件商品," + "\u3000合计:\u3000");
        tvPrice.setText(String.valueOf(bean.getPay_money()));
    }

    /**
     * Builds the signed refund request from the parsed order and the joined photo URLs, then posts
     * it.
     */
    private void commit(String content, String picUrls) {
        ApiService.Order apiService = OkHttpUtils.buildRetrofit()
                .create(ApiService.Order.class);

        OrderParam param = new OrderParam();
        param.setUser_id(MyApplication.getLoginUserId());
        param.setType(type);
        param.setOrder_id(bean.getId());
        // Optional fields are set only when non-empty, so blank values stay out of the signed map.
        if (!TextUtils.isEmpty(bean.getOrder_detail_id())) {
            param.setOrder_detail_id(bean.getOrder_detail_id());
        }
        if (!TextUtils.isEmpty(content)) {
            param.setContent(content);
        }
        if (!TextUtils.isEmpty(picUrls)) {
            param.setPic_urls(picUrls);
        }
        // The signature must be computed after every other field is set.
        param.setSign(CommonUtils.getMapParams(param));
        // The loading indicator shown here is cleared in both onResponse and onFailure.
        showLoading(true);
        apiService.orderRefund(CommonUtils.getPostMap(param))
                .enqueue(new Callback<ApiResult<Object>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResult<Object>> call, @NonNull Response<ApiResult<Object>> response) {
                        showLoading(false);
                        // Results that arrive after the screen has been destroyed or is finishing
                        // are dropped.
                        if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
                            return;
                        }
                        OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
                            @Override
                            public void onSuccess(ApiResult<Object> result) {
                                // Success opens the result screen with the order id, a title and a
                                // thank-you message.
                                startActivity(new Intent(mContext, OrderResultActivity.class)
                                        .putExtra("data", bean.getId())
                                        .putExtra("title", "申请售后")
                                        .putExtra("content", "申请提交成功，感谢您的支持~"));

                            }

                            @Override
                            public void onRequestFinish(boolean isSucceed) {

                            }

                            @Override
                            public void onNetError() {
                                // A network error shows the generic error toast, with no message
                                // passed.
                                CommonUtils.showErrorToast(mContext, null);
                            }

                            @Override
                            public void onError(@NotNull String error_code, @NotNull String message) {
                                CommonUtils.showErrorToast(mContext, message);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2 uploads only the first picked file. Loading is hidden whether the
            // upload succeeds or fails.
            case 2:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null && list.size() > 0) {
                        showLoading(true);
                        FileUploadUtils.INSTANCE.uploadFile(list.get(0).getPath(), FileUploadUtils.INSTANCE.getFILE_TYPE_IMAGE(), new FileUploadCallback() {
                            @Override
                            public void onFileUploadDone(@NotNull String fileUrl) {
                                // The URL goes in at the front, keeping the placeholder as the
                                // last cell.
                                photoData.add(0, new CommonBean(fileUrl));
                                photoAdapter.notifyDataSetChanged();
                                showLoading(false);
                            }

                            @Override
                            public void onFileUploadFailed(@NotNull String message) {
                                showLoading(false);
                            }
                        });
                    }
                }
                break;

            // Request code 188 starts one upload per picked file. Each callback bumps num, and
            // loading is hidden once num equals the selection size; with three files, that happens
            // on the third callback.
            case 188:
                if (resultCode == RESULT_OK) {
                    final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Reset for each batch so the count starts fresh.
                    num = 0;
                    if (selectList != null && selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            showLoading(true);
                            FileUploadUtils.INSTANCE.uploadFile(selectList.get(i).getPath(), FileUploadUtils.INSTANCE.getFILE_TYPE_IMAGE(), new FileUploadCallback() {
                                @Override
                                public void onFileUploadDone(@NotNull String fileUrl) {
                                    photoData.add(0, new CommonBean(fileUrl));
                                    photoAdapter.notifyDataSetChanged();
                                    num++;
                                    if (selectList.size() == num) {
                                        showLoading(false);
                                    }
                                }

                                @Override
                                public void onFileUploadFailed(@NotNull String message) {
                                    // Failures count too, so a failed upload does not keep the
                                    // loading indicator showing.
                                    num++;
                                    if (selectList.size() == num) {
                                        showLoading(false);
                                    }
                                }
                            });
                        }
                    }

                }
                break;
        }
    }


    /*****
     * 布局id
     ****/
    @Override
    public int initLayout() {
        return com.ds.taitiao.R.layout.activity_custom_service;
    }

}
