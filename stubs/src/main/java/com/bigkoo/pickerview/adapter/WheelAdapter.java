// Stand-in for Android-PickerView, which can't be had here: only the members this app calls.
package com.bigkoo.pickerview.adapter;

/** The items a WheelView shows. */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
