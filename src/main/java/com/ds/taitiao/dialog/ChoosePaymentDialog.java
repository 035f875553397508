package com.ds.taitiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ds.taitiao.R;

public class ChoosePaymentDialog extends BaseDialog {

    private ImageView ivClose;
    private RadioGroup group;
    private TextView tvTitle;
    private int mSelect = 0;//0--wechat  1--ALIPAY 2--bank 3 mcard 4 paypal
    /** The buttons by the codes in the mSelect comment. */
    private static final int[] BUTTONS = {R.id.rb_wechat, R.id.rb_alipay, R.id.rb_bank, R.id.rb_mcard, R.id.rb_paypal};
    public int getmSelect() {
        return mSelect;
    }

    /**
     * Also checks the method's button, since findViews ran in the super constructor, before any
     * preset. The change listener's dismiss does nothing while the dialog is not showing.
     */
    public void setmSelect(int mSelect) {
        this.mSelect = mSelect;
        if (mSelect >= 0 && mSelect < BUTTONS.length) {
            group.check(BUTTONS[mSelect]);
        }
    }


    public ChoosePaymentDialog(Context mContext) {
        super(mContext, R.style.dialog);
        this.mContext = mContext;
    }

    @Override
    protected void findViews() {
        group = findViewById(R.id.group);
        tvTitle = findViewById(io.rong.imkit.R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);

        // Checked before the listener is attached, so this default does not trigger the listener
        // and dismiss. It matches the initial mSelect of 0; setmSelect checks any other choice.
        group.check(R.id.rb_wechat);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The codes follow the mSelect comment, not the button order: paypal is 4 and
                // mcard is 3. An unmatched id leaves mSelect unchanged.
                switch (checkedId) {
                    case R.id.rb_wechat:
                        mSelect = 0;
                        break;
                    case R.id.rb_alipay:
                        mSelect = 1;
                        break;
                    case R.id.rb_bank:
                        mSelect = 2;
                        break;
                    case R.id.rb_paypal:
                        mSelect = 4;
                        break;
                    case R.id.rb_mcard:
                        mSelect = 3;
                        break;
                    default:
                        break;
                }
                // Any change of choice closes the dialog. The choice is exposed only through
                // getmSelect, with no callback.
                dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(-1, -2, Gravity.BOTTOM, 0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_payment;
    }
}
