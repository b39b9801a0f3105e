/*
 * Records which articles were opened and when, in one TB_Historico row per article, keyed by the
 * article id and holding a text timestamp. setNewHistorico stamps the current time and then
 * inserts or updates through getById, persist and update, so reopening an article only moves its
 * date. The grouped search joins TB_Artigos and fills one flat list: a header entry for each month
 * of access, followed by that month's matching articles, newest first.
 */
package br.com.gn1.ijcs.core.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.gn1.ijcs.R;
import br.com.gn1.ijcs.core.db.Database;
import br.com.gn1.ijcs.core.models.Historico;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoricoDAO implements DAO<Historico> {

    private final String TABLE_NAME = "TB_Historico";
    private SQLiteDatabase db;
    /**
     * Used to resolve R.string.titulo, which serves as a column name in both grouped-search
     * queries.
     */
    private Context context;

    public HistoricoDAO(Context context) {
        this.context = context;
        Database db = new Database(context);
        this.db = db.getInstance(context).getWritableDatabase();
    }

    @Override
    public void persist(Historico obj) {
        ContentValues ctv = new ContentValues();
        ctv.put("id", obj.getId());
        ctv.put("dataDeAcesso", obj.getDataDeAcesso());
        db.insert(TABLE_NAME, null, ctv);
    }

    @Override
    public void update(Historico obj) {
        ContentValues ctv = new ContentValues();
        // Only the date changes; id is the key used to match the row.
        ctv.put("dataDeAcesso", obj.getDataDeAcesso());
        db.update(TABLE_NAME, ctv, "id=?", new String[]{Integer.toString(obj.getId())});
    }

    @Override
    public void delete(Historico obj) {
        db.delete(TABLE_NAME, "id=?", new String[]{Integer.toString(obj.getId())});
    }

    public void deleteAll(){
        db.delete(TABLE_NAME, null, null);
    }

    @Override
    public Historico getById(int id) {
        // id is the article id; returns null when that article has no history row.
        Cursor rs = db.query(TABLE_NAME, null, "id=?", new String[]{Integer.toString(id)}, null, null, null);
        Historico historico = null;

        if (rs.moveToFirst()) {
            historico = new Historico();
            historico.setId(rs.getInt(rs.getColumnIndex("id")));
            historico.setDataDeAcesso(rs.getString(rs.getColumnIndex("dataDeAcesso")));
        }
        rs.close();

        return historico;
    }

    @Override
    public List<Historico> getAll() {
        Cursor rs = db.query(TABLE_NAME, null, null, null, null, null, null);

        List<Historico> lista = new ArrayList<>();

        while (rs.moveToNext()) {
            Historico historico = new Historico();
            historico.setId(rs.getInt(rs.getColumnIndex("id")));
            historico.setDataDeAcesso(rs.getString(rs.getColumnIndex("dataDeAcesso")));
            lista.add(historico);
        }
        rs.close();

        return lista;
    }
    public List<Historico> getAllBySectionsWhereTitleLike(int idEdicao, String param) {
        // First pass: collects the distinct month labels, which strftime formats as MM/YYYY, for
        // accesses whose article title matches.
        String getSectionsSQL =
                "SELECT DISTINCT strftime('%m/%Y', dataDeAcesso) " +
                        "FROM TB_Historico INNER JOIN TB_Artigos " +
                        "ON TB_Historico.id=TB_Artigos.id " +
                        "WHERE " + context.getString(R.string.titulo) + " LIKE ? " +
                        "ORDER BY dataDeAcesso DESC";
        Cursor rsec = db.rawQuery(getSectionsSQL, new String[]{'%' + param + '%'});

        List<Historico> lista = new ArrayList<>();

        // For each month label, a second query fetches the matching accesses whose date formats to
        // that same label, newest first.
        while (rsec.moveToNext()) {
            String getHistoricoSQL =
                    "SELECT TB_Artigos.id, " + context.getString(R.string.titulo) + ", dataDeAcesso " +
                            "FROM TB_Artigos INNER JOIN TB_Historico " +
                            "ON TB_Artigos.id=TB_Historico.id " +
                            "WHERE " + context.getString(R.string.titulo) + " LIKE ? AND strftime('%m/%Y', dataDeAcesso) = ? " +
                            "ORDER BY dataDeAcesso DESC";
            Cursor rs = db.rawQuery(getHistoricoSQL, new String[]{'%' + param + '%', rsec.getString(0)});

            // The header entry carries only the month label, in tituloPt; its id and date stay
            // unset.
            Historico sec = new Historico();
            sec.setTituloPt(rsec.getString(0));
            lista.add(sec);

            while (rs.moveToNext()) {
                Historico artigo = new Historico();
                artigo.setId(rs.getInt(rs.getColumnIndex("id")));
                // Column 1 is the title column named by R.string.titulo.
                artigo.setTituloPt(rs.getString(1));
                artigo.setDataDeAcesso(rs.getString(rs.getColumnIndex("dataDeAcesso")));
                lista.add(artigo);
            }
            rs.close();
        }
        rsec.close();

        return lista;
    }

    public void setNewHistorico(int idArtigo) {
        Historico historico = new Historico();
        historico.setId(idArtigo);
        // The yyyy-MM-dd HH:mm:ss pattern with Locale.US produces ASCII digits in a form that
        // strftime can parse, which the monthly grouping depends on. In this form, text ordering
        // of dataDeAcesso also matches time order.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        historico.setDataDeAcesso(formater.format(new Date()));

        // A first visit inserts a row; a later visit to the same article overwrites its date.
        if (getById(idArtigo) == null) {
            persist(historico);
        } else {
            update(historico);
        }
    }


}
