/*
 * Stores app settings in TB_Config, treated as a single row: getters read the first row, and
 * setters either update every existing row or insert a row when the table is empty. The email and
 * the secao flag share that row, but each setter writes only its own column.
 */
package br.com.gn1.ijcs.core.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.gn1.ijcs.core.db.Database;

public class Configs {

    private final String TABLE_NAME = "TB_Config";
    private SQLiteDatabase db;

    public Configs(Context context) {
        Database db = new Database(context);
        this.db = db.getInstance(context).getWritableDatabase();
    }

    public String getEmail() {
        String email = null;

        Cursor rs = db.query(TABLE_NAME, null, null, null, null, null, null);

        if (rs.moveToFirst()) {
            email = rs.getString(rs.getColumnIndex("email"));
        }
        rs.close();

        return email;
    }

    public void setEmail(String email) {
        Cursor rs = db.query(TABLE_NAME, null, null, null, null, null, null);

        // With rows present, the update has no where clause and so rewrites email in all of them.
        // An empty table gets a new row instead.
        if (rs.getCount() > 0) {
            ContentValues ctv = new ContentValues();
            ctv.put("email", email);
            db.update(TABLE_NAME, ctv, null, null);
        } else {
            ContentValues ctv = new ContentValues();
            ctv.put("email", email);
            db.insert(TABLE_NAME, null, ctv);
            Log.d("", "persist " + getEmail());
        }
        rs.close();
    }

    public boolean getSecao() {
        boolean sections = false;

        Cursor rs = db.query(TABLE_NAME, new String[]{"secao"}, null, null, null, null, null);

        // An empty table, or any stored value other than 1, reads as false.
        if (rs.moveToFirst()) {
            if (rs.getInt(rs.getColumnIndex("secao")) == 1) {
                sections = true;
            } else {
                sections = false;
            }
        }
        rs.close();

        return sections;
    }

    public void setSecao(boolean secao) {
        Cursor rs = db.query(TABLE_NAME, null, null, null, null, null, null);

        if (rs.getCount() > 0) {
            ContentValues ctv = new ContentValues();
            // ContentValues stores the boolean as an integer, which getSecao compares against 1.
            ctv.put("secao", secao);
            db.update(TABLE_NAME, ctv, null, null);
        } else {
            ContentValues ctv = new ContentValues();
            ctv.put("secao", secao);
            db.insert(TABLE_NAME, null, ctv);
        }
        rs.close();
    }

}
