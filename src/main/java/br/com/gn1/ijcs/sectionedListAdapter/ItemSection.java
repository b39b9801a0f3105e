/*
 * A row that opens a section: it holds a sectionTitle besides id, title and subtitle, and
 * isSection returns true, so SubTitleListAdapter shows that header with the section layout.
 */
package br.com.gn1.ijcs.sectionedListAdapter;

/**
 * Representa Sessão
 * 
 */

public class ItemSection implements Item {

	public final int idItem;
	public final String title;
	public final String subtitle;
	public final String sectionTitle;

	public ItemSection(int idItem, String title, String subtitle, String sectionTitle) {
		this.idItem = idItem;
		this.title = title;
		this.subtitle = subtitle;
		this.sectionTitle = sectionTitle;
	}

	@Override
	public boolean isSection() {
		return true;
	}
}
