// Stand-in for SmartRefreshLayout, which can't be had here: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown above the content while it refreshes. */
public interface RefreshHeader {

    View getView();
}
