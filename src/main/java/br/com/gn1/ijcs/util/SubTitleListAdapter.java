/*
 * ArrayAdapter over Item rows. getView picks the section layout or the subtitle layout by
 * isSection, fills in the title, subtitle and section header, and in edit mode widens the
 * delete-button container. update swaps the list that rows are read from and asks the list view to
 * redraw.
 */
package br.com.gn1.ijcs.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.gn1.ijcs.R;
import br.com.gn1.ijcs.sectionedListAdapter.Item;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.sectionedListAdapter.ItemSection;

import java.util.ArrayList;

/**
 * Adapter de lista com título e subtítulo que permite modo de edição.
 * 
 */

public class SubTitleListAdapter extends ArrayAdapter<Item> {

	private Context context;
	private ArrayList<Item> items;
	/**
	 * Read in getView, so a change shows on the next redraw, e.g. after update or
	 * notifyDataSetChanged.
	 */
	public boolean editMode;

	public SubTitleListAdapter(Context context, int textViewResourceId, ArrayList<Item> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, because every call inflates a fresh row. For the same
		// reason the delete container is back at its layout width whenever editMode is off.
		View v = convertView;
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Item item = items.get(position);
		if (item != null) {
			if (item.isSection()) {
				v = vi.inflate(R.layout.list_item_section_model, null);
				TextView itemViewSection = (TextView) v.findViewById(R.id.textSection);
				itemViewSection.setTextSize(18);
				if (itemViewSection != null) {
					itemViewSection.setText(((ItemSection) item).sectionTitle);
				}
				TextView itemView1 = (TextView) v.findViewById(android.R.id.text1);
				itemView1.setTextSize(18);
				TextView itemView2 = (TextView) v.findViewById(android.R.id.text2);
				if (itemView1 != null) {
					itemView1.setText(((ItemSection) item).title);
				}
				if (itemView2 != null) {
					itemView2.setText(((ItemSection) item).subtitle);
				}				
			} else {
				v = vi.inflate(R.layout.list_item_subtitle_model, null);
				TextView itemView = (TextView) v.findViewById(android.R.id.text1);
				itemView.setTextSize(18);
				TextView itemView2 = (TextView) v.findViewById(android.R.id.text2);
				if (itemView != null) {
					itemView.setText(((ItemCell) item).title);
				}
				if (itemView2 != null) {
					itemView2.setText(((ItemCell) item).subtitle);
				}
			}
		}

		/*
		 * Em modo de edição, exibe o contêiner do botão de remoção.
		 */
		if (editMode) {
			LinearLayout  imgButton = (LinearLayout) v.findViewById(R.id.deleteButonConteiner);
			// The width is in pixels and is set only on the freshly inflated row.
			imgButton.getLayoutParams().width = 60;
		}
		return v;
	}

	public void update(ArrayList<Item> newList) {
		// Only this adapter's field is replaced; the list that ArrayAdapter counts rows from is
		// still the one given to the constructor.
		items = newList;
		try {
			notifyDataSetChanged();
		} catch (Exception e) {
			Log.d("", "exeptionload " + e.toString());
		}
	}
}
