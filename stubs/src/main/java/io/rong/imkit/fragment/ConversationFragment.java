// Stand-in for the RongIM SDK, which can't be had here: only the members this app calls.
// With no IM server there is no conversation to show, so the fragment is an empty view.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConversationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public boolean onBackPressed() {
        return false;
    }
}
