/*
 * Base for dialogs whose subclasses supply a layout id, bind their views and choose window
 * settings. Each constructor sets the content view and calls findViews() at once, so views exist
 * as soon as the dialog is built. The final onCreate then calls setWindowParam(), which subclasses
 * implement using the setWindowParams helpers to set size, gravity and background dimming.
 */
package com.ds.taitiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    /** 上下文 */
    public Context mContext;

    /**
     * getLayoutId() and findViews() run inside this super constructor, before the subclass's
     * constructor body and field initializers, so subclass fields assigned there would be reset
     * afterwards.
     */
    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        setContentView(getLayoutId());
        findViews();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(getLayoutId());
        findViews();
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        setContentView(getLayoutId());
        findViews();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowParam();
    }

    protected abstract int getLayoutId();

    /**
     * 获得view对象
     */
    protected abstract void findViews();

    /**
     * 设置对话框属性
     * */
    protected abstract void setWindowParam();

    /**
     * 设置对话框窗口参数，替换setWindowParam和修改dialog的height，width
     * android Dialog 背景模糊效果，setDimAmount
     *
     * @param gravity
     */
    public void setWindowParams(int gravity) {
        // Fills the screen in both directions and keeps only the caller's gravity.
        setWindowParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, gravity);
    }

    public void setWindowParams(int width, int height) {
        // Keeps the window's current gravity.
        setWindowParams(width, height, this.getWindow().getAttributes().gravity);
    }

    public void setWindowParams(int width, int height, int gravity) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Dimming behind the dialog is fixed at full strength here.
        lp.dimAmount = (float) 1.0;// 设置背景变暗
        lp.width = width; // 宽度
        lp.height = height; // 高度
        lp.gravity = gravity;
        dialogWindow.setAttributes(lp);
    }

    public void setWindowParams(int width, int height, int gravity, float dimAmount) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Two values are remapped: 1 turns dimming off and 0 gives half dimming, so passing 0f
        // yields 0.5. Any other value, such as 0.9f, is used as given.
        if (dimAmount == 1) {
            lp.dimAmount = (float) 0.0; // 背景不变暗
        } else if (dimAmount == 0) {
            lp.dimAmount = (float) 0.5;
        } else {
            lp.dimAmount = dimAmount; // dialog背景半透明
        }
        lp.width = width; // 宽度
        lp.height = height; // 高度
        lp.gravity = gravity;
        dialogWindow.setAttributes(lp);
    }
}
