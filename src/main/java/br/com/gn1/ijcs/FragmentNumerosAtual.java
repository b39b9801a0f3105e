/*
 * Shows the newest edition on the current-issue tab and opens either its article list or the
 * supplements list. Tapping the cover or the current-issue button loads that edition's articles
 * into the shared DummyArtigos.ARTICLES list, hides the fragment tagged "master" and stacks a
 * ListaDeArtigos on frame_master, so going back returns here. A background thread waits for
 * MasterActivity.firstEditionGotten, then reads the latest edition. It fetches the cover into the
 * app's files directory when the file is absent, and posts the cover, month range, volume and
 * edition number to the views on the UI thread.
 */
package br.com.gn1.ijcs;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.gn1.ijcs.core.DAO.ArtigoDAO;
import br.com.gn1.ijcs.core.DAO.EdicoesDAO;
import br.com.gn1.ijcs.core.models.Artigo;
import br.com.gn1.ijcs.core.models.Edicao;
import br.com.gn1.ijcs.dummy.DummyArtigos;
import br.com.gn1.ijcs.requestservices.RequestConteudoArtigo;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.sectionedListAdapter.ItemSection;
import br.com.gn1.ijcs.util.ApplicationUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FragmentNumerosAtual extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Keeps this fragment instance across configuration changes instead of recreating it.
		setRetainInstance(true);
		final View view = inflater.inflate(
				R.layout.fragment_tab_numeros_atual, container, false);
		final ImageView btnCapa = (ImageView) view
				.findViewById(R.id.imageCapa);
		Button btnNumeroAtual = (Button) view.findViewById(R.id.btnNumeroAtual);
		final TextView txtPeriodo = (TextView) view.findViewById(R.id.txtperiodo);
		final TextView txtVolume = (TextView) view.findViewById(R.id.txtvolume);
		final TextView txtEdicao = (TextView) view.findViewById(R.id.txtedicao);
	
		
		
		// Cover tap: rebuilds the article list for the latest edition from the database on every
		// tap, then opens it.
		btnCapa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				EdicoesDAO edDao = new EdicoesDAO(getActivity());
				Edicao edicao = edDao.getLastEdition();
				ArtigoDAO artDao = new ArtigoDAO(getActivity());
				// The title filter is empty here; ListaDeArtigos later reruns this same query with
				// the typed text, using the edition id passed to it below.
				List<Artigo> lista = artDao.getAllBySectionsWhereTitleLike(edicao.getId(), "");
				
				// Cleared first because the ListaDeArtigos adapter shows this very list, and
				// entries from an earlier edition or search would otherwise remain.
				DummyArtigos.ARTICLES.clear();
				for(int i=0; i < lista.size(); i++){
					// An entry without author is a section header; its title goes with the next article
					if(lista.get(i).getAutor() == null) {
						String sectionTitle = lista.get(i).getTituloPt();
						// Steps past the header so the following article is not also added as a
						// plain cell; for example [header "Editorial", article A, article B]
						// becomes one ItemSection for A carrying "Editorial" and one ItemCell for
						// B.
						i++; 
						DummyArtigos.addItem(new ItemSection(lista.get(i).getId(), lista.get(i).getTituloPt(), lista.get(i).getAutor(), sectionTitle));
					} else {
						DummyArtigos.addItem(new ItemCell(lista.get(i).getId(), lista.get(i).getTituloPt(), lista.get(i).getAutor()));
					}
				}
					
				FragmentTransaction ft = getActivity().getSupportFragmentManager()
						.beginTransaction();
				ft.setCustomAnimations(R.anim.push, R.anim.push_back, R.anim.pop, R.anim.pop_back);
				// Hides rather than removes the master fragment, so popping the back stack entry
				// shows it again with its state intact.
				ft.hide(getActivity().getSupportFragmentManager().findFragmentByTag("master"));
				
				Bundle arguments = new Bundle();
				// The title is the label_fasciculo_format resource filled with the volume and
				// edition numbers; ListaDeArtigos reads it in onCreate and shows it as its title.
				arguments.putString(ListaDeArtigos.ARG_ITEM_ID, String.format(getActivity().getString(R.string.label_fasciculo_format), edicao.getVolume(), edicao.getEdicao()));
				ListaDeArtigos listaArtigos = new ListaDeArtigos();
				listaArtigos.setArguments(arguments);
				// Set before commit so the new list searches within this same edition; otherwise
				// it keeps its default of 0.
				listaArtigos.idEdicao = edicao.getId();
				ft.add(R.id.frame_master, listaArtigos, "numerosAnterires");
				// The same tag names both the fragment and the back stack entry; popping that
				// entry undoes both the add and the hide of "master".
				ft.addToBackStack("numerosAnterires");
				ft.commit();
			}
		});
		
		// Follows the same sequence as the cover tap, so both routes open an identical list.
		btnNumeroAtual
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EdicoesDAO edDao = new EdicoesDAO(getActivity());
						Edicao edicao = edDao.getLastEdition();
						ArtigoDAO artDao = new ArtigoDAO(getActivity());
						List<Artigo> lista = artDao.getAllBySectionsWhereTitleLike(edicao.getId(), "");
						
						DummyArtigos.ARTICLES.clear();
						for(int i=0; i < lista.size(); i++){
							if(lista.get(i).getAutor() == null) {
								String sectionTitle = lista.get(i).getTituloPt();
								i++; 
								DummyArtigos.addItem(new ItemSection(lista.get(i).getId(), lista.get(i).getTituloPt(), lista.get(i).getAutor(), sectionTitle));
							} else {
								DummyArtigos.addItem(new ItemCell(lista.get(i).getId(), lista.get(i).getTituloPt(), lista.get(i).getAutor()));
							}
						}
						
						FragmentTransaction ft = getActivity().getSupportFragmentManager()
								.beginTransaction();
						ft.setCustomAnimations(R.anim.push, R.anim.push_back, R.anim.pop, R.anim.pop_back);
						ft.hide(getActivity().getSupportFragmentManager().findFragmentByTag("master"));
						
						Bundle arguments = new Bundle();
						arguments.putString(ListaDeArtigos.ARG_ITEM_ID, String.format(getActivity().getString(R.string.label_fasciculo_format), edicao.getVolume(), edicao.getEdicao()));
						ListaDeArtigos listaArtigos = new ListaDeArtigos();
						listaArtigos.setArguments(arguments);
						Log.d("","Log:A "+listaArtigos.getTag());
						listaArtigos.idEdicao = edicao.getId();
						ft.add(R.id.frame_master, listaArtigos, "numerosAnterires");
						ft.addToBackStack("numerosAnterires");
						ft.commit();
					}
				});

		// Opens the supplements the same way, hiding "master" and stacking the list under the
		// "suplementos" back stack entry.
		Button btnSuplementos = (Button) view.findViewById(R.id.btnSuplemento);
		btnSuplementos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager()
						.beginTransaction();
				ft.setCustomAnimations(R.anim.push, R.anim.push_back, R.anim.pop, R.anim.pop_back);
				ft.hide(getActivity().getSupportFragmentManager().findFragmentByTag("master"));
				
				ListaDeSuplementos listaSuplementos = new ListaDeSuplementos();
				ft.add(R.id.frame_master, listaSuplementos,"suplementos");
				ft.addToBackStack("suplementos");
				ft.commit();
			}
		});
		
		
		// Polls until the first edition is available, then fills in the cover and labels. The thread
		// keeps the activity it was started for, since the fragment may be detached meanwhile.
		final FragmentActivity activity = getActivity();
		Thread nThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Checks the flag every two seconds; once the flag is set, the loop makes a single
				// attempt and then exits.
				while (true) {
					if (MasterActivity.firstEditionGotten) {
						EdicoesDAO edDao = new EdicoesDAO(activity);
						Edicao lastEdicao = edDao.getLastEdition();
						// An id of 0 ends the thread without touching the views, so the labels
						// keep their inflated text and the progress bar stays visible.
						if (lastEdicao.getId() != 0) {
				
							// The local path is the app's private files directory plus the file
							// name that ApplicationUtils derives from the cover URL.
							final String finalPath = activity
									.getFilesDir().toString()
									+ "/"
									+ ApplicationUtils
											.getFileNameFromUrl(lastEdicao
													.getImagemCapa());
							String mi = Integer.toString(lastEdicao.getMesInicial());
							String mf = Integer.toString(lastEdicao.getMesFinal());

							SimpleDateFormat formater = new SimpleDateFormat("MM");
							Date date = null;
							try {
								// Parses the month number with "MM" only to obtain a Date. The
								// "MMMM" formatter below turns that Date into the full month name
								// in the locale from R.string.locale, and the first letter is then
								// upper-cased.
								date = formater.parse(mi);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							SimpleDateFormat formater1 = new SimpleDateFormat(
									"MMMM", new Locale(activity.getString(R.string.locale)));

							mi = formater1.format(date);
							mi = mi.substring(0, 1).toUpperCase() + mi.substring(1);

							formater = new SimpleDateFormat("MM");
							date = null;
							try {
								date = formater.parse(mf);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							formater1 = new SimpleDateFormat(
									"MMMM", new Locale(activity.getString(R.string.locale)));

							mf = formater1.format(date);
							mf = mf.substring(0, 1).toUpperCase() + mf.substring(1);
							
							// Equal months give a single name, otherwise "start/end"; with an
							// English locale, months 3 and 4 yield "March/April", and months 5 and
							// 5 yield "May".
							final String fPeriodo = (mi) + ((mi
									.equals(mf)) ? "" : "/" + mf);
							final String volume = activity
									.getString(R.string.volume) + ": "
									+ Integer.toString(lastEdicao.getVolume());
							final String edicao = activity
									.getString(R.string.edicao) + ": "
									+ Integer.toString(lastEdicao.getEdicao());
							Log.d("", "onResume " + finalPath);
							// The cover is downloaded only when no file exists at that path, so
							// later runs reuse the stored copy.
							if (!new File(finalPath).exists()) {
								RequestConteudoArtigo.downloadFile(
										lastEdicao.getImagemCapa(),
										finalPath);
							}
							// Views may only be changed on the UI thread, so the computed strings
							// are handed over through the activity captured before the thread
							// started.
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									btnCapa.setImageURI(Uri.parse("file://"
											+ finalPath));
									txtPeriodo.setText(fPeriodo);
									txtVolume.setText(volume);
									txtEdicao.setText(edicao);
									
									view.findViewById(R.id.progressBarDownloadImagemCapa).setVisibility(View.INVISIBLE);
								}
							});
							break;
						}
						// Leaves the loop whether or not a usable edition was found.
						break;
					} else {
						Log.d("", "Log file exists");
						try {
							// Flag not yet set: wait two seconds and check again.
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
			}
		});
		
		nThread.start();
		
		// Returns immediately; the worker thread fills in the views later.
		return view;
	}

}
