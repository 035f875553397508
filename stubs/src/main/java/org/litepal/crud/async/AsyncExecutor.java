// Stand-in for the LitePal library, which can't be had here: only the members this app calls.
// Runs one database task on LitePal's own thread, then hands its result to the main looper, where
// the callback set by listen() (on the main thread, before that) receives it.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AsyncExecutor<R> {
    private static final ExecutorService THREAD = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "litepal");
            thread.setDaemon(true);
            return thread;
        }
    });

    AsyncExecutor(final Callable<R> task) {
        THREAD.execute(new Runnable() {
            @Override
            public void run() {
                Runnable delivery;
                try {
                    final R result = task.call();
                    delivery = new Runnable() {
                        @Override
                        public void run() {
                            finish(result);
                        }
                    };
                } catch (final Exception e) {
                    delivery = new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException(e);
                        }
                    };
                }
                new Handler(Looper.getMainLooper()).post(delivery);
            }
        });
    }

    abstract void finish(R result);
}
