/*
 * Shows the access history as a list with month headers, lets the user search it, delete entries
 * one by one or all at once, and reopen an article from it. onViewCreated reads the history
 * through HistoricoDAO, folds each header row into the row after it, and binds mListAdapter to the
 * shared DummyHistorico.HISTORIES list. Later changes refresh it by calling DummyHistorico.reload
 * and then notifyDataSetChanged. Opening an entry rebuilds the shared DummyArtigos.ARTICLES for
 * the article's edition, records a new history entry, and shows the article in the detail pane or
 * in DetailActivity. The static editing flag carries the open-search state across recreated views.
 */
package br.com.gn1.ijcs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.gn1.ijcs.core.DAO.ArtigoDAO;
import br.com.gn1.ijcs.core.DAO.HistoricoDAO;
import br.com.gn1.ijcs.core.models.Artigo;
import br.com.gn1.ijcs.core.models.Historico;
import br.com.gn1.ijcs.dummy.DummyArtigos;
import br.com.gn1.ijcs.dummy.DummyHistorico;
import br.com.gn1.ijcs.sectionedListAdapter.Item;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.sectionedListAdapter.ItemSection;
import br.com.gn1.ijcs.util.ApplicationUtils;
import br.com.gn1.ijcs.util.SubTitleListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FragmentHistorico extends ListFragment {

	/**
	 * Null until onViewCreated runs; its editMode flag decides whether a row tap opens the article
	 * or deletes the entry.
	 */
	public SubTitleListAdapter mListAdapter;

	private boolean searching;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tab_historico,
				container, false);

		final Button btnEditar = (Button) rootView.findViewById(R.id.back_Buton);
		btnEditar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// /////////search//////
		final EditText searchField = (EditText) rootView
				.findViewById(R.id.search_field);
		// Shows the soft keyboard when the search field gains focus and hides it when focus is
		// lost, so the keyboard follows the requestFocus and clearFocus calls in the search and
		// cancel handlers.
		searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// shows the keyboard when edit text receives the focus
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				} else {
					// hides the keyboard when edit text loses the focus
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
				// Each keystroke filters the history by the whole current text and then refreshes
				// the list.
				DummyHistorico.reload(searchField.getText().toString());
				mListAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		final ImageButton btnCancelSearch = (ImageButton) rootView
				.findViewById(R.id.button_cancel);

		final ImageButton btnSearch = (ImageButton) rootView
				.findViewById(R.id.list_search_button);
		// Hides the edit and search buttons, fades in the cancel button and search field, and
		// focuses the field so the keyboard opens.
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnEditar.setVisibility(View.INVISIBLE);
				btnSearch.setVisibility(View.INVISIBLE);
				btnCancelSearch.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				btnCancelSearch.setVisibility(View.VISIBLE);
				searchField.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				searchField.setVisibility(View.VISIBLE);
				searchField.requestFocus();
				editing = true;

			}
		});

		btnCancelSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				btnEditar.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.VISIBLE);
				btnCancelSearch.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				btnCancelSearch.setVisibility(View.INVISIBLE);
				searchField.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				searchField.setVisibility(View.INVISIBLE);
				// Clearing the text fires onTextChanged above, so the list reloads with an empty
				// filter before the field loses focus.
				searchField.setText("");
				searchField.clearFocus();
				editing = false;
			}
		});

		// Restores the open search UI when the view is rebuilt during a search, since editing is
		// static and outlives the old view.
		if (editing) {
			btnEditar.setVisibility(View.INVISIBLE);
			btnSearch.setVisibility(View.INVISIBLE);
			btnCancelSearch.setVisibility(View.VISIBLE);
			searchField.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.fade_in));
			searchField.setVisibility(View.VISIBLE);
			searchField.requestFocus();
		}

		// Finds the same back_Buton view as btnEditar; setting its listener here replaces the
		// empty one set above, so this toggle is what a click runs.
		Button btnEdit = (Button) rootView.findViewById(R.id.back_Buton);
		final Button btnApagarTodos = (Button) rootView
				.findViewById(R.id.clear_all_Buton);

		btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit mode turns off row selection, renames the button to concluir and fades in
				// the clear-all button; leaving it restores single choice, the editar label and
				// hides clear-all. notifyDataSetChanged then lets the adapter redraw its rows for
				// the new mode.
				mListAdapter.editMode = !mListAdapter.editMode;

				if (mListAdapter.editMode) {
					getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
					((TextView) v).setText(getActivity().getString(
							R.string.concluir));
					btnApagarTodos
							.startAnimation(AnimationUtils.loadAnimation(
									getActivity(), R.anim.fade_in));
					btnApagarTodos.setVisibility(View.VISIBLE);
				} else {
					getListView()
							.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					((TextView) v).setText(getActivity().getString(
							R.string.editar));
					btnApagarTodos.startAnimation(AnimationUtils
							.loadAnimation(getActivity(), R.anim.fade_out));
					btnApagarTodos.setVisibility(View.INVISIBLE);
				}
				mListAdapter.notifyDataSetChanged();
			}
		});

		btnApagarTodos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deletes every stored history entry, then reloads the shared list so the adapter
				// sees it empty.
				new HistoricoDAO(getActivity()).deleteAll();

				DummyHistorico.reload("");
				mListAdapter.notifyDataSetChanged();
			}
		});

		return rootView;
	}

	/**
	 * Outside edit mode a tap opens the tapped entry's article; in edit mode it fades the row out
	 * and deletes that entry.
	 */
	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (!mListAdapter.editMode) {

			ArtigoDAO artDao = new ArtigoDAO(getActivity());
			// Section and cell items both carry the article id in idItem; the cast depends on
			// which kind the row is.
			Item item = DummyHistorico.HISTORIES.get(position);

			int idArtigo;
			if (item.isSection()) {
				idArtigo = ((ItemSection) item).idItem;
			} else {
				idArtigo = ((ItemCell) item).idItem;
			}

			Artigo a = artDao.getById(idArtigo);
			List<Artigo> lista = artDao.getAllBySectionsWhereTitleLike(
					a.getIdEdicao(), "");

			DummyArtigos.ARTICLES.clear();

			int i;
			// Rows with a null author are section headers: the header's title is kept and the loop
			// moves to the next row, which becomes an ItemSection carrying it. Rows header X,
			// article A, article B give ItemSection(A, X) and ItemCell(B), one item per article.
			for (i = 0; i < lista.size(); i++) {
				if (lista.get(i).getAutor() == null) {

					String sectionTitle = lista.get(i).getTituloPt();
					i++;

					DummyArtigos.addItem(new ItemSection(lista.get(i).getId(),
							lista.get(i).getTituloPt(),
							lista.get(i).getAutor(), sectionTitle));

				} else {
					DummyArtigos.addItem(new ItemCell(lista.get(i).getId(),
							lista.get(i).getTituloPt(), lista.get(i).getAutor()));
				}
			}

			List<Artigo> posList = artDao.getAllWhereTitleLike(a.getIdEdicao(),
					"");

			int newPos =  0;

			// Finds the article's index in the edition's article list; the last match wins and 0
			// stays if none matches. That index is then used both in DummyArtigos.ARTICLES and as
			// the detail page.
			for (i = 0; i < posList.size(); i++) {

				if (idArtigo == posList.get(i).getId()) {
					newPos = i;
				}
			}

			HistoricoDAO histDao = new HistoricoDAO(getActivity());
			// Records the article at newPos as a new history entry, then reloads the history list
			// using the current activity as context.
			histDao.setNewHistorico(((DummyArtigos.ARTICLES.get(newPos).isSection())?
					((ItemSection)DummyArtigos.ARTICLES.get(newPos)).idItem:
						((ItemCell)DummyArtigos.ARTICLES.get(newPos)).idItem));
			
			DummyHistorico.context = getActivity();
			DummyHistorico.reload("");
			
			
			// In two-pane mode the detail fragment is replaced in place with currentPage set to
			// newPos, and the first history row is checked and scrolled to.
			if (MasterActivity.mTwoPane) {
				final Bundle arguments = new Bundle();
				// The detail view opens by position, through currentPage, so item_id carries only
				// the string "null".
				arguments.putString("item_id", "null");
				final DetailFragment fragment = new DetailFragment();

				fragment.currentPage = newPos;
				 fragment.setArguments(arguments);
				
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.detail_fragment, fragment).commit();


				getListView().setItemChecked(0, true);
				getListView().smoothScrollToPosition(0);
				mListAdapter.notifyDataSetChanged();

			} else {

				// In single-pane mode newPos goes to DetailActivity as an int item_id.
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("item_id", newPos);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push,
						R.anim.push_back);
			}
		} else {

			// The entry is deleted only when the fade-out ends, so the animation plays on a row
			// that still exists. position is read again at that point, so it must still index the
			// same entry in HISTORIES.
			Animation deleteAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.fade_out);
			deleteAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Item item = DummyHistorico.HISTORIES.get(position);
					Historico h = new Historico();
					h.setId(((item.isSection()) ? ((ItemSection) item).idItem
							: ((ItemCell) item).idItem));
					new HistoricoDAO(getActivity()).delete(h);
					mListAdapter.remove(item);

					DummyHistorico.reload("");
					mListAdapter.notifyDataSetChanged();
				}
			});
			v.startAnimation(deleteAnim);

			// rotacione
			LinearLayout imgButton = (LinearLayout) v
					.findViewById(R.id.deleteButonConteiner);
			imgButton.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.rotate));

		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Single choice keeps the tapped row highlighted; edit mode switches it off.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		List<Historico> HList = new HistoricoDAO(getActivity())
				.getAllBySectionsWhereTitleLike(0, "");
		DummyHistorico.HISTORIES.clear();
		for (int i = 0; i < HList.size(); i++) {
			// Rows with a null access date are month headers whose title holds the month as
			// MM/yyyy. It is parsed and printed as the full month name and year in the default
			// locale, so month 03 becomes March followed by the year. The loop then moves on, and
			// the next row becomes an ItemSection under that heading.
			if (HList.get(i).getDataDeAcesso() == null) {
				// date usada como titulo:
				SimpleDateFormat formater = new SimpleDateFormat("MM/yyyy");
				Date date = null;
				try {
					date = formater.parse(HList.get(i).getTituloPt());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				formater = new SimpleDateFormat("MMMM yyyy");
				String sectionTitle = formater.format(date);

				i++;
				DummyHistorico.addItem(new ItemSection(HList.get(i).getId(),
						HList.get(i).getTituloPt(),
						HList.get(i).getDataDeAcesso(), sectionTitle));
			} else {
				// Other rows show their access time in 12-hour form, so a stored 14:30:00 appears
				// as 02:30 PM on the same date.
				String dataAcesso = ApplicationUtils.convertDataTo(
						HList.get(i).getDataDeAcesso(), "yyyy-MM-dd HH:mm:ss",
						"yyyy-MM-dd hh:mm aa");

				DummyHistorico.addItem(new ItemCell(HList.get(i).getId(), HList
						.get(i).getTituloPt(), dataAcesso));
			}

		}
		// The adapter is given the shared HISTORIES list, so reloads of that list show after
		// notifyDataSetChanged.
		mListAdapter = new SubTitleListAdapter(getActivity(),
				0, DummyHistorico.HISTORIES);
		mListAdapter.setNotifyOnChange(true);

		setListAdapter(mListAdapter);
	}

	public void logCount() {
		Log.d("", "Log: count" + mListAdapter.getCount());
	}

	public void onViewSelected() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Static, so the open-search state outlives a recreated view and onCreateView can reopen the
	 * search field.
	 */
	private static boolean editing = false;

	/**
	 * Stores a history entry for the given article id, stamped with the current time.
	 */
	public void setNewHistoryForNow(int idArtigo) {
		Historico historico = new Historico();
		historico.setId(idArtigo);
		// Records the current time as the access date, in the form that HistoricoDAO stores and
		// the list parses.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date date = new Date();

		String dataCorrente = formater.format(date);

		historico.setDataDeAcesso(dataCorrente);
		new HistoricoDAO(getActivity()).persist(historico);
	}

	@Override
	public void onResume() {
		// Reloads on every resume so entries added while paused appear; mListAdapter is already
		// set, since onViewCreated runs first.
		DummyHistorico.context = getActivity();
		DummyHistorico.reload("");
		mListAdapter.notifyDataSetChanged();
		super.onResume();
	}
}
