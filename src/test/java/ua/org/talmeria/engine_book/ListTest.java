/*
 * Robolectric tests of the table-of-contents activity list. Its ListView must show the three books
 * in order. A tap must start reader for a result, carrying the book's index, the first page, the
 * XML resource, the file name and the title. A book whose file cannot be found must only show a
 * toast.
 */
package ua.org.talmeria.engine_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ua.org.talmeria.dom_vino_full.R;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

	@Test
	public void listsEveryBookOfListXmlInOrder() {
		list activity = Robolectric.buildActivity(list.class).setup().get();
		ListAdapter books = ((ListView) activity.findViewById(R.id.lvMain)).getAdapter();
		assertEquals(3, books.getCount());
		assertEquals("Яблочное вино", books.getItem(0));
		assertEquals("Домашнее вино из вишни", books.getItem(1));
		assertEquals("Вино из малины", books.getItem(2));
	}

	@Test
	public void tapOnBookOpensReaderOnFirstPage() {
		list activity = Robolectric.buildActivity(list.class).setup().get();
		// Position 2 is the third book, so every extra checked below belongs to the raspberry
		// book.
		shadowOf((ListView) activity.findViewById(R.id.lvMain)).performItemClick(2);
		Intent reader = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(reader.class.getName(), reader.getComponent().getClassName());
		assertEquals(2, reader.getIntExtra("book", -1));
		assertEquals(0, reader.getIntExtra("page", -1));
		assertEquals(R.xml.vino_iz_maliny, reader.getIntExtra("book_resID", 0));
		assertEquals("vino_iz_maliny.xml", reader.getStringExtra("file"));
		assertEquals("Вино из малины", reader.getStringExtra("title"));
	}

	@Test
	public void bookWithMissingFileGivesError() {
		list activity = Robolectric.buildActivity(list.class).setup().get();
		// A one-book List is built through the inner class and its file name replaced, so onGo is
		// given a book whose file the app does not have.
		list.List missing = activity.new List(1);
		missing.data.file[0] = "FILE.xml";
		activity.onGo(0, 0, missing);
		assertEquals("Error! FILE.xml not found.", ShadowToast.getTextOfLatestToast());
		// No screen opens for the missing file; the error toast is the only effect.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
