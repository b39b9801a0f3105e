/*
 * Checks the settings tab. The e-mail field is opened by its button, validated and saved through
 * Configs when closed; the About screen shows its local page and sends web links to another app;
 * and the article cache size is shown and can be cleared. The second test checks that Configs
 * keeps a single TB_Config row and how the size text changes unit.
 */
package br.com.gn1.ijcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import br.com.gn1.ijcs.core.DAO.Configs;
import br.com.gn1.ijcs.core.db.Database;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;

public class SettingsTest extends AppTestCase {

	@Test
	public void emailIsEditedAboutPageOpensAndArticleCacheIsShownAndCleared() throws Exception {
		MasterActivity activity = startApp();
		View view = activity.getSupportFragmentManager().findFragmentById(R.id.tab4).getView();
		Button emailButton = (Button) view.findViewById(R.id.btnConfigEmail);
		EditText email = (EditText) view.findViewById(R.id.edtConfigEmail);
		View close = view.findViewById(R.id.btnCloseConfigEmail);
		// Before any e-mail is saved, the button shows the default address as its hint.
		assertEquals(activity.getString(R.string.email_padrao), emailButton.getHint().toString());

		click(emailButton);
		assertEquals(View.VISIBLE, email.getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());
		// Tapping the button swaps it for the edit field and its close button.
		assertEquals(View.INVISIBLE, emailButton.getVisibility());
		email.setText("leitor@");
		click(close);
		// An address with nothing after the at sign raises the invalid e-mail alert, nothing is
		// stored, and the button comes back.
		assertEquals(activity.getString(R.string.email_invalido),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(new Configs(activity).getEmail());
		assertEquals(View.VISIBLE, emailButton.getVisibility());

		click(emailButton);
		email.setText("leitor@example.com");
		click(close);
		// A valid address is stored and shown as the button's text.
		assertEquals("leitor@example.com", new Configs(activity).getEmail());
		assertEquals("leitor@example.com", emailButton.getText().toString());
		click(emailButton);
		email.setText("");
		click(close);
		// An empty entry is accepted and stored as an empty string, not as null.
		assertEquals("", new Configs(activity).getEmail());

		click(view.findViewById(R.id.btnAbout));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// AboutActivity is built from the intent the settings tab started, because Robolectric
		// only records started activities and does not launch them.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertTrue((about.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		WebView page = (WebView) about.findViewById(R.id.mainWebView);
		assertEquals("file:///android_asset/sobre.html", shadowOf(page).getLastLoadedUrl());
		// Returning true means the WebView does not load the link itself; it is handed to an
		// ACTION_VIEW intent and opened outside the app.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://journal.example/"));
		Intent outside = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://journal.example/", outside.getDataString());

		ArticlesTest.openArticle(activity, 0);
		backToApp();
		back(activity);
		File artigos = new File(activity.getFilesDir(), "artigos");
		// Opening the first article writes its page under artigos/401, which gives the cache size
		// something to measure.
		assertTrue(new File(artigos, "401/artigo.html").exists());
		((TabHost) activity.findViewById(R.id.mainTabbar)).setCurrentTab(3);
		String used = text(activity, R.id.txtMemoryUsage);
		// The size is shown in KB, and a cached page makes it nonzero.
		assertTrue(used, used.endsWith("KB") && !used.equals("0KB"));

		click(view.findViewById(R.id.btnClearCache));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.limpar_cache), shadowOf(ask).getMessage().toString());
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		// Confirming the dialog deletes the whole artigos directory, and the size drops to 0KB.
		assertFalse(artigos.exists());
		assertEquals("0KB", text(activity, R.id.txtMemoryUsage));
	}

	@Test
	public void configsKeepOneRowAndTheCacheSizeTurnsToMegabytesAtOneMegabyte() throws Exception {
		MasterActivity activity = startApp();
		Configs configs = new Configs(activity);
		// Showing sections is on by default.
		assertTrue(configs.getSecao());
		configs.setEmail("a@b.com");
		configs.setSecao(false);
		assertEquals("a@b.com", configs.getEmail());
		assertFalse(configs.getSecao());
		// Counting the rows after both setters shows that they update one row instead of adding
		// new ones.
		Cursor rows = new Database(activity).getInstance(activity).getReadableDatabase()
				.rawQuery("SELECT COUNT(*) FROM TB_Config", null);
		rows.moveToFirst();
		assertEquals(1, rows.getInt(0));

		File artigos = new File(activity.getFilesDir(), "artigos/1");
		artigos.mkdirs();
		FragmentConfiguracoes fragment = (FragmentConfiguracoes) activity.getSupportFragmentManager()
				.findFragmentById(R.id.tab4);
		RandomAccessFile file = new RandomAccessFile(new File(artigos, "a"), "rw");
		file.setLength(1023 * 1024);
		fragment.onViewSelected();
		// A file of 1023 × 1024 bytes still shows in KB, with a grouping comma, as "1,023KB".
		assertEquals("1,023KB", text(activity, R.id.txtMemoryUsage));
		file.setLength(1024 * 1024);
		file.close();
		fragment.onViewSelected();
		// At exactly 1024 × 1024 bytes the text switches to "1MB". onViewSelected recomputes it
		// each time.
		assertEquals("1MB", text(activity, R.id.txtMemoryUsage));
	}
}
