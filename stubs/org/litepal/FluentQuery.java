// Stands in for the LitePal ORM's query builder (org.litepal.FluentQuery), which no registry
// serves: LitePal.order(..).find(Class) on real SQLite, see Operator.
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String orderBy;

    FluentQuery(String orderBy) {
        this.orderBy = orderBy;
    }

    /** Every stored entity of the class, in this query's order. */
    public <T> List<T> find(Class<T> modelClass) {
        return Operator.query(modelClass, null, null, orderBy);
    }
}
