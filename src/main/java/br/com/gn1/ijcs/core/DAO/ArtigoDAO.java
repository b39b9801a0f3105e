/*
 * Maps rows of the TB_Artigos table to Artigo objects and back, using a writable SQLite handle
 * that the constructor opens and every method shares. Writes copy all seven fields into
 * ContentValues. Reads rebuild Artigo objects from cursors and close each cursor before returning.
 * Searches wrap the caller's text in % wildcards for LIKE. The sectioned search returns one flat
 * list in which a header entry for each section comes before that section's articles, and some
 * reads pick the title column through the R.string.titulo resource rather than a fixed name.
 */
package br.com.gn1.ijcs.core.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.gn1.ijcs.R;
import br.com.gn1.ijcs.core.db.Database;
import br.com.gn1.ijcs.core.models.Artigo;
import br.com.gn1.ijcs.util.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtigoDAO implements DAO<Artigo> {

    private final String TABLE_NAME = "TB_Artigos";
    private SQLiteDatabase db;
    /**
     * Used to resolve the R.string.titulo and R.string.secao resources, which serve as column
     * names inside the queries.
     */
    private Context context;

    public ArtigoDAO(Context context) {
        this.context = context;
        Database db = new Database(context);
        // Every method below works through this one writable handle.
        this.db = db.getInstance(context).getWritableDatabase();
    }

    @Override
    public void persist(Artigo obj) {
        ContentValues ctv = new ContentValues();
        ctv.put("id", obj.getId());
        ctv.put("tituloPt", obj.getTituloPt());
        ctv.put("tituloEn", obj.getTituloEn());
        ctv.put("autor", obj.getAutor());
        ctv.put("idSecao", obj.getIdSecao());
        ctv.put("idEdicao", obj.getIdEdicao());
        ctv.put("ordem", obj.getOrdem());
        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be added, for
        // example on a constraint conflict, and this method discards that value.
        db.insert(TABLE_NAME, null, ctv);
    }

    @Override
    public void update(Artigo obj) {
        ContentValues ctv = new ContentValues();
        ctv.put("id", obj.getId());
        ctv.put("tituloPt", obj.getTituloPt());
        ctv.put("tituloEn", obj.getTituloEn());
        ctv.put("autor", obj.getAutor());
        ctv.put("idSecao", obj.getIdSecao());
        ctv.put("idEdicao", obj.getIdEdicao());
        ctv.put("ordem", obj.getOrdem());
        // The row is matched on the object's own id, so that id must already exist; when no row
        // matches, nothing changes and no error is raised.
        db.update(TABLE_NAME, ctv, "id=?", new String[]{Integer.toString(obj.getId())});
    }

    @Override
    public void delete(Artigo obj) {
        db.delete(TABLE_NAME, "id=?", new String[]{Integer.toString(obj.getId())});
    }

    public void deleteEdition(int id){
        // Removes every article whose idEdicao equals id, rather than the row whose own id equals
        // it.
        db.delete(TABLE_NAME, "idEdicao=?", new String[]{Integer.toString(id)});
    }

    @Override
    public Artigo getById(int id) {
        // The second column is whichever title column R.string.titulo names. Only these six
        // columns are read, so tituloEn stays unset on the result.
        String[] columns = {"id", context.getString(R.string.titulo), "autor", "idSecao", "idEdicao", "ordem"};
        Cursor rs = db.query(TABLE_NAME, columns, "id=?", new String[]{Integer.toString(id)}, null, null, null);
        Artigo artigo = null;

        // Returns null when no row has this id. Positions 0 to 5 follow the order of the columns
        // array above.
        if (rs.moveToFirst()) {
            artigo = new Artigo();
            artigo.setId(rs.getInt(0));
            // Whichever title column was selected is stored in tituloPt.
            artigo.setTituloPt(rs.getString(1));
            artigo.setAutor(rs.getString(2));
            artigo.setIdSecao(rs.getInt(3));
            artigo.setIdEdicao(rs.getInt(4));
            artigo.setOrdem(rs.getInt(5));
        }
        rs.close();

        return artigo;
    }

    @Override
    public List<Artigo> getAll() {
        // Returns all rows of every edition, ordered by ordem ascending. Columns are looked up by
        // name, so all seven fields are filled.
        Cursor rs = db.query(TABLE_NAME, null, null, null, null, null, "ordem");

        List<Artigo> lista = new ArrayList<>();

        while (rs.moveToNext()) {
            Artigo artigo = new Artigo();
            artigo.setId(rs.getInt(rs.getColumnIndex("id")));
            artigo.setTituloPt(rs.getString(rs.getColumnIndex("tituloPt")));
            artigo.setTituloEn(rs.getString(rs.getColumnIndex("tituloEn")));
            artigo.setAutor(rs.getString(rs.getColumnIndex("autor")));
            artigo.setIdSecao(rs.getInt(rs.getColumnIndex("idSecao")));
            artigo.setIdEdicao(rs.getInt(rs.getColumnIndex("idEdicao")));
            artigo.setOrdem(rs.getInt(rs.getColumnIndex("ordem")));
            lista.add(artigo);
        }
        rs.close();

        return lista;
    }

    public List<Artigo> getAllWhereTitleLike(int idEdicao, String param) {
        // Unlike the sectioned search, this one always filters on tituloPt. For example, param
        // "cor" becomes "%cor%" and matches any title containing it. An empty param matches every
        // non-null title, and any % or _ in param acts as a wildcard.
        Cursor rs = db.query(TABLE_NAME, null, "idEdicao=? AND tituloPt LIKE ?",
                new String[]{Integer.toString(idEdicao), '%' + param + '%'}, null, null, "ordem");

        List<Artigo> lista = new ArrayList<>();

        while (rs.moveToNext()) {
            Artigo artigo = new Artigo();
            artigo.setId(rs.getInt(rs.getColumnIndex("id")));
            artigo.setTituloPt(rs.getString(rs.getColumnIndex("tituloPt")));
            artigo.setTituloEn(rs.getString(rs.getColumnIndex("tituloEn")));
            artigo.setAutor(rs.getString(rs.getColumnIndex("autor")));
            artigo.setIdSecao(rs.getInt(rs.getColumnIndex("idSecao")));
            artigo.setIdEdicao(rs.getInt(rs.getColumnIndex("idEdicao")));
            artigo.setOrdem(rs.getInt(rs.getColumnIndex("ordem")));
            lista.add(artigo);
        }
        rs.close();

        return lista;
    }

    public List<Artigo> getAllBySectionsWhereTitleLike(int idEdicao, String param) {
        // First pass: finds the distinct sections in this edition that hold at least one matching
        // article, taking the section name from the TB_Secoes column that R.string.secao names.
        String getSectionsSQL =
                "SELECT DISTINCT idSecao, " + context.getString(R.string.secao) + " " +
                        "FROM TB_Artigos INNER JOIN TB_Secoes " +
                        "ON idSecao=TB_Secoes.id " +
                        "WHERE idEdicao=? AND " + context.getString(R.string.titulo) + " LIKE ? " +
                        "ORDER BY ordem";
        Cursor rsec = db.rawQuery(getSectionsSQL, new String[]{Integer.toString(idEdicao), '%' + param + '%'});

        List<Artigo> lista = new ArrayList<>();

        // For each section, a second query fetches its matching articles in ordem order, so the
        // list reads header, its articles, next header, and so on.
        while (rsec.moveToNext()) {
            String[] columns = {"id", context.getString(R.string.titulo), "autor", "idSecao", "idEdicao", "ordem"};
            Cursor rs = db.query(TABLE_NAME, columns, "idEdicao=? AND " + context.getString(R.string.titulo) + " LIKE ? AND idSecao=?",
                    new String[]{Integer.toString(idEdicao), '%' + param + '%', rsec.getString(rsec.getColumnIndex("idSecao"))}, null, null, "ordem");

            // Header entry: id holds idSecao, tituloPt holds the section name from column 1, and
            // tituloEn holds the section id as text. Its other fields keep the Artigo defaults.
            Artigo sec = new Artigo();
            sec.setId(rsec.getInt(rsec.getColumnIndex("idSecao")));
            sec.setTituloPt(rsec.getString(1));
            sec.setTituloEn(rsec.getString(rsec.getColumnIndex("idSecao")));
            lista.add(sec);

            while (rs.moveToNext()) {

                Artigo artigo = new Artigo();
                artigo.setId(rs.getInt(0));
                // HTML markup is stripped from titles here, though not in the other read methods.
                artigo.setTituloPt(ApplicationUtils.stripHtml(rs.getString(1)));
                artigo.setAutor(rs.getString(2));
                artigo.setIdSecao(rs.getInt(3));
                artigo.setIdEdicao(rs.getInt(4));
                artigo.setOrdem(rs.getInt(5));
                lista.add(artigo);
            }
            // Each inner cursor is closed before the next section's query opens.
            rs.close();
        }
        rsec.close();

        return lista;
    }


}
