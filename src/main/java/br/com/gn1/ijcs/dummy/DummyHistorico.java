/*
 * Rebuilds the static HISTORIES list from HistoricoDAO rows matching a title filter, grouping
 * entries by month. A row with no access date is a month marker whose tituloPt holds "MM/yyyy";
 * the row after it becomes an ItemSection carrying the month heading, and later rows until the
 * next marker become ItemCell. The static context must be set before reload, as it feeds the DAO
 * and the date format resource.
 */
package br.com.gn1.ijcs.dummy;

import android.content.Context;

import br.com.gn1.ijcs.R;
import br.com.gn1.ijcs.core.DAO.HistoricoDAO;
import br.com.gn1.ijcs.core.models.Historico;
import br.com.gn1.ijcs.sectionedListAdapter.Item;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.sectionedListAdapter.ItemSection;
import br.com.gn1.ijcs.util.ApplicationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for providing content for user interfaces.
 */
public class DummyHistorico {
    public static ArrayList<Item> HISTORIES = new ArrayList<>();
    public static Map<String, Item> ITEM_MAP = new HashMap<>();
    public static Context context;

    public ArrayList<Item> getHISTORIES() {
        return HISTORIES;
    }

    public static void addItem(Item item) {
        HISTORIES.add(item);
    }

    public static void reload(String title) {
        List<Historico> HList = new HistoricoDAO(context).getAllBySectionsWhereTitleLike(0, title);
        // sectionTitle is set only in the header branch and read right there.
        String sectionTitle = "", dataAcesso;

        // Cleared before refilling so each reload replaces the previous list.
        HISTORIES.clear();
        SimpleDateFormat formater;

        for (int i = 0; i < HList.size(); i++) {
            // A row without access date is a month header ("MM/yyyy"); the next row is its first entry
            if (HList.get(i).getDataDeAcesso() == null) {
                formater = new SimpleDateFormat("MM/yyyy");

                Date date = null;
                try {
                    date = formater.parse(HList.get(i).getTituloPt());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Without an explicit locale, SimpleDateFormat uses the device default, so the
                // full month name follows the device language before capitalize is applied.
                formater = new SimpleDateFormat("MMMM yyyy");
                sectionTitle = formater.format(date);
                sectionTitle = ApplicationUtils.capitalize(sectionTitle);

                // Skips onto the entry that follows the header, so the loop's own increment then
                // moves past it; each header row must be followed by an entry row or HList.get(i)
                // goes past the end.
                i++;

                // Stored access times use "yyyy-MM-dd HH:mm:ss" and are reformatted with the
                // pattern from the locale_date_time_format string resource.
                dataAcesso = ApplicationUtils.convertDataTo(
                        HList.get(i).getDataDeAcesso(),
                        "yyyy-MM-dd HH:mm:ss",
                        context.getString(R.string.locale_date_time_format)
                );

                addItem(new ItemSection(
                        HList.get(i).getId(),
                        HList.get(i).getTituloPt(),
                        dataAcesso,
                        sectionTitle
                ));
            } else {
                dataAcesso = ApplicationUtils.convertDataTo(
                        HList.get(i).getDataDeAcesso(),
                        "yyyy-MM-dd HH:mm:ss",
                        context.getString(R.string.locale_date_time_format)
                );
                addItem(new ItemCell(
                        HList.get(i).getId(),
                        HList.get(i).getTituloPt(),
                        dataAcesso
                ));
            }
        }
    }
}
