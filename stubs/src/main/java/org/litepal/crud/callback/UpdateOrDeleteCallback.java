// Stand-in for the LitePal library, which can't be had here: only the members this app calls.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
