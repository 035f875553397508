/*
 * Bottom sheet with save, don't-save and cancel choices. Cancel closes the dialog directly. The
 * save and don't-save taps are passed to the OnOptionItemClickListener and leave the dialog open,
 * so the listener decides whether to dismiss it.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ds.taitiao.R;

public class PublishBackSaveDialog extends BaseDialog {
    private TextView mSave;
    private TextView mNotSave;
    private TextView mCancel;
    private OnOptionItemClickListener mListener;

    public PublishBackSaveDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void findViews() {
        mCancel = findViewById(R.id.tv_cancel);
        mSave = findViewById(R.id.tv_save);
        mNotSave = findViewById(R.id.tv_save_not);

        mCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });

        mSave.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // With no listener set, tapping save does nothing and the dialog stays open.
                if (mListener != null) {
                    mListener.onSaveClick();
                }
            }
        });
        mNotSave.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Like save, this leaves the dialog showing; the listener must dismiss it if that
                // is wanted.
                if (mListener!=null){
                    mListener.onUnSaveClick();

                }
            }
        });
    }

    @Override
    protected void setWindowParam() {
        // Full width and content height, placed at the bottom of the screen.
        setWindowParams(-1, -2, Gravity.BOTTOM, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_publish_save;
    }

    public void setOnOptionItemClickListener(OnOptionItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the save and don't-save taps; cancel never reaches it.
     */
    public interface OnOptionItemClickListener {
        void onSaveClick();

        void onUnSaveClick();
    }
}
