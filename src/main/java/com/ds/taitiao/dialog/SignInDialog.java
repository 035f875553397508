/*
 * Shows a centred sign-in notice whose points text is supplied by setStrPoints; both the accept
 * text and the close icon cancel the dialog.
 */
package com.ds.taitiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.common.CommonUtils;

public class SignInDialog extends Dialog {

    private TextView tvPoints;
    private TextView tvAccept;
    private ImageView ivClose;
    private String strPoints;

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; later calls do
     * not update the displayed text.
     */
    public void setStrPoints(String strPoints) {
        this.strPoints = strPoints;
    }

    public SignInDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity is applied to the window before the layout is set; a null window skips it.
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        setContentView(R.layout.dialog_sign_in);

        initViews();
        initData();
        click();
    }

    private void initViews() {

        tvPoints = findViewById(R.id.points);
        tvAccept = findViewById(R.id.accept);
        ivClose = findViewById(R.id.close);
    }

    private void initData() {
        // A null or empty value leaves the layout's default text in place.
        if (!CommonUtils.isEmpty(strPoints)) {
            tvPoints.setText(strPoints);
        }
    }

    /**
     * Both buttons call cancel rather than dismiss, so any cancel listener set on the dialog also
     * runs.
     */
    private void click() {
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
