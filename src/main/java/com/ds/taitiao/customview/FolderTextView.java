/*
 * fullText keeps the caller's text; onMeasure folds it for the current width and shows the result
 * through setText while folding is true, so the setText override does not overwrite fullText with
 * the shortened copy. foldText lays the full text out with a StaticLayout built from this view's
 * paint and line spacing and, past FOLD_LINES lines, trims the last kept line until the tail fits
 * beside it.
 */
package com.ds.taitiao.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.ds.taitiao.R;

/**
 * 折叠文本：超过三行时只显示前三行，末尾接"...全文"，点击"全文"回调OnTailClickListener
 */
public class FolderTextView extends AppCompatTextView {

    private static final int FOLD_LINES = 3;
    private static final String ELLIPSIS = "...";
    private static final String TAIL = "全文";

    private CharSequence fullText;
    private boolean folding;
    private OnTailClickListener onTailClickListener;

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A transparent highlight means tapping the tail leaves no colored selection behind.
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setOnTailClickListener(OnTailClickListener onTailClickListener) {
        this.onTailClickListener = onTailClickListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // While onMeasure writes the folded copy, folding is true and fullText keeps the full
        // text; any other call replaces fullText.
        if (!folding) {
            fullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // The width is what the text gets after compound padding; with no width yet or no text,
        // nothing is folded and the current text is measured as it stands.
        if (width > 0 && !TextUtils.isEmpty(fullText)) {
            CharSequence shown = foldText(width);
            // foldText returns the same fullText instance when it fits, so a reference comparison
            // tells folded from unfolded.
            boolean folded = shown != fullText;
            folding = true;
            // Only folded text has a tail to tap; otherwise taps pass through to the parent.
            if (folded != (getMovementMethod() != null)) {
                setMovementMethod(folded ? LinkMovementMethod.getInstance() : null);
            }
            // setText requests a new layout, so calling it only on a real change keeps each
            // measure from scheduling yet another pass.
            if (!TextUtils.equals(shown, getText())) {
                setText(shown);
            }
            folding = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The full text if it fits in FOLD_LINES lines at this width, otherwise its first lines cut so
     * that "...全文" still ends the last one.
     */
    private CharSequence foldText(int width) {
        TextPaint paint = getPaint();
        Layout layout = new StaticLayout(fullText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= FOLD_LINES) {
            return fullText;
        }
        // Line indices are zero-based, so FOLD_LINES - 1 is the last line kept.
        int lineStart = layout.getLineStart(FOLD_LINES - 1);
        int end = layout.getLineEnd(FOLD_LINES - 1);
        float tailWidth = paint.measureText(ELLIPSIS + TAIL);
        // Drops characters from the end of that line until it has no trailing newline and its text
        // plus "...全文" fits the width. E.g. width 300 and tail width 40: the line is cut until its
        // text measures at most 260. It stops at lineStart, leaving only the tail on that line.
        while (end > lineStart && (fullText.charAt(end - 1) == '\n'
                || paint.measureText(fullText, lineStart, end) + tailWidth > width)) {
            end--;
        }
        // This constructor copies the spans of fullText inside [0, end), so existing styling
        // survives the fold.
        SpannableStringBuilder folded = new SpannableStringBuilder(fullText, 0, end);
        folded.append(ELLIPSIS);
        int tailStart = folded.length();
        folded.append(TAIL);
        // The span covers only "全文", so the ellipsis cannot be tapped; a click reaches the
        // listener only if one is set.
        folded.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onTailClickListener != null) {
                    onTailClickListener.onTailClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overridden without calling super, so the tail gets the text_color_999 color and
                // no underline.
                ds.setColor(getResources().getColor(R.color.text_color_999));
            }
        }, tailStart, folded.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return folded;
    }

    public interface OnTailClickListener {
        void onTailClick();
    }
}
