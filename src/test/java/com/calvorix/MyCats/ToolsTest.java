/*
 * Checks the Tools menu, its three cat asset pages and the Settings screen under Robolectric. It
 * also provides open, which PetRecordsTest uses to step from screen to screen. open clicks a
 * button and takes the intent the click started from Robolectric's record. It then creates, starts
 * and resumes the named activity with that intent, so the new screen receives whatever extras the
 * click put in.
 */
package com.calvorix.MyCats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The tools menu, its cat pages and Settings. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/** Clicks a button of the screen and builds the screen that it started. */
	static Activity open(Activity from, int buttonId) throws Exception {
		from.findViewById(buttonId).performClick();
		// This is null when the click started nothing, and the next line then throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	@Test
	public void toolsMenuOpensScreensAndOptions() throws Exception {
		Tools tools = Robolectric.setupActivity(Tools.class);
		assertEquals(PetStartingMenu.class, open(tools, R.id.ButtonMyPets).getClass());

		// RoboMenu lets the options menu be built and its items picked without a real action bar.
		RoboMenu menu = new RoboMenu(tools);
		tools.onCreateOptionsMenu(menu);
		assertEquals("More Apps", menu.findItem(R.id.apps).getTitle());
		tools.onOptionsItemSelected(menu.findItem(R.id.apps));
		Intent market = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());
		tools.onOptionsItemSelected(menu.findItem(R.id.Settings));
		assertEquals(Settings.class.getName(),
				shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		// From here, startActivity fails for intents that no activity resolves, so the market link
		// cannot open and Tools shows its toast instead.
		shadowOf(tools.getApplication()).checkActivities(true);
		tools.onOptionsItemSelected(menu.findItem(R.id.apps));
		assertEquals("No app store found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void catToolPagesLoadFromAssets() throws Exception {
		Tools tools = Robolectric.setupActivity(Tools.class);
		int[] buttons = { R.id.ButtonCatAge, R.id.ButtonCatBreeds, R.id.ButtonToxic };
		String[] pages = { "CatAge.html", "CatBreeds.html", "ToxicToCats.html" };
		for (int i = 0; i < 3; i++) {
			Activity page = open(tools, buttons[i]);
			ViewGroup content = page.findViewById(android.R.id.content);
			// The page's WebView is the content frame's only child, as CatAge and CatBreeds set
			// it.
			WebView webView = (WebView) content.getChildAt(0);
			assertEquals("file:///android_asset/" + pages[i], shadowOf(webView).getLastLoadedUrl());
			// This also proves the asset exists, since open throws for a missing file.
			assertNotNull(page.getAssets().open(pages[i]));
		}
	}

	@Test
	public void settingsKeepsTheNameTyped() {
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		((EditText) controller.get().findViewById(R.id.EditTextUserName)).setText("Ann");
		// Pausing is where Settings keeps the typed name; a second Settings screen then reads it
		// back into the greeting and the field.
		controller.pause();

		Settings settings = Robolectric.setupActivity(Settings.class);
		assertEquals("Hello Ann, what would you like to change?",
				((TextView) settings.findViewById(R.id.TextSettingsUserName)).getText().toString());
		assertEquals("Ann", ((EditText) settings.findViewById(R.id.EditTextUserName)).getText().toString());
	}
}
