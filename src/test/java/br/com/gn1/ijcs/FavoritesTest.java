/*
 * Follows favourites from the star on the detail screen, through the favourites tab, down to
 * FavoritoDAO. The first test marks two articles on the detail screen, then lists, filters, opens
 * and deletes them on the master's favourites tab. The second test checks the DAO toggle on its
 * own.
 */
package br.com.gn1.ijcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.gn1.ijcs.core.DAO.FavoritoDAO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class FavoritesTest extends AppTestCase {

	@Test
	public void starTogglesFavouritesWhichAreListedSearchedDeletedAndOpened() {
		DetailActivity detail = ArticlesTest.openArticle(startApp(), 0);
		DetailFragment fragment = ArticlesTest.detailFragment(detail);
		click(fragment.btnFavorito);
		// Starring article 401 turns its icon on.
		assertEquals(android.R.drawable.btn_star_big_on, ArticlesTest.starIcon(fragment));
		fragment.mViewPager.setCurrentItem(2);
		settle();
		// On page 2, article 403 shows its own state, which is off until it is starred.
		assertEquals(android.R.drawable.btn_star_big_off, ArticlesTest.starIcon(fragment));
		click(fragment.btnFavorito);
		assertTrue(new FavoritoDAO(detail).isFavorite(403));

		MasterActivity master = app.get();
		backToApp();
		// Back pops the article list that openArticle left open, so the master's tabs are
		// reachable.
		back(master);
		FragmentFavoritos favoritos = (FragmentFavoritos) master.getSupportFragmentManager().findFragmentById(R.id.tab2);
		View view = favoritos.getView();
		// The most recently marked favourite is listed first.
		assertEquals(Arrays.asList("Miocardite: estudo 403", "Hipertensão: estudo 401"),
				shown(favoritos.getListView()));

		click(view.findViewById(R.id.list_search_button));
		((EditText) view.findViewById(R.id.search_field)).setText("Hiper");
		assertEquals(Arrays.asList("Hipertensão: estudo 401"), shown(favoritos.getListView()));
		click(view.findViewById(R.id.button_cancel));

		clickItem(favoritos.getListView(), 0);
		Intent open = shadowOf(master).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("item_id", -1));

		Button edit = (Button) view.findViewById(R.id.back_Buton);
		click(edit);
		// On this tab the back button works as an edit toggle. While editing it reads concluir and
		// shows clear-all.
		assertEquals(master.getString(R.string.concluir), edit.getText().toString());
		assertEquals(View.VISIBLE, view.findViewById(R.id.clear_all_Buton).getVisibility());
		clickItem(favoritos.getListView(), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// In edit mode, tapping a row deletes that favourite. Idling for one second lets the
		// deletion reach the list.
		assertEquals(Arrays.asList("Hipertensão: estudo 401"), rows(favoritos.getListAdapter()));
		assertFalse(new FavoritoDAO(master).isFavorite(403));

		click(view.findViewById(R.id.clear_all_Buton));
		assertEquals(Collections.emptyList(), rows(favoritos.getListAdapter()));
		click(edit);
		assertEquals(master.getString(R.string.editar), edit.getText().toString());
	}

	@Test
	public void turnFavoriteAddsThenRemovesTheArticle() {
		FavoritoDAO dao = new FavoritoDAO(RuntimeEnvironment.getApplication());
		// turnFavorite returns the new state: true when it adds the favourite, false when it
		// removes it.
		assertTrue(dao.turnFavorite(302));
		assertTrue(dao.isFavorite(302));
		assertFalse(dao.turnFavorite(302));
		assertFalse(dao.isFavorite(302));
		// After the removal the table is empty, so no row is left behind.
		assertEquals(0, dao.getAll().size());
	}
}
