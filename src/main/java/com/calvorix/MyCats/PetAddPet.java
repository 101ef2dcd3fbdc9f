/*
 * Reads a pet's name, type, microchip and birthday from a form, and on Save writes them in one
 * database transaction. The type is lowercased, looked up in table_pettypes and inserted if
 * absent, and the new table_pets row points to it by pet_type_id. The stored birthday is the date
 * button's text as PetActivity formats it, such as "Mar 5, 2014". The screen closes after saving.
 */
package com.calvorix.MyCats;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Screen that adds one pet to table_pets, with its type found in or added to table_pettypes.
 */
public class PetAddPet extends PetActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_add_pet);
		
		final EditText	petName 		= (EditText) findViewById(R.id.EditTextName);
		final EditText	petType 		= (EditText) findViewById(R.id.EditTextSpecies);
		final EditText	petMicrochip 	= (EditText) findViewById(R.id.EditTextMicrochip);
		
		setupDatePicker(R.id.ButtonBirthday);
		
		Button savePet = (Button) findViewById(R.id.ButtonSave);
		savePet.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				final String strPetBirthday = mPickDate.getText().toString();
				// No picture yet: image id -1 tells PetList to load none.
				final long imageId = -1;
				// Lowercasing makes "Cat" and "cat" one type, so two pets typed that way share a
				// single table_pettypes row.
				final String strPetType = petType.getText().toString().toLowerCase();
				final String strPetName = petName.getText().toString();
				final String strPetMicrochip = petMicrochip.getText().toString();
				PetRecord newRecord = new PetRecord(strPetName, strPetType, strPetMicrochip, strPetBirthday, null, imageId, -1);
				
				addPetRecord(newRecord);
				finish();
			}
		});
		
		callAdMob();
	}
	
	private void addPetRecord(PetRecord newRecord)
	{
		// The type lookup or insert and the pet insert commit together; if anything throws before
		// setTransactionSuccessful, endTransaction rolls both back and no toast is shown.
		mDB.beginTransaction();
		try {
			// The type's row is shared by every pet of that type; a new type gets a new row.
			final String[] astrArgs = new String[] { newRecord.getPetType() };
			Cursor c = mDB.query("table_pettypes", new String[] { "_id" }, "pet_type=?", astrArgs, null, null, null);
			long petTypeId;
			if (c.moveToFirst()) {
				petTypeId = c.getLong(0);
			} else {
				ContentValues petTypeRecord = new ContentValues();
				petTypeRecord.put("pet_type", newRecord.getPetType());
				// insert returns the new row's _id, which becomes the pet's pet_type_id below; on
				// an insert error it returns -1.
				petTypeId = mDB.insert("table_pettypes", null, petTypeRecord);
			}
			c.close();
			
			ContentValues petRecordToAdd = new ContentValues();
			petRecordToAdd.put("pet_name", newRecord.getPetName());
			petRecordToAdd.put("pet_type_id", petTypeId);
			petRecordToAdd.put("pet_image_id", newRecord.getPetImageId());
			petRecordToAdd.put("pet_birthday", newRecord.getPetBirthday());
			petRecordToAdd.put("pet_microchip", newRecord.getPetMicrochip());
			mDB.insert("table_pets", null, petRecordToAdd);
			
			mDB.setTransactionSuccessful();
			
		} finally {
			mDB.endTransaction();
		}
		
		Toast t = Toast.makeText(PetAddPet.this, "Pet added.", Toast.LENGTH_SHORT);
		t.show();
	}
}
