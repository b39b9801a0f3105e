/*
 * Shows the articles of the shared DummyArtigos.ARTICLES list as pages in a ViewPager, one page
 * per list index, with a toolbar over them. Each page is a DummySectionFragment that builds the
 * article content on a background thread and loads the resulting local file into its WebView. The
 * toolbar works on whichever page is current, which it finds through the adapter's position map:
 * it toggles favourites through FavoritoDAO, runs in-page search with findAll/findNext, offers
 * sharing by email or browser, and slides the master list frame in or goes back. Each page change
 * records history, refreshes the favourite star and, in two-pane mode, syncs the master list and
 * the history tab. The static MasterActivity.mTwoPane flag picks the behaviour throughout, and
 * onCreateView must run before onViewCreated because the latter reads mViewPager and btnFavorito.
 */
package br.com.gn1.ijcs;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.gn1.ijcs.core.DAO.Configs;
import br.com.gn1.ijcs.core.DAO.FavoritoDAO;
import br.com.gn1.ijcs.core.DAO.HistoricoDAO;
import br.com.gn1.ijcs.dummy.DummyArtigos;
import br.com.gn1.ijcs.dummy.DummyFavoritos;
import br.com.gn1.ijcs.dummy.DummyHistorico;
import br.com.gn1.ijcs.requestservices.RequestConteudoArtigo;
import br.com.gn1.ijcs.sectionedListAdapter.Item;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;
import br.com.gn1.ijcs.sectionedListAdapter.ItemSection;
import br.com.gn1.ijcs.util.ApplicationUtils;
import br.com.gn1.ijcs.util.DownloadFileFromUrl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A fragment representing a single Item detail screen. This fragment is either
 * contained in a {@link MasterActivity} in two-pane mode (on tablets) or in its
 * own activity on handsets.
 */
public class DetailFragment extends Fragment {
	/**
	 * Labels of the share popup; their order must match cases 0, 1 and 2 of the share item click
	 * switch.
	 */
	private String[] mStrings;
	/**
	 * Static and set in every onCreate, so the most recently created instance's activity manager
	 * is the one held here.
	 */
	public static FragmentManager mFragmentManager;

	public SectionsPagerAdapter mSectionsPagerAdapter;

	public ViewPager mViewPager;

	public EditText searchField;
	public WebView mainWebView;
	public ImageButton btnSearchNext;
	public ImageButton btnSearchPrev;
	public ImageButton btnSearch;
	public ImageButton btnCancelSearch;
	public ImageButton btnShare;
	public ImageButton btnFavorito;
	public Button btnPopOver;

	public String mItem;
	
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";
	/**
	 * Key under which onSaveInstanceState stores the pager's current index.
	 */
	public final String ITEM_INDEX = "item_index";
	
	/**
	 * Page the pager opens on in onCreateView; single-pane mode reads it from the launching
	 * intent, two-pane mode updates it in onPageSelected.
	 */
	public int currentPage = 0; 

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public DetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The instance survives configuration changes, so fields such as currentPage keep their
		// values; in two-pane mode currentPage tracks the last selected page.
		setRetainInstance(true);

		// Built in onCreate because getString needs the fragment attached to an activity.
		mStrings = new String[] {
				getString(R.string.meu_email), getString(R.string.email_amigo),
				getString(R.string.navegador) };

		mFragmentManager = getActivity().getSupportFragmentManager();
	}

	/**
	 * Needs getView() to be non-null, so it is only usable after onCreateView has returned.
	 */
	public void popOverMaster() {

		FrameLayout masterFrame = (FrameLayout) getActivity().findViewById(
				R.id.frame_master);
		RelativeLayout touchDetector = (RelativeLayout) getView().findViewById(
				R.id.touchdetector);
		// The detector covers the detail pane so that a tap on it closes the master.
		touchDetector.setVisibility(View.VISIBLE);

		// Animating the "x" property calls setX on the frame; 0 puts its left edge at the parent's
		// left edge over 400 ms.
		ObjectAnimator animX = ObjectAnimator.ofFloat(masterFrame, "x", 0f);
		animX.setDuration(400);
		animX.setInterpolator(new AccelerateDecelerateInterpolator());
		animX.start();

	}

	public void dismissMaster() {

		FrameLayout masterFrame = (FrameLayout) getActivity().findViewById(
				R.id.frame_master);
		RelativeLayout touchDetector = (RelativeLayout) getView().findViewById(
				R.id.touchdetector);
		touchDetector.setVisibility(View.INVISIBLE);

		// The detector is hidden in every mode, but the slide-out and keyboard hiding only happen
		// in two-pane mode.
		if( MasterActivity.mTwoPane){
			// This target must stay equal to the one toggleMaster uses, because toggleMaster only
			// treats x == 0 as open.
			ObjectAnimator animX = ObjectAnimator.ofFloat(masterFrame, "x", -401f);
			animX.setDuration(400);
			animX.setInterpolator(new AccelerateDecelerateInterpolator());
			animX.start();
	
			// fecha teclado
			try {
	            // getCurrentFocus() returns null when no view has focus; the resulting exception
	            // is caught and printed.
	            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
	                    Context.INPUT_METHOD_SERVICE);
	            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
	                            .getWindowToken(),
	                            InputMethodManager.HIDE_NOT_ALWAYS);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}

	}

	/**
	 * Any x other than exactly 0 counts as closed, so a frame stopped mid-animation at x = -200 is
	 * sent to 0, and one at 0 is sent to -401.
	 */
	public void toggleMaster() {
		FrameLayout masterFrame = (FrameLayout) getActivity().findViewById(
				R.id.frame_master);

		float curPosition;
		if (masterFrame.getX() == 0) {
			curPosition = -401;
		} else {
			curPosition = 0;
		}

		ObjectAnimator animX = ObjectAnimator.ofFloat(masterFrame, "x", curPosition);
		animX.setDuration(700);
		animX.setInterpolator(new AccelerateDecelerateInterpolator());
		// Every callback is empty, so the toggle has no side effect when the animation ends or is
		// cancelled.
		animX.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animX.start();

	}

	@Override
	public void onSaveInstanceState (Bundle outState) {
	    super.onSaveInstanceState(outState);		
	    // Saves the index of the page currently shown in the pager.
	    outState.putInt(ITEM_INDEX, mViewPager.getCurrentItem());
	  }
	
	public Fragment findFragmentByPosition(int position) {
	    // Builds the tag "android:switcher:<pager id>:<fragment id>", taking the id from
	    // adapter.getItem, which creates a new page fragment and records it in the adapter's map.
	    return  getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":"+ mSectionsPagerAdapter.getItem(position).getId()); 
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		
		// Runs after onCreateView, so mViewPager and btnFavorito already exist; this block only
		// runs when the host supplied arguments.
		if (getArguments() != null) {
			Configuration cfg = getActivity().getResources()
					.getConfiguration();
			if (cfg != null) {
				if( MasterActivity.mTwoPane)
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
						&& getArguments().containsKey(ARG_ITEM_ID)) {
					dismissMaster();
				}
			}
	
			// Equals currentPage as set in onCreateView, because the pager was positioned there.
			int position = mViewPager.getCurrentItem();

			// The null and empty checks keep get(position) from running on a missing or empty
			// list.
			if (DummyArtigos.ARTICLES != null && DummyArtigos.ARTICLES.size() > 0) {
				// The cast follows isSection(): ItemSection and ItemCell each carry their own
				// idItem, and that id is what FavoritoDAO checks.
				if (new FavoritoDAO(getActivity()).isFavorite(DummyArtigos.ARTICLES
						.get(position).isSection() ? ((ItemSection)DummyArtigos.ARTICLES
						.get(position)).idItem
						: ((ItemCell)DummyArtigos.ARTICLES.get(position)).idItem)) {
					btnFavorito.setImageResource(android.R.drawable.btn_star_big_on);
				} else {
					btnFavorito
							.setImageResource(android.R.drawable.btn_star_big_off);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.layout_detail, container,
				false);

		// pegando posicao
		if (!MasterActivity.mTwoPane) {
			// The single-pane host passes the starting page index as an int extra under
			// ARG_ITEM_ID.
			if (getActivity().getIntent().getExtras().containsKey(ARG_ITEM_ID))
				currentPage = getActivity().getIntent().getExtras()
						.getInt(ARG_ITEM_ID);
		}

		// Create the adapter that will return a fragment for each article.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getChildFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// The adapter was built over getChildFragmentManager(), so page fragments are nested
		// inside this fragment and not in the activity's manager.
		mViewPager.setAdapter(mSectionsPagerAdapter);

		// Must follow setAdapter; with currentPage 3 the pager opens on the fourth article of the
		// list.
		mViewPager.setCurrentItem(currentPage);

		/*
		 * Touch Detector
		 */
		if (!MasterActivity.mTwoPane) {
			// In single-pane mode the detector starts hidden.
			RelativeLayout touchDetector = (RelativeLayout) rootView.findViewById(R.id.touchdetector);
			touchDetector.setVisibility(View.INVISIBLE);
		}

		// In both modes a tap on the detector closes the master through dismissMaster.
		RelativeLayout touchDetector = (RelativeLayout) rootView.findViewById(R.id.touchdetector);
		touchDetector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMaster();
			}
		});

		/****************************************************************
		 * Botão Pop Over
		 ***************************************************************/
		btnPopOver = (Button) rootView.findViewById(R.id.buttoToggle1);

		// Some layouts have no toggle button, so every use of btnPopOver checks it for null.
		if (btnPopOver != null) {
			btnPopOver.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Two-pane slides the master list in; single-pane returns to the previous
					// screen.
					if (MasterActivity.mTwoPane) {
						popOverMaster();
					} else {
						getActivity().onBackPressed();
					}
				}
			});
		}

		/****************************************************************
		 * Botão Favoritar
		 ***************************************************************/
		btnFavorito = (ImageButton) rootView.findViewById(R.id.button_favorite);
		btnFavorito.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With an empty list a click does nothing; the button is also disabled further
				// down.
				if (DummyArtigos.ARTICLES.size() > 0) {
					
					// The return value of turnFavorite is taken as the article's new state: true
					// shows the filled star.
					int position = mViewPager.getCurrentItem();

					// verifica qual o id usado
					if (new FavoritoDAO(getActivity())
							.turnFavorite(DummyArtigos.ARTICLES.get(position).isSection() ? 
									((ItemSection)DummyArtigos.ARTICLES.get(position)).idItem
									: ((ItemCell)DummyArtigos.ARTICLES.get(position)).idItem)) {
						btnFavorito
								.setImageResource(android.R.drawable.btn_star_big_on);
					} else {
						btnFavorito
								.setImageResource(android.R.drawable.btn_star_big_off);
					}

					// atualizando a lista de favoritos
					DummyFavoritos.context = getActivity();
					// The favourites list is rebuilt with the current context; two-pane mode also
					// redraws the list adapter of the fragment in tab2.
					DummyFavoritos.reload("");
					if (MasterActivity.mTwoPane) {
						FragmentFavoritos fav = (FragmentFavoritos) getActivity()
								.getSupportFragmentManager().findFragmentById(
										R.id.tab2);
						fav.mListAdapter.notifyDataSetChanged();
					}
				}

			}
		});

		/*************************************************************************************************************
		 * Buscando
		 ********************************************************************************************************* */
		searchField = (EditText) rootView.findViewById(R.id.search_field);
		searchField
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focus drives the keyboard, so requestFocus in the search button handler
						// opens it and clearFocus in cancel closes it.
						if (hasFocus) {
							// abre teclado
							((InputMethodManager) getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE))
									.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
						} else {
							// fecha teclado
							InputMethodManager mgr = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

						}
					}
				});

		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit reruns findAll on the current page with the whole field text,
				// including the empty text after a reset.
				searchAndHighlightTextOnWebView(searchField.getText()
						.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		/****************************************************************
		 * Pesquisa anterior
		 ***************************************************************/
		btnSearchPrev = (ImageButton) rootView
				.findViewById(R.id.button_search_prev);

		btnSearchPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// findNext(false) steps back through the matches of the last findAll on the page
				// currently shown.
				DummySectionFragment page = mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem());
				page.mainWebView.findNext(false);
			}

		});

		/****************************************************************
		 * Próxima pesquisa
		 ***************************************************************/
		btnSearchNext = (ImageButton) rootView
				.findViewById(R.id.button_search_next);

		btnSearchNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DummySectionFragment page = mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem());
				// findNext(true) steps forward through the matches of the last findAll.
				page.mainWebView.findNext(true);
			}

		});

		/****************************************************************
		 * Botão Cancelar Pesquisa
		 ***************************************************************/
		btnCancelSearch = (ImageButton) rootView
				.findViewById(R.id.button_cancel);

		/****************************************************************
		 * Botão Pesquisar Artigo
		 ***************************************************************/
		btnSearch = (ImageButton) rootView.findViewById(R.id.button_search);

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enters search mode by hiding popover, search and share and fading in cancel,
				// field and arrows; btnShare is assigned further down, before any click can
				// arrive.
				if (btnPopOver != null) {
					btnPopOver.setVisibility(View.INVISIBLE);
				}
				btnSearch.setVisibility(View.INVISIBLE);
				btnShare.setVisibility(View.INVISIBLE);

				btnCancelSearch.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				btnCancelSearch.setVisibility(View.VISIBLE);
				searchField.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				searchField.setVisibility(View.VISIBLE);
				searchField.requestFocus();

				btnSearchPrev.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				btnSearchPrev.setVisibility(View.VISIBLE);
				btnSearchNext.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				btnSearchNext.setVisibility(View.VISIBLE);

			}

		});

		/****************************************************************
		 * Botão Compartilhar
		 ***************************************************************/
		btnShare = (ImageButton) rootView.findViewById(R.id.button_action);

		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// popPup

				ListPopupWindow popup = new ListPopupWindow(getActivity());
				// Converts 250 dp to pixels using the screen density; at density 2.0 the popup is
				// 500 px wide.
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 250, getResources()
								.getDisplayMetrics());
				popup.setWidth(width);
				popup.setVerticalOffset(-1);

				ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
						getActivity(),
						android.R.layout.simple_list_item_1, mStrings);

				popup.setAdapter(mAdapter);

				popup.setAnchorView(v);
				popup.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Id and title come from the current article, cast according to
						// isSection() as elsewhere in this class.
						int idArtigo = 0;
						Item absItem = DummyArtigos.ARTICLES.get(mViewPager.getCurrentItem());
						if(absItem.isSection()){
							idArtigo = ((ItemSection)absItem).idItem;
						}else{
							idArtigo = ((ItemCell)absItem).idItem;
						}
						String titulo = "";
						if(absItem.isSection()){
							titulo = ((ItemSection)absItem).title;
						}else{
							titulo = ((ItemCell)absItem).title;
						}
						
						// position is the row picked in mStrings: 0 sends to the stored address, 1
						// lets the user pick a recipient, 2 opens a browser.
						switch (position) {
						case 0:
							String email;
							// A null or empty stored address opens the dialog that asks for one,
							// and this click sends nothing; choosing the row again after saving
							// sends the mail.
							if ((email = new Configs(getActivity()).getEmail()) == null || email.equals("")) {
								getEmailDialog(getActivity());
							} else {
								Intent emailMeIntent = new Intent(android.content.Intent.ACTION_SEND);
								emailMeIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { new Configs(getActivity()).getEmail() });
								emailMeIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.subjectSent));
								// Html.fromHtml turns the anchor into a Spanned text whose link
								// points at the article page built from idArtigo and shows its
								// title.
								emailMeIntent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(" <a href=" + "'" + "http://articles.example/detalhes/" + idArtigo + "'" + ">"  + titulo + "</a>"));
								// The message/rfc822 type limits the chooser to apps that handle
								// email.
								emailMeIntent.setType("message/rfc822");
								startActivity(Intent.createChooser(emailMeIntent,"Email"));
							}

							break;
						case 1:
							Intent emailFriendIntent = new Intent(
									android.content.Intent.ACTION_SEND);

							// No recipient is filled in, so the user chooses one in the mail app.
							emailFriendIntent.putExtra(Intent.EXTRA_EMAIL, "");
							emailFriendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.subjectSent));
							emailFriendIntent.putExtra(
									Intent.EXTRA_TEXT,
									Html.fromHtml(getActivity()
							.getString(R.string.messageSent)
											+ ": "
											+ "<a href="
											+ "'"
											+  "http://articles.example/detalhes/" + idArtigo + "'" + ">" + titulo + "</a>"));
							emailFriendIntent.setType("message/rfc822");
							startActivity(Intent
									.createChooser(emailFriendIntent, "Email"));
							break;
						case 2:
							// Opens the article page built from idArtigo through a chooser, so the
							// user picks the browser.
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse( "http://articles.example/detalhes/" + idArtigo));
							startActivity(Intent.createChooser(browserIntent,
									"Selecione um navegador para abrir"));
							break;
						}

					}
				});
				// Shown only after adapter, anchor and listener are set, since the popup takes its
				// position and rows from them.
				popup.show();
			}

		});

		/****************************************************************
		 * Botão Cancelar Pesquisa
		 ***************************************************************/
		btnCancelSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText("") below fires onTextChanged, which runs one more findAll with an empty
				// string.
				searchAndHighlightTextOnWebView("¹¢¹£¹³¹³¹²");
				searchField.setText("");
				if (btnPopOver != null) {
					btnPopOver.setVisibility(View.VISIBLE);
				}
				btnSearch.setVisibility(View.VISIBLE);
				btnShare.setVisibility(View.VISIBLE);

				btnCancelSearch.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				btnCancelSearch.setVisibility(View.INVISIBLE);
				searchField.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				searchField.setVisibility(View.INVISIBLE);
				// Clearing focus fires the focus listener, which hides the keyboard.
				searchField.clearFocus();

				btnSearchPrev.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				btnSearchPrev.setVisibility(View.INVISIBLE);
				btnSearchNext.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				btnSearchNext.setVisibility(View.INVISIBLE);

			}

		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// The callback's index argument is not used; the pager's current item is read
				// again.
				Log.d("", "particular:  "
						+ Integer.toString(mViewPager.getCurrentItem()));

				final int position = mViewPager.getCurrentItem();

				HistoricoDAO histDAO = new HistoricoDAO(getActivity());
				// Each selected page is stored through HistoricoDAO under its idItem, then the
				// shared history list is rebuilt with the current context.
				histDAO.setNewHistorico(DummyArtigos.ARTICLES.get(position).isSection()  ?
						((ItemSection)DummyArtigos.ARTICLES.get(position)).idItem
						:((ItemCell)DummyArtigos.ARTICLES.get(position)).idItem);
				DummyHistorico.context = getActivity();
				DummyHistorico.reload("");

				if (MasterActivity.mTwoPane) {
					// Kept in currentPage so the retained instance reopens on the same page after
					// its view is rebuilt.
					currentPage = mViewPager.getCurrentItem();

					if(getActivity().getSupportFragmentManager() != null ){
						// Each lookup is checked because the master list fragment or its view may
						// not exist yet; its row with the pager's index is checked and scrolled
						// to.
						if ( getActivity().getSupportFragmentManager().findFragmentByTag("numerosAnterires") != null ){
							if ( getActivity().getSupportFragmentManager().findFragmentByTag("numerosAnterires").getView() != null){
								((ListaDeArtigos) getActivity().getSupportFragmentManager().findFragmentByTag("numerosAnterires")).getListView().setItemChecked(	mViewPager.getCurrentItem(), true);
								((ListaDeArtigos) getActivity().getSupportFragmentManager().findFragmentByTag("numerosAnterires")).getListView().smoothScrollToPosition(	mViewPager.getCurrentItem());	
							}
						}
						
						if (getActivity().getSupportFragmentManager().findFragmentById(   R.id.tab3) != null ){
							if ( ((FragmentHistorico) getActivity().getSupportFragmentManager().findFragmentById(   R.id.tab3)).mListAdapter != null){
								((FragmentHistorico) getActivity().getSupportFragmentManager().findFragmentById(   R.id.tab3)).mListAdapter.notifyDataSetChanged();
							}
						}
					}
					
				} else {
					// Single-pane mode passes the index back through the static
					// ListaDeArtigos.currentItem.
					ListaDeArtigos.currentItem = mViewPager.getCurrentItem();
				}

				// Refreshes the star for the newly selected article, as onViewCreated does for the
				// first one.
				if (new FavoritoDAO(getActivity()).isFavorite(DummyArtigos.ARTICLES
						.get(position).isSection() ? ((ItemSection)DummyArtigos.ARTICLES
						.get(position)).idItem
						: ((ItemCell)DummyArtigos.ARTICLES.get(position)).idItem)) {
					btnFavorito.setImageResource(android.R.drawable.btn_star_big_on);
				} else {
					btnFavorito.setImageResource(android.R.drawable.btn_star_big_off);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Called repeatedly while a swipe moves, so this findAll with a fixed literal runs
				// many times per page change.
				String str = "¹²³¢'¹²³¹²³£²³£";
				searchAndHighlightTextOnWebView(str);

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// verificando se deve desativar os botões
		if (DummyArtigos.ARTICLES.size() <= 0) {
			// With no articles favourite, search and share are disabled and drawn at half opacity.
			btnFavorito.setEnabled(false);
			btnFavorito.setAlpha(0.5f);

			btnSearch.setEnabled(false);
			btnSearch.setAlpha(0.5f);

			btnShare.setEnabled(false);
			btnShare.setAlpha(0.5f);
		}

		return rootView;
	}

	/**
	 * show() returns at once, so the buttons act later: a valid address is stored through
	 * Configs.setEmail, and an invalid one only opens a second alert.
	 */
	public String getEmailDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getActivity().getString(R.string.alerta));
		builder.setMessage(getActivity().getString(R.string.email_not_found));

		// Set up the input
		final EditText input = new EditText(context);
		// Specify the type of input expected: an e-mail address
		input.setInputType(InputType.TYPE_CLASS_TEXT  | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		input.setText("");

		builder.setView(input);
		// Set up the buttons
		builder.setPositiveButton(	getActivity().getString(R.string.confirmar),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Validity is decided by ApplicationUtils.isAValidEmailFormat on the raw
						// field text.
						if (ApplicationUtils.isAValidEmailFormat(input.getText()
								.toString())) {
							new Configs(getActivity()).setEmail(input.getText().toString());
						} else {
							AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
							alert.setTitle(context.getString(R.string.alerta))
									.setMessage( getActivity().getString(R.string.email_invalido))
									.setCancelable(true)
									.setPositiveButton("OK",	new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,	int id) {	dialog.cancel(); }
									})
									.create().show();
						}
					}
				});
		builder.setNegativeButton(getActivity().getString(R.string.cancelar),	new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		builder.create().show();
		return input.getText().toString();
	}

	/**
	 * @aplication Procurando e desemcolrindo palavras do webview
	 */
	public void searchAndHighlightTextOnWebView(String param) {
		// Does nothing when there are no articles or when the adapter's map holds no fragment for
		// the current page.
		if (mSectionsPagerAdapter.getCount() > 0) {
			if (mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem()) != null) {
				WebView mw = mSectionsPagerAdapter.getFragment(mViewPager.getCurrentItem()).mainWebView;
				// findAll marks every match of param in the page's WebView and resets the position
				// that findNext steps from.
				mw.findAll(param);
				try {
					// hidden WebView method that turns on match highlighting
					for (Method m : WebView.class.getDeclaredMethods()) {
						// The first declared method with this name is invoked with true and the
						// search returns; if none exists the loop ends, and any reflection error
						// is logged.
						if (m.getName().equals("setFindIsUp")) {
							m.setAccessible(true);
							m.invoke(mw, true);
							return;
						}
					}
				} catch (Throwable e) {
					Log.d("", "error: a " + e.toString());
				}
			}
		}
	}

	/**
	 * A fragment showing the content of a single article.
	 */
	public static class DummySectionFragment extends Fragment {

		/**
		 * Argument key whose value is the article's idItem, put there by
		 * SectionsPagerAdapter.getItem.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";

		public WebView mainWebView;
		public ProgressBar progressBar;
		public TextView dummyTextView;

		/**
		 * Filled with the WebView's state on every onPause, replacing the previous bundle.
		 */
		public Bundle webViewBundle;
		public Handler responseHandler;

		/**
		 * Any message delivered to this handler dismisses the progress dialog.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			    dismissProgressDialog();
			}
		};

		public ProgressDialog progressDialog;
		
		/**
		 * Locks the activity to the current orientation family while the dialog is up; cancelling
		 * sets the shared shouldStopDownloading flag and releases the lock.
		 */
		private void showProgressDialog() {
			if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
			    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		    progressDialog = new ProgressDialog( getActivity() );
		    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    progressDialog.setMessage(getActivity().getString(R.string.download)); //"Download em progresso"
		    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		        @Override
		        public void onCancel(DialogInterface dialog) {
		        	ApplicationUtils.shouldStopDownloading = true;
		        	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		        }
		    });
		    progressDialog.show();
		}

		/**
		 * Does nothing when no dialog has been created.
		 */
		final void dismissProgressDialog() {
			if( progressDialog != null )
		    	progressDialog.dismiss();
		}

		public DummySectionFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			View rootView = inflater.inflate(R.layout.fragment_page, container,	false);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
			
			mainWebView = (WebView) rootView.findViewById(R.id.web_view);

			// The wide viewport lets pages lay out at their own width and be zoomed out.
			mainWebView.getSettings().setUseWideViewPort(true);
			mainWebView.setWebViewClient(new WebViewClient() {

				@Override
                public boolean shouldOverrideUrlLoading(WebView wView, String url) {
                    // extension is the text after the last '.'; with no '.' lastIndexOf gives -1
                    // and the whole URL is kept, so ".../a+b.pdf" downloads ".../a%20b.pdf".
                    String extension = url.substring(url.lastIndexOf('.') + 1, url.length());
                    if( extension.equals("pdf")){
                    	new DownloadFileFromUrl(getActivity()).execute(url.replace("+", "%20"));
                    }
                    // Returning true stops the WebView from following any link itself, so links
                    // that are not PDFs do nothing.
                    return true;
		        }

			    @Override
			    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			        Log.e("WEB_VIEW_TEST", "error code:" + description + " on url: " + failingUrl);
			        super.onReceivedError(view, errorCode, description, failingUrl);
			        view.loadUrl("about:blank");
			        
					final Activity activity = getActivity();
					Thread thread = new Thread(new Runnable() {    
					    @Override
					    public void run() {
					        try {
					        	// The connectivity check runs off the main thread; the alert is
					        	// built on the UI thread while the page is still attached to the
					        	// same activity, and any exception is only logged.
					        	if(!ApplicationUtils.canConnect(activity)){ 
					        	    activity.runOnUiThread(new Runnable() {
					        	         public void run() {
					        	        	 if (getActivity() != activity) {
					        	        		 return;
					        	        	 }
					        	        	 AlertDialog alerta = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK)
					        	        	 .setTitle(getActivity().getString(R.string.con_titulo))
					        	        	 .setMessage(getActivity().getString(R.string.con_menssagem))
					        	        	 .setPositiveButton( (getActivity().getString(R.string.voltar)), null)
					        	        	 .create();
					        	        	 alerta.show();
					        	         }
					        	    });

					        	}
					        } catch (Exception e) {
					            Log.e("NETWORK_MALFUNCTION", "Erro ao checar a conexão", e);
					        }
					    }
					});			
					thread.start();
			    }
				
				@Override
				public void onPageFinished(WebView view, String url) {
					// Also runs for the about:blank page loaded after an error, so the bar is
					// hidden in that case too.
					progressBar.setVisibility(View.INVISIBLE);
				}
			});
			mainWebView.setWebChromeClient(new WebChromeClient());
			// JavaScript is on, and zoom is by pinch only since the on-screen controls are hidden.
			mainWebView.getSettings().setJavaScriptEnabled(true);
			mainWebView.getSettings().setBuiltInZoomControls(true);
			mainWebView.getSettings().setDisplayZoomControls(false);
			mainWebView.getSettings().setSupportZoom(true);
			mainWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

			dummyTextView = (TextView) rootView.findViewById(R.id.section_label);
			
			Thread runEdicoes = new Thread(){
				@Override
				public void run(){
				// Runs off the main thread; the request takes the article id from the arguments
				// and startRequestAndGenerate returns a local file path.
				RequestConteudoArtigo reqArt = new RequestConteudoArtigo(getActivity(), getArguments().getInt(	ARG_SECTION_NUMBER));
				final String url = reqArt.startRequestAndGenerate();
				// The WebView may only be used on the UI thread.
				mainWebView.post(new Runnable() {
					@Override
					public void run() {
						mainWebView.loadUrl("file://" + url);
					}
				});
				}
			};
			runEdicoes.start();
			// The label shows the article id, not the page index.
			dummyTextView.setText(Integer.toString(getArguments().getInt(ARG_SECTION_NUMBER)));
			return rootView;
		}

		@Override
		public void onPause() {
			super.onPause();
			// save the web view's state to a bundle
			webViewBundle = new Bundle();
			// saveState writes the WebView's back/forward history into the new bundle.
			mainWebView.saveState(webViewBundle);
		}
	}


	/**
	 * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
	 * one of the articles.
	 */
	public static class SectionsPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps pager position to the page fragment the adapter holds for it.
		 */
		private Map<Integer, DummySectionFragment> mPageReferenceMap = new HashMap<Integer, DummySectionFragment>();

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a DummySectionFragment with the article id as its lone argument.

			Fragment fragment = new DummySectionFragment();
			// The argument is the article's idItem, read through the ItemSection or ItemCell cast.
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER,
					DummyArtigos.ARTICLES.get(position).isSection() ? 
							((ItemSection)DummyArtigos.ARTICLES.get(position)).idItem
							: ((ItemCell)DummyArtigos.ARTICLES.get(position)).idItem);
			fragment.setArguments(args);
			// The fragment for each position is recorded here and in instantiateItem, which also
			// sees the pages restored from saved state, and removed in destroyItem, so getFragment
			// only returns pages the adapter currently holds; any other position gives null.
			mPageReferenceMap.put(position, (DummySectionFragment) fragment);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either a fragment restored from saved state or a new one from getItem;
			// both are recorded so getFragment finds them.
			DummySectionFragment fragment = (DummySectionFragment) super.instantiateItem(container, position);
			mPageReferenceMap.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Removing the entry makes getFragment return null for a page the adapter has
			// destroyed.
			mPageReferenceMap.remove(Integer.valueOf(position));
		}

		/**
		 * Returns null for any position the adapter does not hold.
		 */
		public DummySectionFragment getFragment(int key) {
			return mPageReferenceMap.get(key);
		}

		@Override
		public int getCount() {
			// The page count is read from the shared list on every call.
			return DummyArtigos.ARTICLES.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Page title is the article title, taken from whichever item type the entry is.
			return DummyArtigos.ARTICLES.get(position).isSection()  ? ((ItemSection)DummyArtigos.ARTICLES.get(position)).title  : 
				((ItemCell)DummyArtigos.ARTICLES.get(position)).title;
		}
	}
}
