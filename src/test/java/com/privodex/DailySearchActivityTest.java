package com.privodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.tubebrowserturbodownloader.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DailySearchActivityTest {

	/** Runs the main looper, where Volley and the ad timer deliver, until done holds or 10 s pass. */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call() || System.currentTimeMillis() > end) return;
			Thread.sleep(20);
		}
	}

	@Test
	public void opensTheSearchScreen() {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		ActionBar bar = activity.getActionBar();
		assertEquals("Search and choose", bar.getTitle().toString());
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		WebView web = (WebView) activity.findViewById(R.id.webViewCenterScreen);
		assertEquals("https://www.google.com.tr/", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("Word/Website", activity.text.getHint().toString());
		assertEquals("Go", activity.btn.getText().toString());
		assertEquals(1, ((ListView) activity.findViewById(R.id.searchresultlist)).getFooterViewsCount());
		assertEquals("screen view: Search Screen", ShadowLog.getLogsForTag("ProApplication").get(0).msg);
	}
}
