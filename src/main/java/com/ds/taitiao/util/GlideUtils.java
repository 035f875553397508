/*
 * Static helpers that start Glide loads into an ImageView through the generated GlideApp. Each
 * load keeps only the transformed result in the disk cache, and the helpers vary the source (URL
 * string, File or resource id), placeholder, error image, fixed size, circle crop or rounded
 * corners. Where an isSquare flag appears, it picks between the square and horizontal default
 * pictures. Rounded loads apply the nested GlideRoundTransform, which repaints the decoded bitmap
 * with a corner radius converted from dp to pixels. Glide.with ties each request to the given
 * Context's lifecycle.
 */
package com.ds.taitiao.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ds.taitiao.GlideApp;
import com.ds.taitiao.R;

import java.io.File;
import java.security.MessageDigest;

public class GlideUtils {

    /**
     * 以Bitmap方式加载图片
     */
    @SuppressLint("CheckResult")
    public static void LoadImage(Context context, String str, ImageView imageView, boolean isSquare) {
        // asBitmap forces decoding to a Bitmap, so an animated GIF shows a still frame. RESOURCE
        // caches only the decoded, transformed output on disk, not the source bytes, so the same
        // URL loaded at another size or shape is decoded again.
        GlideApp.with(context)
                .asBitmap()
                .load(str)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(isSquare ? R.mipmap.default_pic_squaer : R.mipmap.default_pic_horizontal)
                .into(imageView);
    }

    /**
     * Loads a drawable or mipmap id as a Bitmap with no placeholder; it differs from the
     * lower-case loadImage(Context, int, ImageView) only by asBitmap.
     */
    @SuppressLint("CheckResult")
    public static void LoadImage(Context context, int intputID, ImageView imageView) {
        GlideApp.with(context)
                .asBitmap()
                .load(intputID)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Without asBitmap, Glide chooses the decoded type itself, so an animated resource can still
     * play.
     */
    @SuppressLint("CheckResult")
    public static void loadImage(Context context, int intputID, ImageView imageView) {
        GlideApp.with(context)
                .load(intputID)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * @param isSquare true为正方形占位图，false为横图占位图
     */
    @SuppressLint("CheckResult")
    public static void loadImage(Context context, String inputpath, ImageView imageView, boolean isSquare) {
        // The same default picture serves as the placeholder while loading and as the error image
        // on failure. For example, a broken URL with isSquare true leaves the square picture in
        // place.
        GlideApp.with(context)
                .load(inputpath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(isSquare ? R.mipmap.default_pic_squaer : R.mipmap.default_pic_horizontal)
                .error(isSquare ? R.mipmap.default_pic_squaer : R.mipmap.default_pic_horizontal)
                .into(imageView);
    }


    /**
     * 使用正方形占位符。
     */
    @SuppressLint("CheckResult")
    public static void loadImage(Context context, String inputpath, ImageView imageView) {
        GlideApp.with(context)
                .load(inputpath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.default_pic_squaer)
                .into(imageView);
    }

    /**
     * No placeholder or error image is set for this File source.
     */
    @SuppressLint("CheckResult")
    public static void loadImage(Context context, File inputfile, ImageView imageView) {
        GlideApp.with(context)
                .load(inputfile)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public static void loadCircleImage(Context context, String inputpath, ImageView imageView) {
        // circleCrop centre-crops to a square and masks it to a circle before caching, so the disk
        // copy is already circular.
        GlideApp.with(context)
                .load(inputpath)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public static void loadCircleImage(Context context, File inputfile, ImageView imageView) {
        GlideApp.with(context)
                .load(inputfile)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * override fixes the decoded size in pixels, e.g. 200 x 100, instead of using the ImageView's
     * measured size; callers pass pixels, not dp.
     */
    @SuppressLint("CheckResult")
    public static void loadImageWithSize(Context context, String inputpath, ImageView imageView, int width, int height) {
        GlideApp.with(context)
                .load(inputpath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, height)
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public static void loadImageWithSize(Context context, File inputfile, ImageView imageView, int width, int height) {
        GlideApp.with(context)
                .load(inputfile)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, height)
                .into(imageView);
    }

    /**
     * inputId is a drawable shown while the request runs. No error image is set, so on failure
     * Glide shows the placeholder again.
     */
    @SuppressLint("CheckResult")
    public static void loadImageWithPlaceholder(Context context, String inputpath, int inputId, ImageView imageView) {
        GlideApp.with(context)
                .load(inputpath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(inputId)
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public static void loadImageWithPlaceholder(Context context, File inputfile, int inputId, ImageView imageView) {
        GlideApp.with(context)
                .load(inputfile)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(inputId)
                .into(imageView);
    }

    /**
     * Only the loaded image is circle-cropped; the placeholder drawable is shown as it is.
     */
    @SuppressLint("CheckResult")
    public static void loadCircleImageWithPlaceholder(Context context, String inputpath, int inputId, ImageView imageView) {
        GlideApp.with(context)
                .load(inputpath)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(inputId)
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public static void loadCircleImageWithPlaceholder(Context context, File inputfile, int inputId, ImageView imageView) {
        GlideApp.with(context)
                .load(inputfile)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(inputId)
                .into(imageView);
    }

    /**
     * Combines a custom placeholder with a fixed pixel size; override affects only the loaded
     * image.
     */
    @SuppressLint("CheckResult")
    public static void loadImageWithPlaceholderWithSize(Context context, String inputpath, int inputId,
                                                        ImageView imageView, int width, int height) {
        GlideApp.with(context)
                .load(inputpath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(inputId)
                .override(width, height)
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public static void loadImageWithPlaceholderWithSize(Context context, File inputfile, int inputId,
                                                        ImageView imageView, int width, int height) {
        GlideApp.with(context)
                .load(inputfile)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(inputId)
                .override(width, height)
                .into(imageView);
    }




    /**
     * 加载圆角图片 (5dp)
     */
    @SuppressLint("CheckResult")
    public static void LoadImageRound(Context context, String url, ImageView imageView, boolean isSquare) {
        // The corner radius is 5 dp, which is 15 px on a screen with density 3.0. Setting a
        // transform stops Glide applying its own scale-type fit, so the whole bitmap is rounded at
        // its decoded size.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(context, 5))
                .placeholder(isSquare ? R.mipmap.default_pic_squaer : R.mipmap.default_pic_horizontal)
                .into(imageView);
    }

    /**
     * 加载圆角图片 (可传入圆角大小)
     */
    @SuppressLint("CheckResult")
    public static void LoadImageRound(Context context, String url, ImageView imageView, int roundSize, boolean isSquare) {
        // roundSize is in dp, not pixels.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(context, roundSize))
                .placeholder(isSquare ? R.mipmap.default_pic_squaer : R.mipmap.default_pic_horizontal)
                .into(imageView);
    }

    /**
     * 加载圆角资源图片 (5dp)
     */
    @SuppressLint("CheckResult")
    public static void LoadImageRound(Context context, int resourceId, ImageView imageView) {
        // Resource-id variant with a fixed 5 dp radius and no placeholder.
        GlideApp.with(context)
                .load(resourceId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(context, 5))
                .into(imageView);

    }

    /**
     * 加载圆角图片 (可传入圆角大小)
     */
    @SuppressLint("CheckResult")
    public static void LoadImageRound(Context context, int resourceId, String url, final ImageView imageView, int roundSize) {
        //若有  resourceId，加载id  没有走网络地址
        GlideApp.with(context)
                .load(resourceId != 0 ? (Object) resourceId : (Object) url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(context, roundSize))
                .into(imageView);

    }


    /**
     * Rounds the corners of a decoded bitmap while keeping the source's full size; the radius in
     * pixels is fixed when the transform is constructed.
     */
    static class GlideRoundTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels, already scaled from dp.
         */
        private float radius = 0f;


        public GlideRoundTransform(Context context) {
            // Default radius of 4 dp.
            this(context, 4);
        }

        public GlideRoundTransform(Context context, int dp) {
            // Scales dp by the system display density: a density of 2.0 and dp 5 give a radius of
            // 10.0 px.
            radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used, so the result keeps the source's dimensions.
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Takes a same-sized ARGB_8888 bitmap from Glide's pool when one is available, to
            // avoid allocating; otherwise it creates a new one.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the source pixels inside the drawn shape. CLAMP would only matter
            // outside the bitmap bounds, which the rectangle never reaches.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Anti-aliasing smooths the curved corner edges.
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // Pixels outside the rounded rectangle stay transparent because the result has an
            // alpha channel.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The radius goes into the disk cache key, so bitmaps rounded at 10 px and at 15 px
            // are stored separately.
            messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
        }
    }

}
