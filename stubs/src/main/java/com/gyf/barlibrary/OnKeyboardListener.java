// Stand-in for ImmersionBar, which can't be had here: only the members this app calls.
package com.gyf.barlibrary;

public interface OnKeyboardListener {

    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
