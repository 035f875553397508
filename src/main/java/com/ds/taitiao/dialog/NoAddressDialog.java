/*
 * Shows a centered, full-width dialog from the dialog_no_address layout, with a close icon that
 * dismisses it. Only the close icon is wired; no text is set from code.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.taitiao.R;

public class NoAddressDialog extends BaseDialog {
    public NoAddressDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    private ImageView mClose;
    private TextView mMsg;

    @Override
    protected void findViews() {
        mClose = findViewById(R.id.iv_close);
        mClose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Closing is the only action here; no listener is told about the tap.
                dismiss();
            }
        });
    }

    @Override
    protected void setWindowParam() {
        // -1 and -2 equal MATCH_PARENT and WRAP_CONTENT, centered, with 0 as the last flag.
        setWindowParams(-1, -2, Gravity.CENTER,0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_address;
    }
}
