/*
 * Reads and writes edition rows of TB_Edicoes as Edicao objects, using a writable SQLite handle
 * opened in the constructor. Writes copy all seven fields, and reads look columns up by name and
 * close the cursor before returning. Ordering by year, then volume, then edition number, all
 * descending, decides which edition is newest: getLastEdition takes the first row in that order
 * and getAll returns every row in it.
 */
package br.com.gn1.ijcs.core.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.gn1.ijcs.core.db.Database;
import br.com.gn1.ijcs.core.models.Edicao;

import java.util.ArrayList;
import java.util.List;

public class EdicoesDAO implements DAO<Edicao> {

    private final String TABLE_NAME = "TB_Edicoes";
    private SQLiteDatabase db;

    public EdicoesDAO(Context context) {
        Database db = new Database(context);
        this.db = db.getInstance(context).getWritableDatabase();
    }

    @Override
    public void persist(Edicao obj) {
        ContentValues ctv = new ContentValues();
        // The caller supplies the id, and it is written exactly as given.
        ctv.put("id", obj.getId());
        ctv.put("volume", obj.getVolume());
        ctv.put("edicao", obj.getEdicao());
        ctv.put("ano", obj.getAno());
        ctv.put("imagemCapa", obj.getImagemCapa());
        ctv.put("mesInicial", obj.getMesInicial());
        ctv.put("mesFinal", obj.getMesFinal());
        db.insert(TABLE_NAME, null, ctv);
    }

    @Override
    public void update(Edicao obj) {
        ContentValues ctv = new ContentValues();
        ctv.put("id", obj.getId());
        ctv.put("volume", obj.getVolume());
        ctv.put("edicao", obj.getEdicao());
        ctv.put("ano", obj.getAno());
        ctv.put("imagemCapa", obj.getImagemCapa());
        ctv.put("mesInicial", obj.getMesInicial());
        ctv.put("mesFinal", obj.getMesFinal());
        // Rows are matched on id, so an id with no row changes nothing.
        db.update(TABLE_NAME, ctv, "id=?", new String[]{Integer.toString(obj.getId())});
    }

    @Override
    public void delete(Edicao obj) {
        db.delete(TABLE_NAME, "id=?", new String[]{Integer.toString(obj.getId())});
    }

    @Override
    public Edicao getById(int id) {
        // Returns null when no edition has this id.
        Cursor rs = db.query(TABLE_NAME, null, "id=?", new String[]{Integer.toString(id)}, null, null, null);
        Edicao edicao = null;

        if (rs.moveToFirst()) {
            edicao = new Edicao();
            edicao.setId(rs.getInt(rs.getColumnIndex("id")));
            edicao.setVolume(rs.getInt(rs.getColumnIndex("volume")));
            edicao.setEdicao(rs.getInt(rs.getColumnIndex("edicao")));
            edicao.setAno(rs.getInt(rs.getColumnIndex("ano")));
            edicao.setImagemCapa(rs.getString(rs.getColumnIndex("imagemCapa")));
            edicao.setMesInicial(rs.getInt(rs.getColumnIndex("mesInicial")));
            edicao.setMesFinal(rs.getInt(rs.getColumnIndex("mesFinal")));
        }
        rs.close();

        return edicao;
    }

    public Edicao getLastEdition() {
        // The LIMIT is appended to the order-by text, which works because that clause comes last
        // in the generated query. For example, editions (ano A, volume 5, edicao 1), (A, 5, 2) and
        // (A-1, 9, 3) give back the A/5/2 row.
        Cursor rs = db.query(TABLE_NAME, null, null, null, null, null, "ano DESC, volume DESC, edicao DESC LIMIT 1");
        Edicao edicao = new Edicao();
        // Unlike getById, an empty table yields an Edicao with id 0 rather than null, so callers
        // should test the id instead of checking for null.
        edicao.setId(0);

        if (rs.moveToFirst()) {
            edicao = new Edicao();
            edicao.setId(rs.getInt(rs.getColumnIndex("id")));
            edicao.setVolume(rs.getInt(rs.getColumnIndex("volume")));
            edicao.setEdicao(rs.getInt(rs.getColumnIndex("edicao")));
            edicao.setAno(rs.getInt(rs.getColumnIndex("ano")));
            edicao.setImagemCapa(rs.getString(rs.getColumnIndex("imagemCapa")));
            edicao.setMesInicial(rs.getInt(rs.getColumnIndex("mesInicial")));
            edicao.setMesFinal(rs.getInt(rs.getColumnIndex("mesFinal")));
        }
        rs.close();
        return edicao;
    }

    @Override
    public List<Edicao> getAll() {
        // Same newest-first order as getLastEdition, without the limit.
        Cursor rs = db.query(TABLE_NAME, null, null, null, null, null, "ano DESC, volume DESC, edicao DESC");

        List<Edicao> lista = new ArrayList<>();

        while (rs.moveToNext()) {
            Edicao edicao = new Edicao();
            edicao.setId(rs.getInt(rs.getColumnIndex("id")));
            edicao.setVolume(rs.getInt(rs.getColumnIndex("volume")));
            edicao.setEdicao(rs.getInt(rs.getColumnIndex("edicao")));
            edicao.setAno(rs.getInt(rs.getColumnIndex("ano")));
            edicao.setImagemCapa(rs.getString(rs.getColumnIndex("imagemCapa")));
            edicao.setMesInicial(rs.getInt(rs.getColumnIndex("mesInicial")));
            edicao.setMesFinal(rs.getInt(rs.getColumnIndex("mesFinal")));
            lista.add(edicao);
        }
        rs.close();

        return lista;
    }
}
