/*
 * Section record with an id and Portuguese and English names, matching the id, secaoPt and secaoEn
 * columns SecaoDAO reads and writes.
 */
package br.com.gn1.ijcs.core.models;

public class Secao {
    private int id;
    private String secaoPt, secaoEn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSecaoPt() {
        return secaoPt;
    }

    public void setSecaoPt(String secaoPt) {
        this.secaoPt = secaoPt;
    }

    public String getSecaoEn() {
        return secaoEn;
    }

    public void setSecaoEn(String secaoEn) {
        this.secaoEn = secaoEn;
    }
}
