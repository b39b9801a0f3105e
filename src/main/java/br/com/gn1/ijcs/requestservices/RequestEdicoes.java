/*
 * Syncs journal editions with the web service. Each edition object becomes an Edicao, its articles
 * are fetched through RequestArtigos, and only then is the edition stored with EdicoesDAO.
 * startRequest asks for editions after the newest stored id and then calls certifyIntegrity.
 * certifyIntegrity reads the full list and refetches the entries that follow the last stored
 * edition. Both set the static MasterActivity.firstEditionGotten.
 */
package br.com.gn1.ijcs.requestservices;

import android.content.Context;
import android.util.Log;

import br.com.gn1.ijcs.MasterActivity;
import br.com.gn1.ijcs.core.DAO.EdicoesDAO;
import br.com.gn1.ijcs.core.models.Edicao;
import br.com.gn1.ijcs.util.JSONParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestEdicoes {
	private Context context;
	public RequestEdicoes(Context context ) {
		this.context = context;
	}
	public void startRequest() {
		// An id of 0 requests the whole list, and any other id is appended after a slash, e.g. 42
		// adds the segment /42.
		int lastEditionId = new EdicoesDAO(context).getLastEdition().getId();
		String endereco = "http://journal.example/app-get-fasciculos"+(lastEditionId != 0 ? ("/"+lastEditionId) : "");
		JSONParser jParser = new JSONParser();
		String json = jParser.getJSONFromUrl(endereco);
		try {
			JSONArray jsonEdicoes = new JSONArray(json);
			try {
				for (int i = 0; i < jsonEdicoes.length(); i++) {
					JSONObject objEdicao = jsonEdicoes.getJSONObject(i);
					EdicoesDAO edDAO = new EdicoesDAO(context);
					Edicao edicao = new Edicao();				
					edicao.setId(objEdicao.getInt("id"));
					edicao.setVolume(objEdicao.getInt("volume"));
					edicao.setEdicao(objEdicao.getInt("edicao"));
					edicao.setAno(objEdicao.getInt("ano"));
					edicao.setImagemCapa(objEdicao.getString("imagem_capa"));
					edicao.setMesInicial(objEdicao.getInt("mesInicial"));
					edicao.setMesFinal(objEdicao.getInt("mesFinal"));
					// Articles are fetched before the edition is persisted. If they fail, the
					// outer catch ends the loop, so neither this edition nor any later one in the
					// array is stored.
					RequestArtigos reqArtigos = new RequestArtigos(context, edicao.getId());
					reqArtigos.startRequest();
					edDAO.persist(edicao);
					MasterActivity.firstEditionGotten = true;
				}
				// Also reached when the array is empty, so the flag turns true even if nothing was
				// stored.
				MasterActivity.firstEditionGotten = true;
			} catch (Exception e) {
				Log.e("EDICOES", "Erro ao salvar edições: " + e.toString());
			}

		} catch (JSONException e) {

		}
		// Runs even when the response did not parse or storing stopped early.
		certifyIntegrity();
	}

	
	public void certifyIntegrity(){
		String endereco = "http://journal.example/app-get-fasciculos";
		
		JSONParser jParser = new JSONParser();
		String json = jParser.getJSONFromUrl(endereco);
		try {
			JSONArray jsonEdicoes = new JSONArray(json);
			List<Edicao> edicoes = new EdicoesDAO(context).getAll();
			// Nothing stored yet, so there is no edition to repair from.
			if (edicoes.isEmpty()) {
				return;
			}
			// The last edition that getAll returns is where the repair starts.
			int lowestId = edicoes.get(edicoes.size() - 1).getId();
			try{
				boolean canDownload = false;
				for (int i = 0; i < jsonEdicoes.length(); i++) {
					JSONObject objEdicao = jsonEdicoes.getJSONObject(i);
					// Once this id is met the flag stays true, so entries before it are skipped
					// and every entry after it is fetched and stored, e.g. server ids 50, 49, 48
					// with a stored last of 49 refetch only 48.
					if(lowestId == objEdicao.getInt("id")){
						canDownload = true;
					} else {
						if(canDownload){
							try {
								EdicoesDAO edDAO = new EdicoesDAO(context);
								Edicao edicao = new Edicao();				
								edicao.setId(objEdicao.getInt("id"));
								edicao.setVolume(objEdicao.getInt("volume"));
								edicao.setEdicao(objEdicao.getInt("edicao"));
								edicao.setAno(objEdicao.getInt("ano"));
								edicao.setImagemCapa(objEdicao.getString("imagem_capa"));
								edicao.setMesInicial(objEdicao.getInt("mesInicial"));
								edicao.setMesFinal(objEdicao.getInt("mesFinal"));
								RequestArtigos reqArtigos = new RequestArtigos(context, edicao.getId());
								reqArtigos.startRequest();
								edDAO.persist(edicao);
								MasterActivity.firstEditionGotten = true;
							} catch (Exception e) {
								// A failure ends the repair, and later entries stay unfetched.
								return;//algum erro ao pegar artigos
							} 
						}
					}
				}
				MasterActivity.firstEditionGotten = true;

			} catch (Exception e) {
				return;
			}
		} catch (JSONException e) {
			Log.e("EDICOES", "part: Erro ao criar JSONArray: "+e.toString() );
		}
	}
}
