/*
 * Lists favorite articles and lets the user filter, open or delete them. The list is backed by the
 * static DummyFavoritos.FAVORITES. onViewCreated fills it from FavoritoDAO, and search typing,
 * resume and deletions refresh it through DummyFavoritos.reload before notifying mListAdapter. In
 * normal mode, a click rebuilds DummyArtigos.ARTICLES for that article's edition, records it in
 * history, and opens it in the detail pane or a DetailActivity. In edit mode, a click deletes the
 * favorite after a fade. The static editing flag keeps the search bar open across view
 * recreations.
 */
package br.com.gn1.ijcs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import br.com.gn1.ijcs.core.DAO.FavoritoDAO;
import br.com.gn1.ijcs.core.DAO.HistoricoDAO;
import br.com.gn1.ijcs.core.models.Artigo;
import br.com.gn1.ijcs.core.models.Favorito;
import br.com.gn1.ijcs.dummy.DummyArtigos;
import br.com.gn1.ijcs.dummy.DummyFavoritos;
import br.com.gn1.ijcs.dummy.DummyHistorico;
import br.com.gn1.ijcs.sectionedListAdapter.Item;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.sectionedListAdapter.ItemSection;
import br.com.gn1.ijcs.util.SubTitleListAdapter;

import java.util.List;

/**
 * A list fragment representing the list of favorite articles. In edit mode a
 * click on an item removes it from the favorites.
 */
public class FragmentFavoritos extends ListFragment {

	/**
	 * Adapter over DummyFavoritos.FAVORITES. Its editMode flag decides whether a row click opens
	 * the article or deletes the favorite. It is created in onViewCreated, and the handlers here
	 * read it when they fire.
	 */
	public SubTitleListAdapter mListAdapter;

	public FragmentFavoritos() {
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
        View view = inflater.inflate(R.layout.fragment_tab_favoritos, container, false);
		// Same view as btnEditar below; the later setOnClickListener replaces this empty listener.
		final Button editButton = (Button)view.findViewById(R.id.back_Buton);
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		final EditText searchField = (EditText) view
				.findViewById(R.id.search_field);
		searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                }else{
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
		// Each keystroke reloads the favorites filtered by the whole field text and refreshes the
		// list.
		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				DummyFavoritos.reload(searchField.getText().toString());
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
		final ImageButton btnCancelSearch = (ImageButton) view
				.findViewById(R.id.button_cancel);
		final ImageButton btnSearch = (ImageButton) view
				.findViewById(R.id.list_search_button);
		// Opening search hides the edit and search buttons and fades in the field and the cancel
		// button. It also sets editing so that a recreated view reopens the bar.
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editButton.setVisibility(Button.INVISIBLE);
				btnSearch.setVisibility(ImageButton.INVISIBLE);
				btnCancelSearch.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				btnCancelSearch.setVisibility(ImageButton.VISIBLE);
				searchField.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				searchField.setVisibility(EditText.VISIBLE);
				searchField.requestFocus();
				editing = true;
			}
		});

		// Cancel reverses the search layout; setText("") fires the text watcher, which reloads the
		// list with an empty filter.
		btnCancelSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editButton.setVisibility(Button.VISIBLE);
				btnSearch.setVisibility(ImageButton.VISIBLE);
				btnCancelSearch.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				btnCancelSearch.setVisibility(ImageButton.INVISIBLE);
				searchField.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				searchField.setVisibility(EditText.INVISIBLE);
				searchField.setText("");
				searchField.clearFocus();
				editing = false;
			}
		});
		// Reapplies the open-search layout after recreation, since editing is static and outlives
		// the view.
		if (editing) {
			editButton.setVisibility(Button.INVISIBLE);
			btnSearch.setVisibility(ImageButton.INVISIBLE);
			btnCancelSearch.setVisibility(ImageButton.VISIBLE);
			searchField.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.fade_in));
			searchField.setVisibility(EditText.VISIBLE);
			searchField.requestFocus();
		}
		final Button btnEditar = (Button) view.findViewById(R.id.back_Buton);
		final Button btnApagarTodos = (Button) view.findViewById(R.id.clear_all_Buton);
		// Toggles edit mode. In edit mode, single-choice highlighting is turned off, the button
		// shows the concluir string and the delete-all button fades in; leaving edit mode restores
		// each of these. notifyDataSetChanged makes the adapter redraw the rows for the new mode.
		btnEditar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListAdapter.editMode = !mListAdapter.editMode;
				if (mListAdapter.editMode) {
					getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
					((TextView) v).setText(getActivity().getString(R.string.concluir));
                    btnApagarTodos.startAnimation(AnimationUtils.loadAnimation(
                            getActivity(), R.anim.fade_in));
					btnApagarTodos.setVisibility(Button.VISIBLE);
				} else {
					getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					((TextView) v).setText(getActivity().getString(R.string.editar));
                    btnApagarTodos.startAnimation(AnimationUtils.loadAnimation(
                            getActivity(), R.anim.fade_out));
					btnApagarTodos.setVisibility(Button.INVISIBLE);
				}
				mListAdapter.notifyDataSetChanged();
			}
		});
		
		// Deletes every favorite from the database, then reloads with an empty filter so the list
		// empties.
		btnApagarTodos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                FavoritoDAO dao = new FavoritoDAO(getActivity());
                dao.deleteAll();
                DummyFavoritos.reload("");
                mListAdapter.notifyDataSetChanged();
			}
		});

		return view;
	}
	/**
	 * Static, so it survives fragment and view recreation and is shared by every instance of this
	 * class.
	 */
	private static boolean editing = false;

	@Override
	public void onListItemClick(ListView listView, View view, final int position,
			long id) {
		super.onListItemClick(listView, view, position, id);

		// position indexes DummyFavoritos.FAVORITES, whose entries are cast to ItemCell as
		// onViewCreated adds them.
		if (!mListAdapter.editMode) {
			ArtigoDAO artDao = new ArtigoDAO(getActivity());
			Artigo a = artDao.getById(((ItemCell) DummyFavoritos.FAVORITES
					.get(position)).idItem);
			// lista is flattened into DummyArtigos.ARTICLES. An Artigo with a null author marks a
			// section header; it is merged with the next article into one ItemSection that carries
			// the header title, and that article is skipped. For example, [header A, art1, art2]
			// yields ItemSection(art1, A) and ItemCell(art2), with newPos ending at 2.
			List<Artigo> lista = artDao.getAllBySectionsWhereTitleLike(a.getIdEdicao(),"");
			int newPos = 0;
			DummyArtigos.ARTICLES.clear();
			for (int i = 0; i < lista.size(); i++) {
				if (lista.get(i).getAutor() == null) {
					DummyArtigos.addItem(new ItemSection(lista.get(i + 1)
							.getId(), lista.get(i + 1).getTituloPt(), lista
							.get(i + 1).getAutor(), lista.get(i).getTituloPt()));
					i++;
				} else {
					DummyArtigos.addItem(new ItemCell(lista.get(i).getId(),
							lista.get(i).getTituloPt(), lista.get(i).getAutor()));
				}
				newPos++;
			}
			// newPos becomes the index in posList whose id matches the tapped favorite; if none
			// matches, it keeps the entry count from the loop above. That index is then used
			// directly into ARTICLES, so posList must list the articles in the same order as the
			// merged list.
			List<Artigo> posList = artDao.getAllWhereTitleLike(a.getIdEdicao(),"");
			for (int j = 0; j < posList.size(); j++) {
				if (((ItemCell) DummyFavoritos.FAVORITES.get(position)).idItem == posList
						.get(j).getId()) {
					newPos = j;
					break;
				}
			}
			// Writes the id of the chosen ARTICLES entry to history, then reloads the static
			// history list with this activity as its context.
			HistoricoDAO histDao = new HistoricoDAO(getActivity());
			histDao.setNewHistorico(DummyArtigos.ARTICLES.get(newPos)
					.isSection() ? ((ItemSection) DummyArtigos.ARTICLES
					.get(newPos)).idItem
					: ((ItemCell) DummyArtigos.ARTICLES.get(newPos)).idItem);
			DummyHistorico.context = getActivity();
			DummyHistorico.reload("");
			
			// In two-pane mode, the detail pane is replaced by a fragment opened at newPos through
			// currentPage, with "null" as its item_id. With a single pane, DetailActivity is
			// started with newPos under item_id and a push animation.
			if (MasterActivity.mTwoPane) {
				Bundle arguments = new Bundle();
				arguments.putString("item_id","null");
				DetailFragment fragment = new DetailFragment();
				fragment.currentPage =newPos;
				fragment.setArguments(arguments);
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.detail_fragment, fragment).commit();
			} else {
				Intent detailIntent = new Intent(getActivity(),
						DetailActivity.class);
				detailIntent.putExtra("item_id", newPos);
				getActivity().startActivity(detailIntent);
				getActivity().overridePendingTransition(R.anim.push,
						R.anim.push_back);
			}
		} else {
			// In edit mode the row fades out and the delete container rotates; the database delete
			// runs only when the fade ends.
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.fade_out);

			Animation.AnimationListener animationListener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Only the id is set on the Favorito passed to delete. The item is then
					// removed from the adapter, and the list is reloaded with an empty filter, so
					// no search filter remains applied to the rows.
					Item item = DummyFavoritos.FAVORITES.get(position);
					Favorito f = new Favorito();
					f.setId(item.isSection() ? ((ItemSection) item).idItem
							: ((ItemCell) item).idItem);
					FavoritoDAO dao = new FavoritoDAO(getActivity());
					dao.delete(f);
					mListAdapter.remove(item);
					DummyFavoritos.reload("");
					mListAdapter.notifyDataSetChanged();
				}
			};
			animation.setAnimationListener(animationListener);
			view.startAnimation(animation);
			LinearLayout imgButton = (LinearLayout) view.findViewById(R.id.deleteButonConteiner);
			imgButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Single choice is the non-edit default; the edit toggle switches between this and
		// CHOICE_MODE_NONE.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Fills the shared FAVORITES list from all favorites using an empty title filter. The list
		// is cleared first so entries do not pile up when the view is recreated.
		FavoritoDAO dao = new FavoritoDAO(getActivity());
		List<Favorito> favoritos = dao.getAllWhereTitleLike("");
		DummyFavoritos.FAVORITES.clear();
		for (int i = 0; i < favoritos.size(); i++) {
			DummyFavoritos.addItem(new ItemCell(favoritos.get(i).getId(), favoritos
					.get(i).getTituloPt(), favoritos.get(i).getAutor()));
		}

		mListAdapter = new SubTitleListAdapter(getActivity(),
				0, DummyFavoritos.FAVORITES);
		// setNotifyOnChange makes adapter changes such as remove refresh the list at once.
		mListAdapter.setNotifyOnChange(true);
		setListAdapter(mListAdapter);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override 
	public void onResume() {
		// Sets the context, then reloads on every resume so favorites added elsewhere appear. The
		// filter is reset to empty even if search text is still shown.
		DummyFavoritos.context = getActivity();
		DummyFavoritos.reload("");
		mListAdapter.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * Does nothing when this tab is selected.
	 */
	public void onViewSelected(){
        
	}
}
