// Stand-in for Android-PickerView, which can't be had here: only the members this app calls.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

/**
 * A sheet at the bottom of the screen: a bar with cancel, title and submit, over a row of wheels.
 * Submit hands the picked value to the listener; both buttons close the sheet.
 */
public abstract class BasePickerView {

    final Context context;
    String cancelText = "取消";
    String submitText = "确定";
    String titleText = "";
    int cancelColor = 0xFF057DFF;
    int submitColor = 0xFF057DFF;
    int titleColor = Color.BLACK;
    int titleBgColor = 0xFFF5F5F5;
    int bgColor = Color.WHITE;
    int titleSize = 18;
    int contentSize = 18;
    int textColorCenter = 0xFF2A2A2A;
    boolean cyclic;
    boolean outSideCancelable = true;
    private Dialog mDialog;

    BasePickerView(Context context) {
        this.context = context;
    }

    /** The row of wheels, built once the builder has set the style. */
    abstract View createWheels();

    abstract void onSubmit();

    WheelView newWheel() {
        WheelView wheel = new WheelView(context);
        wheel.setTextSize(contentSize);
        wheel.setTextColorCenter(textColorCenter);
        wheel.setCyclic(cyclic);
        return wheel;
    }

    void init() {
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(cancelText, cancelColor, 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView submit = barText(submitText, submitColor, 16);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                mDialog.dismiss();
            }
        });
        TextView title = barText(titleText, titleColor, titleSize);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);
        root.addView(bar);
        root.addView(createWheels());

        // The sheet is always shown as a Dialog here, whereas the library by default adds it to
        // the activity's decor view and only uses a Dialog when isDialog is set.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(bgColor));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView barText(String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    public void show() {
        mDialog.show();
    }
}
