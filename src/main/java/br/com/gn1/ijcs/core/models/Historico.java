/*
 * An Artigo plus its access time as text; DummyHistorico reads null here as a month header row.
 */
package br.com.gn1.ijcs.core.models;

public class Historico extends Artigo {
    private String dataDeAcesso;

    public String getDataDeAcesso() {
        return dataDeAcesso;
    }

    public void setDataDeAcesso(String dataDeAcesso) {
        this.dataDeAcesso = dataDeAcesso;
    }
}
