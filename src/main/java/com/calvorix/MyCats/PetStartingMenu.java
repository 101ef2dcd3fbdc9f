/*
 * Main menu for the pet records: each of its five buttons starts one screen through an explicit
 * intent. onResume greets the user with the name saved under "spuser_name" in the "MyPreferences"
 * file, which the settings screen writes when it pauses. Because the greeting is set in onResume
 * and not in onCreate, coming back to this screen shows the latest saved name. An ad banner is
 * requested once, in onCreate.
 */
package com.calvorix.MyCats;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PetStartingMenu extends Activity {

	WebView mWebView;

	// Shared Preference Name
	public static final String PREF_FILE_NAME = "MyPreferences";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_starting_menu);

		// Call the Add Cat Screen
		Button bAddPet = (Button) findViewById(R.id.ButtonAddPet);
		bAddPet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						PetAddPet.class));
			}
		});

		// Call the Add Transaction Screen
		Button bAddTransaction = (Button) findViewById(R.id.ButtonAddTransaction);
		bAddTransaction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						PetAddTransactions.class));
			}
		});

		// Call the Edit Pet Screen
		Button bEditPet = (Button) findViewById(R.id.buttonEdit);
		bEditPet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						PetEditPet.class));
			}
		});

		// Call the List of Pets
		Button listPets = (Button) findViewById(R.id.ButtonlistPets);
		listPets.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						PetList.class));
			}
		});

		// Call the List of Transactions by Pet
		Button transactionsByPet = (Button) findViewById(R.id.ButtonTransactionByPet);
		transactionsByPet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This opens the per-pet log list, which restores the last pet picked.
				startActivity(new Intent(getApplicationContext(),
						PetListByPet.class));
			}
		});

		callAdMob();

	}

	protected void onPause() {
		super.onPause();

	}

	protected void onResume() {

		// Set the User Name hello message
		final SharedPreferences spref = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// With no name saved, the default single space gives "Hello  , what would you like to
		// do?".
		final String mUserName = spref.getString("spuser_name", " ");
		View hello = findViewById(R.id.TextViewmainUserName);
		((TextView) hello).setText("Hello " + mUserName
				+ ", what would you like to do?");

		super.onResume();
	}

	// Handles Admob calls
	private void callAdMob() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// The emulator and the device named in the test_phone_hash_tag string resource are marked
		// as test devices, and the banner loads into the adView from the layout.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getResources().getString(R.string.test_phone_hash_tag))
				.build();

		adView.loadAd(adRequest);


	}

}
