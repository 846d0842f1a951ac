/*
 * Follows the launcher's route once and renders the screen it ends on. If MainActivity starts
 * another screen, that one is built from the recorded Intent and shown instead. The window's decor
 * view is then laid out at a fixed 480x800 and drawn into a bitmap under native graphics mode.
 * That bitmap is written out as PNG.
 */
package com.dalleren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: `mvn -q test -Dtest=StartApp`. It opens the
 * launcher and the screen the launcher opens, with the stand-in server of stubs/server, prints the texts on screen and saves
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Called directly instead of through Ui.startServer, so its checked exception passes
		// through the method's throws clause.
		server.StandInServer.start();
		Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only the first started Intent is followed; if that screen starts another, it is still
		// the one shown.
		Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null)
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Runs posted work so text filled in after setup is on screen before printing.
		ShadowLooper.idleMainLooper();
		System.out.println("Screen: " + shown.getClass().getSimpleName() + " - " + shown.getTitle());
		View root = shown.getWindow().getDecorView();
		printTexts(root);
		// EXACTLY specs force the 480x800 size regardless of what the content asks for.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screenshots/start.png");
		// Creates target/screenshots when missing; the quality of 100 has no effect on PNG, which
		// is lossless.
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Saved " + out.getAbsolutePath());
	}

	/**
	 * Walks the tree depth-first and prints visible, non-empty text from any TextView subclass,
	 * buttons and edit fields included.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
