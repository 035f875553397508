// Stand-in for the LitePal library, which can't be had here: only the members this app calls.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {
    private UpdateOrDeleteCallback callback;

    public UpdateOrDeleteExecutor(Callable<Integer> task) {
        super(task);
    }

    public void listen(UpdateOrDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    void finish(Integer rowsAffected) {
        if (callback != null) {
            callback.onFinish(rowsAffected);
        }
    }
}
