/*
 * Drives the pet screens under Robolectric as a user would. Each test opens screens from the My
 * Pets menu, types into fields and clicks buttons and dialogs, then checks toasts, list contents
 * and rows in pet_tracker.db. addPet and addEntry each open a fresh menu and add screen, and what
 * one screen saves is seen by the next one within a test. Each test expects to start with an empty
 * database. After clicks whose effects are posted, the main looper is idled so callbacks and list
 * refreshes have run before the asserts.
 */
package com.calvorix.MyCats;

import static com.calvorix.MyCats.ToolsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** The My Pets menu, its pet and log screens and the database. */
@RunWith(RobolectricTestRunner.class)
public class PetRecordsTest {

	/**
	 * This is the same application the screens run in, so preferences written here and the
	 * database opened by db() are the ones the screens use.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private PetStartingMenu menu() {
		return Robolectric.setupActivity(PetStartingMenu.class);
	}

	/**
	 * Sets the text directly, as typing would leave it, without sending key events.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The click opens PetActivity's managed DatePickerDialog. updateDate followed by the positive
	 * button fires onDateSet, which sets the fields and the button text. month is zero-based, so 2
	 * is March.
	 */
	private static void pickDate(Activity screen, int buttonId, int year, int month, int day) {
		screen.findViewById(buttonId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The birthday stays at today's date because the date button is never clicked; isFinishing
	 * proves the save ran through to finish().
	 */
	private void addPet(String name, String petType, String microchip) throws Exception {
		Activity add = open(menu(), R.id.ButtonAddPet);
		type(add, R.id.EditTextName, name);
		type(add, R.id.EditTextSpecies, petType);
		type(add, R.id.EditTextMicrochip, microchip);
		add.findViewById(R.id.ButtonSave).performClick();
		assertTrue(add.isFinishing());
	}

	/**
	 * petPosition indexes the spinner, whose pets are sorted by name, so 0 is the alphabetically
	 * first pet.
	 */
	private void addEntry(int petPosition, int year, int month, int day, String notes) throws Exception {
		Activity add = open(menu(), R.id.ButtonAddTransaction);
		((Spinner) add.findViewById(R.id.SpinnerPet)).setSelection(petPosition);
		pickDate(add, R.id.ButtonDate, year, month, day);
		type(add, R.id.EditTextCategory, "Vet");
		type(add, R.id.EditTextNotes, notes);
		add.findViewById(R.id.ButtonSave).performClick();
		assertEquals("Entry added.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * This opens a separate connection to the same file, so it sees only what the screens
	 * committed.
	 */
	private SQLiteDatabase db() {
		return new PetDatabaseHelper(context).getReadableDatabase();
	}

	/** The rows that the list shows, as "date category notes;" each. */
	private static String notesShown(ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			for (int id : new int[] { R.id.textDate, R.id.textCategory, R.id.textNotes }) {
				shown.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.textNotes ? ";" : " ");
			}
		}
		return shown.toString();
	}

	@Test
	public void startingMenuGreetsAndOpensScreens() throws Exception {
		// The name is stored under MyPreferences/spuser_name before the menu is created, so the
		// greeting is built from it.
		context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putString("spuser_name", "Ann").commit();
		PetStartingMenu menu = menu();
		assertEquals("Hello Ann, what would you like to do?", text(menu, R.id.TextViewmainUserName));
		// buttons[i] must start screens[i]. buttonEdit's expected screen is PetAddPet, because
		// with an empty database PetEditPet forwards there.
		int[] buttons = { R.id.ButtonAddPet, R.id.ButtonAddTransaction, R.id.buttonEdit,
				R.id.ButtonlistPets, R.id.ButtonTransactionByPet };
		Class<?>[] screens = { PetAddPet.class, PetAddTransactions.class, PetAddPet.class,
				PetList.class, PetListByPet.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			if (buttons[i] == R.id.buttonEdit) {
				// With no pets, Edit Pet hands over to Add Pet and closes.
				PetEditPet edit = Robolectric.buildActivity(PetEditPet.class, started).setup().get();
				assertTrue(edit.isFinishing());
				started = shadowOf(edit).getNextStartedActivity();
			}
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void addPetSharesOneTypeRow() throws Exception {
		addPet("Tom", "Cat", "111");
		assertEquals("Pet added.", ShadowToast.getTextOfLatestToast());
		// The type is typed as "Cat" and then "cat"; both are saved lowercase, so one type row
		// exists and the join below counts 2 for "cat".
		addPet("Amber", "cat", "222");
		assertEquals(1, DatabaseUtils.queryNumEntries(db(), "table_pettypes"));
		assertEquals(2, DatabaseUtils.longForQuery(db(),
				"SELECT COUNT(*) FROM table_pets, table_pettypes"
						+ " WHERE pet_type_id = table_pettypes._id AND pet_type = ?", new String[] { "cat" }));
		PetList list = (PetList) open(menu(), R.id.ButtonlistPets);
		assertEquals(2, ((ListView) list.findViewById(R.id.petList)).getAdapter().getCount());
	}

	@Test
	public void petListShowsPetsByNameAndDeletes() throws Exception {
		addPet("Tom", "Cat", "111");
		// Amber is added second but appears first, because the list orders pets by name; her type
		// is shown lowercased as "tabby".
		addPet("Amber", "Tabby", "222");
		PetList screen = (PetList) open(menu(), R.id.ButtonlistPets);
		ListView list = screen.findViewById(R.id.petList);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Amber", ((TextView) first.findViewById(R.id.TextView_PetName)).getText());
		assertEquals("Breed: tabby", ((TextView) first.findViewById(R.id.TextView_PetType)).getText());
		assertEquals("Microchip #: 222", ((TextView) first.findViewById(R.id.TextView_PetMicrochip)).getText());
		assertTrue(((TextView) first.findViewById(R.id.TextView_PetBirthday)).getText().toString().startsWith("Birthday: "));

		// Clicking a row asks for confirmation; the positive button removes that pet from both
		// table_pets and the adapter.
		shadowOf(list).performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Pet Record?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, DatabaseUtils.queryNumEntries(db(), "table_pets"));
		assertEquals("Tom", ((PetRecord) list.getAdapter().getItem(0)).getPetName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editPetStepsKeepsPictureAndUpdates() throws Exception {
		addPet("Tom", "Cat", "111");
		addPet("Amber", "Cat", "222");
		PetEditPet edit = (PetEditPet) open(menu(), R.id.buttonEdit);
		assertEquals("Tom", text(edit, R.id.EditTextName));
		// Back on the first pet and Next on the last both stay put and toast "End of File".
		edit.findViewById(R.id.buttonBack).performClick();
		assertEquals("End of File", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.buttonNext).performClick();
		assertEquals("Amber", text(edit, R.id.EditTextName));
		assertEquals("222", text(edit, R.id.EditTextMicrochip));
		// The reset makes the next assertion see a new toast rather than the one left by the first
		// Back.
		ShadowToast.reset();
		edit.findViewById(R.id.buttonNext).performClick();
		assertEquals("End of File", ShadowToast.getTextOfLatestToast());

		// A file that is not an image must fail to decode and only give a toast.
		File notes = new File(context.getCacheDir(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(notes)) {
			out.write("no picture".getBytes());
		}
		pickPicture(edit, notes);
		assertEquals("Picture could not be opened.", ShadowToast.getTextOfLatestToast());
		File photo = new File(context.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// The file is a 300x150 PNG, yet the kept copy read below is 75x75, so the stored
			// picture is a smaller square.
			Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pickPicture(edit, photo);
		Bitmap kept = BitmapFactory.decodeStream(new FileInputStream(new File(edit.getFilesDir(), "Amber2.jpg")));
		assertEquals(75, kept.getWidth());
		assertEquals(75, kept.getHeight());

		// (2014, 2, 5) with a zero-based month gives "Mar 5, 2014" on the button and in the saved
		// row.
		pickDate(edit, R.id.ButtonBirthday, 2014, 2, 5);
		type(edit, R.id.EditTextName, "Amberly");
		edit.findViewById(R.id.ButtonUpdate).performClick();
		assertEquals("Record update Successful.", ShadowToast.getTextOfLatestToast());
		// Joins every pet_name in _id order with '|', then appends max(pet_birthday) and
		// max(pet_image_uri) taken over all rows.
		String saved = "SELECT group_concat(pet_name, '|') || ' ' || max(pet_birthday) || ' ' || max(pet_image_uri)"
				+ " FROM (SELECT * FROM table_pets ORDER BY _id)";
		assertEquals("Tom|Amberly Mar 5, 2014 Amber2.jpg", DatabaseUtils.stringForQuery(db(), saved, null));

		// Back on the saved row, its new values show, and saving it without a new picture keeps them.
		edit.findViewById(R.id.buttonBack).performClick();
		edit.findViewById(R.id.buttonNext).performClick();
		assertEquals("Amberly", text(edit, R.id.EditTextName));
		edit.findViewById(R.id.ButtonUpdate).performClick();
		assertEquals("Tom|Amberly Mar 5, 2014 Amber2.jpg", DatabaseUtils.stringForQuery(db(), saved, null));

		ListView list = open(menu(), R.id.ButtonlistPets).findViewById(R.id.petList);
		View row = list.getAdapter().getView(0, null, list);
		// Amberly sorts before Tom, so position 0 is her row, with the saved picture.
		assertNotNull(((ImageView) row.findViewById(R.id.ImageView_PetPic)).getDrawable());
		// Tom has no picture, also in a row that showed Amberly's.
		row = list.getAdapter().getView(1, row, list);
		assertNull(((ImageView) row.findViewById(R.id.ImageView_PetPic)).getDrawable());
	}

	/**
	 * Stands in for the picture chooser: it takes the intent that the button started and returns
	 * it with RESULT_OK and the file's uri as data, so the screen's onActivityResult runs.
	 */
	private static void pickPicture(Activity edit, File picked) {
		edit.findViewById(R.id.imageButtonPickPicture).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
	}

	/** Amber, first by name, gets two entries, saved newest first; Tom gets one. */
	private PetListByPet entriesByPet() throws Exception {
		addPet("Amber", "Cat", "1");
		addPet("Tom", "Cat", "2");
		// Months are zero-based, so Jun 1 is saved before Mar 5. The list sorts by time_stamp, so
		// Mar 5 shows first.
		addEntry(0, 2014, 5, 1, "second");
		addEntry(0, 2014, 2, 5, "first");
		addEntry(1, 2014, 3, 1, "Tom's");
		PetListByPet byPet = (PetListByPet) open(menu(), R.id.ButtonTransactionByPet);
		shadowOf(Looper.getMainLooper()).idle();
		return byPet;
	}

	@Test
	public void addedEntriesListByPetOldestFirst() throws Exception {
		assertEquals("Mar 5, 2014 Vet first;Jun 1, 2014 Vet second;", notesShown(entriesByPet().getListView()));
	}

	@Test
	public void listByPetKeepsChoiceAndDeletes() throws Exception {
		PetListByPet byPet = entriesByPet();
		((Spinner) byPet.findViewById(R.id.SpinnerByPet)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getInt("sppetPicked", 0));
		ListView list = byPet.getListView();
		assertEquals("Apr 1, 2014 Vet Tom's;", notesShown(list));
		// Coming back, the screen shows Tom's entries again.
		assertEquals("Apr 1, 2014 Vet Tom's;",
				notesShown(((PetListByPet) open(menu(), R.id.ButtonTransactionByPet)).getListView()));

		// Long-clicking a row opens a menu whose first item deletes that entry. Tom's only entry
		// goes, leaving Amber's two in table_petlog.
		list.getChildAt(0).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(0);
		assertEquals("", notesShown(byPet.getListView()));
		assertEquals(2, DatabaseUtils.queryNumEntries(db(), "table_petlog"));
	}

	@Test
	public void databaseUpgradeDropsAndRebuildsTables() {
		// Builds a version-2 file with an older table_pets and one row, so that opening it through
		// PetDatabaseHelper, which is at version 3, runs the upgrade.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("pet_tracker.db"), null);
		old.execSQL("CREATE TABLE table_pets (_id INTEGER PRIMARY KEY, pet_name TEXT)");
		old.execSQL("INSERT INTO table_pets (pet_name) VALUES ('Tom')");
		old.setVersion(2);
		old.close();
		SQLiteDatabase db = db();
		assertEquals(3, db.getVersion());
		// The old row is gone. The table_petlog count filters on pet_notes, so it only succeeds
		// once the rebuilt tables exist.
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "table_pets"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "table_pettypes"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "table_petlog", "pet_notes IS NULL"));
	}
}
