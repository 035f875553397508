/*
 * Presents a confirm/cancel dialog with a title, content text and a confirm button label that
 * callers can change. onCreate first sizes the window to full width and centers it, then inflates
 * the layout, looks up the views and attaches click handlers, in that order. Both buttons close
 * the dialog. Only the confirm button then notifies the registered OnSureClickListener.
 */
package com.ds.taitiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ds.taitiao.R;

public class OrderOperationDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvGo;

    private OnSureClickListener onSureClickListener;

    /**
     * Callback for the confirm button; it runs after the dialog has already been cancelled.
     */
    public interface OnSureClickListener {
        void onSureClickListener();
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
    }

    /**
     * The views are assigned only in onCreate, which runs when the dialog is first shown, so calls
     * made before that are silently ignored. A null text is shown as an empty string.
     */
    public void setTvTitle(String tvTitle) {
        if (this.tvTitle != null) {
            if (tvTitle == null) {
                tvTitle = "";
            }
            this.tvTitle.setText(tvTitle);
        }
    }

    /**
     * Follows the same rules as setTvTitle: ignored before onCreate, and null becomes an empty
     * string.
     */
    public void setTvContent(String tvContent) {
        if (this.tvContent != null) {
            if (tvContent == null) {
                tvContent = "";
            }
            this.tvContent.setText(tvContent);
        }
    }


    /**
     * Sets the confirm button's label, following the same rules as the other setters.
     */
    public void setTvOk(String tvGoContent) {
        if (this.tvGo != null) {
            if (tvGoContent == null) {
                tvGoContent = "";
            }
            this.tvGo.setText(tvGoContent);
        }
    }

    public OrderOperationDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        setContentView(R.layout.dialog_order_operation);
        // initViews must come before initEvents, which sets listeners on tvCancel and tvGo.
        initViews();
        initEvents();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.cancel);
        tvGo = findViewById(R.id.go);
    }

    private void initEvents() {
        tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                cancel();
            }
        });

        tvGo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The dialog is cancelled first and the listener runs afterwards. With no listener
                // set, confirm behaves like cancel.
                cancel();
                if (onSureClickListener != null) {
                    onSureClickListener.onSureClickListener();//确定点击
                }
            }
        });
    }
}
