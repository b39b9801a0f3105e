/*
 * Keeps the set of favorite articles in TB_Favoritos, where each row links its own row id to an
 * article id. In a Favorito, getId carries the article id and getIdFavorito carries the row id.
 * Lookups, deletes and the toggle all key on the article id, while update alone keys on the row
 * id. turnFavorite and isFavorite build on getById, and the title search joins TB_Artigos to
 * return titles and authors for the favorites.
 */
package br.com.gn1.ijcs.core.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.gn1.ijcs.R;
import br.com.gn1.ijcs.core.db.Database;
import br.com.gn1.ijcs.core.models.Favorito;

import java.util.ArrayList;
import java.util.List;

public class FavoritoDAO implements DAO<Favorito> {

    private final String TABLE_NAME = "TB_Favoritos";
    private SQLiteDatabase db;
    /**
     * Used to resolve the R.string.titulo resource, which serves as a column name in the search
     * query.
     */
    private Context context;

    public FavoritoDAO(Context context) {
        this.context = context;
        Database db = new Database(context);
        this.db = db.getInstance(context).getWritableDatabase();
    }

    @Override
    public void persist(Favorito obj) {
        ContentValues ctv = new ContentValues();
        // Only the article id is written; the row id column is not set here.
        ctv.put("idArtigo", obj.getId());
        db.insert(TABLE_NAME, null, ctv);
    }

    @Override
    public void update(Favorito obj) {
        ContentValues ctv = new ContentValues();
        ctv.put("idArtigo", obj.getId());
        // The row is found by its row id, and its article id is replaced.
        db.update(TABLE_NAME, ctv, "id=?", new String[]{Integer.toString(obj.getIdFavorito())});
    }

    @Override
    public void delete(Favorito obj) {
        // Deletes by article id, so every row for that article is removed, not just one.
        db.delete(TABLE_NAME, "idArtigo=?", new String[]{Integer.toString(obj.getId())});
    }

    public void deleteAll(){
        db.delete(TABLE_NAME, null, null);
    }

    @Override
    public Favorito getById(int id) {
        // Looks up by article id, not row id. Returns null when the article is not a favorite, and
        // the first row if several exist.
        Cursor rs = db.query(TABLE_NAME, null, "idArtigo=?", new String[]{Integer.toString(id)}, null, null, null);
        Favorito favorito = null;

        if (rs.moveToFirst()) {
            favorito = new Favorito();
            favorito.setIdFavorito(rs.getInt(rs.getColumnIndex("id")));
            favorito.setId(rs.getInt(rs.getColumnIndex("idArtigo")));
        }
        rs.close();

        return favorito;
    }

    @Override
    public List<Favorito> getAll() {
        Cursor rs = db.query(TABLE_NAME, null, null, null, null, null, null);

        List<Favorito> lista = new ArrayList<>();

        while (rs.moveToNext()) {
            Favorito favorito = new Favorito();
            favorito.setIdFavorito(rs.getInt(rs.getColumnIndex("id")));
            favorito.setId(rs.getInt(rs.getColumnIndex("idArtigo")));
            lista.add(favorito);
        }
        rs.close();

        return lista;
    }
    public List<Favorito> getAllWhereTitleLike(String param) {

        List<Favorito> lista = new ArrayList<>();

        // Results are ordered by favorite row id, descending.
        String getFavoritosSQL =
                "SELECT TB_Favoritos.id AS 'idFavorito'," +
                        "TB_Artigos.id AS 'idArtigo', " + context.getString(R.string.titulo) + ", autor " +
                        "FROM TB_Artigos INNER JOIN TB_Favoritos " +
                        "ON TB_Artigos.id=TB_Favoritos.idArtigo " +
                        "WHERE " + context.getString(R.string.titulo) + " LIKE ? " +
                        "ORDER BY TB_Favoritos.id DESC";
        Cursor rs = db.rawQuery(getFavoritosSQL, new String[]{'%' + param + '%'});
        while (rs.moveToNext()) {
            Favorito artigo = new Favorito();
            artigo.setIdFavorito(rs.getInt(rs.getColumnIndex("idFavorito")));
            artigo.setId(rs.getInt(rs.getColumnIndex("idArtigo")));
            // Column 2 is the title column named by R.string.titulo, read by position because its
            // name comes from the resource.
            artigo.setTituloPt(rs.getString(2));
            artigo.setAutor(rs.getString(rs.getColumnIndex("autor")));
            lista.add(artigo);
        }
        rs.close();

        return lista;
    }

    /**
     * Adds the article when it is absent and returns true, or removes it when present and returns
     * false. For example, two calls with the same id return true and then false, leaving no row.
     */
    public boolean turnFavorite(int idArtigo) {
        boolean result = false;
        if (getById(idArtigo) == null) {
            Favorito obj = new Favorito();
            obj.setId(idArtigo);
            persist(obj);
            result = true;
        } else {
            Favorito obj = new Favorito();
            obj.setId(idArtigo);
            delete(obj);
            result = false;
        }
        return result;
    }

    public boolean isFavorite(int idArtigo) {
        return getById(idArtigo) != null;
    }


}
