// Stand-in for the LitePal library, which can't be had here: only the members this app calls.
// Models are kept in SQLite through Android's own SQLiteDatabase (see crud.Database).
package org.litepal;

import android.content.Context;

import org.litepal.crud.Database;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.concurrent.Callable;

public class LitePal {
    public static void initialize(Context context) {
        Database.use(context);
    }

    /**
     * The first condition is the where clause with ? placeholders, the rest are its values.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return Database.delete(modelClass, conditions);
            }
        });
    }
}
