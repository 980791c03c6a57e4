// Stand-in for LitePal's query object: where(...) conditions plus an optional order.
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditionAndArgs;
    private String order;

    FluentQuery(String[] conditionAndArgs) {
        this.conditionAndArgs = conditionAndArgs;
    }

    /** An ORDER BY clause such as "roomTagCreateTime desc". */
    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    /** The matching rows; empty, never null, when none match. */
    public <T> List<T> find(Class<T> modelClass) {
        return Tables.find(modelClass, conditionAndArgs, order);
    }
}
