package br.com.gn1.ijcs;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * An activity representing a single Item detail screen. This activity is only
 * used on handset devices. On tablet-size devices, item details are presented
 * side-by-side with a list of items in a {@link MasterActivity}.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link DetailFragment}.
 */
public class DetailActivity extends FragmentActivity {

	public static String APPLICATION_TITLE = "app_title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("Brazilian Journal Of Pulmonology.");
		setContentView(R.layout.activity_detail);
		// The title passed in replaces the fixed one above, on a recreation too.
		setTitle(getIntent().getStringExtra(APPLICATION_TITLE));

		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {

			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString("item_id",
					getIntent().getStringExtra("item_id"));

			// Added only when there is no saved state, because a restored fragment is re-added
			// automatically and adding it again would stack a duplicate.
			DetailFragment fragment = new DetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.detail_fragment, fragment).commit();
			
			
		}

		// Locks this screen to portrait whatever the device rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
	    finish();   
	    // Must follow finish() so the pop animations replace the default exit transition.
	    this.overridePendingTransition(R.anim.pop, R.anim.pop_back);
	    
	}

}
