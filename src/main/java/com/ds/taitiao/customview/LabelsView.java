/*
 * setLabels rebuilds the children from scratch: it removes every view, then adds one TextView per
 * label in text_color_666, with horizontal padding twice the vertical, and lets FlowGroupView wrap
 * them. A null list leaves it empty.
 */
package com.ds.taitiao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ds.taitiao.R;

import java.util.List;

/**
 * Shows each label as a small text, wrapping to new lines.
 */
public class LabelsView extends FlowGroupView {

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        if (labels == null) return;
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_4);
        for (String label : labels) {
            TextView textView = new TextView(getContext());
            textView.setText(label);
            textView.setTextColor(getResources().getColor(R.color.text_color_666));
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            addView(textView);
        }
    }
}
