package br.com.gn1.ijcs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.gn1.ijcs.dummy.DummyArtigos;
import br.com.gn1.ijcs.util.ApplicationUtils;

/**
 * A fragment hosting the main tab bar (numbers, favourites, history and
 * settings). The currently selected tab is kept across state restores.
 */
public class MasterFragment extends Fragment {
	
	private TabHost tabhost;
	public TabHost getTabHost(){
		return tabhost;
	}

	/**
	 * A callback interface used to notify item selections.
	 */
	public interface OnItemSelectedListener {
		/**
		 * Callback for when an item has been selected.
		 */
		void onItemSelected(String id);
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public MasterFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		View view = inflater.inflate(R.layout.layout_master, container,false);
		
		// Tab ids "1" to "4" match contents tab1 to tab4, and onTabChanged depends on these exact
		// strings.
		tabhost = (TabHost) view.findViewById(R.id.mainTabbar);
		tabhost.setup();
		TabHost.TabSpec ts = tabhost.newTabSpec("1");
		ts.setContent(R.id.tab1);
		ts.setIndicator(createTabView(getActivity().getString(R.string.numeros), R.drawable.icon_numeros));
		tabhost.addTab(ts);
		
		ts = tabhost.newTabSpec("2");
		ts.setContent(R.id.tab2);
		ts.setIndicator(createTabView(getActivity().getString(R.string.favoritos), R.drawable.icon_favoritos));
		tabhost.addTab(ts);
		ts = tabhost.newTabSpec("3");
		ts.setContent(R.id.tab3);
		ts.setIndicator(createTabView(getActivity().getString(R.string.historico), R.drawable.icon_historico));
		tabhost.addTab(ts);
		
		ts = tabhost.newTabSpec("4");
		ts.setContent(R.id.tab4);
		ts.setIndicator(createTabView(getActivity().getString(R.string.configs), R.drawable.icon_configuracoes));
		tabhost.addTab(ts);
		
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	
			@Override
			public void onTabChanged(String tabId) {
				
				// Any change of tab discards the loaded articles. Only when there were some, and
				// only in two-pane mode, does a new DetailFragment replace the one in the detail pane.
				if(DummyArtigos.ARTICLES.size() > 0){
					DummyArtigos.ARTICLES.clear();
					if(MasterActivity.mTwoPane){
						DetailFragment fragment = new DetailFragment();
						getActivity().getSupportFragmentManager().beginTransaction()
								.replace(R.id.detail_fragment, fragment).commit();
					}
				}
					
				// Each tab's fragment is looked up by its container id and told it is now
				// selected.
				if(tabId.equals("1")){
					FragmentNumeros tab1 = (FragmentNumeros)getActivity().getSupportFragmentManager().findFragmentById(R.id.tab1);
					tab1.onViewSelected();
				}
				if(tabId.equals("2")){
					FragmentFavoritos tab2 = (FragmentFavoritos)getActivity().getSupportFragmentManager().findFragmentById(R.id.tab2);
					tab2.onViewSelected();
				}
				if(tabId.equals("3")){
					FragmentHistorico tab3 = (FragmentHistorico)getActivity().getSupportFragmentManager().findFragmentById(R.id.tab3);
					tab3.onViewSelected();
				}
				if(tabId.equals("4")){
					FragmentConfiguracoes tab4 = (FragmentConfiguracoes)getActivity().getSupportFragmentManager().findFragmentById(R.id.tab4);
					tab4.onViewSelected();
				}
				
				
			}
		});
		
		// Restore the previously serialized activated tab position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			// The tab is restored only after all four tabs exist, so the saved index points at a
			// real tab.
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
		
		return view;
	}
	
	
	//Create Tab view
	private View createTabView(String tabText, int drawableIcon) {
	    	// Builds one tab indicator from tabbar_model, with the given icon and label.
	    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.tabbar_model, null);
	        ImageView tabIcon = (ImageView) view.findViewById(R.id.icon);
	        tabIcon.setImageResource(drawableIcon);
	        TextView tabTextView = (TextView) view.findViewById(R.id.label);
	        tabTextView.setText(tabText);
	        return view;
		}
	
	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The connectivity check runs off the UI thread. The dialog is posted back to it, because
		// dialogs must be shown on the UI thread, and only while this fragment is still attached
		// to the activity the check was started for.
		final Activity activity = getActivity();
		new Thread( new Runnable() {
			@Override
			public void run() {
				if(!ApplicationUtils.canConnect(activity)){
					activity.runOnUiThread(new Runnable (){

						@Override
						public void run() {
							if (getActivity() != activity) {
								return;
							}
							// no internet connection:
							AlertDialog errorDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_DARK)			
							.setTitle(getActivity().getString(R.string.con_titulo))
							.setMessage(getActivity().getString(R.string.con_menssagem))
							.setPositiveButton("Close", null)
							.create();
							
							errorDialog.show();
								
						}
					});
				
					
					
				}// end if
			}
		}
		).start();
		
		
		
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity receives the selections when it implements the callback.
		if (activity instanceof OnItemSelectedListener) {
			listener = (OnItemSelectedListener) activity;
		}
	}

	/**
	 * The current tab index saved here is read back in onCreateView.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Serialize and persist the activated tab position.
		outState.putInt(STATE_ACTIVATED_POSITION, getTabHost().getCurrentTab());
		super.onSaveInstanceState(outState);
	}


	private OnItemSelectedListener listener;
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	private void setActivatedPosition(int position) {
			getTabHost().setCurrentTab(position);
	}
	
	/**
	 * Passes the current time in milliseconds as the id instead of an item id.
	 */
	public void updateDetail(){
		String newTime = String.valueOf(System.currentTimeMillis());
		if (listener != null) {
			listener.onItemSelected(newTime);
		}
	}
}
