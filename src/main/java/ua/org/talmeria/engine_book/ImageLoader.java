/*
 * Fetches a picture by URL for an ImageView and keeps it at two levels: decoded bitmaps in a
 * synchronized in-memory map, and the raw downloaded bytes as files in a folder under the app's
 * cache directory. DisplayImage answers from memory at once. Otherwise it shows the placeholder
 * resource and queues getBitmap on one background thread. getBitmap reads the file, downloading it
 * first if needed, and the decoded bitmap is then stored in memory and posted to the view on the
 * main thread. clearCache empties both levels.
 */
package ua.org.talmeria.engine_book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* Загрузка картинок по ссылке: хранятся в памяти и в папке кэша приложения */
public class ImageLoader {

	Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	File cacheDir;
	/**
	 * One worker thread, so queued downloads run one at a time in the order DisplayImage was
	 * called.
	 */
	ExecutorService executorService = Executors.newSingleThreadExecutor();
	Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "ImageLoader");
		cacheDir.mkdirs();
	}

	/* пока картинка грузится в фоне, показываем loader */
	public void DisplayImage(final String url, int loader, final ImageView imageView) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(loader);
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap bmp = getBitmap(url);
				// A failed download or an undecodable file leaves the placeholder shown and puts
				// nothing in memory, so the next call tries again.
				if (bmp == null)
					return;
				memoryCache.put(url, bmp);
				// The view is only touched through the main-looper handler, because the bitmap was
				// produced on the worker thread.
				handler.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	/* сначала из папки кэша, иначе скачиваем туда */
	Bitmap getBitmap(String url) {
		// The file is named by the URL's hashCode, so the same URL always maps to the same file
		// across calls and restarts.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			try {
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				// read returns -1 at end of stream, which ends the copy; each chunk writes only
				// the n bytes actually read.
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
				out.close();
				in.close();
			} catch (IOException e) {
				// Deleting the partly written file keeps exists() from treating it as cached on
				// the next request.
				file.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
	}
}
