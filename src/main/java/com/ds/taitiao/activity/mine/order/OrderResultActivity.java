/*
 * Shows the outcome of an order, with optional title and content from the intent, and offers two
 * ways out: home or the order list. The home button, the back arrow and the system back key all
 * reach MainActivity with FLAG_ACTIVITY_CLEAR_TOP. The order button opens OrderActivity on its
 * first tab, but only when a nonzero order id arrived under the "data" extra.
 */
package com.ds.taitiao.activity.mine.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.base.BaseActivity;

public class OrderResultActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivBack;
    TextView tvOrder;
    TextView tvHome;
    TextView tvTitle;
    TextView tvContent;
    private long orderid;
    private String title;
    private String content;
    @Override
    protected void getIntentData() {
        super.getIntentData();
        orderid = getIntent().getLongExtra("data", 0);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivBack = findViewById(R.id.iv_back);
        tvOrder = findViewById(R.id.tv_order);
        tvHome = findViewById(R.id.tv_home);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        ivBack.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        // Empty or missing texts leave whatever the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_home:
                startActivity(new Intent(mContext, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.tv_order:
                // With no order id, this button does nothing.
                if (0L != orderid) {
                    startActivity(new Intent(mContext, OrderActivity.class).putExtra("type", 0));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes this screen first, and MainActivity is started afterwards.
        super.onBackPressed();
        startActivity(new Intent(mContext, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_result;
    }
}
