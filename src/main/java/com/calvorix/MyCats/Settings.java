package com.calvorix.MyCats;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Edits the user name stored under "spuser_name". There is no save button; the value is written
 * every time the screen pauses.
 */
public class Settings extends Activity {

	private View hello; // sets the hello message in the form "Hello UserName"
	public static final String PREF_FILE_NAME = "MyPreferences";
	private EditText et_user_name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);


		// Get User Name from Shared Preferences
		final SharedPreferences spref = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// getString gives an empty name when none is saved, and the field shows empty.
		final String mUserName = spref.getString("spuser_name", "");

		// Fill the User Name hello message
		hello = findViewById(R.id.TextSettingsUserName);
		((TextView) hello).setText("Hello " + mUserName + ", what would you like to change?");
		et_user_name = (EditText) findViewById(R.id.EditTextUserName);
		et_user_name.setText(mUserName);

	}
	
	
	/**
	 * Saving runs on every pause, including back presses. An empty field stores an empty string.
	 */
	protected void onPause() {

		// Save User Name to Shared Preferences
		final SharedPreferences spref = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = spref.edit();
		
		// Reads the string you entered in the Edit User Name field
		et_user_name = (EditText) findViewById(R.id.EditTextUserName);
		
		String user_name = et_user_name.getText().toString();
		edit.putString("spuser_name", user_name);
		// commit writes the name before the next screen's onResume reads it.
		edit.commit();

		super.onPause();
	}

	
}
