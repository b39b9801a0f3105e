/*
 * Checks the request classes against the local journal server. RequestEdicoes asks for editions
 * newer than the newest one stored, then fetches the older ones still missing together with their
 * articles. RequestConteudoArtigo writes an article's HTML page under the app's files directory,
 * copies its image beside it, and returns the page already written when the server cannot be
 * reached. serverReachable(false) from AppTestCase is how each test cuts the connection.
 */
package br.com.gn1.ijcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.gn1.ijcs.core.DAO.ArtigoDAO;
import br.com.gn1.ijcs.core.DAO.EdicoesDAO;
import br.com.gn1.ijcs.core.models.Edicao;
import br.com.gn1.ijcs.requestservices.RequestArtigos;
import br.com.gn1.ijcs.requestservices.RequestConteudoArtigo;
import br.com.gn1.ijcs.requestservices.RequestEdicoes;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class RequestsTest extends AppTestCase {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void editionsAskOnlyForNewerOnesThenFetchTheOlderOnesStillMissing() throws Exception {
		// On an empty database certifyIntegrity fetches nothing, which leaves the edition table
		// empty.
		new RequestEdicoes(context).certifyIntegrity();
		assertEquals(0, new EdicoesDAO(context).getAll().size());
		// Only edition 4 is stored beforehand, so the request finds nothing newer and must fill in
		// editions 1 to 3.
		new EdicoesDAO(context).persist(EditionsTest.edition(4, 2026, 2, 2, 4, 6));

		new RequestEdicoes(context).startRequest();

		List<Edicao> editions = new EdicoesDAO(context).getAll();
		assertEquals(4, editions.size());
		// getAll returns the four editions with id 1 at the end.
		assertEquals(1, editions.get(3).getId());
		ArtigoDAO artigos = new ArtigoDAO(context);
		// Articles are fetched for the three editions filled in, three each, but not for edition
		// 4, which was already present.
		assertEquals(0, artigos.getAllWhereTitleLike(4, "").size());
		for (int edition = 1; edition <= 3; edition++) {
			assertEquals(3, artigos.getAllWhereTitleLike(edition, "").size());
		}

		serverReachable(false);
		// With the server unreachable, an article request fails with a JSONException instead of
		// returning an empty list.
		assertThrows(JSONException.class, () -> new RequestArtigos(context, 3).startRequest());
	}

	@Test
	public void articlePageIsGeneratedWithItsImageOnceAndNotCachedWhenTheRequestFails() throws Exception {
		String path = new RequestConteudoArtigo(context, 402).startRequestAndGenerate();

		// The page is written to artigos/<id>/artigo.html under the files directory, and its
		// absolute path is returned.
		assertEquals(new File(context.getFilesDir(), "artigos/402/artigo.html").getAbsolutePath(), path);
		String page = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		for (String part : new String[] {"<h1>Insuficiência cardíaca: estudo 402</h1>", "Carla Dias",
				"<h2>Resumo</h2><p>Resumo do artigo 402 sobre insuficiência cardíaca.</p>",
				"<h2>Palavras-chave</h2><p>insuficiência cardíaca; cardiologia</p>",
				"Texto completo do artigo 402.", "<img src=\"figura.png\"/>"}) {
			assertTrue(part, page.contains(part));
		}
		// The article's image is stored next to the page, byte for byte as the server sent it.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/figura.png").toPath()),
				Files.readAllBytes(new File(context.getFilesDir(), "artigos/402/figura.png").toPath()));

		serverReachable(false);
		// When the request fails, the page already written for 402 is returned as it is.
		assertEquals(path, new RequestConteudoArtigo(context, 402).startRequestAndGenerate());
		assertTrue(new File(path).exists());
		// For an article that was never generated, a failed request returns a path where no file
		// exists, so nothing is cached.
		assertFalse(new File(new RequestConteudoArtigo(context, 403).startRequestAndGenerate()).exists());
	}
}
