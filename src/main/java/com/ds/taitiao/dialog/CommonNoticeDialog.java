/*
 * A centered notice dialog that shows a message with cancel and OK buttons, reusing the
 * dialog_delete layout.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;

public class CommonNoticeDialog extends BaseDialog {
    private TextView tvMsg;
    private TextView tvCancel;
    private TextView tvOk;

    private OptionClickListener listener;

    public void setListener(OptionClickListener listener) {
        this.listener = listener;
    }

    public interface OptionClickListener {
        void onOk();
    }

    public CommonNoticeDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    @Override
    protected void findViews() {
        tvMsg = findViewById(R.id.tv_msg);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does not dismiss the dialog; the listener must close it if it should close,
                // and with no listener the tap does nothing.
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    /**
     * Writes straight to the view found in findViews, so it must be called after that has run; the
     * text is not kept anywhere else.
     */
    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(-1, -2, Gravity.CENTER, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_delete;
    }
}
