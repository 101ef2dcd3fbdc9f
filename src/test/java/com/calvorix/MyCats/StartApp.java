/*
 * Finds the launcher activity from the package manager's launch intent for com.calvorix.MyCats,
 * then builds and sets it up with that intent. It walks the decor view and prints the text of each
 * shown TextView, indented by two spaces, and draws the decor view into a bitmap saved as PNG. The
 * output path is relative to the working directory, so a target folder must exist there. Native
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.calvorix.MyCats;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from its launcher activity, then prints the texts that its
 * screen shows and writes target/start.png. It asserts nothing: run it by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.calvorix.MyCats");
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		View decor = activity.getWindow().getDecorView();
		System.out.println(activity.getClass().getSimpleName() + " shows:");
		print(decor);
		// The bitmap is sized to the laid-out decor view; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/start.png");
	}

	/**
	 * Visits views depth-first in child order, so texts print in layout-tree order. A TextView
	 * under a hidden parent is skipped, because isShown also checks ancestors.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
