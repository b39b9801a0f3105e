/*
 * Drives the latest edition's article list, the article detail screen and ArtigoDAO through
 * Robolectric, against the server that AppTestCase points the app at. openArticle is the shared
 * path: it opens the article list, taps a row, and builds DetailActivity from the intent the
 * master started. FindingWebView takes WebView's place in the tests that need find calls or
 * load-thread checks. Its lists are static, so they outlive a test, and the tests that read them
 * clear them first. share picks a sharing option by reading ListPopupWindow's private adapter and
 * listener.
 */
package br.com.gn1.ijcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import br.com.gn1.ijcs.core.DAO.ArtigoDAO;
import br.com.gn1.ijcs.core.DAO.Configs;
import br.com.gn1.ijcs.core.DAO.HistoricoDAO;
import br.com.gn1.ijcs.core.models.Artigo;
import br.com.gn1.ijcs.util.ApplicationUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ArticlesTest extends AppTestCase {

	static ActivityController<DetailActivity> detailApp;

	@Test
	public void articleListGroupsBySectionFiltersByTitleAndGoesBack() {
		MasterActivity activity = startApp();
		click(activity, R.id.btnNumeroAtual);
		ListaDeArtigos list = EditionsTest.articleList(activity);
		// The unfiltered rows are kept so that cancelling the search can be checked against them.
		List<String> all = rows(list.getListAdapter());

		View view = list.getView();
		click(view.findViewById(R.id.list_search_button));
		EditText search = (EditText) view.findViewById(R.id.search_field);
		assertEquals(View.VISIBLE, search.getVisibility());
		// While searching, the search field takes the back button's place.
		assertEquals(View.INVISIBLE, view.findViewById(R.id.back_Buton).getVisibility());
		// Filtering follows the text as it changes, with no extra click. Only one title contains
		// this word, so a single row is left, and it carries its section header.
		search.setText("cardíaca");
		assertEquals(Arrays.asList("Artigo Original > Insuficiência cardíaca: estudo 402"),
				rows(list.getListAdapter()));

		click(view.findViewById(R.id.button_cancel));
		assertEquals(View.INVISIBLE, search.getVisibility());
		assertEquals(all, rows(list.getListAdapter()));

		// Back pops the list fragment and leaves the master fragment visible.
		click(view.findViewById(R.id.back_Buton));
		assertNull(EditionsTest.articleList(activity));
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("master").isVisible());
	}

	@Test
	@Config(shadows = FindingWebView.class)
	public void articleOpensAtItsPageRecordsHistoryAndDownloadsItsPdf() throws Exception {
		// Cleared here because the static list keeps what earlier tests added.
		FindingWebView.loadedOffTheMainThread.clear();
		// Row 1 is article 402, and the detail takes the edition's title.
		DetailActivity detail = openArticle(startApp(), 1);

		assertEquals("Volume 2 - Número 2", detail.getTitle());
		DetailFragment fragment = detailFragment(detail);
		// The pager opens at the tapped position, so page 1 holds article 402.
		assertEquals(1, fragment.mViewPager.getCurrentItem());
		WebView page = fragment.mSectionsPagerAdapter.getFragment(1).mainWebView;
		File file = new File(detail.getFilesDir(), "artigos/402/artigo.html");
		assertTrue(file.exists());
		// RequestConteudoArtigo wrote the page under files/artigos/402, and the WebView loads it
		// through a file URL.
		assertEquals("file://" + file.getAbsolutePath(), shadowOf(page).getLastLoadedUrl());
		// No page may be loaded from a thread other than the main looper.
		assertEquals(Collections.emptyList(), FindingWebView.loadedOffTheMainThread);
		HistoricoDAO history = new HistoricoDAO(detail);
		assertNotNull(history.getById(402));
		// Article 402 is not yet a favourite, so its star shows the off icon.
		assertEquals(android.R.drawable.btn_star_big_off, starIcon(fragment));

		fragment.mViewPager.setCurrentItem(2);
		settle();
		// Moving to page 2 records article 403 in the history as well.
		assertNotNull(history.getById(403));
		// After the move, the adapter holds no fragment for page 0.
		assertNull(fragment.mSectionsPagerAdapter.getFragment(0));

		// A PDF link returns true, so the WebView does not load it. The app downloads the file and
		// then starts a viewer.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://journal.example/files/artigo.pdf"));
		settle();
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		// The viewer gets a local file whose bytes equal the file the server sends.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/artigo.pdf").toPath()),
				Files.readAllBytes(new File(viewer.getData().getPath()).toPath()));

		// For a PDF the server does not have, the progress dialog ends closed and no viewer is
		// started.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://journal.example/files/nada.pdf");
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	@Config(shadows = FindingWebView.class)
	public void findInArticleRunsOnTheCurrentPageAndStepsThroughMatches() {
		// Row 0 is article 401, which sits on page 0 of the pager.
		DetailActivity detail = openArticle(startApp(), 0);
		DetailFragment fragment = detailFragment(detail);
		FindingWebView.calls.clear();

		click(detail, R.id.button_search);
		assertEquals(View.VISIBLE, fragment.searchField.getVisibility());
		assertEquals(View.VISIBLE, fragment.btnSearchNext.getVisibility());
		fragment.searchField.setText("artigo");
		click(detail, R.id.button_search_next);
		click(detail, R.id.button_search_prev);
		WebView current = fragment.mSectionsPagerAdapter.getFragment(0).mainWebView;
		assertEquals(Arrays.asList(current + " findAll artigo", current + " findNext true",
				current + " findNext false"), FindingWebView.calls);

		click(detail, R.id.button_cancel);
		assertEquals(View.INVISIBLE, fragment.searchField.getVisibility());
		assertEquals(View.INVISIBLE, fragment.btnSearchPrev.getVisibility());
		assertEquals(View.VISIBLE, fragment.btnSearch.getVisibility());

		// After the activity is rebuilt, searching must still reach the new fragment's current
		// WebView.
		detailApp.recreate();
		settle();
		fragment = detailFragment(detailApp.get());
		fragment.searchField.setText("artigo");
		click(detailApp.get(), R.id.button_search_next);
		current = fragment.mSectionsPagerAdapter.getFragment(0).mainWebView;
		assertEquals(current + " findNext true", FindingWebView.calls.get(FindingWebView.calls.size() - 1));
	}

	@Test
	public void shareSendsToMyEmailAFriendOrTheBrowser() {
		// Row 2 is article 403, and the shared link ends in its id.
		DetailActivity detail = openArticle(startApp(), 2);
		String link = "http://articles.example/detalhes/403";

		// Option 0 sends the article to my own email. With no address saved, it first asks for
		// one.
		share(detail, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.email_not_found), shadowOf(ask).getMessage().toString());
		((EditText) shadowOf(ask).getView()).setText("not an address");
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(detail.getString(R.string.email_invalido),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// An address that fails the format check shows an error and saves nothing.
		assertNull(new Configs(detail).getEmail());

		share(detail, 0);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("leitor@example.com");
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		// A valid address is stored in Configs.
		assertEquals("leitor@example.com", new Configs(detail).getEmail());

		// Now that an address is saved, option 0 goes straight to a chooser with that address.
		share(detail, 0);
		Intent mine = chosen(detail);
		assertEquals(Intent.ACTION_SEND, mine.getAction());
		assertArrayEquals(new String[] {"leitor@example.com"}, mine.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mine.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Miocardite: estudo 403"));

		// Option 1 sends to a friend, with text that begins with the messageSent string.
		share(detail, 1);
		Intent friend = chosen(detail);
		assertEquals(Intent.ACTION_SEND, friend.getAction());
		assertTrue(friend.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
				.startsWith(detail.getString(R.string.messageSent)));

		// Option 2 opens the article link in a browser.
		share(detail, 2);
		Intent browser = chosen(detail);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(link, browser.getDataString());
	}

	@Test
	public void articlesComeUnderTheirSectionsFilteredByTitle() {
		startApp();
		ArtigoDAO dao = new ArtigoDAO(MasterActivity.getContext());
		List<String> titles = new ArrayList<>();
		for (Artigo artigo : dao.getAllBySectionsWhereTitleLike(3, "")) {
			// Section headers come back as Artigo rows with a null author, mixed in before their
			// articles. Here they are marked with "# ".
			titles.add((artigo.getAutor() == null ? "# " : "") + artigo.getTituloPt());
		}
		assertEquals(Arrays.asList("# Artigo Original", "Hipertensão: estudo 301",
				"Insuficiência cardíaca: estudo 302", "# Relato de Caso", "Miocardite: estudo 303"), titles);
		// "Mio" keeps one article and its section header, which makes 2 rows. "nada" gives 0 rows,
		// so no empty header is left behind.
		assertEquals(2, dao.getAllBySectionsWhereTitleLike(3, "Mio").size());
		assertEquals(0, dao.getAllBySectionsWhereTitleLike(3, "nada").size());
		// This query returns articles only, with no header rows.
		assertEquals(1, dao.getAllWhereTitleLike(3, "Hiper").size());

		assertTrue(ApplicationUtils.isAValidEmailFormat("a.b-c@journal.example.com"));
		for (String wrong : new String[] {"", "leitor", "leitor@", "@example.com", "leitor@example",
				"leitor@@example.com", "leitor example@x.com"}) {
			// Each of these fails: an empty string, a missing part before or after @, a domain
			// without a dot, a doubled @, or a space.
			assertFalse(wrong, ApplicationUtils.isAValidEmailFormat(wrong));
		}
	}

	/** Opens the latest edition's article list and taps the article at that position. */
	static DetailActivity openArticle(MasterActivity activity, int position) {
		// Each call opens the list again from the master screen.
		click(activity, R.id.btnNumeroAtual);
		clickItem(EditionsTest.articleList(activity).getListView(), position);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing before the detail is built and stopping after it matches the order a device
		// follows when one activity starts over another. backToApp later restarts the master.
		app.pause();
		detailApp = Robolectric.buildActivity(DetailActivity.class, intent).setup();
		app.stop();
		settle();
		return detailApp.get();
	}

	static DetailFragment detailFragment(FragmentActivity activity) {
		return (DetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.detail_fragment);
	}

	static int starIcon(DetailFragment fragment) {
		return shadowOf(((ImageButton) fragment.btnFavorito).getDrawable()).getCreatedFromResId();
	}

	private static void share(DetailActivity detail, int option) {
		click(detail, R.id.button_action);
		ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
		ListAdapter options = ReflectionHelpers.getField(popup, "mAdapter");
		// The three options, in order, are my email, a friend and the browser.
		assertEquals(3, options.getCount());
		AdapterView.OnItemClickListener listener = ReflectionHelpers.getField(popup, "mItemClickListener");
		listener.onItemClick(null, null, option, option);
		settle();
	}

	private static Intent chosen(DetailActivity detail) {
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Each share result is wrapped in a chooser, and the inner intent is the one the app
		// built.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Records the find calls that Robolectric's WebView leaves out, and pages loaded off the UI thread. */
	@Implements(WebView.class)
	public static class FindingWebView extends ShadowWebView {
		static final List<String> calls = new ArrayList<>();
		static final List<String> loadedOffTheMainThread = new ArrayList<>();

		/**
		 * Robolectric fills this with the WebView that the shadow stands for, which gives the
		 * recorded calls their identity.
		 */
		@org.robolectric.annotation.RealObject
		private WebView real;

		@Implementation
		protected int findAll(String find) {
			calls.add(real + " findAll " + find);
			return 0;
		}

		@Implementation
		protected void findNext(boolean forward) {
			calls.add(real + " findNext " + forward);
		}

		@Implementation
		protected void loadUrl(String url) {
			// A load from any thread other than the main looper is recorded here, for
			// articleOpensAtItsPage to check.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				loadedOffTheMainThread.add(url);
			}
			// Calling the parent keeps getLastLoadedUrl working.
			super.loadUrl(url);
		}
	}
}
