/*
 * Downloads the article list of one edition from the journal's web service, maps each JSON object
 * to an Artigo and stores it through ArtigoDAO. The edition id given to the constructor selects
 * the list, and RequestEdicoes runs this for each edition before storing that edition.
 */
package br.com.gn1.ijcs.requestservices;

import android.content.Context;

import br.com.gn1.ijcs.core.DAO.ArtigoDAO;
import br.com.gn1.ijcs.core.models.Artigo;
import br.com.gn1.ijcs.util.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestArtigos {

	private Context context;
	private int idEdicao;
	public RequestArtigos(Context context, int idEdicao) {
		this.context = context;
		this.idEdicao = idEdicao;
	}
	
	/**
	 * Stores the edition's articles, skipping one that lacks a field. A failed request or a
	 * response that is no list throws, so the caller does not store the edition as loaded.
	 */
	public void startRequest() throws JSONException {
		// The edition id is the last path segment of the request.
		String endereco = "http://journal.example/app-get-artigos/"+this.idEdicao;
		
		JSONParser jParser = new JSONParser();
		
		String json = jParser.getJSONFromUrl(endereco);
		JSONArray jsonArtigos = null;
		try {
			jsonArtigos = new JSONArray(json);
			for (int i = 0; i < jsonArtigos.length(); i++) {
				JSONObject objArtigo = jsonArtigos.getJSONObject(i);
				ArtigoDAO artDAO = new ArtigoDAO(context);
				Artigo artigo = new Artigo();
				try {
					artigo.setId(objArtigo.getInt("Id"));
					artigo.setTituloPt(objArtigo.getString("Titulo").replaceAll("\r\n" , ""));
					// An English title that is empty or the text null falls back to the Portuguese
					// one, e.g. a Titulo of A, CRLF, B with an empty Titulo_Ingles stores AB as
					// both titles.
					if(objArtigo.getString("Titulo_Ingles").equals("null") || objArtigo.getString("Titulo_Ingles").equals("")){
						artigo.setTituloEn(objArtigo.getString("Titulo").replaceAll("\r\n" , ""));
					} else {
						artigo.setTituloEn(objArtigo.getString("Titulo_Ingles").replaceAll("\r\n" , ""));
					}
					artigo.setAutor(objArtigo.getString("Autor").replaceAll("\r\n" , ""));
					artigo.setIdSecao(objArtigo.getInt("Id_Secao"));
				} catch (Exception e) {
					continue;
				}
				// Id_Edicao and Ordem are read outside the inner try, so an article lacking either
				// throws out of the method, and articles stored before it remain.
				artigo.setIdEdicao(objArtigo.getInt("Id_Edicao"));
				artigo.setOrdem(objArtigo.getInt("Ordem"));
				artDAO.persist(artigo);
			}
					
			
		} catch (JSONException e) {
			throw e;
		}
	}

}
