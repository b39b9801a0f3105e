/*
 * Shows an HTML page bundled in the app's assets inside a WebView with JavaScript enabled. Any
 * link the user follows there is handed to whatever app handles ACTION_VIEW for that URL. Both the
 * Up button and Back simply finish the activity.
 */
package br.com.gn1.ijcs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AboutActivity extends FragmentActivity {

	public static String APPLICATION_TITLE = "app_title";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setTitle("Brazilian Journal Of Pulmonology. - About");
		setContentView(R.layout.about_view);
		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		final WebView mainWebView = (WebView) findViewById(R.id.mainWebView);
		mainWebView.getSettings().setJavaScriptEnabled(true);

		// Returning true stops the WebView from loading the link itself, so the WebView only ever
		// shows the first asset page.
		mainWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
				return true;
			}

		});

		// The asset file name comes from the aboutPage string resource and is appended to the
		// android_asset base path.
		mainWebView.loadUrl("file:///android_asset/"
				+ getString(R.string.aboutPage));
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
	}

}
