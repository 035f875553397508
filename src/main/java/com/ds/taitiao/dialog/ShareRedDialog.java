/*
 * Collects a recipient count, a total amount and a payment method for a shared red packet,
 * validates them, and hands the result to an OperationCallBack. findViews binds the views and
 * registers this dialog as the click listener for the close, pay-type, skip and confirm views, and
 * onClick dispatches on the view id. The dialog never picks a payment method itself: tapping the
 * pay-type row only calls onPayTypeClick, and the host must call setPayType to record a choice.
 * show(true) clears all entered state before showing.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.util.ToastUtil;

public class ShareRedDialog extends BaseDialog implements View.OnClickListener {

    private ImageView ivDelete, ivConfirm, ivSkip;
    private EditText edtPeople, edtPrice;
    private ConstraintLayout layoutPay;
    private TextView tvPayType;
    /**
     * -1 means no method chosen yet; confirm refuses while this is negative.
     */
    private int payType = -1;// 0 wechat 1支付宝、2银行卡

    /**
     * May be null; then skip and close just dismiss, and confirm checks only the payment method
     * before dismissing.
     */
    private OperationCallBack mCallback;

    public ShareRedDialog(Context context) {
        super(context, R.style.MyDialogTheme);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_red;
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER, 0.6f);
    }

    @Override
    protected void findViews() {
        ivDelete = findViewById(R.id.iv_delete);
        edtPrice = findViewById(R.id.edt_price);
        edtPeople = findViewById(R.id.edt_people);
        layoutPay = findViewById(R.id.pay_type);
        tvPayType = findViewById(R.id.tv_pay_type);
        ivConfirm = findViewById(R.id.iv_confirm);
        ivSkip = findViewById(R.id.iv_cancel);
        addListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel://跳过
                if (mCallback != null) {
                    mCallback.onSkip();
                }
                dismiss();
                break;
            case R.id.iv_confirm://确定
                // Checked before the callback test, so even with no callback a missing payment
                // method blocks dismissal.
                if (payType < 0) {
                    ToastUtil.INSTANCE.show("请选择支付方式");
                    return;
                }
                if (mCallback != null) {
                    if (TextUtils.isEmpty(edtPeople.getText())) {
                        ToastUtil.INSTANCE.show("请输入领取人数");
                        return;
                    }
                    if (TextUtils.isEmpty(edtPrice.getText())) {
                        ToastUtil.INSTANCE.show("请输入总金额");
                        return;
                    }
                    // Stays 0 when parsing fails, so non-numeric or overflowing text gets the same
                    // "cannot be 0" toast as a literal 0.
                    int number = 0;
                    try {
                        number = Integer.parseInt(edtPeople.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    if (number <= 0) {
                        ToastUtil.INSTANCE.show("领取人数不能为0");
                        return;
                    }
                    double money;
                    try {
                        money = Double.parseDouble(edtPrice.getText().toString().trim());
                    } catch (Exception e) {
                        ToastUtil.INSTANCE.show("金额输入有误，请重新输入");
                        return;
                    }
                    if (money <= 0) {
                        ToastUtil.INSTANCE.show("请输入金额");
                        return;
                    }

                    // Requires at least 0.01 per recipient: for 5 people minMoney is 0.05, so an
                    // amount of 0.03 is rejected with a toast showing 0.05.
                    double minMoney = 0.01 * number;
                    if (money < minMoney) {
                        ToastUtil.INSTANCE.show(String.format("金额不能少于%.2f元", minMoney));
                        return;
                    }
                    mCallback.onConfirm(money, number, payType);
                }
                // Reached only after all checks pass, or when no callback is set.
                dismiss();
                break;
            // Leaves payType untouched; the host answers onPayTypeClick and later calls
            // setPayType.
            case R.id.pay_type:
                if (mCallback != null) {
                    mCallback.onPayTypeClick();
                }
                break;
            case R.id.iv_delete:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void addListener() {
        ivDelete.setOnClickListener(this);
        layoutPay.setOnClickListener(this);
        ivSkip.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
    }

    /**
     * Any value is stored; a non-negative value outside 0 to 2 counts as chosen for confirm but
     * leaves the label text unchanged.
     */
    public void setPayType(int payType) {
        this.payType = payType;
        switch (payType) {
            case 0:
                tvPayType.setText("微信");
                break;
            case 1:
                tvPayType.setText("支付宝");
                break;
            case 2:
                tvPayType.setText("银行卡");
                break;
        }
    }

    /**
     * With clear set, payType returns to -1 and all three fields are emptied, so an earlier entry
     * cannot be confirmed again.
     */
    public void show(boolean clear) {
        if (clear) {
            payType = -1;
            tvPayType.setText("");
            edtPeople.setText("");
            edtPrice.setText("");
        }
        super.show();
    }

    /**
     * onConfirm receives values that already passed validation: number above 0 and money of at
     * least 0.01 times number.
     */
    public interface OperationCallBack {
        void onSkip();

        void onConfirm(double money, int number, int payType);

        void onPayTypeClick();
    }

    public void setOperationCallback(@Nullable OperationCallBack callback) {
        this.mCallback = callback;
    }
}
