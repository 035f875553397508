/*
 * Drives photo capture, gallery picking and optional cropping through other apps' activities and
 * hands the image to a BitmapListener. cameraPicker, imagePicker and cropPhoto start an activity
 * for result with a request code from Constants, and the host activity must forward its
 * onActivityResult here, where each code is processed on a new background thread. Camera and
 * gallery results go to cropPhoto when enableCrop(true) was set, otherwise to performReturn; a
 * crop result returns the file named by cropFileName. performReturn converts between File and
 * Bitmap according to the return type, Bitmap by default, and posts the listener call to the UI
 * thread. imageFile, cropFileName and the listener are shared across these steps.
 */
package com.ds.taitiao.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ds.taitiao.R;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.common.Settings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.UUID;

/**
 * 拍照、图库选择与裁剪，结果以Bitmap或File形式回调
 */
@SuppressWarnings("All")
public class PhotoPicker implements IPhotoPicker {
    /**
     * Wildcard image MIME type used both to filter the gallery chooser and to type the crop input.
     */
    public static final String MIME_TYPE_IMAGE_JPEG = "image/*";
    /**
     * 原始拍摄图片保存地址
     */
    protected File imageFile = null;
    /**
     * Name of the crop output in the temp directory, set when a crop starts and read when its
     * result arrives; starting another crop before then changes which file is returned.
     */
    private String cropFileName;
    /**
     * Soft reference so the picker does not by itself keep the activity alive; each use
     * dereferences it and can get null once the activity is collected.
     */
    private SoftReference<Activity> activity = null;
    /**
     * 默认不裁剪
     */
    private boolean isCrop = false;

    /**
     * 图片返回监听器
     */
    private BitmapListener mListener = null;

    /**
     * Set on a background thread when a crop result arrives.
     */
    private File mAfterCropPicFile = null;

    /**
     * 返回参数类型
     */
    private ReturnType mReturnType;

    /**
     * The return type defaults to Bitmap; the file made here is replaced by cameraPicker and
     * imagePicker, which each assign a fresh random name.
     */
    public PhotoPicker(Activity activity) {
        super();
        this.activity = new SoftReference<>(activity);
        imageFile = MediaUtil.createNewFile(Settings.INSTANCE.getTEMP_PATH(), UUID.randomUUID() + ".jpg");
        mReturnType = ReturnType.Bitmap;
    }

    /**
     * The given file is the capture target until cameraPicker or imagePicker replaces it.
     */
    public PhotoPicker(Activity activity, File targetFile) {
        super();
        this.activity = new SoftReference<>(activity);
        this.imageFile = targetFile;
        mReturnType = ReturnType.Bitmap;

    }

    /**
     * 启动相机
     */
    @Override
    public void cameraPicker() {
        // A random UUID name per capture keeps earlier photos in the temp directory from being
        // overwritten.
        imageFile = new File(Settings.INSTANCE.getTEMP_PATH(), UUID.randomUUID() + ".jpg");

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (imageFile != null) {
            if (Build.VERSION.SDK_INT >= 24) {

                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity.get(), MyApplication.getInstance().getResources().getString(R.string.file_provider_auth), imageFile));
            } else {
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The camera writes the full image to imageFile, which the REQUEST_CODE_CAMERA branch of
        // onActivityResult reads.
        activity.get().startActivityForResult(openCameraIntent, Constants.INSTANCE.getREQUEST_CODE_CAMERA());
    }

    /**
     * 启动图库选择器
     */
    @Override
    public void imagePicker() {
        // imageFile is reset here too, so a later Bitmap-to-File conversion in performReturn
        // writes to a fresh path.
        imageFile = new File(Settings.INSTANCE.getTEMP_PATH(), UUID.randomUUID() + ".jpg");
        Intent intent = new Intent();  //调用图库
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType(MIME_TYPE_IMAGE_JPEG);

        // The gallery returns a content URI in the result intent, resolved to a path with
        // GetPathFromUri in onActivityResult.
        activity.get().startActivityForResult(intent, Constants.INSTANCE.getREQUEST_CODE_GALLERY());
    }

    /**
     * The path is turned into a URI by MediaUtil before cropping.
     */
    public void cropPhoto(String filePath, int width, int height) {
        File file = new File(filePath);

        cropPhoto(MediaUtil.getUri(file), width, height);
    }

    @Override
    public void cropPhoto(File file, int width, int height) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity.get(), MyApplication.getInstance().getResources().getString(R.string.file_provider_auth), file);
        } else {
            uri = Uri.fromFile(file);
        }


        cropPhoto(uri, width, height);
    }

    public void cropPhoto(Uri uri, int width, int height) {
        // A new name per crop; the crop app writes its result to this file in the temp directory.
        cropFileName = UUID.randomUUID() + ".jpg";
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, MIME_TYPE_IMAGE_JPEG);
        cropIntent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        cropIntent.putExtra("aspectX", width);
        // Width and height set both the ratio and the output size, e.g. 600 and 300 ask for a 2:1
        // frame scaled to 600x300 pixels.
        cropIntent.putExtra("aspectY", height);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        // outputX outputY 是裁剪图片的宽高
        cropIntent.putExtra("outputX", width);
        cropIntent.putExtra("outputY", height);
        // With return-data false the crop app writes to EXTRA_OUTPUT instead of putting a bitmap
        // in the result intent, which is why the crop branch of onActivityResult reads the file
        // and ignores data.
        cropIntent.putExtra("return-data", false);

        // The output URI is a plain file URI on every API level, unlike the input URI built in
        // cropPhoto(File, ...).
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Settings.INSTANCE.getTEMP_PATH(), cropFileName)));

        activity.get().startActivityForResult(cropIntent, Constants.INSTANCE.getREQUEST_CODE_CROP());
    }

    /**
     * Must be set before the result arrives, because onActivityResult reads it to choose between
     * cropping and returning.
     */
    public void enableCrop(boolean enable) {
        isCrop = enable;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Other codes and non-OK results, such as a cancel, match no branch, so the listener is
        // not called.
        if (requestCode == Constants.INSTANCE.getREQUEST_CODE_CAMERA() && resultCode == Activity.RESULT_OK) {
            // 照相

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // When the camera honoured EXTRA_OUTPUT the full image is in imageFile;
                    // otherwise the "data" extra is used.
                    if (imageFile.exists()) {

                        if (isCrop) {
                            cropPhoto(imageFile, DensityUtils.dp2px(activity.get(), 300f), DensityUtils.dp2px(activity.get(), 300f));

                        } else {
                            performReturn(imageFile);
                        }
                    } else if (data != null && data.hasExtra("data")) {
                        // To crop this bitmap it is first saved to imageFile, since cropPhoto
                        // takes a file; both crop calls ask for a 300 dp square converted to
                        // pixels by DensityUtils.
                        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");

                        if (isCrop) {
                            saveBitmapToFile(bitmap, imageFile);
                            cropPhoto(imageFile, DensityUtils.dp2px(activity.get(), 300f), DensityUtils.dp2px(activity.get(), 300f));

                        } else {
                            performReturn(bitmap);
                        }
                    }
                }
            }.start();


        } else if (requestCode == Constants.INSTANCE.getREQUEST_CODE_GALLERY() && resultCode == Activity.RESULT_OK) {
            // 图库
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The gallery URI is turned into a filesystem path by GetPathFromUri for both
                    // the crop and the direct-return case.
                    Uri uri = data.getData();
                    if (isCrop) {
                        cropPhoto(GetPathFromUri.getPath(activity.get(), uri), DensityUtils.dp2px(activity.get(), 300f), DensityUtils.dp2px(activity.get(), 300f));

                    } else {

                        File file = new File((GetPathFromUri.getPath(activity.get(), uri)));

                        performReturn(file);

                    }
                }
            }.start();


        } else if (requestCode == Constants.INSTANCE.getREQUEST_CODE_CROP() && resultCode == Activity.RESULT_OK) {
            // 裁剪
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Rebuilds the output path from cropFileName, matching the EXTRA_OUTPUT given
                    // in cropPhoto.
                    mAfterCropPicFile = new File(Settings.INSTANCE.getTEMP_PATH(), cropFileName);
                    performReturn(mAfterCropPicFile);
                }
            }.start();
        }
    }


    /**
     * 在主线程回调返回Bitmap
     */
    private void returnBitmap(final Bitmap bitmap) {
        // Called from the worker threads; the listener runs on the UI thread and is skipped when
        // no listener is set or the activity has been collected.
        if (mListener != null && activity.get() != null) {
            activity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity can be gone by the time the posted
                    // runnable runs.
                    if (activity.get() != null) {
                        mListener.getBitmap(bitmap);
                    }
                }
            });

        }
    }

    /**
     * Same threading and null rules as returnBitmap, for the File callback.
     */
    private void returnFile(final File file) {
        if (mListener != null && activity.get() != null) {
            activity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.get() != null) {
                        mListener.getFile(file);
                    }
                }
            });
        }
    }

    /**
     * 根据回调的返回类型执行并返回数据
     */
    private void performReturn(Object obj) {
        // Without a listener the result is dropped.
        if (activity == null || mListener == null) {
            return;
        }

        //根据类型返回
        if (obj instanceof File) {
            if (mReturnType == ReturnType.Bitmap) {
                // A File source with Bitmap wanted is decoded here on the worker thread before
                // posting.
                returnBitmap(BitmapUtil.getBitmapFromFile((File) obj, 0, 0));
            } else if (mReturnType == ReturnType.File) {
                returnFile((File) obj);
            }
        } else if (obj instanceof Bitmap) {
            if (mReturnType == ReturnType.Bitmap) {
                returnBitmap((Bitmap) obj);
            } else if (mReturnType == ReturnType.File) {
                // A Bitmap source with File wanted overwrites imageFile, and that file is
                // returned.
                BitmapUtil.saveBitmapToFile((Bitmap) obj, imageFile);
                returnFile(imageFile);
            }
        }


    }


    @Override
    public void setOnBitmapListener(BitmapListener bitmapListener) {
        // The listener receives results through getBitmap or getFile depending on setReturnType.
        this.mListener = bitmapListener;
    }

    /**
     * Null until a crop result has been handled.
     */
    public File getmAfterCropPicFile() {
        return mAfterCropPicFile;
    }

    public boolean saveBitmapToFile(Bitmap bitmap, File filename) {
        BufferedOutputStream bos = null;
        try {
            // Writes to a separate temp file and renames it onto the target only after the stream
            // is flushed and closed, so the target is not left holding a partial JPEG.
            File tempFile = new File(Settings.INSTANCE.getTEMP_PATH(), UUID.randomUUID() + ".jpg");
            tempFile.delete();
            // The target is deleted first so renameTo can take its name; if writing then fails,
            // the old target is already gone.
            filename.delete();
            File dirs = new File(tempFile.getParentFile().toString());
            dirs.mkdirs();
            File file = tempFile;
            file.createNewFile();

            bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            // JPEG at quality 100, the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // The result reports whether the rename succeeded; an IOException leads to false
            // below.
            return tempFile.renameTo(filename);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * 设置返回类型
     *
     * @param type
     */
    @Override
    public void setReturnType(ReturnType type) {
        this.mReturnType = type;
    }


    public static String getRealPathFromURI(Context context, Uri contentUri) {
        final String id;
        if (Build.VERSION.SDK_INT >= 20) {
            // On API 20 and later the URI is treated as a document URI whose id has the form
            // "type:number"; e.g. "image:42" gives "42", looked up as the _ID in external images
            // to read its DATA path.
            id = DocumentsContract.getDocumentId(contentUri).split(":")[1];
            String[] columns = {MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            columns, MediaStore.Images.Media._ID + "=?",
                            new String[]{id}, null);
            String filePath = null;
            // filePath stays null when no row matches.
            int column_index = cursor.getColumnIndex(columns[0]);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(column_index);
            }
            cursor.close();
            return filePath;
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // A null cursor from the provider returns null.
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String s = null;
            if (cursor.moveToFirst()) {
                s = cursor.getString(column_index);
            }
            cursor.close();

            return s;
        }
    }
}
