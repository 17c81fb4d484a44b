package com.privodex;

import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.privodex.model.Daily;
import com.tubebrowserturbodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app under Robolectric, its host here, and prints what the search screen shows. Run by
 * the start command in the README, not by the tests. -Dapi=URL points the app at an API
 * stand-in; -Dquery=WORDS types the words into the field and presses Go.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		String api = System.getProperty("api"), query = System.getProperty("query");
		if (api != null)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("api", api).commit();
		final DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.searchresultlist);
		System.out.println("Title:    " + activity.getActionBar().getTitle());
		System.out.println("Field:    hint \"" + activity.text.getHint() + "\", button \"" + activity.btn.getText() + "\"");
		System.out.println("Web view: " + Shadows.shadowOf((WebView) activity.findViewById(R.id.webViewCenterScreen)).getLastLoadedUrl());
		System.out.println("List:     " + (list.getAdapter() == null ? "empty" : list.getAdapter().getCount() + " rows") + ", " + list.getFooterViewsCount() + " footer");
		if (query == null) return;
		activity.text.setText(query);
		activity.btn.performClick();
		DailySearchActivityTest.idleUntil(() -> list.getAdapter() != null);
		System.out.println("Search \"" + query + "\":");
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			Daily video = (Daily) list.getAdapter().getItem(i);
			System.out.println("  " + video.getVideoId() + "  " + video.getDuration() + " s  " + video.getTitle());
		}
	}
}
