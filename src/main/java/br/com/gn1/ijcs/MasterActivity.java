/*
 * Builds the main screen: it picks one-pane or two-pane mode from the inflated layout, adds the
 * master fragment and, on a fresh start, loads editions on a background thread. That thread
 * requests sections, supplements and editions, then reads every stored edition and adds a list
 * cell for each to DummyContent. The static flags and getContext let other code see the loading
 * state and reach a Context. Back presses step the interface back one level at a time before
 * offering to exit.
 */
package br.com.gn1.ijcs;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import br.com.gn1.ijcs.core.DAO.Configs;
import br.com.gn1.ijcs.core.DAO.EdicoesDAO;
import br.com.gn1.ijcs.core.models.Edicao;
import br.com.gn1.ijcs.dummy.DummyArtigos;
import br.com.gn1.ijcs.dummy.DummyContent;
import br.com.gn1.ijcs.requestservices.RequestEdicoes;
import br.com.gn1.ijcs.requestservices.RequestSecoes;
import br.com.gn1.ijcs.requestservices.RequestSuplementos;
import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;

import java.util.List;

/**
 * Main activity. This activity has different presentations for handset and
 * tablet-size devices. On handsets it is locked to portrait orientation. On
 * tablets, the activity presents the master tabs and item details
 * side-by-side using two vertical panes.
 * <p>
 * The master part is a {@link MasterFragment} and the item details (if
 * present) is a {@link DetailFragment}.
 */
public class MasterActivity extends FragmentActivity {

	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a tablet
	 * device.
	 */
	public static boolean mTwoPane;

	/**
	 * Set in onCreate, so it holds the most recently created activity; the loading thread gets its
	 * Context through getContext.
	 */
	private static Context instance;
	public static Context getContext() {
		return instance;
	}
	
	
	/**
	 * Both flags are reset when the loading thread starts; firstEditionGotten turns true only
	 * after every stored edition has been added to DummyContent, and gettingEdicoes turns false
	 * just after.
	 */
	public static boolean gettingEdicoes = false;
	public static boolean firstEditionGotten = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.app_label));

		setContentView(R.layout.activity_onepane);
		
		instance = this;
		
		// Two-pane mode is decided only by whether the inflated layout contains a detail_fragment
		// view.
		if (findViewById(R.id.detail_fragment) != null) {

			mTwoPane = true;
			// After a state restore the fragment manager re-adds the committed fragments itself,
			// so adding here again would duplicate the detail fragment.
			if (savedInstanceState == null) {
				DetailFragment fragment = new DetailFragment();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.detail_fragment, fragment).commit();
			}
		} else {
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// On a restore, neither the master fragment nor the loading thread is created again.
		if(savedInstanceState == null){
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			MasterFragment masterFragment = new MasterFragment();
			ft.add(R.id.frame_master, masterFragment, "master");
			ft.commit();
			
			Thread runEdicoes = new Thread() {
				@Override
				public void run() {
					gettingEdicoes = true;
					firstEditionGotten = false;
					// Sections are requested only when Configs.getSecao returns false.
					if(!new Configs(getContext()).getSecao()){
						RequestSecoes reqSec = new RequestSecoes(getContext());
						reqSec.startRequest();
					}
					new RequestSuplementos(getContext()).startRequest();
					RequestEdicoes requestEdicoes = new RequestEdicoes(getContext());
					requestEdicoes.startRequest();
					// The DAO is read right after startRequest returns, so the list holds whatever
					// editions are stored at that moment.
					EdicoesDAO edcDao = new EdicoesDAO(getContext());
					List<Edicao> lista = edcDao.getAll();
					for(Edicao edicao : lista){
						// For example, mesInicial 1 and mesFinal 6 give "1 / 6". The ano string
						// and the year are then appended after " - ".
						String meses = String.valueOf(edicao.getMesInicial()) + " / " + edicao.getMesFinal();
						String year = meses + " - " + getString(R.string.ano) +" "+edicao.getAno();
						DummyContent.addItem(new ItemCell(edicao.getId(), String.format(getContext().getString(R.string.label_fasciculo_format), edicao.getVolume(),edicao.getEdicao()), year));
					}
					firstEditionGotten = true;
					Log.d("requestEdicoes", "loading: terminate");
					
					
					gettingEdicoes = false;
				}
			};
			// inicia a thread iniciando o metodo run()
			runEdicoes.start();
		}

		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public boolean setLoading(){
		return true;
	}

	@Override
	public void onBackPressed() {
		// In two-pane mode a nonzero x means the master frame is slid aside. Back then shows the
		// touch detector and animates the frame to x = 0 over 400 ms instead of navigating.
		if (mTwoPane
				&& findViewById(R.id.frame_master).getX() != 0) {
			FrameLayout masterFrame = (FrameLayout) findViewById(R.id.frame_master);

			findViewById(R.id.touchdetector).setVisibility(View.VISIBLE);

			ObjectAnimator animX = ObjectAnimator.ofFloat(masterFrame, "x", 0);
			animX.setDuration(400);
			animX.setInterpolator(new AccelerateDecelerateInterpolator());
			animX.start();
		} else {

			// With an empty back stack, each press undoes one step. It first returns to tab 0,
			// then switches radio1 to radio0, and only then asks whether to exit.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				RadioGroup rg = (RadioGroup)((FragmentNumeros) getSupportFragmentManager().findFragmentById(
						R.id.tab1)).getView().findViewById(R.id.radioGroup1);
				TabHost tabHost = (TabHost) ((MasterFragment) getSupportFragmentManager()
						.findFragmentById(R.id.frame_master)).getView()
						.findViewById(R.id.mainTabbar);
				
				if(tabHost.getCurrentTab() != 0){
					tabHost.setCurrentTab(0);
				}else{
					if (rg
							.getCheckedRadioButtonId() == R.id.radio1) {
						RadioButton rb = (RadioButton)rg.findViewById(R.id.radio0);
						
						rb.setChecked(true);
					} else {
						new AlertDialog.Builder(MasterActivity.this,AlertDialog.THEME_HOLO_DARK)
						.setTitle(getString(R.string.alerta))
						.setMessage(getString(R.string.sair_message))
						.setPositiveButton(getString(R.string.sim),
								new DialogInterface.OnClickListener() {
                                    @Override
									public void onClick(DialogInterface dialog, int which) {
										// Confirming the exit clears the loaded articles before
										// finishing.
										DummyArtigos.ARTICLES.clear();
										finish();
									}

								}).setNegativeButton(getString(R.string.nao), null)
								.create().show();
					}
				}
				return;
			} else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
				if(MasterActivity.mTwoPane){
					DetailFragment fragment = new DetailFragment();
					getSupportFragmentManager().beginTransaction()
							.add(R.id.detail_fragment, fragment).commit();
				}
				DummyArtigos.ARTICLES.clear();
				((FragmentNumerosAnteriores) getSupportFragmentManager()
						.findFragmentById(R.id.anterior)).getListView()
						.setEnabled(true);
				
				getSupportFragmentManager().popBackStack();
			} else {

				// Deeper stacks just pop one entry per press.
				getSupportFragmentManager().popBackStack();
			}
		}

	}

}
