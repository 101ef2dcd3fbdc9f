package com.calvorix.MyCats;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Screen that steps through table_pets rows one at a time and saves edits to the row under the
 * cursor.
 */
public class PetEditPet extends PetActivity
{
	
	private String newImage;
	
	protected Cursor mCursor;
	protected Cursor mCursorImages;
	protected Cursor mCursorAutoComplete;
	
	protected static final String PREF_FILE_NAME = "spPreferences";
	protected static final int SELECT_PICTURE = 0;
	protected static final int SELECT_PHOTO = SELECT_PICTURE;
	
	private String petsImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_edit_pet);
		
		final EditText	petName 		= (EditText) findViewById(R.id.EditTextName);
		final EditText	petType 		= (EditText) findViewById(R.id.EditTextSpecies);
		final EditText	petMicrochip 	= (EditText) findViewById(R.id.EditTextMicrochip);
		
		final ImageButton btnPetPicture = (ImageButton) this.findViewById(R.id.imageButtonPickPicture);
		
		// Starts on today's date; when a row exists, the stored birthday text replaces it on the
		// button.
		setupDatePicker(R.id.ButtonBirthday);
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("table_pets");
		
		// On an empty table moveToFirst finds no row, getString throws, and the screen hands over
		// to PetAddPet.
		try {
			// With no projection, columns come back in CREATE TABLE order: 0 _id, 1 pet_name, 3
			// pet_image_uri, 5 pet_microchip, 6 pet_birthday. Every getString(n) below depends on
			// that order.
			mCursor = queryBuilder.query(mDB, null, null, null, null, null, null);
			mCursor.moveToFirst();
			petName.setText(mCursor.getString(1));
			petMicrochip.setText(mCursor.getString(5));
			final Button dateButton = (Button) findViewById(R.id.ButtonBirthday);
			dateButton.setText(mCursor.getString(6));
			
			// The image file name is the pet name followed by its _id, e.g. "Tom" with id 4 gives
			// "Tom4". onActivityResult writes the picked picture to that name plus ".jpg".
			setpetsImage(mCursor.getString(1)+mCursor.getString(0));
			
		} catch (Exception e1) {
			//Close this activity if there are no records, and open the Add
			//Pet View - There is nothing to edit.
			startActivity(new Intent(getApplicationContext(), PetAddPet.class));
			// finish() does not return from onCreate; the remaining setup below still runs.
			finish();
		}

				try{
					// pet_image_uri holds a file name inside the app's private files directory,
					// where onActivityResult writes thumbnails.
					Uri selectedImage = Uri.parse(getFilesDir() + "/" + mCursor.getString(3));
		            btnPetPicture.setImageURI(selectedImage);
					InputStream imageStream = null;
					try {
						imageStream = getContentResolver().openInputStream(selectedImage);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// For a missing or unreadable file the lines below throw, and the empty catch
					// leaves the button as set above.
					Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
					imageStream.close();
					
		            final int width = yourSelectedImage.getWidth();
		            final int height = yourSelectedImage.getHeight();
		            final int newWidth = 75;
		            final int newHeight = 75;
		            
					// Stretches to a fixed 75x75 without keeping the aspect ratio; e.g. a 300x150
					// photo gives factors 0.25 and 0.5.
					float scaleWidth = ((float) newWidth) / width;
		            float scaleHeight = ((float) newHeight) / height;
		            
		            // create a matrix for the manipulation
		            Matrix matrix = new Matrix();
		            // resize the bit map
		            matrix.postScale(scaleWidth, scaleHeight);
		            
		         // recreate the new Bitmap
		            Bitmap resizedBitmap = Bitmap.createBitmap(yourSelectedImage, 0, 0, 
		                              width, height, matrix, true); 
		  
		            // make a Drawable from Bitmap to allow to set the BitMap 
		            // to the ImageView, ImageButton or what ever
		            BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
		            
					btnPetPicture.setImageDrawable(bmd);
		            
				}catch (Exception e) {
				}
		
		// When user clicks select image this will open the select an app
		// chooser with different options for selecting an image
		btnPetPicture.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);	
						
					}
				});
		
		//Back button
		Button back =(Button) findViewById(R.id.buttonBack);
        
        back.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
		        
        		// Stepping back from the first row puts the cursor back on it, the row the fields
        		// still show, so Update saves that row.
        		mCursor.moveToPrevious();
        		if (mCursor.isBeforeFirst())
        		{
        			mCursor.moveToFirst();
        			Toast t = Toast.makeText(PetEditPet.this, "End of File", Toast.LENGTH_SHORT);
					t.show();
        		} else {
        			petName.setText( mCursor.getString(1));
        			petMicrochip.setText( mCursor.getString(5));
        			final Button dateButton = (Button) findViewById(R.id.ButtonBirthday);
        			dateButton.setText( mCursor.getString(6));
        			
        			setpetsImage(mCursor.getString(1)+mCursor.getString(0));
        			setNewImage(null);

        			try{
        				Uri selectedImage = Uri.parse(getFilesDir() + "/" + mCursor.getString(3));
        				btnPetPicture.setImageURI(selectedImage);
        				InputStream imageStream = null;
        				try {
        					imageStream = getContentResolver().openInputStream(selectedImage);
        				} catch (FileNotFoundException e) {
        					e.printStackTrace();
        				}
        				Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
        				imageStream.close();
        				
        				final int width = yourSelectedImage.getWidth();
        				final int height = yourSelectedImage.getHeight();
        				final int newWidth = 75;
        				final int newHeight = 75;

        				float scaleWidth = ((float) newWidth) / width;
        				float scaleHeight = ((float) newHeight) / height;

        				// create a matrix for the manipulation
        				Matrix matrix = new Matrix();
        				// resize the bit map
        				matrix.postScale(scaleWidth, scaleHeight);

        				// recreate the new Bitmap
        				Bitmap resizedBitmap = Bitmap.createBitmap(yourSelectedImage, 0, 0, 
        						width, height, matrix, true); 

        				// make a Drawable from Bitmap to allow to set the BitMap 
        				// to the ImageView, ImageButton or what ever
        				BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);

        				btnPetPicture.setImageDrawable(bmd);
        			}catch (Exception e) {
        			}
        		}
            }
        });
		
		Button forward =(Button) findViewById(R.id.buttonNext);
        
        forward.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
		        
        		// Stepping past the last row puts the cursor back on it, the row the fields still
        		// show, so Update saves that row.
        		mCursor.moveToNext();
        		if (mCursor.isAfterLast())
        		{
        			mCursor.moveToLast();
        			Toast t = Toast.makeText(PetEditPet.this, "End of File", Toast.LENGTH_SHORT);
					t.show();
        		} else {
        			petName.setText( mCursor.getString(1));
        			petMicrochip.setText( mCursor.getString(5));
        			final Button dateButton = (Button) findViewById(R.id.ButtonBirthday);
        			dateButton.setText( mCursor.getString(6));
        			
        			setpetsImage(mCursor.getString(1)+mCursor.getString(0));
        			setNewImage(null);
        			
					try{
						Uri selectedImage = Uri.parse(getFilesDir() + "/" + mCursor.getString(3));
			            btnPetPicture.setImageURI(selectedImage);
						InputStream imageStream = null;
						try {
							imageStream = getContentResolver().openInputStream(selectedImage);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
						imageStream.close();
						
			            final int width = yourSelectedImage.getWidth();
			            final int height = yourSelectedImage.getHeight();
			            final int newWidth = 75;
			            final int newHeight = 75;
			            
						float scaleWidth = ((float) newWidth) / width;
			            float scaleHeight = ((float) newHeight) / height;
			            
			            // create a matrix for the manipulation
			            Matrix matrix = new Matrix();
			            // resize the bit map
			            matrix.postScale(scaleWidth, scaleHeight);
			            
			         // recreate the new Bitmap
			            Bitmap resizedBitmap = Bitmap.createBitmap(yourSelectedImage, 0, 0, 
			                              width, height, matrix, true); 
			  
			            // make a Drawable from Bitmap to allow to set the BitMap 
			            // to the ImageView, ImageButton or what ever
			            BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
			            
						btnPetPicture.setImageDrawable(bmd);
			            
					}catch (Exception e) {
					}
        		}
            }
        });
        
		Button savePet = (Button) findViewById(R.id.ButtonUpdate);
		savePet.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				final Button petBirthday = (Button) findViewById(R.id.ButtonBirthday);
				final String strPetBirthday = (String) petBirthday.getText(); 
				final String strImageUriPathString = getNewImage();
				// A save with a newly picked picture stores image id 1, so PetList loads that
				// picture.
				final long imageId = 1;
				final String strPetType = petType.getText().toString().toLowerCase();
				final String strPetName = petName.getText().toString();
				final String strPetMicrochip = petMicrochip.getText().toString();
				PetRecord newRecord = new PetRecord(strPetName, strPetType, strPetMicrochip, strPetBirthday, strImageUriPathString, imageId, -1);
				
				updatePetRecord(newRecord);
			}
		});
		
		callAdMob();
		
	}
	
	private void updatePetRecord(PetRecord newRecord)
	{
		// Without setTransactionSuccessful, endTransaction rolls the update back.
		mDB.beginTransaction();
		try {
			// Only name, image file, image id, birthday and microchip are written; the type and id
			// carried in the record are not stored. Without a newly picked picture the row keeps its
			// image file and id.
			ContentValues petRecordToUpdate = new ContentValues();
			petRecordToUpdate.put("pet_name", newRecord.getPetName());
			// The ".jpg" added here matches the file written in onActivityResult, whose last step
			// sets newImage to the bare file name.
			if (newRecord.getPetImageUriPath() != null) {
				petRecordToUpdate.put("pet_image_uri", newRecord.getPetImageUriPath()+".jpg");
				petRecordToUpdate.put("pet_image_id", newRecord.getPetImageId());
			}
			petRecordToUpdate.put("pet_birthday", newRecord.getPetBirthday());
			petRecordToUpdate.put("pet_microchip", newRecord.getPetMicrochip());

			// Updates the row the cursor currently sits on, chosen by its _id.
			mDB.update("table_pets", petRecordToUpdate,"_id=" + mCursor.getLong(0), null);
		
			mDB.setTransactionSuccessful();
			
		} finally {
			mDB.endTransaction();
		}
		// Reads the saved values back; requery leaves the cursor before the first row.
		final int position = mCursor.getPosition();
		mCursor.requery();
		mCursor.moveToPosition(position);

		Toast t = Toast.makeText(PetEditPet.this, "Record update Successful.", Toast.LENGTH_SHORT);
		t.show();

	}

	  @Override
	    protected void onActivityResult(int requestCode, int resultCode,
	            Intent imageReturnedIntent) {
	        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

	        // SELECT_PHOTO is SELECT_PICTURE, so this case receives the result of the
	        // picture button's chooser.
	        switch(requestCode) { 
	        case SELECT_PHOTO:
	            if(resultCode == RESULT_OK){  
	                Uri selectedImage = imageReturnedIntent.getData();
	                
	                // The content URI is held only until the copy below finishes; the final
	                // setNewImage replaces it with the local file name.
	                setNewImage(imageReturnedIntent.getData().toString());
	                
	            	InputStream imageStream = null;
					try {
						imageStream = getContentResolver().openInputStream(selectedImage);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
					try {
						imageStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An item that cannot be opened or read as a picture leaves the row's picture as
					// it was.
					if (yourSelectedImage == null) {
						setNewImage(null);
						Toast.makeText(this, "Picture could not be opened.", Toast.LENGTH_SHORT).show();
						return;
					}
					
		            final int width = yourSelectedImage.getWidth();
		            final int height = yourSelectedImage.getHeight();
		            final int newWidth = 75;
		            final int newHeight = 75;
		            
		            
		            
		            
					float scaleWidth = ((float) newWidth) / width;
		            float scaleHeight = ((float) newHeight) / height;
		            
		            // create a matrix for the manipulation
		            Matrix matrix = new Matrix();
		            // resize the bit map
		            matrix.postScale(scaleWidth, scaleHeight);
		            
		         // recreate the new Bitmap
		            Bitmap resizedBitmap = Bitmap.createBitmap(yourSelectedImage, 0, 0, 
		                              width, height, matrix, true); 
		  
		            // make a Drawable from Bitmap to allow to set the BitMap 
		            // to the ImageView, ImageButton or what ever
		            BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
		            
		            ImageButton btnPetPicture = (ImageButton) this.findViewById(R.id.imageButtonPickPicture);
					btnPetPicture.setImageDrawable(bmd);
	                
	                FileOutputStream fOut = null;
					try {
						// With MODE_PRIVATE the file is readable only by this app and
						// overwrites any earlier file of the same name.
						fOut = openFileOutput(getpetsImage()+".jpg", MODE_PRIVATE);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// Saves the 75x75 thumbnail at quality 100, not the original picture.
					resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
	                try {
						fOut.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
	                try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	                
	                setNewImage(getpetsImage());
	            }
	        }
	  }
	
	@Override
	protected void onDestroy() {
		mCursor.close();
		super.onDestroy();
	}

	public String getNewImage() {
		return newImage;
	}

	public void setNewImage(String newImage) {
		this.newImage = newImage;
	}
	
	public String getpetsImage() {
		return petsImage;
	}

	public void setpetsImage(String petsImage) {
		this.petsImage = petsImage;
	}
	
}
