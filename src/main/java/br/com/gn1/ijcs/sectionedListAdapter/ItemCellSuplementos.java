/*
 * A list cell that also carries a supplement's PDF link, which, unlike the inherited final fields,
 * can be replaced through its setter.
 */
package br.com.gn1.ijcs.sectionedListAdapter;

public class ItemCellSuplementos extends ItemCell {
	private String linkPdf;
	
	public ItemCellSuplementos(int idItem, String title, String subtitle, String linkPdf) {
		super(idItem, title, subtitle);
		setLinkPdf(linkPdf);
	}

	public String getLinkPdf() {
		return linkPdf;
	}

	public void setLinkPdf(String linkPdf) {
		this.linkPdf = linkPdf;
	}
	

}
