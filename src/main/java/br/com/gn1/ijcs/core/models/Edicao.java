/*
 * A plain data holder whose getters and setters store and return values with no checks or derived
 * fields. The tests fill it through EditionsTest.edition, store it with EdicoesDAO.persist, and
 * read the months back through the edition period labels the app shows.
 */
package br.com.gn1.ijcs.core.models;

/**
 * One row of TB_Edicoes: an edition with its volume, number, year, cover image URL and the months
 * it covers.
 */
public class Edicao {
    private int id;
    /**
     * edicao is the number within the volume: volume 2, edicao 2 is shown as "Volume 2 - Número
     * 2".
     */
    private int volume, edicao, ano;
    private String imagemCapa;
    /**
     * Months count from 1. When both are equal the label names one month, so 5 and 5 show as
     * "Maio".
     */
    private int mesInicial, mesFinal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getEdicao() {
        return edicao;
    }

    public void setEdicao(int edicao) {
        this.edicao = edicao;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public String getImagemCapa() {
        return imagemCapa;
    }

    public void setImagemCapa(String imagemCapa) {
        this.imagemCapa = imagemCapa;
    }

    public int getMesInicial() {
        return mesInicial;
    }

    public void setMesInicial(int mesInicial) {
        this.mesInicial = mesInicial;
    }

    public int getMesFinal() {
        return mesFinal;
    }

    public void setMesFinal(int mesFinal) {
        this.mesFinal = mesFinal;
    }
}
