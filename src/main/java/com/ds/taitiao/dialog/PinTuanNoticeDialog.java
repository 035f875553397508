/*
 * Shows a centered message dialog from the dialog_pintuan_notice layout, whose OK button dismisses
 * it. findViews looks up both text views and wires the button, and setMsg fills in the text
 * afterwards.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ds.taitiao.R;

public class PinTuanNoticeDialog extends BaseDialog {
    public PinTuanNoticeDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    private TextView mOk;
    private TextView mMsg;

    @Override
    protected void findViews() {
        mOk = findViewById(R.id.tv_ok);
        mMsg = findViewById(R.id.tv_msg);
        mOk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Only dismisses; the caller is not told about the tap.
                dismiss();
            }
        });
    }

    public void setMsg(String msg) {
        // Needs findViews to have run; before that mMsg is null and this throws
        // NullPointerException.
        mMsg.setText(msg);
    }

    @Override
    protected void setWindowParam() {
        // -1 and -2 equal MATCH_PARENT and WRAP_CONTENT, centered, with 0 as the last flag.
        setWindowParams(-1, -2, Gravity.CENTER, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pintuan_notice;
    }
}
