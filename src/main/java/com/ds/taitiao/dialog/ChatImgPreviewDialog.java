/*
 * Full-screen image preview with a zoomable view. The layout and view setup come from BaseDialog's
 * constructor. show(String) loads the URL through Glide into the view and then shows the dialog. A
 * tap on the image closes it.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.ds.taitiao.GlideApp;
import com.ds.taitiao.R;

public class ChatImgPreviewDialog extends BaseDialog {
    private PhotoView photoView;

    public ChatImgPreviewDialog(Context context) {
        super(context, R.style.ImagePreviewDialogTheme);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_img_preview;
    }

    protected void addListener() {
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void findViews() {
        // Runs from the BaseDialog constructor, so photoView is set before show(String) can be
        // called.
        photoView = findViewById(R.id.photo_view);
        photoView.enable();
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addListener();
    }

    @Override
    protected void setWindowParam() {
        // 0.9f is neither 0 nor 1, so it passes through unchanged as the dim amount.
        setWindowParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER, 0.9f);
    }

    public void show(String url) {
        // Null or empty URLs return without loading or showing anything.
        if (TextUtils.isEmpty(url))
            return;
        GlideApp.with(mContext).load(url).into(photoView);
        show();
    }
}
