// Stand-in for the event bus of the RongIM SDK, which can't be had here: only the members this
// app calls. A subscriber's public one-argument methods named onEvent get each posted event of
// their argument type on the posting thread, those named onEventMainThread on the main thread.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isBridge() || types.length != 1 || !types[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent")
                        || method.getName().equals("onEventMainThread") && Looper.myLooper() == Looper.getMainLooper()) {
                    deliver(subscriber, method, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (subscribers.contains(subscriber)) {
                                deliver(subscriber, method, event);
                            }
                        }
                    });
                }
            }
        }
    }

    private static void deliver(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
