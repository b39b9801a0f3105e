/*
 * Downloads the supplement list and adds each entry to DummySuplementos as an ItemCellSuplementos
 * with its id, name, an empty subtitle and its PDF link. Nothing is written through a DAO.
 */
package br.com.gn1.ijcs.requestservices;

import android.content.Context;
import android.util.Log;

import br.com.gn1.ijcs.dummy.DummySuplementos;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCellSuplementos;
import br.com.gn1.ijcs.util.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestSuplementos {
	private Context context;
	public RequestSuplementos(Context context) {
		this.context = context;
	}
	public void startRequest() {

		String endereco = "http://journal.example/app-get-suplementos";
		JSONParser jParser = new JSONParser();
		String json = jParser.getJSONFromUrl(endereco);
		try {
			// A response that is no JSON array adds nothing and logs nothing.
			JSONArray jsonSuplementos = new JSONArray(json);
			try {
				for (int i = 0; i < jsonSuplementos.length(); i++) {
					// A missing field ends the loop, and entries added before it stay.
					JSONObject objSuplemento = jsonSuplementos.getJSONObject(i);
					DummySuplementos.addItem(new ItemCellSuplementos(objSuplemento.getInt("id"), objSuplemento.getString("nome"), "", objSuplemento.getString("linkpdf")));
				}
			} catch (Exception e) {
				Log.e("SUPLEMENTOS", e.getMessage() );
			}
		} catch (JSONException e) {

		}
	}
}
