/*
 * Keeps the running application in a static field so other classes reach it through getInstance.
 * Each of the Volley request queue and the image loader is built on its first request and shared
 * after that. The loader reads and writes its bitmaps through a small in-memory cache and sends
 * its requests on the same queue. The tracking methods only write log lines under TAG.
 */
package com.privodex;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: it keeps the one Volley request queue and image loader, and writes each
 * screen view and event to the log.
 */
public class ProApplication extends Application {
	public static final String TAG = "ProApplication";
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static ProApplication mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized ProApplication getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// With LruCache's default sizeOf each entry counts as 1, so at most 50 bitmaps are
			// kept, and the least recently used one is evicted first.
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// The tag lets callers cancel every request with that tag at once through
		// RequestQueue.cancelAll.
		req.setTag(tag);
		getRequestQueue().add(req);
	}

	public void trackScreenView(String screenName) {
		Log.i(TAG, "screen view: " + screenName);
	}

	public void trackEvent(String category, String action, String label) {
		// For example, ("Search", "Download", "x") logs "event: Search, Download, x".
		Log.i(TAG, "event: " + category + ", " + action + ", " + label);
	}
}
