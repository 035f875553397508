// Stand-in for ImmersionBar, which can't be had here: only the members this app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets an activity's status bar: transparent (the content then lies under it) or of a colour, with
 * dark or light icons. It also tells a listener when the soft keyboard opens or closes, watching
 * the window's visible frame.
 */
public class ImmersionBar {

    private final Activity mActivity;
    private boolean mTransparentStatusBar;
    private Integer mStatusBarColor;
    private boolean mDarkFont;
    private boolean mKeyboardEnable;
    private Boolean mFitsSystemWindows;
    private OnKeyboardListener mKeyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private boolean mKeyboardShown;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar transparentStatusBar() {
        mTransparentStatusBar = true;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        mTransparentStatusBar = false;
        mStatusBarColor = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    /** Whether the window shrinks above the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    /** Whether the content view leaves room for the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        mKeyboardListener = listener;
        if (mLayoutListener == null) {
            final View decor = mActivity.getWindow().getDecorView();
            mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect frame = new Rect();
                    decor.getWindowVisibleDisplayFrame(frame);
                    int rootHeight = decor.getRootView().getHeight();
                    int keyboardHeight = rootHeight - frame.bottom;
                    // Below a fifth of the screen, the gap is the navigation bar, not a keyboard.
                    boolean shown = keyboardHeight > rootHeight / 5;
                    if (shown != mKeyboardShown) {
                        mKeyboardShown = shown;
                        if (mKeyboardListener != null) {
                            mKeyboardListener.onKeyboardChange(shown, shown ? keyboardHeight : 0);
                        }
                    }
                }
            };
            decor.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mTransparentStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (mStatusBarColor != null) {
            window.setStatusBarColor(ContextCompat.getColor(mActivity, mStatusBarColor));
        }
        // Dark icons are set here only from Android 6.0, while ImmersionBar also sets them on MIUI
        // and Flyme below that version.
        if (mDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        if (mFitsSystemWindows != null) {
            View content = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
            if (content != null) {
                content.setFitsSystemWindows(mFitsSystemWindows);
            }
        }
        if (mKeyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        if (mLayoutListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
    }
}
