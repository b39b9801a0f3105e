package br.com.gn1.ijcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.gn1.ijcs.core.db.Database;
import br.com.gn1.ijcs.dummy.DummyArtigos;
import br.com.gn1.ijcs.dummy.DummyContent;
import br.com.gn1.ijcs.dummy.DummyFavoritos;
import br.com.gn1.ijcs.dummy.DummyHistorico;
import br.com.gn1.ijcs.dummy.DummySuplementos;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.sectionedListAdapter.ItemSection;

import journal.JournalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the stand-in server and points the app at it, puts back the app's static state before
 * each test, and waits for the app's own background threads after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	private static final String APP = "br.com.gn1.ijcs.";
	static ActivityController<MasterActivity> app;
	/** What the app's background threads threw; on a device any of it ends the app. */
	private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

	@Before
	public void setUpApp() throws Exception {
		crashes.clear();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		serverReachable(true);
		setStatic(Database.class, "instance", null);
		setStatic(FragmentFavoritos.class, "editing", false);
		setStatic(FragmentHistorico.class, "editing", false);
		MasterActivity.mTwoPane = false;
		MasterActivity.gettingEdicoes = false;
		MasterActivity.firstEditionGotten = false;
		ListaDeArtigos.currentItem = 0;
		DummyArtigos.ARTICLES.clear();
		DummyContent.EDICOES.clear();
		DummyFavoritos.FAVORITES.clear();
		DummyHistorico.HISTORIES.clear();
		DummySuplementos.SUPLEMENTOS.clear();
	}

	@After
	public void waitForApp() {
		settle();
		assertEquals(Collections.emptyList(), crashes);
	}

	/** Points the app's http requests at the stand-in, or at a port where nothing answers. */
	static void serverReachable(boolean reachable) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(reachable ? JournalServer.start() : 1));
	}

	/** Starts MasterActivity and lets its loader and the threads of its fragments finish. */
	static MasterActivity startApp() {
		app = Robolectric.buildActivity(MasterActivity.class).setup();
		settle();
		return app.get();
	}

	/** Brings MasterActivity to the front again, as when the activity started over it ends. */
	static void backToApp() {
		app.restart().start().resume();
		settle();
	}

	/**
	 * Runs the main looper until, for a few rounds in a row, no other thread runs the app's code,
	 * so what the background threads posted has been shown.
	 */
	static void settle() {
		long end = System.currentTimeMillis() + 60000;
		for (int quiet = 0; quiet < 3; quiet = appThreadRunning() ? 0 : quiet + 1) {
			if (System.currentTimeMillis() > end) {
				fail("the app's background threads did not finish");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	/** A thread of the app's own class, or one in the app's code. */
	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			if (thread.getKey().getClass().getName().startsWith(APP)) {
				return true;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(APP)) {
					return true;
				}
			}
		}
		return false;
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	static void click(View view) {
		view.performClick();
		settle();
	}

	static void clickItem(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		settle();
	}

	static void back(Activity activity) {
		activity.onBackPressed();
		settle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The titles that the list shows on screen. */
	static List<String> shown(ListView list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
		}
		return titles;
	}

	/** The titles of a list's rows, with a section row's header before its title. */
	static List<String> rows(ListAdapter adapter) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			rows.add(item instanceof ItemSection ? ((ItemSection) item).sectionTitle + " > " + ((ItemSection) item).title
					: ((ItemCell) item).title);
		}
		return rows;
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
