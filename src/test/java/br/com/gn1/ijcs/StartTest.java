/*
 * Checks how the app starts. MasterActivity opens with four labelled tabs with icons, loads
 * sections, editions and articles from the server, and shows no alert. Destroying the activity
 * while its requests hang must crash no thread. When the server cannot be reached, the connection
 * alert shows and the database stays empty.
 */
package br.com.gn1.ijcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.gn1.ijcs.core.DAO.ArtigoDAO;
import br.com.gn1.ijcs.core.DAO.EdicoesDAO;
import br.com.gn1.ijcs.core.DAO.SecaoDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

public class StartTest extends AppTestCase {

	@Test
	public void opensWithFourTabsAndLoadsTheJournal() {
		MasterActivity activity = startApp();

		assertEquals(activity.getString(R.string.app_label), activity.getTitle());
		// Robolectric's TabHost keeps the specs itself, so the indicators are read from them.
		TabHost tabs = (TabHost) activity.findViewById(R.id.mainTabbar);
		int[] labels = {R.string.numeros, R.string.favoritos, R.string.historico, R.string.configs};
		int[] icons = {R.drawable.icon_numeros, R.drawable.icon_favoritos, R.drawable.icon_historico,
				R.drawable.icon_configuracoes};
		for (int i = 0; i < 4; i++) {
			// The tab specs are tagged "1" to "4" in tab order.
			View tab = shadowOf(shadowOf(tabs).getSpecByTag(String.valueOf(i + 1))).getIndicatorAsView();
			assertEquals(activity.getString(labels[i]), ((TextView) tab.findViewById(R.id.label)).getText().toString());
			ImageView icon = (ImageView) tab.findViewById(R.id.icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// The counts match the data set: two sections, four editions, and three articles for each
		// edition.
		assertEquals(2, new SecaoDAO(activity).getAll().size());
		assertEquals(4, new EdicoesDAO(activity).getAll().size());
		assertEquals(12, new ArtigoDAO(activity).getAll().size());
		// With the server reachable, no alert is shown.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		((MasterFragment) activity.getSupportFragmentManager().findFragmentByTag("master")).updateDetail();
	}

	@Test
	public void leavingWhileTheJournalLoadsCrashesNoThread() throws Exception {
		// Storing edition 4 first makes the start take the path it uses when editions are already
		// stored.
		new EdicoesDAO(RuntimeEnvironment.getApplication()).persist(EditionsTest.edition(4, 2026, 2, 2, 4, 6));
		// Takes the requests and answers none until it closes.
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// Pointing http.proxyPort at this socket sends the app's HTTP requests there, where they
		// wait without an answer.
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		app = Robolectric.buildActivity(MasterActivity.class).setup();
		// The activity goes through pause, stop and destroy while its requests are still waiting.
		app.pause().stop().destroy();
		silent.close();
		// Closing the socket makes those requests fail, and settle runs whatever follows; the test
		// passes as long as nothing throws.
		settle();
	}

	@Test
	public void opensWithTheConnectionAlertWhenTheServerIsUnreachable() throws Exception {
		serverReachable(false);
		MasterActivity activity = startApp();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(activity.getString(R.string.con_titulo), shadowOf(alert).getTitle().toString());
		assertEquals(activity.getString(R.string.con_menssagem), shadowOf(alert).getMessage().toString());
		// No edition is stored when the first request fails.
		assertEquals(0, new EdicoesDAO(activity).getAll().size());
	}
}
