/*
 * Runs the launcher screen through StartMenuTest's helpers and renders its window into a bitmap.
 * The server is stopped only after promoImage has seen the downloaded picture, so the saved screen
 * includes it.
 */
package ua.org.talmeria.engine_book;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import promo.PromoServer;

/* The app's start (see README): opens the manifest's launcher activity with the promo server stand-in up
 * and saves the screen it shows as target/start_menu.png. Not a test: surefire runs it only when named. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = PromoServer.start();
		Activity activity = StartMenuTest.launch();
		StartMenuTest.promoImage(activity);
		server.stop(0);

		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes draw produce real pixels; the bitmap takes the laid-out size
		// of the decor view.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if the target folder does not exist,
		// FileOutputStream throws.
		File png = new File("target/start_menu.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The start menu's screen: " + png);
	}
}
