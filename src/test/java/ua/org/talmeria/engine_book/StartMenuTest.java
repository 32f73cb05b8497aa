/*
 * Robolectric tests of the start menu. Each test runs with the local promo server up and with
 * AsyncTask work run inline. launch finds the launcher activity through the package manager, as a
 * home screen would. promoImage waits until the placeholder has been replaced by the downloaded
 * picture. The tests cover the bundled font, the two menu buttons, the promo picture and its link,
 * the emptied image cache after the menu is destroyed, and a promo tap with the server down.
 */
package ua.org.talmeria.engine_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTypeface.FontDesc;

import promo.PromoServer;
import ua.org.talmeria.dom_vino_full.R;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = PromoServer.start();
		// AsyncTasks run at once on the calling thread. Work on other executors still runs in the
		// background, which is why promoImage has to poll.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static start_menu launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// resolveActivity picks this package's activity for MAIN and LAUNCHER, so the test follows
		// the manifest and not a class named in code.
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		return Screens.open(main.setClassName(context, launcher.activityInfo.name));
	}

	/* waits for the promo picture to replace the 10x10 loader */
	static Bitmap promoImage(Activity activity) throws InterruptedException {
		ImageView image = (ImageView) ((RelativeLayout) activity.findViewById(R.id.RL_Reclama)).getChildAt(0);
		// If the picture never arrives, waitFor times out, this method returns the placeholder,
		// and the caller's width check fails.
		Screens.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 10);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	public void launcherOpensStartMenuInBundledFont() throws Exception {
		start_menu activity = launch();
		TextView name = (TextView) activity.findViewById(R.id.textView_start_name);
		TextView title = (TextView) activity.findViewById(R.id.textView_start_title);
		assertEquals(activity.getString(R.string.app_name), name.getText().toString());
		assertEquals(activity.getString(R.string.app_title), title.getText().toString());
		// The title uses the bundled font as is; the name below uses the same font in bold.
		assertEquals("fonts/taurus_normal.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(new FontDesc("fonts/taurus_normal.ttf", Typeface.BOLD), shadowOf(name.getTypeface()).getFontDescription());
		assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.RlAdViev_startMenu)).getChildCount());
	}

	@Test
	public void openListStartsTableOfContents() throws Exception {
		start_menu activity = launch();
		Screens.click(activity, activity.getString(R.string.open_list));
		assertEquals(list.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreProgramsOpensPublisherSearch() throws Exception {
		start_menu activity = launch();
		Screens.click(activity, activity.getString(R.string.more_programs));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:ExamplePublisher", market.getDataString());
	}

	@Test
	public void promoImageComesFromServerAndTapOpensItsLink() throws Exception {
		// The controller is kept so the test can drive the lifecycle down to destroy afterwards.
		ActivityController<start_menu> controller = Robolectric.buildActivity(start_menu.class).setup();
		start_menu activity = controller.get();
		// A width of 320 shows that the picture came from the server and not from the 10x10
		// placeholder.
		assertEquals(320, promoImage(activity).getWidth());

		activity.findViewById(R.id.RL_Reclama).performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://ads.example/promo/dom_vino_full.html", link.getDataString());
		assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));

		// a new start menu fetches the picture afresh
		controller.pause().stop().destroy();
		// Destroying the menu must leave the ImageLoader cache folder empty; listFiles would give
		// null if the folder were gone, and the length check would then throw.
		File[] cached = new File(activity.getCacheDir(), "ImageLoader").listFiles();
		assertEquals(0, cached.length);
	}

	@Test
	public void promoTapDoesNothingWithoutServer() throws Exception {
		// The server stops before the menu is built, so the promo download fails before the tap.
		server.stop(0);
		start_menu activity = Robolectric.buildActivity(start_menu.class).setup().get();
		activity.findViewById(R.id.RL_Reclama).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
