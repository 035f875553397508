/*
 * Glide bitmap transformation that redraws an image with all four corners rounded by one radius.
 * The radius is given in dp and turned into pixels with the screen density. The radius also goes
 * into the disk cache key, so results made with different radii are cached apart.
 */
package com.ds.taitiao;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundedTransformation extends BitmapTransformation {

    private float radius = 4.0f;

    public GlideRoundedTransformation() {
        // The default radius is 4dp; at density 2.0, for example, this gives 8 pixels.
        radius = 4.0f * Resources.getSystem().getDisplayMetrics().density;
    }

    public GlideRoundedTransformation(int radius) {
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundedBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Without the radius in the key, a cached result rounded with another radius could be
        // reused.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }

    /**
     * 该算法为四边圆角（弧度大小一致）算法
     */
    private Bitmap roundedBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The output keeps the source size and ignores outWidth and outHeight; a pooled bitmap is
        // reused when one of that size exists, otherwise a new one is created.
        Bitmap bm = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (bm == null) {
            bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // The clamped shader paints the source pixels only inside the rounded shape, so nothing is
        // drawn beyond the corners.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return bm;
    }

}
