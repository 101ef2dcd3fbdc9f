/*
 * Shows the pets in a spinner backed by a table_pets cursor, next to a date button and category
 * and notes fields. On Save it inserts one table_petlog row and closes. The chosen pet is stored
 * by its _id, which SimpleCursorAdapter reports as the item id. The picked date is stored twice:
 * as the button text for display and as milliseconds for sorting.
 */
package com.calvorix.MyCats;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.GregorianCalendar;

/**
 * Screen that adds one entry to a pet's log in table_petlog.
 */
public class PetAddTransactions extends PetActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_add_transactions);
		
		final Spinner	petSpinner		= (Spinner) findViewById(R.id.SpinnerPet);
		final EditText	petCategory		= (EditText) findViewById(R.id.EditTextCategory);
		final EditText	petNotes		= (EditText) findViewById(R.id.EditTextNotes);
		
		// The pets by name, as PetListByPet lists them; an item's id is the pet's _id.
		Cursor c = mDB.query("table_pets", null, null, null, null, null, "pet_name asc");
		// Managing the cursor ties it to the activity's lifecycle, so it is not closed here and
		// stays usable while the spinner shows it.
		startManagingCursor(c);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item,
				c, new String[] {"pet_name"}, new int[] {android.R.id.text1});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		petSpinner.setAdapter(adapter);
		
		setupDatePicker(R.id.ButtonDate);
		
		Button saveEntry = (Button) findViewById(R.id.ButtonSave);
		saveEntry.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// PetListByPet selects on pet_name_id and sorts on time_stamp.
				ContentValues logRecordToAdd = new ContentValues();
				// With no pets, nothing is selected and getSelectedItemId returns
				// AdapterView.INVALID_ROW_ID, which is Long.MIN_VALUE.
				logRecordToAdd.put("pet_name_id", petSpinner.getSelectedItemId());
				logRecordToAdd.put("date", mPickDate.getText().toString());
				// The time stamp is midnight in the default time zone, with a zero-based month:
				// (2014, 2, 5) is the start of Mar 5, 2014.
				logRecordToAdd.put("time_stamp", new GregorianCalendar(mYear, mMonth, mDay).getTimeInMillis());
				logRecordToAdd.put("pet_category", petCategory.getText().toString());
				logRecordToAdd.put("pet_notes", petNotes.getText().toString());
				mDB.insert("table_petlog", null, logRecordToAdd);
				
				Toast t = Toast.makeText(PetAddTransactions.this, "Entry added.", Toast.LENGTH_SHORT);
				t.show();
				finish();
			}
		});
		
		callAdMob();
	}
}
