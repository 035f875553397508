// Stand-in for the LitePal library, which can't be had here: only the members this app calls.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
