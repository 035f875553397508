/*
 * Bottom sheet that lets the user pick images from the gallery or take a photo, handing the work
 * to the PictureSelector library. The constructor fixes the selection count limits, multi-select
 * and crop enablement. The setters adjust the crop display, camera tile, preview and compression
 * flags. These values are read only when a button is tapped, so the setters must be called before
 * that. Each button closes the sheet first; results return to the given activity with request code
 * 188 for the gallery and 2 for the camera.
 */
package com.ds.taitiao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.util.CheckCameraUtil;
import com.ds.taitiao.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片或者程序获取弹出框
 */

public class PhotoDialog extends Dialog {
    private TextView tvFromMobilePhone;
    private TextView tvTakePicture;
    private TextView tvCancel;
    /**
     * The activity that PictureSelector is started from and that receives its results.
     */
    private Activity activity;
    private int minSelectNum;
    private int maxSelectNum;
    private boolean isChooseMorePictures;
    private boolean isEnableCrop;
    /**
     * These flags start false and stay false unless their setters are called.
     */
    private boolean isNeedACircularCut;
    private boolean isShowCropFrame;
    private boolean isShowCropGrid;
    private boolean isShowCamera;
    private boolean isPreviewEggs;
    private boolean isCompress;

    public PhotoDialog(@NonNull Activity activity, int minSelectNum,
                       int maxSelectNum, boolean isChooseMorePictures, boolean isEnableCrop) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        this.minSelectNum = minSelectNum;
        this.maxSelectNum = maxSelectNum;
        this.isChooseMorePictures = isChooseMorePictures;
        this.isEnableCrop = isEnableCrop;
    }

    public void setNeedACircularCut(boolean needACircularCut) {
        isNeedACircularCut = needACircularCut;
    }

    public void setShowCropFrame(boolean showCropFrame) {
        isShowCropFrame = showCropFrame;
    }

    public void setShowCropGrid(boolean showCropGrid) {
        isShowCropGrid = showCropGrid;
    }

    public void setShowCamera(boolean showCamera) {
        isShowCamera = showCamera;
    }

    public void setPreviewEggs(boolean previewEggs) {
        isPreviewEggs = previewEggs;
    }

    public void setCompress(boolean compress) {
        isCompress = compress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with no decor padding and MATCH_PARENT width makes the sheet span the
            // screen's lower edge.
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        setContentView(R.layout.dialog_take_picture);
        initViews();
        // initViews must run first, since initEvents sets listeners on the views it finds.
        initEvents();
    }

    private void initViews() {
        tvFromMobilePhone = findViewById(R.id.dialog_bottom_from_mobile_phone);
        tvTakePicture = findViewById(R.id.dialog_bottom_take_picture);
        tvCancel = findViewById(R.id.dialog_bottom_cancel);
    }

    private void initEvents() {
        tvFromMobilePhone.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                cancel();
                // The gallery uses every configured option: count limits, multi or single
                // selection, the camera tile, crop and compression, with four images per row.
                // hideBottomControls follows isEnableCrop, so the crop screen's bottom controls
                // are hidden whenever cropping is enabled. Request code 188 identifies this
                // result.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .minSelectNum(minSelectNum)
                        .maxSelectNum(maxSelectNum)
                        .imageSpanCount(4)
                        // 2 = multiple selection, 1 = single selection
                        .selectionMode(isChooseMorePictures ? 2 : 1)
                        .previewImage(true)
                        .isCamera(isShowCamera)
                        .enableCrop(isEnableCrop)
                        .compress(isCompress)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(isNeedACircularCut)
                        .showCropFrame(isShowCropFrame)
                        .showCropGrid(isShowCropGrid)
                        .previewEggs(isPreviewEggs)
                        .isDragFrame(false)
                        .rotateEnabled(true)
                        .scaleEnabled(true)
                        .hideBottomControls(isEnableCrop)
                        .forResult(188);
            }
        });

        tvTakePicture.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                cancel();
                // Without a camera the library is never opened, and the user sees only a toast.
                if (CheckCameraUtil.hasCamera()) {
                    // The camera path ignores the count limits, isEnableCrop, isCompress and
                    // isShowCamera and applies only the crop display flags. Unlike the gallery, it
                    // allows free-style cropping. Request code 2 tells its result apart from the
                    // gallery's 188.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(isNeedACircularCut)
                            .showCropFrame(isShowCropFrame)
                            .showCropGrid(isShowCropGrid)
                            .isDragFrame(false)
                            .forResult(2);
                } else {
                    ToastUtil.INSTANCE.show("未检测到摄像头");
                }
            }
        });

        tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Cancel only closes the sheet; nothing is launched and no one is notified.
                cancel();
            }
        });
    }
}
