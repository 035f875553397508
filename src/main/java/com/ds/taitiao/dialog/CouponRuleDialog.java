/*
 * A centered dialog that renders coupon rule HTML in a WebView and closes on its OK button.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ds.taitiao.R;

public class CouponRuleDialog extends BaseDialog {
    private WebView webView;
    private TextView tvOk;
    public CouponRuleDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    @Override
    protected void findViews() {
        tvOk = findViewById(R.id.tv_ok);
        webView = findViewById(R.id.web_view);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    public void setData(String html){
        // With null base and history URLs, relative links and images in the HTML have nothing to
        // resolve against; the text is read as UTF-8.
        webView.loadDataWithBaseURL(null,html,"text/html","utf-8",null);
    }


    @Override
    protected void setWindowParam() {
        setWindowParams(-1, -2, Gravity.CENTER, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_rules;
    }
}
