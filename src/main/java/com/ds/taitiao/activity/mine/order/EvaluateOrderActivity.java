/*
 * Lets the user rate an order and submit a written review with optional photos. getIntentData
 * parses the order from the JSON "data" extra into bean. initViews then wires three lists: the
 * goods, five rating stars and a photo grid. It ends with showDetailInfo, which fills the status,
 * shop, goods and price rows. Picked images come back through onActivityResult, are uploaded, and
 * each returned URL is inserted into photoData ahead of a blank trailing entry. Pressing commit
 * reads the text, the leading checked stars and photoData, and posts them through commit, which
 * opens OrderResultActivity on success.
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
import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.mine.order.OrderAddPhotoAdapter;
import com.ds.taitiao.adapter.mine.order.OrderEvaluateStarAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener {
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
    RecyclerView rvRating;
    TextView tvCommit;
    RecyclerView rvComplain;

    private List<GoodsBean> goodsBeans = new ArrayList<>();
    private OrderGoodsListAdapter goodListAdapter;

    private List<CommonBean> starData = new ArrayList<>();
    private OrderEvaluateStarAdapter starAdapter;

    /**
     * Uploaded photos followed by one blank CommonBean that always stays last; that blank entry is
     * why a size of 4 means three real photos and why onClick stops one short of the end when
     * joining names.
     */
    private List<CommonBean> photoData = new ArrayList<>();
    private OrderAddPhotoAdapter photoAdapter;
    /**
     * Count of finished uploads, success or failure, for the current picker result; reset to 0 on
     * each result and compared with the selection size to decide when to hide the loading
     * indicator.
     */
    private int num;

    /**
     * The order under review; every later method dereferences it without a null check.
     */
    private OrderBean bean;

    @Override
    public int initLayout() {
        return R.layout.activity_evalute_order;
    }


    @Override
    public void getIntentData() {
        try {
            // A parse exception is swallowed and leaves bean null, which the next line turns into
            // finish().
            bean = new Gson().fromJson(getIntent().getStringExtra("data"), OrderBean.class);
        } catch (Exception e) {
        }
        if (bean == null) finish();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(io.rong.imkit.R.id.tv_title);
        ivImage = findViewById(R.id.iv_image);
        tvNumber = findViewById(R.id.tv_number);
        tvStatus = findViewById(R.id.tv_status);
        recyclerview = findViewById(R.id.recyclerview);
        tvInfo = findViewById(R.id.tv_info);
        tvPrice = findViewById(R.id.tv_price);
        tvCouponPrice = findViewById(R.id.tv_coupon_price);
        tvDeliverPrice = findViewById(R.id.tv_deliver_price);
        tvTaxPrice = findViewById(R.id.tv_tax_price);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvRealPrice = findViewById(R.id.tv_real_price);

        etContent = findViewById(R.id.et_content);
        rvRating = findViewById(R.id.rv_rating);
        tvCommit = findViewById(R.id.tv_commit);
        rvComplain = findViewById(R.id.rv_complain);


        // The blank entry is added before the adapter is built, so the grid starts with one cell
        // and uploads are later inserted in front of it.
        photoData.add(new CommonBean());
        photoAdapter = new OrderAddPhotoAdapter(R.layout.item_order_add_photo, photoData);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any cell opens the picker, not just the blank one; with the blank entry counted,
                // a size of 4 means three photos already exist.
                if (photoData.size() >= 4) {
                    ToastUtil.INSTANCE.show("最多只能上传3张图片");
                    return;
                }
                // The allowed number of picks is 4 minus the current size: one photo plus the
                // blank entry gives 2 more, an empty grid gives 3.
                PhotoDialog dialog = new PhotoDialog(mContext, 0, 4 - photoData.size(), true, false);
                dialog.setShowCamera(false);
                dialog.setPreviewEggs(true);
                dialog.show();
            }
        });
        rvComplain.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvComplain.setAdapter(photoAdapter);

        // Five unchecked stars; the score sent on commit is the number of checked stars counted
        // from the start.
        for (int i = 0; i < 5; i++) {
            starData.add(new CommonBean());
        }
        starAdapter = new OrderEvaluateStarAdapter(R.layout.item_evalute_star, starData);
        starAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a lit star lowers the rating. With stars 0-2 lit, tapping index 1 (its
                // next star is lit) keeps 0-1 lit, giving 2. Tapping index 2 (its next star is
                // unlit) unlights only that star, also giving 2. Tapping the lit fifth star
                // unlights it.
                if (starData.get(position).isCheck()) {
                    if (position == (starData.size() - 1)) {
                        starData.get(position).setCheck(false);
                        starAdapter.notifyItemChanged(position);
                    } else if (starData.get(position + 1).isCheck()) {
                        for (int j = 0; j < starData.size(); j++) {
                            if (j <= position) {
                                starData.get(j).setCheck(true);
                            } else {
                                starData.get(j).setCheck(false);
                            }

                        }
                        starAdapter.notifyDataSetChanged();
                    } else {
                        starData.get(position).setCheck(false);
                        starAdapter.notifyItemChanged(position);
                    }
                } else {
                    // Tapping an unlit star lights it and every star before it and clears those
                    // after, so tapping index 3 gives a rating of 4.
                    for (int j = 0; j < starData.size(); j++) {
                        if (j <= position) {
                            starData.get(j).setCheck(true);
                        } else {
                            starData.get(j).setCheck(false);
                        }
                    }
                    starAdapter.notifyDataSetChanged();
                }
            }
        });
        rvRating.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvRating.setAdapter(starAdapter);


        goodListAdapter = new OrderGoodsListAdapter(R.layout.item_order_detail_goods, goodsBeans);
        // Scrolling is disabled in both directions so the goods list does not scroll by itself.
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


        ivBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        // Called last because it notifies goodListAdapter, which must already be created above.
        showDetailInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                // Empty text stops the submit before the star score or photos are read.
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.INSTANCE.show("请输入评价内容");
                    return;
                }
                // Counts checked stars from the first one and stops at the first unchecked star,
                // so with no star lit the score is 0 and is still submitted.
                int s = 0;
                for (int i = 0; i < starData.size(); i++) {
                    if (starData.get(i).isCheck()) {
                        s++;
                    } else {
                        break;
                    }
                }
                StringBuilder images = new StringBuilder();
                if (photoData != null) {
                    // Stops before the last entry to skip the blank cell; two uploaded entries
                    // give their getName() values joined as "a,b", and with none the result is an
                    // empty string.
                    for (int j = 0; j < photoData.size() - 1; j++) {
                        if (TextUtils.isEmpty(images.toString())) {
                            images.append(photoData.get(j).getName());
                        } else {
                            images.append("," + photoData.get(j).getName());
                        }
                    }
                }
                // The request is only sent when CommonUtils.checkUserInfo returns true for this
                // context.
                if (CommonUtils.checkUserInfo(mContext)) {
                    commit(content, s, images.toString());
                }
                break;
        }
    }

    private void showDetailInfo() {
        // 订单状态(0待支付,1待发货,2待收货,3待评价,4取消中,5已取消,6取消失败,7已评价,8已关闭,9退货中,10退货成功,11退货失败,12退款申请中,13退款成功,14退款失败)
        int status = bean.getState();
        if (status == 0) {
            tvStatus.setText("待支付");
        } else if (1 == status) {
            tvStatus.setText("待发货");
        } else if (2 == status) {
            tvStatus.setText("待收货");
        } else if (3 == status) {
            tvStatus.setText("待评价");
        } else if (4 == status) {
            tvStatus.setText("取消中");
        } else if (5 == status) {
            tvStatus.setText("已取消");
        } else if (6 == status) {
            tvStatus.setText("取消失败");
        } else if (7 == status) {
            tvStatus.setText("已评价");
        } else if (8 == status) {
            tvStatus.setText("已关闭");
        } else if (9 == status) {
            tvStatus.setText("退货中");
        } else if (10 == status) {
            tvStatus.setText("退货成功");
        } else if (11 == status) {
            tvStatus.setText("退货失败");
        } else if (12 == status) {
            tvStatus.setText("退款申请中");
        } else if (13 == status) {
            tvStatus.setText("退款成功");
        } else if (14 == status) {
            tvStatus.setText("退款失败");
        } else {
            // unknown state: nothing else is shown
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

        // Cleared before copying so repeated calls never duplicate goods; a null goods list leaves
        // it empty.
        goodsBeans.clear();
        if (bean.getGoodsList() != null) {
            goodsBeans.addAll(bean.getGoodsList());
        }
        goodListAdapter.notifyDataSetChanged();

        // Each amount is shown as a currency sign followed by the bean value as it is, with no
        // number formatting.
        tvCouponPrice.setText("\uffe5" + bean.getCut_all());
        tvDeliverPrice.setText("\uffe5" + bean.getExpress_all());
        tvTaxPrice.setText("\uffe5" + bean.getTaxation_all());
        tvTotalPrice.setText("\uffe5" + bean.getGoods_money());
        tvRealPrice.setText("\uffe5" + bean.getPay_money());
        tvInfo.setText("共" + bean.getGoods_count() + "件商品,\u3000合计:\u3000");
        // tvPrice repeats the paid amount without the sign, after the goods-count text in tvInfo.
        tvPrice.setText(String.valueOf(bean.getPay_money()));
    }

    private void commit(String content, int s, String images) {
        ApiService.Order api = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param = new OrderParam();
        param.setUser_id(MyApplication.getLoginUserId());
        param.setOrder_id(bean.getId());
        param.setPoint(s);
        // Optional fields are only set when non-empty, so a review with no photos sends no
        // pic_urls.
        if (!TextUtils.isEmpty(content))
            param.setContent(content);
        if (!TextUtils.isEmpty(images))
            param.setPic_urls(images);
        // The sign is computed from param after all other fields are set, so new fields belong
        // above this line.
        param.setSign(CommonUtils.getMapParams(param));
        showLoading(true);
        Call<ApiResult<Object>> call = api.orderComment(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<Object>> call, @NonNull Response<ApiResult<Object>> response) {
                showLoading(false);
                // Loading is hidden first, then the result is ignored if the activity closed while
                // the request was pending.
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing())
                    return;
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
                    @Override
                    public void onError(@NotNull String code, @NotNull String msg) {
                        CommonUtils.showErrorToast(mContext, msg);
                    }

                    @Override
                    public void onNetError() {
                        CommonUtils.showErrorToast(mContext, null);
                    }

                    @Override
                    public void onSuccess(ApiResult<Object> code) {
                        // Opens the result screen with the order id and a fixed title and message;
                        // this activity is not finished here.
                        startActivity(new Intent(mContext, OrderResultActivity.class).putExtra("data", bean.getId()).putExtra("title", "商品评价").putExtra("content", "订单评价成功，感谢您的支持~~"));
                    }

                    @Override
                    public void onRequestFinish(boolean success) {

                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<Object>> call, @NonNull Throwable t) {
                // Transport failure: hide loading and show the default error toast by passing a
                // null message.
                showLoading(false);
                CommonUtils.showErrorToast(mContext, null);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes upload the picked images and insert each returned URL at index 0,
        // keeping the blank cell last; uploads that finish later therefore appear first.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    num = 0;
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoading(true);
                        // Only the first selected path is uploaded for this request code.
                        FileUploadUtils.INSTANCE.uploadFile(selectList.get(0).getPath(), FileUploadUtils.INSTANCE.getFILE_TYPE_IMAGE(), new FileUploadCallback() {
                            @Override
                            public void onFileUploadDone(@NotNull String url) {
                                photoData.add(0, new CommonBean(url));
                                photoAdapter.notifyDataSetChanged();
                                num++;
                                if (selectList.size() == num) {
                                    showLoading(false);
                                }
                            }

                            @Override
                            public void onFileUploadFailed(@NotNull String e) {
                                // Failures are counted as finished too; the failed image is simply
                                // not added to the grid.
                                num++;
                                if (selectList.size() == num) {
                                    showLoading(false);
                                }
                            }
                        });
                    }
                }
                break;
            case 188:
                if (resultCode == RESULT_OK) {
                    num = 0;
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // One upload is started per selected file without waiting for the others.
                        // Each callback increments num, and loading is hidden when num reaches the
                        // selection size, so with 3 files that happens on the third callback in
                        // either order.
                        for (int i = 0, l = selectList.size(); i < l; i++) {
                            showLoading(true);
                            FileUploadUtils.INSTANCE.uploadFile(selectList.get(i).getPath(), FileUploadUtils.INSTANCE.getFILE_TYPE_IMAGE(), new FileUploadCallback() {
                                @Override
                                public void onFileUploadDone(@NotNull String url) {
                                    photoData.add(0, new CommonBean(url));
                                    photoAdapter.notifyDataSetChanged();
                                    num++;
                                    if (selectList.size() == num) {
                                        showLoading(false);
                                    }
                                }

                                @Override
                                public void onFileUploadFailed(@NotNull String e) {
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
}
