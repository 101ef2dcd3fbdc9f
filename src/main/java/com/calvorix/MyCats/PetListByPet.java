/*
 * Shows the log rows stored in table_petlog for one pet, picked from a spinner filled from
 * table_pets, and lets a long press delete a row. The picked pet's id lives in shared preferences
 * under "sppetPicked", and fillData reads it on every query, so the spinner listener stores the
 * new id before calling fillData. onCreate loads the list, fills the spinner, restores the saved
 * selection, wires the listeners and then loads an ad banner. A delete runs fillData again so the
 * list matches the table.
 */
package com.calvorix.MyCats;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PetListByPet extends ListActivity {



	String TAG = "myLog";
	public static final String PREF_FILE_NAME = "MyPreferences";
    
	PetDatabaseHelper petData;
	PetDatabaseHelper data;
	
	/**
	 * Holds whichever cursor was queried last, by fillData or GetCursor; each call overwrites it
	 * while the adapters keep their own cursors.
	 */
	private Cursor mCursor;
	
	protected static final String[] String = null;

	   

   
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_list_by_pet);
		
		final SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		// Defaults to 0 when nothing is saved; if no pet row has id 0, the loop below selects
		// nothing and the spinner stays on its first row.
		int sppetPicked = preferences.getInt("sppetPicked",0);
		Log.i(TAG, "Log Tag # PREF_FILE_NAME "+ PREF_FILE_NAME);
		Log.i(TAG, "Log Tag # sppetPicked " + sppetPicked);
		
		
		
        // data serves the log-table query and the delete, while petData serves the pet-name query
        // for the spinner.
        data = new PetDatabaseHelper(this);
        
        petData = new PetDatabaseHelper(this);
        // The list is filled from the saved id before the spinner exists, so it shows the last pet
        // chosen.
        fillData();
        fillSpinner(); 
        
        
        
     // Handles Clicks on the Spinner using Item Selected
        Spinner petSpinner = (Spinner) findViewById(R.id.SpinnerByPet);
        // The spinner starts on the saved pet. Android also calls onItemSelected once when the
        // spinner first lays out, and that call stores the same id again.
        for (int i = 0; i < petSpinner.getCount(); i++)
        	if (petSpinner.getItemIdAtPosition(i) == sppetPicked) petSpinner.setSelection(i);
        petSpinner.setOnItemSelectedListener(
  	         	new AdapterView.OnItemSelectedListener()
  	       {public void onItemSelected(AdapterView adapter, View v, int i, long lng) {
  	           // With a cursor adapter the item id is the row's _id; picking the pet whose _id is
  	           // 7 stores 7, and fillData then filters on "pet_name_id = 7".
  	           int petPicked = (int)adapter.getSelectedItemId();
  	    	   SharedPreferences.Editor edit = preferences.edit();
  	           edit.putInt("sppetPicked", petPicked);
  	           // commit writes before returning, and fillData reads this key again.
  	           edit.commit();
  	           fillData();
  	       	   	}
  	       	    
  	       	   public void onNothingSelected(AdapterView arg0) {
  	         }
  	         });
        
        // Handles Clicks on the List
       ListView lv = getListView();
       
       // A long press on a row now opens the menu built in onCreateContextMenu, and the row's id
       // reaches onContextItemSelected.
       registerForContextMenu(lv);
       
       lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    	@Override
    	public void onItemClick(AdapterView<?> av, View v, int pos,
    			long id) {
    		onListItemClick(v,pos, id);
    	    }
   	

      protected void onListItemClick(View v, int pos, long id) {
      }
    	});		
   
       callAdMob();
		
	}  	 
	
	
	  /**
	   * Each call runs a new query and replaces the list adapter, so it must run again after any
	   * change to table_petlog. The replaced adapter's cursor is closed.
	   */
	  private void fillData() {
		  Log.i(TAG, "Log Tag # fillData top ");
		  // The old cursor must be taken before setListAdapter replaces the adapter; on the first
		  // call there is no adapter, so it is null.
		  final Cursor oldCursor = getListAdapter() == null ? null : ((SimpleCursorAdapter) getListAdapter()).getCursor();
		  
		  final SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		  	int sppetPicked = preferences.getInt("sppetPicked",0);
			
			Log.i(TAG, "Log Tag # fillData mid 1 ");
			SQLiteDatabase db = data.getReadableDatabase();
			String uri = "table_petlog";
			String[] projection = null;
			// The id is an int from preferences, so it is joined into the clause directly.
			String selection = "pet_name_id = " + sppetPicked;
			String[] selectionArgs = null;
			// Oldest entries come first.
			String sortOrder = "time_stamp asc";
			mCursor = db.query(uri, projection, selection, selectionArgs, null, null, sortOrder);
			// The activity now ties this cursor to its own lifecycle.
			startManagingCursor(mCursor);
			Log.i(TAG, "Log Tag # fillData mid 2 ");

	        // Create an array to specify the fields we want to display in the list
	        String[] from = new String[]{"date", "pet_category", "pet_notes"};
	 
	        Log.i(TAG, "Log Tag # fillData mid 3 ");
	        
	        // and an array of the views we want to bind those fields to
	        int[] to = new int[]{R.id.textDate, R.id.textCategory, R.id.textNotes};
	 
	        // Now create a simple cursor adapter and set it to display
	        SimpleCursorAdapter notes = 
	            new SimpleCursorAdapter(this, R.layout.pet_list_by_pet_row, mCursor, from, to);
	        setListAdapter(notes);
	        // The old cursor is closed only after the new adapter is set, so the list never shows
	        // a closed cursor, and it stops being managed first, so the activity does not touch it
	        // after close.
	        if (oldCursor != null) { stopManagingCursor(oldCursor); oldCursor.close(); }
	        Log.i(TAG, "Log Tag # fillData bottom ");
	    }
	 
	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        super.onCreateContextMenu(menu, v, menuInfo);
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.context_menu, menu);
	    }
	 
	    @Override
	    public boolean onContextItemSelected(MenuItem item) {
	        switch(item.getItemId()) {
	            case R.id.delete:
	                SQLiteDatabase db = data.getWritableDatabase();
	 
	                // info.id is the _id of the long-pressed row, which the delete matches.
	                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	                db.delete("table_petlog", "_id=" + info.id, null);
	                fillData();
	 
	                return true;
	        }
	        // Items other than delete are left to the default handling.
	        return super.onContextItemSelected(item);
	    }

	    /**
	     * Returns every pet sorted by name, and stores the same cursor in mCursor.
	     */
	    private Cursor GetCursor() {
			
			SQLiteDatabase db = petData.getReadableDatabase();
			String uri = "table_pets";
			String[] projection = null;
			String selection = null;
			String[] selectionArgs = null;
			String sortOrder = "pet_name asc";
			mCursor = db.query(uri, projection, selection, selectionArgs, null, null, sortOrder);
			startManagingCursor(mCursor);

			return mCursor;

	    } 
	       	   

	    	  
	    private void fillSpinner() {
	      	Cursor c = GetCursor();
	      	startManagingCursor(c);

	      	String[] from = new String[] {"pet_name"};
	      	// pet_name goes into text1 of the platform spinner layouts, and the row's _id becomes
	      	// the item id that onItemSelected reads.
	      	int[] to = new int[] {android.R.id.text1};

	      	SimpleCursorAdapter adapter = new SimpleCursorAdapter(
	      			this,
	      			android.R.layout.simple_spinner_item, 
	      			c, from, to);
	      	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      	 Spinner s = (Spinner) findViewById(R.id.SpinnerByPet);
	      	s.setAdapter(adapter);}
	      			
	                			
	   // Handles Admob calls
	    	private void callAdMob() {
	            AdView adView = (AdView)this.findViewById(R.id.adView);
	            // The emulator and the device named in the test_phone_hash_tag string resource are
	            // marked as test devices for this request.
	            AdRequest adRequest = new AdRequest.Builder()
	            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	            .addTestDevice(getResources().getString(R.string.test_phone_hash_tag))
	            .build();
	            
	            adView.loadAd(adRequest);
	    	}


}
