// Stand-in for the LitePal library, which can't be had here: only the members this app calls.
// Runs one database task later on the main looper, after the caller has returned and set its
// callback with listen(), then hands the result to that callback.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public abstract class AsyncExecutor<R> {

    AsyncExecutor(final Callable<R> task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    finish(task.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    abstract void finish(R result);
}
