package br.com.gn1.ijcs.dummy;

import android.content.Context;

import br.com.gn1.ijcs.sectionedListAdapter.Item;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCellSuplementos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for providing content for user interfaces.
 */
public class DummySuplementos {

    /**
     * An array of sample (dummy) items.
     */
    public static ArrayList<Item> SUPLEMENTOS = new ArrayList<Item>();

    /**
     * A map of sample (dummy) items, by ID.
     */
    public static Map<String, Item> ITEM_MAP = new HashMap<String, Item>();

    public Context context;

    public ArrayList<Item> getSUPLEMENTOS() {
        return SUPLEMENTOS;
    }

    /**
     * The cast requires every item in SUPLEMENTOS to be an ItemCellSuplementos, or it throws
     * ClassCastException. A position outside the list throws IndexOutOfBoundsException.
     */
    public static ItemCellSuplementos getSuplemento(int position) {
        return (ItemCellSuplementos) DummySuplementos.SUPLEMENTOS.get(position);
    }

    public static void addItem(Item item) {
        SUPLEMENTOS.add(item);
    }
}
