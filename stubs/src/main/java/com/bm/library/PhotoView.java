// Stand-in for PhotoView (bm-x), which can't be had here: only the members this app calls.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that, once enabled, zooms its picture between one and four times with two fingers
 * and moves the zoomed picture with one.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private boolean mEnabled;
    /** The picture's matrix at scale 1, taken from the scale type when zooming starts. */
    private Matrix mBaseMatrix;
    private ScaleType mBaseScaleType;
    private final Matrix mZoomMatrix = new Matrix();
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;
    /** Whether the current touch zoomed or moved the picture, which then is no click. */
    private boolean mGestured;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE)) / mScale;
                mScale *= factor;
                mZoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                mGestured = true;
                applyZoom();
                return true;
            }
        });
    }

    /** Turns on zooming by touch. */
    public void enable() {
        mEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (mBaseMatrix == null) {
            mBaseMatrix = new Matrix(getImageMatrix());
            mBaseScaleType = getScaleType();
            setScaleType(ScaleType.MATRIX);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mGestured = false;
        }
        mScaleDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !mScaleDetector.isInProgress() && mScale > 1f) {
            mZoomMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            mGestured = true;
            applyZoom();
        }
        mLastX = event.getX();
        mLastY = event.getY();
        if (mGestured && action == MotionEvent.ACTION_UP) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(event);
        }
        return true;
    }

    private void applyZoom() {
        if (mScale <= 1f) {
            mZoomMatrix.reset();
        }
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mZoomMatrix);
        setImageMatrix(matrix);
    }

    /** A new picture starts unzoomed, in the scale type that was set. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        if (mBaseMatrix != null) {
            mBaseMatrix = null;
            mZoomMatrix.reset();
            mScale = 1f;
            setScaleType(mBaseScaleType);
        }
        super.setImageDrawable(drawable);
    }
}
