/*
 * display records the URL in wanted before any download starts. The main-thread post checks that
 * record, so only the latest URL given to a view is applied. A null URL starts nothing but voids
 * the pending results for that view.
 */
package net.tsz.afinal;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import standin.StandIn;

/**
 * Stand-in for afinal's FinalBitmap: replacement. display downloads the image (scheme, host and
 * port replaced by the setting standin.url) on a background thread, decodes it with
 * BitmapFactory and sets it on the ImageView on the main thread, unless that view has been
 * given another URL meanwhile (recycled list rows). No cache; a failed download leaves the view
 * as it is.
 */
public class FinalBitmap {

	private final Handler main = new Handler(Looper.getMainLooper());
	/** The last URL asked for each view. Touched on the main thread only. */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(final ImageView imageView, final String uri) {
		wanted.put(imageView, uri);
		if (uri == null) {
			return;
		}
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(StandIn.url(uri))
							.openConnection();
					con.setConnectTimeout(10000);
					con.setReadTimeout(20000);
					try {
						InputStream in = con.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} finally {
						con.disconnect();
					}
				} catch (IOException e) {
					return;
				}
				if (bitmap == null) {
					return;
				}
				main.post(new Runnable() {

					@Override
					public void run() {
						if (uri.equals(wanted.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}, "FinalBitmap");
		thread.setDaemon(true);
		thread.start();
	}
}
