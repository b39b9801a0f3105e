/*
 * On a large portrait screen the activity runs with two panes. Articles picked from the edition
 * list, the favourites or the history open in the detail pane instead of a new activity, and the
 * master frame slides out to x −401. The pop-over button and back bring the master in to x 0, and
 * a touch on the detail sends it out again.
 */
package br.com.gn1.ijcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The large-port qualifier is what makes mTwoPane true.
 */
@Config(qualifiers = "large-port")
public class TwoPaneTest extends AppTestCase {

	@Test
	public void articlesOpenInTheDetailPaneAndTheMasterSlidesAwayAndBack() {
		MasterActivity activity = startApp();
		assertTrue(MasterActivity.mTwoPane);
		View master = activity.findViewById(R.id.frame_master);
		assertEquals(0f, master.getX(), 0);

		click(activity, R.id.btnNumeroAtual);
		clickItem(EditionsTest.articleList(activity).getListView(), 1);
		assertOpenedInThePane(activity, 1, master);

		DetailFragment detail = ArticlesTest.detailFragment(activity);
		click(detail.btnPopOver);
		// The pop-over button brings the master back to x 0.
		assertEquals(0f, slid(master), 0);
		click(detail.getView().findViewById(R.id.touchdetector));
		// Touching the detail's touch detector slides the master out again.
		assertEquals(-401f, slid(master), 0);
		click(detail.btnFavorito);
		back(activity);
		// With the master out, back brings it in instead of leaving.
		assertEquals(0f, slid(master), 0);

		back(activity);
		// The first row of each tab is the same article: favourites holds it because it was marked
		// above, and history holds it because it was opened.
		for (int tab : new int[] {R.id.tab2, R.id.tab3}) {
			clickItem(((ListFragment) activity.getSupportFragmentManager().findFragmentById(tab)).getListView(), 0);
			assertOpenedInThePane(activity, 1, master);
			back(activity);
		}
	}

	private static void assertOpenedInThePane(MasterActivity activity, int page, View master) {
		// No activity is started, because in two-pane mode the article opens in place.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(page, ArticlesTest.detailFragment(activity).mViewPager.getCurrentItem());
		assertEquals(-401f, slid(master), 0);
	}

	/** Lets the slide animation end and gives the master's x. */
	private static float slid(View master) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		return master.getX();
	}
}
