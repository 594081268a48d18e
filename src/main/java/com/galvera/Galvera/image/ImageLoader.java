/*
 * Downloads an image once into the app cache as cacheName, decodes that file off the main thread
 * and hands the bitmap to the listener; later calls reuse the file, and a null url reads only the
 * cache.
 */
package com.galvera.Galvera.image;

import android.graphics.*;
import android.os.AsyncTask;

import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;

public class ImageLoader {
	public interface Listener {
		void onLoaded(Bitmap bitmap);
	}

	public static void load(final String url, String cacheName, final Listener listener) {
		final File file = new File(GalveraGenericVideoPlayerView.appContext.getCacheDir(), cacheName);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				if (!file.exists() && url != null) {
					try (InputStream in = new URL(url).openStream()) {
						Files.copy(in, file.toPath());
					} catch (IOException e) {
					}
				}
				return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A failed load calls nothing, so listeners never see null.
				if (bitmap != null) {
					listener.onLoaded(bitmap);
				}
			}
		}.execute();
	}
}
