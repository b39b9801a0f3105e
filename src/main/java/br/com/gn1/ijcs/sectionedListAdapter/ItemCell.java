/*
 * A plain list row holding a fixed id, title and subtitle; isSection returns false, so
 * SubTitleListAdapter draws it with the subtitle layout.
 */
package br.com.gn1.ijcs.sectionedListAdapter;

/**
 * Representa uma célula comum da lista.
 * 
 */

public class ItemCell implements Item {

	public final int idItem;
	public final String title;
	public final String subtitle;

	public ItemCell(int idItem, String title, String subtitle) {
		this.idItem = idItem;
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
