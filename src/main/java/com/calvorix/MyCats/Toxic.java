/*
 * Shows a bundled HTML page from the app's assets in a WebView that replaces the toxic layout as
 * the content view.
 */
package com.calvorix.MyCats;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class Toxic extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toxic);
		
		
		String spPathToUrl = "file:///android_asset/ToxicToCats.html";
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(spPathToUrl);
		
	}
	
}
