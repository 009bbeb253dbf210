// Stands in for the LitePal ORM (org.litepal.LitePal), which no registry serves: the static entry
// the app calls. The storage is real SQLite, see Operator.
package org.litepal;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class LitePal {

    /** Remembers the application context; the database opens on first use. */
    public static void initialize(Context context) {
        Operator.initialize(context);
    }

    /** The entity stored under the id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> found = Operator.query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A query in the given order, an ORDER BY fragment such as "id desc". */
    public static FluentQuery order(String column) {
        return new FluentQuery(column);
    }

    /** Deletes the row of the id; returns the rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return Operator.delete(modelClass, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the rows matching conditions[0], a where clause such as "taibenId=?", with the rest
     * as its values; no conditions deletes every row. Returns the rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return Operator.delete(modelClass, null, null);
        }
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        return Operator.delete(modelClass, conditions[0], args);
    }
}
