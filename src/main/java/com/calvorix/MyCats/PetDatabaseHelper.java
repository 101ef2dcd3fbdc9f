/*
 * Defines and opens the SQLite database that holds pet types, pets and pet log entries.
 * SQLiteOpenHelper runs onCreate to build the three tables when the database file does not yet
 * exist, and runs onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.calvorix.MyCats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class PetDatabaseHelper extends SQLiteOpenHelper {

	/*
	 * Pet Tracker Database
	 */

	//Increment this number when you add or alter tables.
	private static final int DATABASE_VERSION = 3;

	private static final String DATABASE_NAME = "pet_tracker.db";
	
	PetDatabaseHelper(Context context) {
		// A null cursor factory makes queries return the default cursor type.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE " +
		"table_pettypes" +
		" (_id INTEGER PRIMARY KEY AUTOINCREMENT ," + "pet_type" + " TEXT" +
		");");
			
		
		// pet_type_id holds the _id of a table_pettypes row, and PetList joins on it, so a pet
		// whose type id matches no type row is left out of the list.
		db.execSQL("CREATE TABLE " +
		"table_pets" +
		" (_id INTEGER PRIMARY KEY AUTOINCREMENT ," + "pet_name" + " TEXT," + 
		"pet_type_id" + " INTEGER, " + "pet_image_uri" + " TEXT," + 
		"pet_image_id" + " INTEGER," + "pet_microchip" + " TEXT, " + 
		"pet_birthday" + " TEXT" + 
		");");

		db.execSQL("CREATE TABLE " +
		"table_petlog" +
		" (_id INTEGER PRIMARY KEY AUTOINCREMENT ," + "pet_name_id" + " TEXT, " + 
		"date" + " TEXT, " + "time_stamp" + " LONG, " + 
		"pet_category" + " TEXT, " + "pet_notes" + " TEXT" + 
		");");		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Log the version upgrade.
		Log.i("MediaPetTrackerDatabaseHelper",
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", dropping all tables");

				// Every table is dropped and rebuilt, so any version change loses all stored pets,
				// types and log entries.
				db.execSQL("DROP TABLE IF EXISTS table_pets");
				db.execSQL("DROP TABLE IF EXISTS table_pettypes");
				db.execSQL("DROP TABLE IF EXISTS table_petlog");
		onCreate(db);
	}
	
	@Override
	public void onOpen(SQLiteDatabase db){
		super.onOpen(db);
	};
}
