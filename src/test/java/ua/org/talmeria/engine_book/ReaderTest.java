/*
 * Robolectric tests that drive the reader through the table of contents, as a user would. openBook
 * taps a book in the list and builds the reader from the intent the list started. Every page turn
 * finishes the reader with a result, and handBack delivers it to the list and opens the reader the
 * list starts next, so paging always goes through the list. The tests cover the page layout, the
 * paging limits at both ends, the font size saved from settings and the rating dialog.
 */
package ua.org.talmeria.engine_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ua.org.talmeria.dom_vino_full.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	/**
	 * JUnit creates a new instance for each test method, so every test begins with a fresh list
	 * activity.
	 */
	list contents = Robolectric.buildActivity(list.class).setup().get();

	reader openBook(int position) throws Exception {
		shadowOf((ListView) contents.findViewById(R.id.lvMain)).performItemClick(position);
		return Screens.open(shadowOf(contents).getNextStartedActivityForResult().intent);
	}

	/* the reader hands its result back to the list, which opens the reader again */
	reader handBack(Activity reader) throws Exception {
		assertTrue(reader.isFinishing());
		// Robolectric matches the reader's starting intent to the list's request and calls the
		// list's onActivityResult with the reader's result code and data.
		shadowOf(contents).receiveResult(reader.getIntent(), shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
		return Screens.open(shadowOf(contents).getNextStartedActivityForResult().intent);
	}

	/* the page's element of a kind (TextView: the title, then the paragraphs; ImageView: the images), by its index */
	static <T extends View> T element(reader reader, Class<T> kind, int index) {
		LinearLayout page = (LinearLayout) reader.findViewById(R.id.reader_scrollView);
		ArrayList<T> found = new ArrayList<T>();
		for (int i = 0; i < page.getChildCount(); i++) {
			// Each child of the page is a container whose first child is the element itself; views
			// of other kinds are skipped, so index counts only the asked kind.
			View element = ((ViewGroup) page.getChildAt(i)).getChildAt(0);
			if (kind.isInstance(element))
				found.add(kind.cast(element));
		}
		return found.get(index);
	}

	@Test
	public void readerShowsPageWithTitleParagraphsAndImages() throws Exception {
		reader reader = openBook(0);
		// The page number appears as a toast in the form current из total.
		assertEquals("1 из 3", ShadowToast.getTextOfLatestToast());
		assertEquals("Яблочное вино: сырьё", element(reader, TextView.class, 0).getText().toString());
		assertTrue(element(reader, TextView.class, 1).getText().toString().startsWith("Возьмите десять килограммов"));
		assertTrue(element(reader, TextView.class, 2).getText().toString().startsWith("Удалите сердцевину"));
		ImageView image = element(reader, ImageView.class, 0);
		assertEquals(R.drawable.qpfperqakynryps_yabloko_259x300, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void nextAndPreviousTurnPagesThroughTheList() throws Exception {
		reader reader = openBook(0);
		Screens.click(reader, "Далее");
		reader = handBack(reader);
		assertEquals("2 из 3", ShadowToast.getTextOfLatestToast());
		assertEquals("Яблочное вино: брожение", element(reader, TextView.class, 0).getText().toString());

		Screens.click(reader, "Далее");
		reader = handBack(reader);
		Screens.click(reader, "Далее");
		// On the last page Далее keeps the reader open and shows only the no-more-pages toast.
		assertFalse(reader.isFinishing());
		assertEquals(reader.getString(R.string.no_more_pages), ShadowToast.getTextOfLatestToast());

		Screens.click(reader, "Назад");
		reader = handBack(reader);
		assertEquals("Яблочное вино: брожение", element(reader, TextView.class, 0).getText().toString());
		Screens.click(reader, "Назад");
		reader = handBack(reader);
		Screens.click(reader, "Назад");
		// Назад on the first page finishes the reader with no result data, which takes the user
		// back to the contents.
		assertTrue(reader.isFinishing());
		assertNull(shadowOf(reader).getResultIntent());
	}

	@Test
	public void onePageBookHasItsOwnFooter() throws Exception {
		reader reader = openBook(2);
		assertEquals("1 из 1", ShadowToast.getTextOfLatestToast());
		ArrayList<View> next = new ArrayList<View>();
		reader.getWindow().getDecorView().findViewsWithText(next, "Далее", View.FIND_VIEWS_WITH_TEXT);
		// A one-page book has no Далее view at all, not a disabled one.
		assertTrue(next.isEmpty());
		Screens.click(reader, reader.getString(R.string.table_contents));
		assertTrue(reader.isFinishing());
		assertNull(shadowOf(reader).getResultIntent());
	}

	/* on a screen of density 2, 16sp + 49sp of text are 130 pixels on the preview and on the page */
	@Test
	@Config(qualifiers = "xhdpi")
	public void fontSizeIsSavedWithinBoundsAndReaderReopensSamePage() throws Exception {
		reader reader = openBook(1);
		Screens.click(reader, "Далее");
		reader = handBack(reader);
		Screens.click(reader, reader.getString(R.string.text_size));
		settings settings = Screens.open(shadowOf(reader).getNextStartedActivityForResult().intent);
		TextView size = (TextView) settings.findViewById(R.id.TV_textSize);
		assertEquals("0", size.getText().toString());
		// 25 taps down stop at -20 and 75 taps up stop at 50, so the size offset is kept within
		// -20 to 50.
		for (int i = 0; i < 25; i++)
			Screens.click(settings, "−");
		assertEquals("-20", size.getText().toString());
		for (int i = 0; i < 75; i++)
			Screens.click(settings, "+");
		assertEquals("50", size.getText().toString());
		// One step below the upper bound leaves the offset at 49, which the checks below use.
		Screens.click(settings, "−");
		assertEquals(130, ((TextView) settings.findViewById(R.id.textView_example)).getTextSize(), 0.01);
		Screens.click(settings, settings.getString(R.string.save));
		assertTrue(settings.isFinishing());

		// Settings hands its result to the reader, which then finishes with a result of its own,
		// so handBack reopens the same second page of the cherry book.
		shadowOf(reader).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		reader = handBack(reader);
		assertEquals("Вишнёвое вино: брожение", element(reader, TextView.class, 0).getText().toString());
		assertEquals(130, element(reader, TextView.class, 1).getTextSize(), 0.01);
	}

	@Test
	public void secondOpeningAsksForRatingAndLaterOnesDoNot() throws Exception {
		// The first opening shows no rating dialog.
		openBook(0).finish();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		reader reader = openBook(0);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The click's follow-up work is posted to the main looper, so the market intent exists
		// only after idle.
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(reader).getNextStartedActivity();
		assertEquals("market://details?id=ua.org.talmeria.dom_vino_full", market.getDataString());

		openBook(0);
		// The third opening shows no new dialog: the latest one is still the one from the second
		// opening.
		assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
	}
}
