// Stand-in for the LitePal library, which can't be had here: only the members this app calls.
package org.litepal;

import org.litepal.crud.Database;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;
import java.util.concurrent.Callable;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * Finds the rows of the model's table that meet the conditions, in the order they were saved.
     * Fields that are models themselves are filled only when isEager is true.
     */
    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass, final boolean isEager) {
        return new FindMultiExecutor<>(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                return Database.find(modelClass, conditions, isEager);
            }
        });
    }
}
