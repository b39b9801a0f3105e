/*
 * Maps Secao objects to and from rows of TB_Secoes through one writable SQLite handle obtained in
 * the constructor. Writes copy id, secaoPt and secaoEn into ContentValues, and reads rebuild a
 * Secao from the same three columns. Rows are matched by id, passed as a string selection
 * argument.
 */
package br.com.gn1.ijcs.core.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.gn1.ijcs.core.db.Database;
import br.com.gn1.ijcs.core.models.Secao;

import java.util.ArrayList;
import java.util.List;

public class SecaoDAO implements DAO<Secao> {
    private final String TABLE_NAME = "TB_Secoes";
    private SQLiteDatabase db;

    public SecaoDAO(Context context) {
        Database dbHelper = new Database(context);

        // getInstance returns the shared static helper, so the Database built on the line above
        // only serves to reach it, and whichever context created that helper first is the one it
        // keeps.
        db = dbHelper.getInstance(context).getWritableDatabase();
    }

    @Override
    public void persist(Secao obj) {
        ContentValues ctv = new ContentValues();

        ctv.put("id", obj.getId());
        ctv.put("secaoPt", obj.getSecaoPt());
        ctv.put("secaoEn", obj.getSecaoEn());

        // Under the primary key, a row whose id already exists is rejected; SQLiteDatabase.insert
        // signals that by returning -1 instead of throwing.
        db.insert(TABLE_NAME, null, ctv);
    }

    @Override
    public void update(Secao obj) {
        ContentValues ctv = new ContentValues();

        ctv.put("id", obj.getId());
        ctv.put("secaoPt", obj.getSecaoPt());
        ctv.put("secaoEn", obj.getSecaoEn());

        // The id column is rewritten with its own value; when no row has this id, no row changes.
        db.update(TABLE_NAME, ctv, "id" + "=?", new String[]{Integer.toString(obj.getId())});

    }

    @Override
    public void delete(Secao obj) {
        // Only the id of obj is used to pick the row.
        db.delete(TABLE_NAME, "id" + "=?", new String[]{Integer.toString(obj.getId())});
    }

    @Override
    public Secao getById(int id) {
        // A null column list selects every column, which the getColumnIndex lookups below rely on.
        Cursor rs = db.query(TABLE_NAME, null, "id" + "=?", new String[]{Integer.toString(id)}, null, null, null);
        Secao secao = null;

        // The id is unique, so at most one row can match; with none the method returns null.
        if (rs.moveToFirst()) {
            secao = new Secao();

            secao.setId(rs.getInt(rs.getColumnIndex("id")));
            secao.setSecaoPt(rs.getString(rs.getColumnIndex("secaoPt")));
            secao.setSecaoEn(rs.getString(rs.getColumnIndex("secaoEn")));
        }
        rs.close();

        return secao;
    }

    @Override
    public List<Secao> getAll() {
        Cursor rs = db.query(TABLE_NAME, null, null, null, null, null, null);
        List<Secao> lista = new ArrayList<Secao>();

        // The cursor starts before the first row, so moveToNext visits each row once, and an empty
        // table yields an empty list.
        while (rs.moveToNext()) {
            Secao secao = new Secao();

            secao.setId(rs.getInt(rs.getColumnIndex("id")));
            secao.setSecaoPt(rs.getString(rs.getColumnIndex("secaoPt")));
            secao.setSecaoEn(rs.getString(rs.getColumnIndex("secaoEn")));

            lista.add(secao);
        }
        rs.close();

        return lista;
    }
}
