/*
 * Downloads the journal's sections, stores each as a Secao through SecaoDAO, then records in
 * Configs whether the number stored locally equals the number the server sent.
 */
package br.com.gn1.ijcs.requestservices;

import android.content.Context;

import br.com.gn1.ijcs.core.DAO.Configs;
import br.com.gn1.ijcs.core.DAO.SecaoDAO;
import br.com.gn1.ijcs.core.models.Secao;
import br.com.gn1.ijcs.util.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestSecoes {

	private Context context;
	public RequestSecoes(Context context) {
		this.context = context;
	}

	public void startRequest(){
		SecaoDAO secDAO = new SecaoDAO(context);
		String endereco = "http://journal.example/app-get-secoes";
		JSONParser jParser = new JSONParser();
		String json = jParser.getJSONFromUrl(endereco);

		try {
			// A response that is no JSON array throws here, leaving Configs unchanged.
			JSONArray jsonSecoes = new JSONArray(json);
			for (int i = 0; i < jsonSecoes.length(); i++) {
				try{
					JSONObject objSecao = jsonSecoes.getJSONObject(i);
					Secao sec = new Secao();				
					sec.setId(objSecao.getInt("id"));
					sec.setSecaoPt(objSecao.getString("secao"));
					sec.setSecaoEn(objSecao.getString("secao_ingles"));
					secDAO.persist(sec);
				}catch (Exception e) {
					// The first bad entry stops the loop, and the entries after it are not stored.
					break;
				}
			}
			int quantidadeSecoes = jsonSecoes.length();
			// E.g. 12 sections from the server and 12 rows stored locally set the flag true, while
			// 11 stored rows set it false.
			boolean localSecoes = new SecaoDAO(context).getAll().size() == quantidadeSecoes;
			if(localSecoes){
				new Configs(context).setSecao(true);
			} else {
				new Configs(context).setSecao(false);
			}
		} catch (JSONException e) {

		}
	}

}
