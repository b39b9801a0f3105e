package br.com.gn1.ijcs.dummy;

import android.content.Context;

import br.com.gn1.ijcs.sectionedListAdapter.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for providing content for user interfaces.
 */
public class DummyCapSuplementos {

    /**
     * An array of sample (dummy) items.
     */
    public static ArrayList<Item> CAPSUPLEMENTOS = new ArrayList<Item>();

    /**
     * A map of sample (dummy) items, by ID.
     */
    public static Map<String, Item> ITEM_MAP = new HashMap<String, Item>();

    public Context context;

    /**
     * This returns CAPSUPLEMENTOS, the static list shared by every instance. addItem appends to
     * that same list.
     */
    public ArrayList<Item> getCAPSUPLEMENTOS() {
        return CAPSUPLEMENTOS;
    }

    public static void addItem(Item item) {
        CAPSUPLEMENTOS.add(item);
    }

}
