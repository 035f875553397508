/*
 * Shows a centered loading dialog with a spinning image and a text line that can be set. The views
 * are looked up in findViews. show starts the progress animation on the image after the dialog
 * appears, and dismiss stops it again, so the two stay paired. The constructor chosen decides
 * whether the back button can cancel the dialog and which flag is passed to the window setup.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.taitiao.R;

public class LoadingDialog extends BaseDialog {
    private ImageView mImageView;
    private TextView mMsgTv;
    private Context mContext;
    private static LoadingDialog mLoadingDialog;
    private boolean mCancelable;
    /**
     * Stays -1 unless the three-argument constructor sets it from isA; setWindowParam turns it
     * into a 0 or 1 flag.
     */
    private int par = -1;
    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
        // Only outside touches are disabled here, so cancelability keeps the dialog's default.
        setCanceledOnTouchOutside(false);
    }
    public LoadingDialog(Context context, boolean cancelable, int isA) {
        super(context, R.style.dialog);
        mContext = context;
        mCancelable = cancelable;
        setCancelable(mCancelable);
        setCanceledOnTouchOutside(false);
        par = isA;
    }


    @Override
    public void show() {
        super.show();
        // mImageView is null until findViews has run, so in that case the animation is skipped
        // rather than throwing.
        if (mImageView != null) {
            // A new animation is loaded on each show, so showing the dialog again restarts the
            // spin from the beginning.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.progress_anim);
            mImageView.startAnimation(animation);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mImageView != null) {
            // Clearing stops the animation so it does not keep running on a hidden view.
            mImageView.clearAnimation();
        }
    }

    @Override
    protected void findViews() {
        mImageView = findViewById(R.id.loading_image);
        mMsgTv = findViewById(R.id.tv_msg);
    }

    public void setMessage(String msg) {
        // Needs findViews to have run first; before that mMsgTv is null and this throws
        // NullPointerException.
        mMsgTv.setText(msg);
    }

    @Override
    protected void setWindowParam() {
        // -1 and -2 equal Android's MATCH_PARENT and WRAP_CONTENT. The last argument is 1 when par
        // is still -1 (the one-argument constructor) and 0 for any other isA; for example, isA = 5
        // gives 0.
        setWindowParams(-1, -2, Gravity.CENTER,par==-1?1:0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loading_dialog_layout;
    }
}
