/*
 * Shows the bundled CatAge.html asset page in a WebView that fills the screen; the activity holds
 * no other views or state.
 */
package com.calvorix.MyCats;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class CatAge extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl("file:///android_asset/CatAge.html");
	}
	
}
