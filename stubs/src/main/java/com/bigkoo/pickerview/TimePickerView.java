// Stand-in for Android-PickerView, which can't be had here: only the members this app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * One wheel for each shown field of year, month, day, hour, minute and second. Submit hands the
 * picked date, kept within the range, to the listener; fields not shown keep the start date's value.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener mListener;
    private boolean[] mType = {true, true, true, true, true, true};
    private String[] mLabels = {"", "", "", "", "", ""};
    private Calendar mStart;
    private Calendar mEnd;
    private Calendar mDate = Calendar.getInstance();
    private final WheelView[] mWheels = new WheelView[FIELDS.length];
    private final int[] mMins = new int[FIELDS.length];

    TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        mListener = listener;
        mStart = Calendar.getInstance();
        mStart.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        mEnd = Calendar.getInstance();
        mEnd.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
    }

    @Override
    View createWheels() {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            mWheels[i] = newWheel();
            int min = i == 0 ? mStart.get(Calendar.YEAR) : i == 1 || i == 2 ? 1 : 0;
            mMins[i] = min;
            // The month and day wheels always offer the whole year and month, even in the first
            // and last year of the range, where the library narrows them to the allowed months and
            // days; a pick outside the range is only pulled back to the range's nearest end on
            // submit.
            int max = i == 0 ? mEnd.get(Calendar.YEAR) : i == 1 ? 12 : i == 2 ? 31 : i == 3 ? 23 : 59;
            mWheels[i].setAdapter(new NumberAdapter(min, max, mLabels[i]));
            int value = mDate.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            mWheels[i].setCurrentItem(Math.max(0, Math.min(value - min, max - min)));
            if (i < 2) {
                mWheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        updateDays();
                    }
                });
            }
            mWheels[i].setVisibility(mType[i] ? View.VISIBLE : View.GONE);
            row.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        updateDays();
        return row;
    }

    /** Gives the day wheel as many days as the picked month has. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(value(0), value(1) - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(mWheels[2].getCurrentItem(), days - 1);
        mWheels[2].setAdapter(new NumberAdapter(1, days, mLabels[2]));
        mWheels[2].setCurrentItem(day);
    }

    private int value(int field) {
        return mMins[field] + mWheels[field].getCurrentItem();
    }

    @Override
    void onSubmit() {
        Calendar picked = (Calendar) mDate.clone();
        picked.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mType[i]) {
                picked.set(FIELDS[i], value(i) - (i == 1 ? 1 : 0));
            }
        }
        if (picked.before(mStart)) {
            picked = mStart;
        } else if (picked.after(mEnd)) {
            picked = mEnd;
        }
        if (mListener != null) {
            // The view argument is always null here, whereas the library passes the view that was
            // clicked.
            mListener.onTimeSelect(picked.getTime(), null);
        }
    }

    private static class NumberAdapter implements WheelAdapter<String> {

        private final int mMin;
        private final int mMax;
        private final String mLabel;

        NumberAdapter(int min, int max, String label) {
            mMin = min;
            mMax = max;
            mLabel = label;
        }

        @Override
        public int getItemsCount() {
            return mMax - mMin + 1;
        }

        @Override
        public String getItem(int index) {
            return (mMin + index) + mLabel;
        }

        @Override
        public int indexOf(String o) {
            for (int i = 0; i < getItemsCount(); i++) {
                if (getItem(i).equals(o)) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static class Builder {

        private final TimePickerView mView;

        public Builder(Context context, OnTimeSelectListener listener) {
            mView = new TimePickerView(context, listener);
        }

        /** Which of year, month, day, hour, minute and second have a wheel. */
        public Builder setType(boolean[] type) {
            mView.mType = type;
            return this;
        }

        public Builder setTitleText(String text) {
            mView.titleText = text;
            return this;
        }

        public Builder setTitleSize(int sizeSp) {
            mView.titleSize = sizeSp;
            return this;
        }

        public Builder setTitleColor(int color) {
            mView.titleColor = color;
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

        public Builder setBgColor(int color) {
            mView.bgColor = color;
            return this;
        }

        public Builder setContentSize(int sizeSp) {
            mView.contentSize = sizeSp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mView.outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            mView.cyclic = cyclic;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            mView.mStart = start;
            mView.mEnd = end;
            return this;
        }

        public Builder setDate(Calendar date) {
            mView.mDate = date;
            return this;
        }

        /** Texts shown after the numbers of year, month, day, hour, minute and second. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            mView.mLabels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Labels always follow every number here. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** The picker is always a sheet at the bottom of the screen here. */
        public Builder isDialog(boolean dialog) {
            return this;
        }

        public TimePickerView build() {
            mView.init();
            return mView;
        }
    }
}
