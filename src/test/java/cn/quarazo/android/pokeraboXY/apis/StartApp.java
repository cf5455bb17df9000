/*
 * Launches the app as its launcher does and prints the visible texts of the top screen, then of
 * each dialog still showing. It then draws the decor view into an ARGB bitmap and writes it to
 * target/screen.png. Native graphics mode makes the draw produce real pixels.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its launcher does, lets the first-run database build finish, prints the texts
 * of the top screen (and of the dialog over it) and writes its picture to target/screen.png (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		PokeRaboTop top = TestApp.launch();
		View screen = top.getWindow().getDecorView();
		System.out.println("== " + top.getClass().getSimpleName() + " ==");
		for (String text : TestApp.texts(screen)) {
			System.out.println(text);
		}
		// getShownDialogs lists a dialog once for each show() call. The LinkedHashSet keeps one
		// entry per dialog in first-shown order, and closed dialogs are skipped.
		for (Dialog dialog : new LinkedHashSet<Dialog>(ShadowDialog.getShownDialogs())) {
			if (dialog.isShowing()) {
				System.out.println("== dialog ==");
				for (String text : TestApp.texts(dialog.getWindow().getDecorView())) {
					System.out.println(text);
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The bitmap is filled white first, so transparent parts of the window come out white in
		// the PNG.
		bitmap.eraseColor(Color.WHITE);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory; mkdirs creates target if it is missing.
		File file = new File("target", "screen.png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + file.getAbsolutePath());
	}
}
