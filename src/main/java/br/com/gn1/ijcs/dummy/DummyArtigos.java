package br.com.gn1.ijcs.dummy;

import android.content.Context;

import br.com.gn1.ijcs.sectionedListAdapter.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for providing content for user interfaces.
 */
public class DummyArtigos {

    /**
     * An array of sample (dummy) items.
     */
    public static ArrayList<Item> ARTICLES = new ArrayList<Item>();

    /**
     * A map of sample (dummy) items, by ID.
     */
    public static Map<String, Item> ITEM_MAP = new HashMap<String, Item>();

    public Context context;

    public ArrayList<Item> getARTICLES() {
        return ARTICLES;
    }

    /**
     * ARTICLES is static, so every instance and caller shares one list. This only appends and
     * never removes.
     */
    public static void addItem(Item item) {
        ARTICLES.add(item);
    }

}
