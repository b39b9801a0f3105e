package br.com.gn1.ijcs.requestservices;

import android.content.Context;
import android.util.Log;

import br.com.gn1.ijcs.R;
import br.com.gn1.ijcs.util.ApplicationUtils;
import br.com.gn1.ijcs.util.JSONParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the local page of one article under files/artigos/<id>, from the content the server
 * gives for it.
 */
public class RequestConteudoArtigo {

	private Context context;
	private int idArtigo;
	public RequestConteudoArtigo(Context context, int idArtigo) {
		this.context = context;
		this.idArtigo = idArtigo;
	}

	/**
	 * Returns the absolute path of the article's page. A page already there is returned without a
	 * request; else the content is requested, its images are downloaded beside the page and the page
	 * is written. A failed request writes nothing, so the next call asks again.
	 */
	public String startRequestAndGenerate() {
		File pasta = new File(context.getFilesDir(), "artigos/" + idArtigo);
		File pagina = new File(pasta, context.getString(R.string.file_name));
		if (pagina.exists()) {
			return pagina.getAbsolutePath();
		}
		String endereco = "http://journal.example/app-get-conteudo-artigo/" + idArtigo;
		String json = new JSONParser().getJSONFromUrl(endereco);
		try {
			JSONObject objConteudo = new JSONObject(json);
			pasta.mkdirs();
			// The images are saved under their own file names, which the page then refers to.
			String imagens = "";
			JSONArray jsonImagens = objConteudo.getJSONArray("Imagens");
			for (int i = 0; i < jsonImagens.length(); i++) {
				String nome = ApplicationUtils.getFileNameFromUrl(jsonImagens.getString(i));
				downloadFile(jsonImagens.getString(i), new File(pasta, nome).getAbsolutePath());
				imagens += "<p><img src=\"" + nome + "\"/></p>";
			}
			String titulo = objConteudo.getString("Titulo");
			String html = "<html><head><meta charset=\"utf-8\"/><title>" + titulo + "</title></head><body>"
					+ "<h1>" + titulo + "</h1>"
					+ "<p>" + objConteudo.getString("Autor") + "</p>"
					+ "<h2>" + context.getString(R.string.resumo) + "</h2>"
					+ "<p>" + objConteudo.getString(context.getString(R.string.wresumo)) + "</p>"
					+ "<h2>" + context.getString(R.string.palavras_chave) + "</h2>"
					+ "<p>" + objConteudo.getString(context.getString(R.string.wpalavraschave)) + "</p>"
					+ objConteudo.getString("Conteudo") + imagens + "</body></html>";
			Writer out = new OutputStreamWriter(new FileOutputStream(pagina), "UTF-8");
			out.write(html);
			out.close();
		} catch (Exception e) {
			Log.e("CONTEUDO", "Erro ao gerar o artigo " + idArtigo + ": " + e.toString());
		}
		return pagina.getAbsolutePath();
	}

	/**
	 * The bytes of all files under the folder; 0 when it is missing.
	 */
	public static long getFolderSize(File pasta) {
		long tamanho = 0;
		File[] arquivos = pasta.listFiles();
		if (arquivos != null) {
			for (File arquivo : arquivos) {
				tamanho += arquivo.isDirectory() ? getFolderSize(arquivo) : arquivo.length();
			}
		}
		return tamanho;
	}

	/**
	 * Deletes the folder and everything under it.
	 */
	public static void deleteDirectory(File pasta) {
		File[] arquivos = pasta.listFiles();
		if (arquivos != null) {
			for (File arquivo : arquivos) {
				deleteDirectory(arquivo);
			}
		}
		pasta.delete();
	}

	/**
	 * GETs the url into the file at path. The file is only created once the server has answered,
	 * so a failed download leaves no file behind.
	 */
	public static void downloadFile(String url, String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = c.getInputStream();
			FileOutputStream fos = new FileOutputStream(path);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
		} catch (Exception e) {
			Log.e("DOWNLOAD", "Erro ao baixar " + url + ": " + e.toString());
		}
	}
}
