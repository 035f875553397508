/*
 * Bottom sheet offering three choices plus cancel. Each choice dismisses the dialog first and then
 * calls the matching CallBack method, so the callback runs with the dialog already closed. Cancel
 * only dismisses. If no CallBack is set, the choices simply close the dialog.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ds.taitiao.R;

public class PublishOptionDialog extends BaseDialog {
    private TextView mSelectPic;
    private TextView mSelectVideo;
    private TextView mSelectDiscovery;
    private TextView mCancel;

    public PublishOptionDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    /**
     * Optional; when it is null, the choices only close the dialog.
     */
    private CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void findViews() {
        mCancel = findViewById(R.id.tv_cancel);
        mSelectPic = findViewById(R.id.tv_select_pic);
        mSelectVideo = findViewById(R.id.tv_select_video);
        mSelectDiscovery = findViewById(R.id.tv_select_discovery);

        mSelectPic.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Dismissing before the null check closes the dialog even when no callback is set.
                dismiss();
                if (callBack != null)
                    callBack.onPicSelect();
            }
        });
        mSelectVideo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                // Routes the second option to onVdeoSelect, the method name CallBack declares.
                if (callBack != null)

                    callBack.onVdeoSelect();
            }
        });
        mSelectDiscovery.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
                // The third option follows the same dismiss-then-notify order.
                if (callBack != null)

                    callBack.onDiscoverySelect();
            }
        });
        mCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void setWindowParam() {
        // -1 and -2 equal MATCH_PARENT and WRAP_CONTENT, placed at the bottom of the screen.
        setWindowParams(-1, -2, Gravity.BOTTOM, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_publish_option;
    }


    /**
     * One method per choice; there is none for cancel.
     */
    public interface CallBack {
        void onDiscoverySelect();

        void onPicSelect();

        void onVdeoSelect();
    }
}
