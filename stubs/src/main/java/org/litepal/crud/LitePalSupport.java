// Stand-in for the LitePal library, which can't be had here: only the members this app calls.
// The base of the stored models; it has no fields of its own, so a model's JSON and Java
// serialisation hold only the model's fields.
package org.litepal.crud;

public class LitePalSupport {
    /**
     * Stores this model as a row of its table: a new row while its id is unset (the new id is then
     * set), else the row with that id is replaced.
     */
    public boolean save() {
        return Database.save(this);
    }
}
