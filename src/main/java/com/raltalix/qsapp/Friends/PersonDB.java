package com.raltalix.qsapp.Friends;

import android.util.Log;

import com.raltalix.qsapp.Friends.model.Person;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.List;

/**
 * The phone contacts read once from the device (xUtils database "person").
 */
public class PersonDB {

    DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("person")
            .setDbVersion(1);

    public void insert(Person person) {
        try {
            x.getDb(daoConfig).save(person);
        } catch (DbException e) {
            Log.e("PersonDB", "insert", e);
        }
    }

    /**
     * Null when nothing is stored or the query fails.
     */
    public List<Person> getAll() {
        try {
            List<Person> list = x.getDb(daoConfig).selector(Person.class).findAll();
            return list == null || list.isEmpty() ? null : list;
        } catch (DbException e) {
            Log.e("PersonDB", "getAll", e);
            return null;
        }
    }
}
