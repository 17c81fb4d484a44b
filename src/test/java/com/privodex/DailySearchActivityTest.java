/*
 * Robolectric tests that drive DailySearchActivity against a local HTTP server started once for
 * the class; before each test, the "api" preference points the activity at it. The helpers run the
 * main looper until the latest progress dialog closes, so each search or load-more is answered
 * before the asserts. Rows are read without the footers, and footers are reached by index after
 * the rows. The tests cover searching, paging, refusals, ads and their timers, error handling, the
 * play dialog, the Downloads screen and navigation.
 */
package com.privodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.privodex.model.Daily;
import com.sun.net.httpserver.HttpServer;
import com.tubebrowserturbodownloader.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import api.DailymotionApi;

@RunWith(RobolectricTestRunner.class)
public class DailySearchActivityTest {
	/**
	 * The query goes in %s already URL-encoded, e.g. "kedi+ve+k%C3%B6pek".
	 */
	static final String GOOGLE_RESULT = "https://www.google.com.tr/search?client=ms&q=%s&oq=x";
	static HttpServer api;

	/** Runs the main looper, where Volley and the ad timer deliver, until done holds or 10 s pass. */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		// After the 10 s deadline it returns without failing, so the caller's assertion reports
		// what did not happen.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs what was posted to the main thread, and the sleep gives Volley's network
			// threads time to answer.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call() || System.currentTimeMillis() > end) return;
			Thread.sleep(20);
		}
	}

	@BeforeClass
	public static void startApi() throws Exception {
		// Port 0 takes a free port; apiUrl reads back the one actually bound.
		api = DailymotionApi.start(0);
	}

	@AfterClass
	public static void stopApi() {
		api.stop(0);
	}

	static String apiUrl(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Before
	public void pointAtApi() {
		// commit writes synchronously, so an activity created later in the test reads this URL.
		prefs().edit().putString("api", apiUrl(api)).commit();
	}

	/** Waits until the request that the latest progress dialog stands for is answered. */
	static void awaitAnswer() throws Exception {
		// The dialog is captured before waiting. If none was ever shown it is null, and the wait
		// throws.
		final Dialog progress = ShadowDialog.getLatestDialog();
		idleUntil(() -> !progress.isShowing());
	}

	static ListView search(DailySearchActivity activity, String words) throws Exception {
		activity.text.setText(words);
		activity.btn.performClick();
		awaitAnswer();
		return (ListView) activity.findViewById(R.id.searchresultlist);
	}

	/** The titles of the rows the list shows, footers left out. */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// getCount includes the footers, e.g. 20 rows plus the load-more and ad footers gives 22,
		// so the loop stops at 20.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++)
			titles.add(((Daily) list.getItemAtPosition(i)).getTitle());
		return titles;
	}

	static View footer(ListView list, int index) {
		// Footers follow the rows, so index 0 is the first footer (load more) and 1 is the second
		// (the ad).
		return list.getAdapter().getView(list.getCount() - list.getFooterViewsCount() + index, null, list);
	}

	static void loadMore(ListView list) throws Exception {
		((ViewGroup) footer(list, 0)).getChildAt(0).performClick();
		awaitAnswer();
	}

	/** The options menu as the activity fills it. */
	static Menu optionsMenu(DailySearchActivity activity) {
		// The menu is filled directly so items can be looked up by id, e.g. 12 for Downloads.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	static WebViewClient webClient(DailySearchActivity activity) {
		// This is the client the activity installed, so tests can call its callbacks without
		// loading real pages.
		return shadowOf(activity.webViewCenterScreen).getWebViewClient();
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
		// Before any search there is only the load-more footer; a search adds the ad footer.
		assertEquals(1, ((ListView) activity.findViewById(R.id.searchresultlist)).getFooterViewsCount());
		// The screen view is the first log line under the application's tag.
		assertEquals("screen view: Search Screen", ShadowLog.getLogsForTag("ProApplication").get(0).msg);
	}

	@Test
	public void goButtonListsTheMatchingVideos() throws Exception {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		ListView list = search(activity, "Cat Box");
		assertEquals(View.INVISIBLE, activity.webViewCenterScreen.getVisibility());
		// The second log line holds the search as the test expects it: "Cat Box" lowercased with
		// its space as an encoded plus, "cat%2Bbox".
		assertEquals("event: Search, Download, cat%2Bbox", ShadowLog.getLogsForTag("ProApplication").get(1).msg);
		// The count comes from the rows of stubs/videos.tsv whose titles hold both words.
		assertEquals(5, titles(list).size());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Funny cat plays with a box", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("126", ((TextView) row.findViewById(R.id.duration)).getText().toString());
		// The server builds thumbnail URLs from the request's Host, so they equal its own address
		// plus /thumb.png.
		assertEquals(apiUrl(api) + "/thumb.png", ((Daily) list.getItemAtPosition(0)).getThumbnailUrl());
		assertTrue(footer(list, 1) instanceof AdView);
	}

	@Test
	public void keyboardSearchActionSearchesToo() throws Exception {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		activity.text.setText("cat");
		// The keyboard's search action runs the same search as Go; 20 rows is one full first page.
		activity.text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitAnswer();
		assertEquals(20, titles((ListView) activity.findViewById(R.id.searchresultlist)).size());
	}

	@Test
	public void googleResultPageSearchesItsQuery() throws Exception {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		// A Google result page starting to load makes the activity search its q parameter,
		// decoded: "kedi+ve+k%C3%B6pek" becomes "kedi ve köpek".
		webClient(activity).onPageStarted(activity.webViewCenterScreen, String.format(GOOGLE_RESULT, "kedi+ve+k%C3%B6pek"), null);
		awaitAnswer();
		assertEquals(View.INVISIBLE, activity.webViewCenterScreen.getVisibility());
		assertEquals(Arrays.asList("Kedi ve köpek oyunu"), titles((ListView) activity.findViewById(R.id.searchresultlist)));
	}

	@Test
	public void refusesYoutubeAndVevo() throws Exception {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		activity.text.setText("YouTube cats");
		activity.btn.performClick();
		// A refused query only toasts and sends no request, so no progress dialog appears.
		assertEquals("Invalid Or Not Supported Web Site. Please Try Another!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		String vevo = String.format(GOOGLE_RESULT, "vevo+songs");
		activity.webViewCenterScreen.loadUrl(vevo);
		webClient(activity).onPageStarted(activity.webViewCenterScreen, vevo, null);
		// A Google result page for a refused query sends the web view back to the Google home
		// page.
		assertEquals("https://www.google.com.tr/", shadowOf(activity.webViewCenterScreen).getLastLoadedUrl());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	@Config(qualifiers = "tr")
	public void turkishDevicesGetTurkishTexts() {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		activity.text.setText("vevo");
		activity.btn.performClick();
		assertEquals("Geçersiz Veya Desteklenmeyen Web Sitesi Lütfen Başka Deneyiniz!", ShadowToast.getTextOfLatestToast());
		assertEquals("İNDİRİLENLER", optionsMenu(activity).findItem(12).getTitle().toString());
		assertEquals("Git", activity.btn.getText().toString());
		assertEquals("Kelime/Website", activity.text.getHint().toString());
	}

	@Test
	public void loadMoreAppendsPagesTwoToFive() throws Exception {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		ListView list = search(activity, "cat");
		loadMore(list);
		// The second page brings the list to 40 rows.
		assertEquals(40, titles(list).size());
		for (int page = 3; page <= 5; page++)
			loadMore(list);
		// Three more taps bring the total to 45 rows.
		assertEquals(45, titles(list).size());
		Dialog lastProgress = ShadowDialog.getLatestDialog();
		((ViewGroup) footer(list, 0)).getChildAt(0).performClick();
		assertEquals("No more results", ShadowToast.getTextOfLatestToast());
		// The same dialog instance means the last tap started no new request.
		assertTrue(lastProgress == ShadowDialog.getLatestDialog());
	}

	@Test
	public void loadMoreWithoutNetworkDoesNothing() throws Exception {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		ListView list = search(activity, "cat");
		Dialog searchProgress = ShadowDialog.getLatestDialog();
		// A null active network makes the activity treat the device as offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((ViewGroup) footer(list, 0)).getChildAt(0).performClick();
		assertTrue(searchProgress == ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyThirdSearchShowsAnAdmobInterstitial() throws Exception {
		// The counter starts at 1. The first search raises it to 2, and the second to 3, the
		// search on which the interstitial shows.
		prefs().edit().putInt("counter", 1).commit();
		ActivityController<DailySearchActivity> controller = Robolectric.buildActivity(DailySearchActivity.class).setup();
		DailySearchActivity activity = controller.get();
		final boolean[] shown = {false};
		// The flag is set only once an ad has been shown and then closed.
		activity.mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				shown[0] = true;
			}
		});
		search(activity, "dog");
		assertEquals(2, prefs().getInt("counter", 0));
		search(activity, "dog");
		idleUntil(() -> shown[0]);
		assertTrue(shown[0]);

		// With none loaded, the timer of the sixth search waits, the ninth's replaces it, and leaving stops both.
		prefs().edit().putInt("counter", 5).commit();
		activity.countSearch();
		Timer sixth = activity.interstitialTimer;
		prefs().edit().putInt("counter", 8).commit();
		activity.countSearch();
		Timer ninth = activity.interstitialTimer;
		// Destroying the activity has to cancel both timers.
		controller.destroy();
		for (Timer timer : Arrays.asList(sixth, ninth)) {
			try {
				// Timer.schedule throws IllegalStateException on a cancelled timer, so a call that
				// succeeds means the timer is still alive.
				timer.schedule(new TimerTask() {
					public void run() {
					}
				}, 60000);
				fail("a timer outlives the screen");
			} catch (IllegalStateException cancelled) {
			}
		}
	}

	@Test
	public void facebookModeShowsFacebookBannersAndInterstitials() throws Exception {
		// "fac" in "rek" switches the banners and interstitials to Audience Network. The counter
		// of 2 makes this test's search the third one.
		prefs().edit().putString("rek", "fac").putInt("counter", 2).commit();
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		assertTrue(((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof com.facebook.ads.AdView);
		// In this mode the AdMob banner is hidden.
		assertEquals(View.GONE, activity.mAdView.getVisibility());
		final List<String> calls = new ArrayList<String>();
		// The proxy records the name of each listener method called. The Boolean it returns is
		// ignored, because those methods are void.
		activity.mInterstitialAd_f.setAdListener((InterstitialAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {InterstitialAdListener.class}, (proxy, method, args) -> calls.add(method.getName())));
		ListView list = search(activity, "dog");
		assertTrue(footer(list, 1) instanceof com.facebook.ads.AdView);
		// Showing the Audience Network interstitial reports it as displayed and then as dismissed.
		idleUntil(() -> calls.contains("onInterstitialDisplayed"));
		assertTrue(calls.contains("onInterstitialDisplayed"));
	}

	@Test
	public void errorsKeepWhatIsShown() throws Exception {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		// An empty field sends no request, and the web view stays visible.
		activity.btn.performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.VISIBLE, activity.webViewCenterScreen.getVisibility());

		ListView list = search(activity, "cat");
		// The server answers 404 for this path, so the failed search closes its dialog and leaves
		// the 20 cat rows.
		prefs().edit().putString("api", apiUrl(api) + "/missing").commit();
		search(activity, "dog");
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals(20, titles(list).size());

		// This answer holds one complete video and one with only an id; only "Kept" is expected to
		// be listed.
		HttpServer malformed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		malformed.createContext("/videos", exchange -> {
			byte[] body = ("{\"list\":[{\"duration\":5,\"id\":\"x1\",\"thumbnail_url\":\"t\",\"title\":\"Kept\",\"url\":\"u\"},"
					+ "{\"id\":\"x2\"}]}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		malformed.start();
		prefs().edit().putString("api", apiUrl(malformed)).commit();
		search(activity, "any");
		malformed.stop(0);
		assertEquals(Arrays.asList("Kept"), titles(list));

		// The toast joins the fixed error text and the description, with no separator.
		webClient(activity).onReceivedError(activity.webViewCenterScreen, -2, "offline", "https://www.google.com.tr/");
		assertEquals("Opssss!!!!!! Eror! No Connect!offline", ShadowToast.getTextOfLatestToast());
	}

	/** The PlayDialog that the screen shows, once its transaction has run. */
	static PlayDialog playDialog(DailySearchActivity activity) {
		// Idling lets the pending fragment transaction run, so the lookup by tag finds the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return (PlayDialog) activity.getFragmentManager().findFragmentByTag("Sample Fragment");
	}

	static Intent nextStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets a pending startActivity run; the started intent is then taken from the
		// record.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void tappingARowOffersToPlayItsVideo() throws Exception {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		ListView list = search(activity, "lazy cat");
		// The last position is a footer, so tapping it opens no dialog.
		list.performItemClick(null, list.getCount() - 1, 0);
		assertNull(playDialog(activity));
		Daily video = (Daily) list.getItemAtPosition(1);
		// Tapping the row at position 1 opens the dialog for that row's video.
		list.performItemClick(null, 1, 1);
		PlayDialog dialog = playDialog(activity);
		assertEquals(video.getVideoId(), dialog.videoid);
		assertEquals("Lazy cat video compilation", shadowOf((AlertDialog) dialog.getDialog()).getTitle().toString());
		((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent play = nextStarted();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(video.getVideoLink(), play.getDataString());
	}

	@Test
	public void dailymotionVideoPageInTheWebViewOffersToPlayIt() throws Exception {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		search(activity, "cat");
		String page = "http://www.dailymotion.com/video/x2abcde_cat-video_animals";
		// When a video page finishes loading, the dialog gets the id from the part of the path
		// before the first underscore ("x2abcde"). Its name is the next part with hyphens as
		// spaces ("cat video"), and its link is the whole URL. The web view is then sent to a
		// search for the last query.
		webClient(activity).onPageFinished(activity.webViewCenterScreen, page);
		PlayDialog dialog = playDialog(activity);
		assertEquals("x2abcde", dialog.videoid);
		assertEquals("cat video", dialog.videoName);
		assertEquals(page, dialog.videoLink);
		assertEquals("http://www.dailymotion.com/relevance/search/cat", shadowOf(activity.webViewCenterScreen).getLastLoadedUrl());
	}

	@Test
	public void downloadsMenuOpensTheDownloadedFiles() throws Exception {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		assertEquals("DOWNLOADS", optionsMenu(activity).findItem(12).getTitle().toString());
		shadowOf(activity).clickMenuItem(12);
		Intent open = nextStarted();
		assertEquals(LibraryActivity.class.getName(), open.getComponent().getClassName());

		// With no downloaded files, the list shows its empty view.
		LibraryActivity empty = Robolectric.buildActivity(LibraryActivity.class, open).setup().get();
		assertEquals(View.VISIBLE, empty.getListView().getEmptyView().getVisibility());

		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		// The file is created under Robolectric's temporary external storage, so the Downloads
		// screen built next lists it.
		File video = new File(downloads, "cat.mp4");
		assertTrue(video.createNewFile());
		LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, open).setup().get();
		assertEquals("cat.mp4", library.getListView().getItemAtPosition(0));
		library.getListView().performItemClick(null, 0, 0);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The file URI carries the file's absolute path.
		assertEquals(video.getAbsolutePath(), view.getData().getPath());
		assertEquals("video/*", view.getType());
		shadowOf(library).clickMenuItem(android.R.id.home);
		assertTrue(library.isFinishing());
	}

	@Test
	public void upAndBackLeaveTheScreen() {
		DailySearchActivity up = Robolectric.setupActivity(DailySearchActivity.class);
		shadowOf(up).clickMenuItem(android.R.id.home);
		assertTrue(up.isFinishing());
		DailySearchActivity back = Robolectric.setupActivity(DailySearchActivity.class);
		assertFalse(back.isFinishing());
		// Back, like Up, finishes the search screen.
		back.onBackPressed();
		assertTrue(back.isFinishing());
	}

	@Test
	public void publicHelpers() {
		DailySearchActivity activity = Robolectric.setupActivity(DailySearchActivity.class);
		// Only the two encoded Turkish letters are decoded; "%20" stays as it is.
		assertEquals("çay İstanbul %20", activity.trChar("%C3%A7ay %C4%B0stanbul %20"));
		Locale device = Locale.getDefault();
		try {
			// The US locale gets the /us/ path and pt-BR gets the path with no country. The
			// finally block restores the device locale for the other tests.
			Locale.setDefault(Locale.US);
			assertEquals("http://www.dailymotion.com/us/relevance/universal/search/", activity.getCoundryCode());
			Locale.setDefault(new Locale("pt", "BR"));
			assertEquals("http://www.dailymotion.com/relevance/universal/search/", activity.getCoundryCode());
		} finally {
			Locale.setDefault(device);
		}
	}
}
