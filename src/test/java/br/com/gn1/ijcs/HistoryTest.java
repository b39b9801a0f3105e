/*
 * Exercises the history tab in a Brazilian Portuguese setup. Opening articles records visits that
 * FragmentHistorico lists under month sections, and that list can be searched, used to reopen an
 * article, have a row removed and be cleared. A second test writes visits straight through
 * HistoricoDAO, rebuilds DummyHistorico's static list and checks month grouping, newest-first
 * order, one row per article and the date formats. Both tests depend on the AppTestCase helpers
 * and on the data set that is loaded when the app starts.
 */
package br.com.gn1.ijcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import br.com.gn1.ijcs.core.DAO.HistoricoDAO;
import br.com.gn1.ijcs.core.models.Historico;
import br.com.gn1.ijcs.dummy.DummyHistorico;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.sectionedListAdapter.ItemSection;
import br.com.gn1.ijcs.util.ApplicationUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The pt-rBR qualifier makes month names and resource strings Portuguese, and the expected month
 * headers depend on that.
 */
@Config(qualifiers = "pt-rBR")
public class HistoryTest extends AppTestCase {

	@Test
	public void openedArticlesAreListedByMonthSearchedDeletedAndOpened() {
		DetailActivity detail = ArticlesTest.openArticle(startApp(), 1);
		// The expected header is built the same way the list builds it: the current month and year
		// in Portuguese with a capital first letter, because the visit just made is stamped with
		// the current time.
		String month = ApplicationUtils.capitalize(new SimpleDateFormat("MMMM yyyy", new Locale("pt")).format(new Date()));
		MasterActivity master = app.get();
		FragmentHistorico historico = (FragmentHistorico) master.getSupportFragmentManager().findFragmentById(R.id.tab3);
		View view = historico.getView();
		assertEquals(Arrays.asList(month + " > Insuficiência cardíaca: estudo 402"), rows(historico.getListAdapter()));
		String time = ((ItemSection) historico.getListAdapter().getItem(0)).subtitle;
		// The section subtitle holds the visit time as dd/MM/yyyy HH:mm. It is matched by pattern
		// because the exact minute depends on when the test runs.
		assertTrue(time, time.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

		// Paging the detail view to the third article counts as a second visit, so after settling
		// the history holds two rows.
		ArticlesTest.detailFragment(detail).mViewPager.setCurrentItem(2);
		settle();
		assertEquals(2, rows(historico.getListAdapter()).size());
		backToApp();
		back(master);
		click(view.findViewById(R.id.list_search_button));
		((EditText) view.findViewById(R.id.search_field)).setText("Mio");
		// Typing "Mio" in the search field leaves only the matching title on screen.
		assertEquals(Arrays.asList("Miocardite: estudo 403"), shown(historico.getListView()));
		click(view.findViewById(R.id.button_cancel));

		clickItem(historico.getListView(), 0);
		Intent open = shadowOf(master).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		int opened = ((ItemSection) historico.getListAdapter().getItem(0)).idItem;
		// The item_id extra is the row's article id minus 401, so article 403 opens page 2.
		assertEquals(opened - 401, open.getIntExtra("item_id", -1));

		click(view.findViewById(R.id.back_Buton));
		clickItem(historico.getListView(), 1);
		// The main looper is advanced by a second so that posted work has run before the row count
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, rows(historico.getListAdapter()).size());
		// Clear all empties both the list and the table behind HistoricoDAO.
		click(view.findViewById(R.id.clear_all_Buton));
		assertEquals(Collections.emptyList(), rows(historico.getListAdapter()));
		assertEquals(0, new HistoricoDAO(master).getAll().size());
	}

	@Test
	public void historyGroupsByMonthNewestFirstAndKeepsOneRowPerArticle() {
		MasterActivity activity = startApp();
		HistoricoDAO dao = new HistoricoDAO(MasterActivity.getContext());
		// Visits are stored out of order across two months, so the order in the list must come
		// from the stored access time and not from insertion order.
		visit(dao, 101, "2026-11-03 09:00:00");
		visit(dao, 102, "2026-12-01 08:30:00");
		visit(dao, 103, "2026-11-20 18:15:00");
		visit(dao, 201, "2026-12-10 07:00:00");

		// DummyHistorico reads through a static context, which must be set before reload rebuilds
		// the static HISTORIES list; an empty filter keeps every visit.
		DummyHistorico.context = MasterActivity.getContext();
		DummyHistorico.reload("");
		// Newest month comes first, and within a month the newest visit comes first. Each month's
		// header row carries that month's first article.
		assertEquals(Arrays.asList("Dezembro 2026 > Hipertensão: estudo 201", "Insuficiência cardíaca: estudo 102",
				"Novembro 2026 > Miocardite: estudo 103", "Hipertensão: estudo 101"), rows(new ArrayAdapter<>(MasterActivity.getContext(), 0, DummyHistorico.HISTORIES)));
		// Subtitles are the stored yyyy-MM-dd HH:mm:ss time rewritten as dd/MM/yyyy HH:mm.
		assertEquals("10/12/2026 07:00", ((ItemSection) DummyHistorico.HISTORIES.get(0)).subtitle);
		assertEquals("01/12/2026 08:30", ((ItemCell) DummyHistorico.HISTORIES.get(1)).subtitle);

		// Recording article 101 again updates its row instead of adding one, so the count stays at
		// four and the access date becomes today.
		dao.setNewHistorico(101);
		List<Historico> all = dao.getAll();
		assertEquals(4, all.size());
		assertTrue(dao.getById(101).getDataDeAcesso().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		// getById gives null for an article that was never visited.
		assertNull(dao.getById(999));

		((FragmentHistorico) activity.getSupportFragmentManager().findFragmentById(R.id.tab3)).setNewHistoryForNow(202);
		// setNewHistoryForNow stamps 202 with the current time, and the filter "estudo 202" leaves
		// only that row, under the current month's header.
		DummyHistorico.reload("estudo 202");
		String month = ApplicationUtils.capitalize(new SimpleDateFormat("MMMM yyyy", new Locale("pt")).format(new Date()));
		assertEquals(Arrays.asList(month + " > Insuficiência cardíaca: estudo 202"), rows(new ArrayAdapter<>(activity, 0, DummyHistorico.HISTORIES)));
		// Text that does not fit the source pattern comes back from convertDataTo unchanged.
		assertEquals("ontem", ApplicationUtils.convertDataTo("ontem", "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm"));
	}

	/**
	 * Builds a Historico with a fixed access time and persists it, so the time is not taken from
	 * the clock.
	 */
	private static void visit(HistoricoDAO dao, int id, String when) {
		Historico historico = new Historico();
		historico.setId(id);
		historico.setDataDeAcesso(when);
		dao.persist(historico);
	}
}
