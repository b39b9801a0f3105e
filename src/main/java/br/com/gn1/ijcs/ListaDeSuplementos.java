package br.com.gn1.ijcs;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.gn1.ijcs.dummy.DummySuplementos;
import br.com.gn1.ijcs.util.DownloadFileFromUrl;
import br.com.gn1.ijcs.util.SubTitleListAdapter;

/**
 * Lists the supplements that RequestSuplementos loaded; a tap downloads that supplement's PDF and
 * asks a viewer to open it.
 */
public class ListaDeSuplementos extends ListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_suplementos, container,
				false);
		// Goes back as the back key does, which pops this fragment and shows the master again.
		view.findViewById(R.id.back_Buton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListAdapter(new SubTitleListAdapter(getActivity(), 0,
				DummySuplementos.SUPLEMENTOS));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		new DownloadFileFromUrl(getActivity()).execute(DummySuplementos
				.getSuplemento(position).getLinkPdf());
	}
}
