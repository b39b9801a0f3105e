/*
 * Lists the articles of one edition from the shared DummyArtigos.ARTICLES list, which the opening
 * fragment fills before adding this one. Typing in the search field reruns the article query for
 * idEdicao with the typed text, refills that same list and refreshes the adapter that wraps it.
 * Tapping an item records it in the history and opens it by position: in the detail pane when
 * MasterActivity.mTwoPane is set, or in DetailActivity otherwise. The back button clears the list
 * and pops the back stack entry.
 */
package br.com.gn1.ijcs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import br.com.gn1.ijcs.core.DAO.ArtigoDAO;
import br.com.gn1.ijcs.core.DAO.HistoricoDAO;
import br.com.gn1.ijcs.core.models.Artigo;
import br.com.gn1.ijcs.dummy.DummyArtigos;
import br.com.gn1.ijcs.dummy.DummyHistorico;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.sectionedListAdapter.ItemSection;
import br.com.gn1.ijcs.util.SubTitleListAdapter;

import java.util.List;

public class ListaDeArtigos extends ListFragment {

	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";

	/**
	 * The position that onResume checks and scrolls to in single-pane mode; because it is static,
	 * every instance shares it.
	 */
	public static int currentItem = 0;
	private String mItem;

	/**
	 * Wraps DummyArtigos.ARTICLES itself, so refilling that list and calling notifyDataSetChanged
	 * is enough to redraw the rows.
	 */
	public SubTitleListAdapter articlesAdapter;

	/**
	 * Edition id used by the search query; nothing in this class sets it, so whoever creates the
	 * fragment must.
	 */
	public int idEdicao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRetainInstance(true);

		// Arguments must be set before this fragment is created; without the key, mItem stays
		// null.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			mItem = getArguments().getString(ARG_ITEM_ID);
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		setTitle(mItem);

		articlesAdapter = new SubTitleListAdapter(getActivity(), 0,
				DummyArtigos.ARTICLES);
		// Takes the list view's state before attaching the adapter and restores it right after.
		Parcelable state = getListView().onSaveInstanceState();
		setListAdapter(articlesAdapter);
		getListView().onRestoreInstanceState(state);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lista_artigos, container,
				false);

		final Button backButton = (Button) view.findViewById(R.id.back_Buton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// In two-pane mode, adds a new DetailFragment with no arguments to the detail pane
				// before leaving.
				if (MasterActivity.mTwoPane) {
					DetailFragment fragment = new DetailFragment();
					ListaDeArtigos.this.getActivity()
							.getSupportFragmentManager().beginTransaction()
							.add(R.id.detail_fragment, fragment).commit();
				}

				// Clearing the shared list here means the next edition opened starts from an empty
				// list.
				DummyArtigos.ARTICLES.clear();
				FragmentNumerosAnteriores frag = (FragmentNumerosAnteriores) ListaDeArtigos.this
						.getActivity().getSupportFragmentManager()
						.findFragmentById(R.id.anterior);
				// Expects a FragmentNumerosAnteriores with id R.id.anterior to be present. Its
				// list is re-enabled, then the pop reverses the transaction that added this list.
				frag.getListView().setEnabled(true);
				ListaDeArtigos.this.getActivity().getSupportFragmentManager()
						.popBackStack();
			}
		});

		final EditText searchField = (EditText) view
				.findViewById(R.id.search_field);

		searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Shows the keyboard on gaining focus and hides it on losing focus, so
					// requestFocus and clearFocus in the search buttons drive the keyboard.
					imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				} else {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every change and queries the database for this edition with the whole
				// current text, not just the changed part.
				ArtigoDAO artDao = new ArtigoDAO(getActivity());
				List<Artigo> lista = artDao.getAllBySectionsWhereTitleLike(
						idEdicao, searchField.getText().toString());

				Log.d("", "log:a " + idEdicao);
				DummyArtigos.ARTICLES.clear();
				for (int i = 0; i < lista.size(); i++) {
					// An entry without author is a section header; its title goes with the next article
					if (lista.get(i).getAutor() == null) {
						String sectionTitle = lista.get(i).getTituloPt();
						// Uses the same header pairing as the opening screen: the header's title
						// travels on an ItemSection for the article after it.
						i++;
						DummyArtigos.addItem(new ItemSection(lista.get(i)
								.getId(), lista.get(i).getTituloPt(), lista
								.get(i).getAutor(), sectionTitle));
					} else {
						DummyArtigos.addItem(new ItemCell(lista.get(i).getId(),
								lista.get(i).getTituloPt(), lista.get(i)
										.getAutor()));
					}
				}

				// Required because the adapter holds the list object that was just cleared and
				// refilled.
				articlesAdapter.notifyDataSetChanged();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		final ImageButton btnCancelSearch = (ImageButton) view
				.findViewById(R.id.button_cancel);

		final ImageButton btnSearch = (ImageButton) view
				.findViewById(R.id.list_search_button);

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Enters search mode: hides the back and search buttons, fades in the cancel
				// button and the field, and focuses the field so the keyboard opens.
				backButton.setVisibility(View.INVISIBLE);
				btnSearch.setVisibility(View.INVISIBLE);
				btnCancelSearch.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				btnCancelSearch.setVisibility(View.VISIBLE);
				searchField.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				searchField.setVisibility(View.VISIBLE);

				searchField.requestFocus();

			}
		});

		btnCancelSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backButton.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.VISIBLE);
				btnCancelSearch.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				btnCancelSearch.setVisibility(View.INVISIBLE);
				searchField.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				searchField.setVisibility(View.INVISIBLE);
				// Emptying the text fires onTextChanged above, which reruns the query with an
				// empty filter and refills the list.
				searchField.setText("");
				// Clearing focus hides the keyboard through the focus listener.
				searchField.clearFocus();
			}
		});

		return view;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);

		// The position indexes DummyArtigos.ARTICLES and is what the detail screens receive under
		// ARG_ITEM_ID, here as an int, while onCreate reads a String under the same key.
		if (MasterActivity.mTwoPane) {
			Bundle arguments = new Bundle();
			arguments.putInt(ARG_ITEM_ID, position);
			DetailFragment fragment = new DetailFragment();
			fragment.currentPage = position;
			fragment.setArguments(arguments);
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.detail_fragment, fragment).commit();

			HistoricoDAO hDao = new HistoricoDAO(getActivity());
			// History stores the item's database id, taken from idItem of whichever type the entry
			// is, ItemSection or ItemCell.
			hDao.setNewHistorico(DummyArtigos.ARTICLES.get(position)
					.isSection() ? ((ItemSection) DummyArtigos.ARTICLES
					.get(position)).idItem
					: ((ItemCell) DummyArtigos.ARTICLES.get(position)).idItem);

			DummyHistorico.context = getActivity();
			// Points DummyHistorico at the current activity before reloading it with an empty
			// string.
			DummyHistorico.reload("");

			FragmentHistorico fh = (FragmentHistorico) getActivity()
					.getSupportFragmentManager().findFragmentById(R.id.tab3);
			// Refreshes the history tab's list, expected as a FragmentHistorico at R.id.tab3.
			fh.mListAdapter.notifyDataSetChanged();

		} else {

			Intent detailIntent = new Intent(getActivity(),
					DetailActivity.class);
			detailIntent.putExtra(ARG_ITEM_ID, position);
			// Also passes this list's title on to the detail screen.
			detailIntent.putExtra(DetailActivity.APPLICATION_TITLE, mItem);

			HistoricoDAO hDao = new HistoricoDAO(getActivity());
			hDao.setNewHistorico(DummyArtigos.ARTICLES.get(position)
					.isSection() ? ((ItemSection) DummyArtigos.ARTICLES
					.get(position)).idItem
					: ((ItemCell) DummyArtigos.ARTICLES.get(position)).idItem);

			DummyHistorico.context = getActivity();
			DummyHistorico.reload("");

			getActivity().startActivity(detailIntent);
			// Plays the push animations as the detail activity starts.
			getActivity().overridePendingTransition(R.anim.push, R.anim.push_back);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!MasterActivity.mTwoPane) {
			// In single-pane mode, marks and scrolls to currentItem each time this fragment
			// resumes.
			getListView().setItemChecked(currentItem, true);
			getListView().setSelection(currentItem);
		}
	}

	public void setTitle(String item) {
		// Needs the fragment's view to exist, so it works only after onCreateView has returned.
		TextView label = (TextView) getView().findViewById(R.id.titleLabel);
		label.setText(item);
	}
}
