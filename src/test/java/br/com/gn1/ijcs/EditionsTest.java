/*
 * Checks the master screen's current-edition card, the previous-editions list, the back key's
 * steps and EdicoesDAO's ordering. Editions come from the server when the app starts, except where
 * a test persists its own edition before startApp. edition builds an Edicao whose cover URL
 * follows the server's capa-<id>.png files.
 */
package br.com.gn1.ijcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.ViewFlipper;

import br.com.gn1.ijcs.core.DAO.EdicoesDAO;
import br.com.gn1.ijcs.core.models.Edicao;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.util.ApplicationUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EditionsTest extends AppTestCase {

	@Test
	public void currentEditionShowsItsCoverAndLabelsAndOpensItsArticles() throws Exception {
		MasterActivity activity = startApp();

		File cover = new File(activity.getFilesDir(), "capa-4.png");
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/capa-4.png").toPath()),
				Files.readAllBytes(cover.toPath()));
		assertNotNull(((ImageView) activity.findViewById(R.id.imageCapa)).getDrawable());
		// Months 4 and 6 give "Abril/Junho".
		assertEquals("Abril/Junho", text(activity, R.id.txtperiodo));
		assertEquals("Volume: 2", text(activity, R.id.txtvolume));
		assertEquals("Edição: 2", text(activity, R.id.txtedicao));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBarDownloadImagemCapa).getVisibility());

		// The cover and the button open the same list. Back returns to the master, so each round
		// starts from the same screen.
		for (int opener : new int[] {R.id.imageCapa, R.id.btnNumeroAtual}) {
			click(activity, opener);
			assertEquals("Volume 2 - Número 2", text(activity, R.id.titleLabel));
			assertEquals(Arrays.asList("Artigo Original > Hipertensão: estudo 401",
					"Insuficiência cardíaca: estudo 402", "Relato de Caso > Miocardite: estudo 403"),
					rows(articleList(activity).getListAdapter()));
			back(activity);
		}
	}

	@Test
	public void currentPeriodNamesASingleMonthOnce() {
		Edicao latest = edition(4, 2026, 2, 2, 5, 5);
		// Id 4 matches the latest edition the server gives. After startup there are still four
		// editions, and the label follows these months.
		new EdicoesDAO(RuntimeEnvironment.getApplication()).persist(latest);
		MasterActivity activity = startApp();

		assertEquals("Maio", text(activity, R.id.txtperiodo));
		assertEquals(4, new EdicoesDAO(activity).getAll().size());
	}

	@Test
	public void previousEditionsAreListedNewestFirstAndOpenTheirArticles() {
		MasterActivity activity = startApp();
		click(activity, R.id.radio1);
		// radio1 flips to the second child, which is the previous-editions list.
		assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.viewFlipper1)).getDisplayedChild());

		FragmentNumerosAnteriores anteriores = (FragmentNumerosAnteriores) activity.getSupportFragmentManager()
				.findFragmentById(R.id.anterior);
		assertEquals(Arrays.asList("Volume 2 - Número 2", "Volume 2 - Número 1", "Volume 1 - Número 2",
				"Volume 1 - Número 1"), rows(anteriores.getListAdapter()));
		// A single month is named once. Different months are joined with " / " and followed by the
		// year.
		String[] periods = {"Abril / Junho - 2026", "Janeiro / Março - 2026", "Dezembro - 2025",
				"Janeiro / Junho - 2025"};
		for (int i = 0; i < periods.length; i++) {
			assertEquals(periods[i], ((ItemCell) anteriores
					.getListAdapter().getItem(i)).subtitle);
		}

		// Row 2 is Volume 1 - Número 2, whose articles are 201 to 203.
		clickItem(anteriores.getListView(), 2);
		assertEquals("Volume 1 - Número 2", text(activity, R.id.titleLabel));
		assertEquals(Arrays.asList("Artigo Original > Hipertensão: estudo 201",
				"Insuficiência cardíaca: estudo 202", "Relato de Caso > Miocardite: estudo 203"),
				rows(articleList(activity).getListAdapter()));
	}

	@Test
	public void backKeyStepsBackToTheFirstPageBeforeAskingToLeave() {
		MasterActivity activity = startApp();
		FragmentManager fm = activity.getSupportFragmentManager();
		ListView anteriores = ((FragmentNumerosAnteriores) fm.findFragmentById(R.id.anterior)).getListView();
		click(activity, R.id.radio1);
		clickItem(anteriores, 0);
		// The list is disabled while an edition's articles are open.
		assertFalse(anteriores.isEnabled());

		back(activity);
		assertEquals(null, fm.findFragmentByTag("numerosAnterires"));
		assertTrue(fm.findFragmentByTag("master").isVisible());
		// The first back pops the article list and enables the list again.
		assertTrue(anteriores.isEnabled());

		back(activity);
		// The second back returns the flipper to the first page.
		assertEquals(R.id.radio0, ((RadioGroup) activity.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());

		TabHost tabs = (TabHost) activity.findViewById(R.id.mainTabbar);
		tabs.setCurrentTab(2);
		back(activity);
		// On another tab, back goes to tab 0 and does not ask to leave.
		assertEquals(0, tabs.getCurrentTab());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		back(activity);
		// Only now does back ask to leave, and confirming finishes the activity.
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.sair_message), shadowOf(leave).getMessage().toString());
		click(leave.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void editionsComeNewestFirstAndABlankOneWhenThereAreNone() {
		EdicoesDAO dao = new EdicoesDAO(RuntimeEnvironment.getApplication());
		// An empty table gives a blank Edicao with id 0, not null.
		assertEquals(0, dao.getLastEdition().getId());

		dao.persist(edition(1, 2025, 1, 2, 7, 12));
		dao.persist(edition(2, 2026, 2, 1, 1, 3));
		dao.persist(edition(3, 2025, 1, 1, 1, 6));
		dao.persist(edition(4, 2026, 2, 2, 4, 6));
		List<Edicao> all = dao.getAll();
		// The order 4, 2, 1, 3 fits year, then volume, then number, each descending: 2026 v2 n2,
		// 2026 v2 n1, 2025 v1 n2, 2025 v1 n1.
		assertEquals(Arrays.asList(4, 2, 1, 3), Arrays.asList(all.get(0).getId(), all.get(1).getId(),
				all.get(2).getId(), all.get(3).getId()));
		assertEquals(4, dao.getLastEdition().getId());
		assertEquals("Março", ApplicationUtils.getMonthName(3, new Locale("pt")));
	}

	static ListaDeArtigos articleList(MasterActivity activity) {
		// The tag is spelled as the app registers it.
		return (ListaDeArtigos) activity.getSupportFragmentManager().findFragmentByTag("numerosAnterires");
	}

	static Edicao edition(int id, int ano, int volume, int numero, int mesInicial, int mesFinal) {
		Edicao edicao = new Edicao();
		edicao.setId(id);
		edicao.setAno(ano);
		edicao.setVolume(volume);
		edicao.setEdicao(numero);
		edicao.setMesInicial(mesInicial);
		edicao.setMesFinal(mesFinal);
		edicao.setImagemCapa("http://journal.example/files/capa-" + id + ".png");
		return edicao;
	}
}
