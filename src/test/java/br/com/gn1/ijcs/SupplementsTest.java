/*
 * Checks the supplements list. Its button hides the master fragment behind ListaDeSuplementos,
 * tagged "suplementos". A tap downloads that supplement's PDF into the external cache and starts a
 * viewer intent for the file. Both the list's back button and system back remove the list again.
 */
package br.com.gn1.ijcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class SupplementsTest extends AppTestCase {

	@Test
	public void supplementsAreListedAndATapDownloadsItsPdfForAViewer() throws Exception {
		MasterActivity activity = startApp();
		FragmentManager fm = activity.getSupportFragmentManager();
		click(activity, R.id.btnSuplemento);
		ListaDeSuplementos list = (ListaDeSuplementos) fm.findFragmentByTag("suplementos");
		// The master fragment is hidden while the list is showing.
		assertFalse(fm.findFragmentByTag("master").isVisible());
		assertEquals(Arrays.asList("Suplemento 1 - Congresso 2025", "Suplemento 2 - Diretrizes 2026"),
				rows(list.getListAdapter()));

		clickItem(list.getListView(), 1);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		File pdf = new File(viewer.getData().getPath());
		// The PDF is saved as temp/x.pdf in the external cache directory, and the intent points at
		// that file.
		assertEquals(new File(activity.getExternalCacheDir(), "temp/x.pdf"), pdf);
		// The saved file matches the server's second supplement byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/suplemento-2.pdf").toPath()),
				Files.readAllBytes(pdf.toPath()));

		click(list.getView().findViewById(R.id.back_Buton));
		// The back button removes the list fragment and shows the master again.
		assertNull(fm.findFragmentByTag("suplementos"));
		assertTrue(fm.findFragmentByTag("master").isVisible());
		click(activity, R.id.btnSuplemento);
		// System back also removes the list.
		back(activity);
		assertNull(fm.findFragmentByTag("suplementos"));
	}
}
