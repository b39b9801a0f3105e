/*
 * Common CRUD contract for the table accessors: insert, update, delete, lookup by integer id, and
 * list all.
 */
package br.com.gn1.ijcs.core.DAO;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface DAO<T> {
    SQLiteDatabase db = null;

    void persist(T obj);
    void update(T obj);
    void delete(T obj);

    T getById(int id);
    List<T> getAll();
}
