/*
 * Plain data holder for an article: Portuguese and English titles, author, integer links to a
 * section and an edition, and an ordering value, named after the TB_Artigos columns. Unset int
 * fields read as 0 and strings as null.
 */
package br.com.gn1.ijcs.core.models;

public class Artigo {
    private int id;
    private String tituloPt, tituloEn;
    private String autor;
    /**
     * Hold ids of a TB_Secoes row and a TB_Edicoes row; 0 when never set.
     */
    private int idSecao;
    private int idEdicao;
    private int ordem;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTituloPt() {
        return tituloPt;
    }

    public void setTituloPt(String tituloPt) {
        this.tituloPt = tituloPt;
    }

    public String getTituloEn() {
        return tituloEn;
    }

    public void setTituloEn(String tituloEn) {
        this.tituloEn = tituloEn;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public int getIdSecao() {
        return idSecao;
    }

    public void setIdSecao(int idSecao) {
        this.idSecao = idSecao;
    }

    public int getIdEdicao() {
        return idEdicao;
    }

    public void setIdEdicao(int idEdicao) {
        this.idEdicao = idEdicao;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }
}
