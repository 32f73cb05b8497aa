/*
 * Shared helpers for the Robolectric tests. After acting, each helper runs the tasks queued on the
 * main looper, so that anything the app posted has run before the test checks the result.
 */
package ua.org.talmeria.engine_book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/* Test helpers: taps a view by its text, waits for the app's background work, opens a screen from an intent. */
class Screens {

	static void click(Activity activity, CharSequence text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view must carry the text, so a label shared by two views fails the test
		// instead of a random one being clicked.
		assertEquals("views with text " + text, 1, views.size());
		views.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 200 times with 25 ms sleeps, about five seconds, and returns quietly on
		// timeout; the caller's next assertion then fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The activity class is taken from the intent's component, so the caller gets whatever
		// screen the app asked for.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
