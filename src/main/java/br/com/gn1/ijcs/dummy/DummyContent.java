package br.com.gn1.ijcs.dummy;

import android.content.Context;

import br.com.gn1.ijcs.sectionedListAdapter.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for providing content for user interfaces.
 */
public class DummyContent {

    /**
     * An array of sample (dummy) items.
     */
    public static ArrayList<Item> EDICOES = new ArrayList<Item>();

    /**
     * A map of sample (dummy) items, by ID.
     */
    public static Map<String, Item> ITEM_MAP = new HashMap<String, Item>();

    public Context context;

    /**
     * EDICOES is static and shared across the process. This only appends, so loading twice adds
     * every item again unless a caller clears it.
     */
    public static void addItem(Item item) {
        EDICOES.add(item);
    }

}
