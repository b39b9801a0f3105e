package br.com.gn1.ijcs.core.models;

/**
 * An article marked as favourite. The inherited id is the article id; idFavorito is the row's own
 * id in TB_Favoritos.
 */
public class Favorito extends Artigo {
    private int idFavorito;

    public int getIdFavorito() {
        return idFavorito;
    }

    public void setIdFavorito(int idFavorito) {
        this.idFavorito = idFavorito;
    }
}
