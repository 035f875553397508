// Stand-in for the RongIM SDK, which can't be had here: only the members this app calls.
// With no IM server there is no user cache to fill, so nothing is kept.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    public UserInfo(String userId, String name, Uri portraitUri) {
    }
}
