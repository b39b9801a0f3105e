package br.com.gn1.ijcs.sectionedListAdapter;

/**
 * Representa um item da ListView. Cada item precisa ser especificado como sendo
 * uma celula, ou uma sessão. Isso faz necessário para colocarmos as linhas
 * divisórias com o nome do título .
 * 
 */

public interface Item{

	public boolean isSection();
}
