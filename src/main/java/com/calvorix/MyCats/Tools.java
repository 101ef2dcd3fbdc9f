/*
 * Top-level tools menu: four buttons each start one screen, one of them the pet-records menu, and
 * an options menu offers a store search and the settings screen. Every button and menu item starts
 * its screen through an explicit or view intent built on demand, and nothing is shared between
 * them except the "MyPreferences" name. An ad banner is requested once, after the buttons are
 * wired.
 */
package com.calvorix.MyCats;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Tools extends Activity {

	WebView mWebView;

	public static final String PREF_FILE_NAME = "MyPreferences";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools);
		
		// Call the Cat Age Screen
        Button bCatAge = (Button) findViewById(R.id.ButtonCatAge);
        bCatAge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CatAge.class));
            }
        });
        
     // Call the Cat Breeds Screen
        Button bCatBreeds = (Button) findViewById(R.id.ButtonCatBreeds);
        bCatBreeds.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	startActivity(new Intent(getApplicationContext(), CatBreeds.class));
            }
        });
        
    // Call the Toxic Screen
        Button bToxic = (Button) findViewById(R.id.ButtonToxic);
        bToxic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	startActivity(new Intent(getApplicationContext(), Toxic.class));
            }
        });
        
        
    // Call the My Cats Screen
        Button bMyCats = (Button) findViewById(R.id.ButtonMyPets);
        bMyCats.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// This leads into the pet-records menu, whose greeting shows the name saved by the
            	// settings screen.
            	startActivity(new Intent(getApplicationContext(), PetStartingMenu.class));
            }
        });
        
     callAdMob();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu main) {
	         // The mainmenu resource supplies the apps and Settings items handled in
	         // onOptionsItemSelected.
	         getMenuInflater().inflate(R.menu.mainmenu, main);
	         return true;
	         }
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The two checks are independent, and an item id can match at most one of them.
		if (item.getItemId() == R.id.apps) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A market: link opens only if a store app handles it. Otherwise startActivity throws
			// ActivityNotFoundException, and a message says so.
			intent.setData(Uri.parse("market://search?q=sampledeveloper"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No app store found.", Toast.LENGTH_SHORT).show();
			}}
		
		if (item.getItemId() == R.id.Settings) {
			startActivity(new Intent(getApplicationContext(), Settings.class));}
		
		 // Super's result is returned whether or not an item was handled above.
		 return super.onOptionsItemSelected(item);
	}
	
	// Handles Admob calls
	private void callAdMob() {
	        AdView adView = (AdView)this.findViewById(R.id.adView);
	        // The same test-device request as the other screens is built here and loaded into the
	        // layout's adView.
	        AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        .addTestDevice(getResources().getString(R.string.test_phone_hash_tag))
	        .build();
	        
	        adView.loadAd(adRequest);
	}

}
