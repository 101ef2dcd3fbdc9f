/*
 * Gives the pet screens a shared base. It opens a writable database in onCreate and closes it in
 * onDestroy. It keeps a date button's text in step with mYear, mMonth and mDay through a managed
 * date picker dialog, and it requests the ad banner. Subclasses must call super.onCreate before
 * using mDB. They must also set their content view before calling setupDatePicker or callAdMob,
 * since both look their views up by id.
 */
package com.calvorix.MyCats;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Base of the pet screens: mDB is pet_tracker.db, open for writing while the screen lives. It also
 * holds the date button with its picker and the ad banner call that these screens share.
 */
public class PetActivity extends Activity
{
	protected SQLiteDatabase mDB;

	protected int mYear;
	protected int mMonth;
	protected int mDay;
	protected Button mPickDate;

	/**
	 * The id passed to showDialog and matched in onCreateDialog; any other id gets a null dialog.
	 */
	static final int DATE_DIALOG_ID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mDB = new PetDatabaseHelper(this).getWritableDatabase();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This close pairs with the open in onCreate, so subclasses can query mDB at any point
		// while the activity lives.
		mDB.close();
	}

	/**
	 * The button shows today's date and opens the date picker; a picked date replaces its text.
	 */
	protected void setupDatePicker(int buttonId)
	{
		mPickDate = (Button) findViewById(buttonId);

		// add a click listener to the button
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		// The fields start at today's date, so both the button text and the first dialog show
		// today until a date is picked.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		// display the current date
		updateDisplay();
	}

	private void updateDisplay() {
		// mMonth is zero-based, as Calendar and DatePicker give it, so 0 maps to "Jan". Example
		// output: "Mar 5, 2014".
		String[] monthShort={ "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov","Dec" };
		StringBuilder tDate = new StringBuilder();		
		tDate.append(monthShort[mMonth]).append(" ");
		tDate.append(mDay).append(", ");
		tDate.append(mYear);
		mPickDate.setText(tDate);
	}

	/**
	 * Managed dialogs are created once and then reused, so this runs on the first showDialog only.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
				// Subclasses read these fields on save (for example a log entry's time stamp), so
				// they must hold the picked date, not only the button text.
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
			}
		};

	/**
	 * Requests from emulators and from the device named in test_phone_hash_tag are marked as test
	 * traffic.
	 */
	protected void callAdMob()
	{
		// The current layout must contain a view with id adView; otherwise findViewById returns
		// null and loadAd throws.
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        // All emulators
		.addTestDevice(getResources().getString(R.string.test_phone_hash_tag))
		.build();
		
		adView.loadAd(adRequest);	
	}
}
