/*
 * Keeps the favourites shown by the UI as a static list, rebuilt by reload from FavoritoDAO rows
 * whose title matches a filter. The static context must be set before reload is called.
 */
package br.com.gn1.ijcs.dummy;

import android.content.Context;

import br.com.gn1.ijcs.core.DAO.FavoritoDAO;
import br.com.gn1.ijcs.core.models.Favorito;
import br.com.gn1.ijcs.sectionedListAdapter.Item;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for providing content for user interfaces.
 */
public class DummyFavoritos {
    public static ArrayList<Item> FAVORITES = new ArrayList<>();
    public static Map<String, Item> ITEM_MAP = new HashMap<>();
    /**
     * Passed to FavoritoDAO on each reload; null here would reach that constructor.
     */
    public static Context context;

    public ArrayList<Item> getFAVORITES() {
        return FAVORITES;
    }

    public static void addItem(Item item) {
        FAVORITES.add(item);
    }

    public static void reload(String title) {
        List<Favorito> favoritos = new FavoritoDAO(context).getAllWhereTitleLike(title);

        // Clearing first keeps repeated reloads from piling duplicates onto the list.
        FAVORITES.clear();

        for (int i = 0; i < favoritos.size(); i++) {
            // Each favourite becomes an ItemCell of id, Portuguese title and author, in the order
            // the DAO returns them.
            addItem(new ItemCell(
                    favoritos.get(i).getId(),
                    favoritos.get(i).getTituloPt(),
                    favoritos.get(i).getAutor()
            ));
        }
    }
}
