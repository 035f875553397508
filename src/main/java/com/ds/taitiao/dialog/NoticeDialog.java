/*
 * Shows a short notice that closes itself. show posts a message with what 0, delayed 1500 ms, on a
 * Handler, and the handler dismisses the dialog when that message arrives. Every way of closing
 * the dialog (the timer, a user dismissal, or mDismiss) removes the pending message so it cannot
 * fire later.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.ds.taitiao.R;

public class NoticeDialog extends BaseDialog implements DialogInterface.OnDismissListener {
    private TextView tvMsg;
    /**
     * Created with no Looper argument, so it delivers messages on the thread that constructs the
     * dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismiss();
            }
        }
    };

    public NoticeDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    @Override
    protected void findViews() {
        tvMsg = findViewById(R.id.tv_msg);
        // Because the dialog registers itself as its own dismiss listener, onDismiss runs on every
        // close path, not only the timer.
        setOnDismissListener(this);
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(-1, -2, Gravity.CENTER, 0);
    }

    @Override
    public void show() {
        super.show();
        // what 0 matches the check in handleMessage; the delay is in milliseconds.
        mHandler.sendEmptyMessageDelayed(0, 1500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_add_success;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops a timer that is still pending, for example when the user closes the dialog before
        // 1500 ms have passed.
        mHandler.removeMessages(0);
        dismiss();
    }

    public void mDismiss() {
        mHandler.removeMessages(0);
        dismiss();
    }
}
