/*
 * A centered confirm dialog for deletions. setMessage and setListener return this so they chain,
 * the message is held until show puts it in the view, and OK dismisses before calling the
 * listener.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;

public class DeleteDialog extends BaseDialog {
    private TextView tvMsg;
    private TextView tvCancel;
    private TextView tvOk;
    private String msg;

    private OptionClickListener listener;

    public DeleteDialog setListener(OptionClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OptionClickListener {
        void onOk();
    }

    public DeleteDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    /**
     * Empty or null input is ignored, so an earlier message is kept.
     */
    public DeleteDialog setMessage(@NonNull String msg) {
        if (!TextUtils.isEmpty(msg)) {
            this.msg = msg;
        }
        return this;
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
                // The dialog closes even when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(-1, -2, Gravity.CENTER, 0);
    }

    @Override
    public void show() {
        // Without a message, or before tvMsg is found, the view keeps whatever text the layout
        // gives it.
        if (!TextUtils.isEmpty(msg) && tvMsg != null) {
            tvMsg.setText(msg);
        }
        super.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_delete;
    }
}
