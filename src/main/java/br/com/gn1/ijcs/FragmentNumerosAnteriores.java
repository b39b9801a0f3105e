/*
 * Lists editions and, on a tap, opens the article list for the chosen edition. The adapter over
 * the shared DummyContent.EDICOES list is made once in onCreate and kept through
 * setRetainInstance. A thread started in onViewCreated calls reloadData every three seconds while
 * MasterActivity.gettingEdicoes is set; reloadData reads the editions from EdicoesDAO and rebuilds
 * the list on the UI thread. A tap fills DummyArtigos.ARTICLES and adds a ListaDeArtigos fragment
 * while hiding the master fragment.
 */
package br.com.gn1.ijcs;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.gn1.ijcs.core.DAO.ArtigoDAO;
import br.com.gn1.ijcs.core.DAO.EdicoesDAO;
import br.com.gn1.ijcs.core.models.Artigo;
import br.com.gn1.ijcs.core.models.Edicao;
import br.com.gn1.ijcs.dummy.DummyArtigos;
import br.com.gn1.ijcs.dummy.DummyContent;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.sectionedListAdapter.ItemSection;
import br.com.gn1.ijcs.util.ApplicationUtils;
import br.com.gn1.ijcs.util.SubTitleListAdapter;

import java.util.List;
import java.util.Locale;

public class FragmentNumerosAnteriores extends ListFragment {
	
	Bundle sInstance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained, so the adapter created here survives configuration changes and onViewCreated
		// binds it again to the new list view.
		setRetainInstance(true);
		sInstance = savedInstanceState;
		mListAdapter = new SubTitleListAdapter(getActivity(),
				0, DummyContent.EDICOES);
		mListAdapter.setNotifyOnChange(true);
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tab_numeros_anteriores,
				container, false);

		return rootView;
	}

	private SubTitleListAdapter mListAdapter;

	/**
	 * Called from the polling thread: the database read runs on the calling thread, and only the
	 * rebuild of EDICOES and the adapter refresh run on the UI thread.
	 */
	public void reloadData() {
		if (getActivity() != null) {
			
			EdicoesDAO edcDao = new EdicoesDAO(getActivity());
			final List<Edicao> lista = edcDao.getAll();

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Detached again before this ran.
					if (getActivity() == null) {
						return;
					}

					DummyContent.EDICOES.clear();

					for (Edicao edicao : lista) {

						String meses;

						// A single month gives one name; different months give both names joined
						// by " / ". Then " - " and the year follow, with month names in the locale
						// named by the locale string resource.
						if(edicao.getMesInicial() == edicao.getMesFinal()){
							meses = ApplicationUtils.getMonthName(edicao.getMesInicial(),new Locale(getActivity().getString(R.string.locale)));
						}
						else{
							meses = ApplicationUtils.getMonthName(edicao.getMesInicial(),new Locale(getActivity().getString(R.string.locale))) 
							+ " / " 
							+ ApplicationUtils.getMonthName(edicao.getMesFinal(),new Locale(getActivity().getString(R.string.locale)));
						}

						String anoMeses = meses + " - " + edicao.getAno();
						
						// The title fills label_fasciculo_format with the volume and edition
						// number; idItem holds the edition id read on tap.
						DummyContent.addItem(new ItemCell(
								edicao.getId(),(String.format(getActivity().getString(R.string.label_fasciculo_format) , edicao.getVolume(),
										edicao.getEdicao())),
										anoMeses));

					}
					mListAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	@Override
	public void onViewCreated(View view, final Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// Saving the list view state before setting the adapter and restoring it after keeps the
		// scroll position when the adapter is bound again.
		Parcelable state = getListView().onSaveInstanceState();
		setListAdapter(mListAdapter);
		getListView().onRestoreInstanceState(state);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Polling starts only on a fresh creation. The loop sleeps three seconds between reloads
		// and, once gettingEdicoes is false, reloads one last time and ends.
		if (savedInstanceState == null) {
			Thread runEdicoes = new Thread() {
				@Override
				public void run() {
					// keeps reloading while the editions are still being fetched
					while (true) {
						Log.d("requestEdicoes", "loading:");
						reloadData();
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!MasterActivity.gettingEdicoes) {
							reloadData();
							return;
						}
					}
				}
			};
			runEdicoes.start();
		}
	}


	
	@Override
public void onListItemClick(ListView l, View v, int position, long id) {
	
	super.onListItemClick(l, v, position, id);
		// The list stays disabled after a tap, which blocks a second tap while the transaction
		// runs.
		l.setEnabled(false);
		
		ArtigoDAO artDao = new ArtigoDAO(getActivity());
		List<Artigo> lista = artDao.getAllBySectionsWhereTitleLike(((ItemCell)DummyContent.EDICOES.get(position)).idItem,"");
		
		DummyArtigos.ARTICLES.clear();
		
		// A null-author row is a section header: it is skipped and its title is attached to the
		// next article as an ItemSection.
		for (int i = 0; i < lista.size(); i++) {
			if(lista.get(i).getAutor() == null){
				
				String sectionTitle = lista.get(i).getTituloPt();
				i++;
				
				DummyArtigos.addItem(new ItemSection(lista.get(i).getId(),
						lista.get(i).getTituloPt(), lista.get(i).getAutor(), sectionTitle ));
			}else {
				DummyArtigos.addItem(new ItemCell(lista.get(i).getId(),
					lista.get(i).getTituloPt(), lista.get(i).getAutor()));
			}
		}

	// Hides the fragment tagged master and adds the article list on frame_master on the back
	// stack, so Back removes it and shows the master again with the pop animations.
	FragmentTransaction ft = getActivity().
			 getSupportFragmentManager().beginTransaction();
	ft.setCustomAnimations(R.anim.push, R.anim.push_back,R.anim.pop,R.anim.pop_back);

	// Hide menu
	ft.hide(getActivity().getSupportFragmentManager().findFragmentByTag("master"));
	
	Bundle arguments = new Bundle();
	// The edition title goes in item_id, and the edition id is set directly on idEdicao.
	arguments.putString("item_id", ((ItemCell)DummyContent.EDICOES.get(position)).title);
	ListaDeArtigos listaArtigos = new ListaDeArtigos();
	listaArtigos.setArguments(arguments);
	Log.d("", "Log:A "+listaArtigos.getTag());

	listaArtigos.idEdicao = ((ItemCell)DummyContent.EDICOES.get(position)).idItem;
	ft.add(R.id.frame_master, listaArtigos, "numerosAnterires");
	ft.addToBackStack("numerosAnterires");
	ft.commit();
	}

	public void setText(String item) {
	}

}
