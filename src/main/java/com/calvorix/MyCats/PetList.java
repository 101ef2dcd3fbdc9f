/*
 * Shows every pet with its type name in a list sorted by name, and deletes a pet when its row is
 * tapped and the user confirms in a dialog. fillPetList runs the join query, passes the cursor to
 * PetListAdapter and sets the tap handler. PetListAdapter copies each row into a PetRecord array
 * when it is built. refillPetList requeries the same cursor and builds a new adapter, so the list
 * shows the deletion. The adapter reports each pet's _id as the item id, and the tap handler
 * passes that id to deletePet.
 */
package com.calvorix.MyCats;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PetList extends PetActivity {
	
	/**
	 * Join cursor from fillPetList, managed by the activity and reused by refillPetList.
	 */
	protected Cursor mCursor;
	String TAG = "myLog";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        setContentView(R.layout.pet_list);
            
        fillPetList();     
        
        callAdMob();
    }

	public class PetListAdapter extends BaseAdapter 
	{
		
		private	Context			mContext;
		private	PetRecord[]		mPets;
		private	LayoutInflater		mInflater;
		
		/**
		 * Copies every cursor row into mPets here, so later changes to the cursor show only after
		 * a new adapter is built.
		 */
		public	PetListAdapter( Context context, Cursor curs )
		{
			mContext	= context;
			mInflater	= LayoutInflater.from( mContext );
								
			final int iNumPets = curs.getCount();
			mPets = new PetRecord[iNumPets];
			// With zero rows the loop below does not run and the list is empty.
			curs.moveToFirst();
				
			for( int i=0; i < iNumPets; i++ )
			{
				final String strName = curs.getString( curs.getColumnIndex("pet_name") );
				final String strType = curs.getString( curs.getColumnIndex("pet_type") );
				final String strImageUriPath = curs.getString( curs.getColumnIndex("pet_image_uri") );
				final String strPetMicrochip = curs.getString( curs.getColumnIndex("pet_microchip"));
				final String strPetBirthday = curs.getString( curs.getColumnIndex("pet_birthday"));
				final long petId = curs.getLong( curs.getColumnIndex("_id") );
				final long petImageId = curs.getLong( curs.getColumnIndex("pet_image_id") );
				mPets[i] = new PetRecord( strName, strType, strPetMicrochip, strPetBirthday, strImageUriPath, petImageId, petId );
				
				curs.moveToNext();
			}
		}
		
		@Override
		public int getCount() {
			return mPets.length;
		}

		@Override
		public Object getItem( int position ) {
			return mPets[position];
		}

		@Override
		public long getItemId( int position ) {
			// Returns the pet's row _id rather than the position; AdapterView passes it as the id
			// argument of onItemClick, which becomes the row to delete.
			return mPets[position].getPetId();
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			PetListItemContainer	i;
			
			// Inflates a row only when no recycled view is offered; otherwise reuses the child
			// views cached in the tag.
			if( convertView == null )
			{
        	    final RelativeLayout container;
        	    container = (RelativeLayout)mInflater.inflate( R.layout.pet_list_item, null );
			    
				i = new PetListItemContainer();
				i.mPetName = (TextView)container.findViewById( R.id.TextView_PetName );
				i.mPetType = (TextView)container.findViewById( R.id.TextView_PetType );
				i.mPetPic = (ImageView)container.findViewById( R.id.ImageView_PetPic );
				i.mPetMicrochip = (TextView)container.findViewById( R.id.TextView_PetMicrochip );
				i.mPetBirthday = (TextView)container.findViewById( R.id.TextView_PetBirthday );
				
				container.setTag( i );
				convertView = container;
			}
			else
			{
				i=(PetListItemContainer)convertView.getTag();
			}
			
			i.mPetName.setText( mPets[position].getPetName() );
			i.mPetType.setText( "Breed: "+mPets[position].getPetType() );
			i.mPetMicrochip.setText( "Microchip #: "+mPets[position].getPetMicrochip() );
			i.mPetBirthday.setText( "Birthday: "+mPets[position].getPetBirthday() );
			
			
			// Only rows whose image id is not -1 load a picture, from the app's private files
			// directory; the others clear a picture left in a reused row.
			if( mPets[position].getPetImageId() != -1 )
			{
				// Any exception while loading the picture is swallowed, so the row is still drawn.
				try{
					Uri baseUri = Uri.parse(getFilesDir() + "/" + mPets[position].getPetImageUriPath());
		            i.mPetPic.setImageURI(baseUri);
				}catch (Exception e) {
				}
			}
			else
			{
				i.mPetPic.setImageDrawable(null);
			}

			return convertView;
		}
	}
    
	/**
	 * Holds one row's child views as the row view's tag, so getView skips repeated findViewById
	 * calls.
	 */
	static class PetListItemContainer {
	    TextView mPetName;
	    TextView mPetType;
	    ImageView mPetPic;
		TextView mPetMicrochip;
	    TextView mPetBirthday;
	}
	
    public void fillPetList(){
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Two tables plus the where clause below form an inner join: only pets whose pet_type_id
        // matches a table_pettypes _id are returned.
        queryBuilder.setTables("table_pets, table_pettypes");
        queryBuilder.appendWhere("table_pets.pet_type_id=table_pettypes._id");
        final String[] asColumnsToReturn = new String[]
        {
    		"table_pets.pet_name",
    		"table_pets.pet_image_uri",
    		"table_pets._id",
    		"table_pets.pet_image_id",
    		"table_pets.pet_microchip",
    		"table_pets.pet_birthday",
    		"table_pettypes.pet_type"
        };
		
        // Ordered by pet name ascending, so list positions follow name order, not insertion order.
        mCursor = queryBuilder.query(mDB, asColumnsToReturn, null, null, null, null, "pet_name ASC");
	    // The activity deactivates, requeries and closes this cursor along with its own lifecycle.
	    startManagingCursor(mCursor);
    	
	    PetListAdapter adapter = new PetListAdapter(this, mCursor);
        final ListView av = (ListView) findViewById( R.id.petList );
        av.setAdapter(adapter);

        av.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        // deletePetId is the adapter's getItemId value, the pet's _id, and is final so the dialog
        // callback can use it.
        public void onItemClick(AdapterView<?> parent, View v, int position, final long deletePetId) {
    		
            new AlertDialog.Builder(PetList.this)
            .setMessage("Delete Pet Record?")
            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                	deletePet(deletePetId);
                	// A new adapter is needed because the old one holds a copy of the deleted row.
                	refillPetList();
                }
            }).show();

        }
        });
    }
    
    public void refillPetList(){

    	mCursor.requery();

	    PetListAdapter adapter = new PetListAdapter(this, mCursor);
        final ListView av = (ListView) findViewById( R.id.petList );
        av.setAdapter(adapter);

    }
    
    /**
     * Only the table_pets row is removed, and the id is bound as a query argument rather than
     * joined into the SQL.
     */
    public void deletePet(Long id) {

    	final String[] astrArgs = new String[]
        {
    		id.toString()
        };
    	mDB.delete( "table_pets", "_id=?", astrArgs );
    }
    
}
