/*
 * Collects AND conditions and an ORDER BY list, and findAll passes them to DbManager.query;
 * findFirst loads every matching row and then returns the first.
 */
package org.xutils.db;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.List;

/**
 * Stand-in for xUtils 3's Selector: a query on one entity table.
 */
public class Selector<T> {

    private final DbManager db;
    private final Class<T> type;
    private WhereBuilder where;
    private String orderBy;

    public Selector(DbManager db, Class<T> type) {
        this.db = db;
        this.type = type;
    }

    public Selector<T> where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector<T> and(String column, String op, Object value) {
        if (where == null) {
            return where(column, op, value);
        }
        where.and(column, op, value);
        return this;
    }

    public Selector<T> orderBy(String column, boolean desc) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + '"' + column + '"' + (desc ? " DESC" : " ASC");
        return this;
    }

    /**
     * The rows that match; null while nothing of this type was ever saved.
     */
    public List<T> findAll() throws DbException {
        return db.query(type, where == null ? null : where.getSql(), where == null ? null : where.getArgs(), orderBy);
    }

    public T findFirst() throws DbException {
        List<T> all = findAll();
        return all == null || all.isEmpty() ? null : all.get(0);
    }
}
