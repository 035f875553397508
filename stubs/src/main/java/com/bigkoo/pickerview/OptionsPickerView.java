// Stand-in for Android-PickerView, which can't be had here: only the members this app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.Collections;
import java.util.List;

/**
 * Up to three linked wheels: the second shows the options under the first wheel's pick, the third
 * those under the first two. Submit hands the three indexes to the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener mListener;
    private final WheelView[] mWheels = new WheelView[3];
    private List<T> mOptions1 = Collections.emptyList();
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    View createWheels() {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < mWheels.length; i++) {
            final int level = i;
            mWheels[i] = newWheel();
            mWheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (level < 2) {
                        showLevel(level + 1, 0);
                    }
                }
            });
            row.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1 == null ? Collections.<T>emptyList() : options1;
        mOptions2 = options2;
        mOptions3 = options3;
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mWheels[0].setAdapter(new ListAdapter(mOptions1));
        mWheels[0].setCurrentItem(clamp(option1, mOptions1));
        showLevel(1, option2);
        showLevel(2, option3);
    }

    /** Fills the wheel of this level with the options under the picks of the levels above it. */
    private void showLevel(int level, int selected) {
        List<?> options = null;
        int first = mWheels[0].getCurrentItem();
        if (level == 1 && mOptions2 != null && first < mOptions2.size()) {
            options = mOptions2.get(first);
        } else if (level == 2 && mOptions3 != null && first < mOptions3.size()) {
            int second = mWheels[1].getCurrentItem();
            List<List<T>> under = mOptions3.get(first);
            options = under != null && second < under.size() ? under.get(second) : null;
        }
        if (options == null) {
            options = Collections.emptyList();
        }
        mWheels[level].setVisibility(level == 1 && mOptions2 == null || level == 2 && mOptions3 == null ? View.GONE : View.VISIBLE);
        mWheels[level].setAdapter(new ListAdapter(options));
        mWheels[level].setCurrentItem(clamp(selected, options));
        if (level == 1) {
            showLevel(2, 0);
        }
    }

    private static int clamp(int index, List<?> options) {
        return Math.max(0, Math.min(index, options.size() - 1));
    }

    @Override
    void onSubmit() {
        if (mListener != null) {
            // The view argument is always null here, whereas the library passes the view that was
            // clicked.
            mListener.onOptionsSelect(mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), mWheels[2].getCurrentItem(), null);
        }
    }

    private static class ListAdapter implements WheelAdapter<Object> {

        private final List<?> mItems;

        ListAdapter(List<?> items) {
            mItems = items;
        }

        @Override
        public int getItemsCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int index) {
            // An index outside the list throws here, whereas the library's array adapter returns
            // an empty string for it.
            return mItems.get(index);
        }

        @Override
        public int indexOf(Object o) {
            return mItems.indexOf(o);
        }
    }

    public static class Builder {

        private final OptionsPickerView mView;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mView = new OptionsPickerView(context, listener);
        }

        public Builder setTitleText(String text) {
            mView.titleText = text;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            mView.titleBgColor = color;
            return this;
        }

        public Builder setCancelText(String text) {
            mView.cancelText = text;
            return this;
        }

        public Builder setCancelColor(int color) {
            mView.cancelColor = color;
            return this;
        }

        public Builder setSubmitText(String text) {
            mView.submitText = text;
            return this;
        }

        public Builder setSubmitColor(int color) {
            mView.submitColor = color;
            return this;
        }

        public Builder setContentTextSize(int sizeSp) {
            mView.contentSize = sizeSp;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            mView.textColorCenter = color;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> OptionsPickerView<T> build() {
            mView.init();
            return (OptionsPickerView<T>) mView;
        }
    }
}
