/*
 * Runs a video search screen in which a WebView shows a Google page, and a search typed there, in
 * the edit box, or sent by the keyboard search key is turned into a lowercased, plus-joined,
 * URL-encoded term. Searches containing "youtube" or "vevo" are refused with a toast; the others
 * are counted toward interstitial ads and sent through Volley to a videos endpoint whose base
 * comes from the "api" preference. The JSON "list" fills the shared movieList shown through
 * SearchListAdapter. A footer button appends later pages to that list, and tapping a row or
 * opening a video page in the WebView shows PlayDialog. The "rek" preference ("adm" by default, or
 * "fac") selects whether AdMob or Facebook banners and interstitials are set up at each ad step,
 * and current_page, movieList, adapter and pDialog are shared by all these paths.
 */
package com.privodex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tubebrowserturbodownloader.R;
import com.privodex.model.Daily;
import com.privodex.ui.SearchListAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Implements the Facebook InterstitialAdListener so that loadInterstitialAd can register the
 * activity itself as the listener for its interstitial.
 */
public class DailySearchActivity extends Activity implements InterstitialAdListener 
{

	private ListView listView;
	/**
	 * Searchtext holds the last encoded term built by any search path and is static, so it is
	 * shared across instances; serchtext is read once in onCreate, before the user has typed
	 * anything.
	 */
	public static String Searchtext,serchtext=null;
	InterstitialAd mInterstitialAd;
	com.facebook.ads.InterstitialAd mInterstitialAd_f;
	AdView mAdView,mAdView2;
	com.facebook.ads.AdView mAdView_f,mAdView_f2;
	Timer interstitialTimer;
	private String dailymotionURL = "http://www.dailymotion.com/relevance/search/";
	/**
	 * Prefix that marks a video page; it is 33 characters long, and onPageFinished relies on that
	 * length when it cuts the id and name out of a video URL.
	 */
	private String dailymotionVideoLoadUrl = "http://www.dailymotion.com/video/";
	private String googleSearchUrl = "https://www.google.com.tr/search?";
	private String URLgoogle = "https://www.google.com.tr/";
	private String searchEdt = "";
	public String urlDailVideo = "http://www.dailymotion.com";
	private static final String dailyurl = "http://www.dailymotion.com";
	private int returnTest = 0;
	private List<Daily> movieList = new ArrayList<Daily>();
	private ProgressDialog pDialog;
	private SearchListAdapter adapter;
	/**
	 * Page of results last requested: search handlers set it to 0, a finished first-page search
	 * sets it to 1, and searchMore raises it before each further request.
	 */
	int current_page = 1;
	Button btn;
	EditText text;
	private SharedPreferences prefs;
	private Editor editor;
	private int totalCount;
	WebView webViewCenterScreen;
	/**
	 * Prefixes tested by getCoundryCode against the lowercased device country; a match puts that
	 * entry into the site path.
	 */
	public static final String country[] = {
		    "fr",
		    "it",
		    "us",
		    "de",
		    "dk",
		    "se",
		    "nl",
		    "tr",
		    "kr",
		    "jp",
		    "id",
		    "aa-ar",
		    "cn",
		    "au",
		    "ch-fr",
		    "ca-fr",
		    "ca-en",
		    "tn",
		    "vn",
		    "in",
		    "es",
		    "ru",
		    "gb",
		    "ma",
		    "es-ca"
		};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		
			// permitAll removes StrictMode's thread checks, so network or disk work started on the
			// main thread is not rejected by the policy.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dailysearch_layout);
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
			
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setIcon(getResources().getDrawable(R.drawable.ic_action));
			
			int orange=getResources().getColor(R.color.texts);
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			 editor = prefs.edit();
			String.format(Locale.US,"#%06X", 0xFFFFFF & Color.argb(0, Color.red(orange), Color.green(orange), Color.blue(orange)));
			
			Bundle extras = getIntent().getExtras();
	        if (extras != null)
	            if (extras.containsKey("search")) 
	            {
	            }
	      
	         // With any "rek" value other than "adm" or "fac", neither branch runs and no banner
	         // or interstitial is created here.
	         if (prefs.getString("rek", "adm").equals("adm") )
	        {

	        	mAdView = findViewById(R.id.adView);
	    		AdRequest adRequest = new AdRequest.Builder().build();
	    		mAdView.loadAd(adRequest);
	    		mInterstitialAd = new InterstitialAd(this);
	    		mInterstitialAd.setAdUnitId(getText(R.string.interreklam).toString());
	    		// Requests a fresh interstitial whenever one is closed, so the countSearch timer
	    		// finds one loaded for the next third search.
	    		mInterstitialAd.setAdListener(new AdListener() {
	    		    @Override
	    		    public void onAdClosed() {
	    		    	requestNewInterstitial();
	    		    }
	    		});
	    		requestNewInterstitial();
	        
	        }
	        else if (prefs.getString("rek", "adm").equals("fac") )
	        {
	        
	        	 // In Facebook mode the layout's AdMob banner is hidden, and a Facebook banner is
	        	 // added to the same container in code.
	        	 mAdView = findViewById(R.id.adView);
	             mAdView.setVisibility(View.GONE);
	             RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);

	         	mAdView_f = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
	            adViewContainer.addView(mAdView_f);
	            mAdView_f.loadAd();
	            loadInterstitialAd();
	           
	        }
	
	    		webViewCenterScreen = findViewById(R.id.webViewCenterScreen);
	    		// Watches navigation in the embedded browser: Google search pages are turned into
	    		// searches, and video pages open the play dialog.
	    		webViewCenterScreen.setWebViewClient( new WebViewClient()
	    		{
		    		 @Override
		    		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		 {	    
	      												
				// Video pages are skipped here and handled in onPageFinished; only Google search
				// URLs go further.
				if(url.indexOf(dailymotionVideoLoadUrl) == -1)
				{
					if(url.indexOf(googleSearchUrl) != -1)
					{
	          			// The query is taken from between the "&q=" and "&oq=" parameters, and
	          			// pluses become spaces; for example, "...&q=funny+cats&oq=..." yields
	          			// "funny cats".
	          			String googleCutUrl = url.substring(url.indexOf("&q=")+3,url.indexOf("&oq="));
	          			googleCutUrl = googleCutUrl.replaceAll("\\+"," ");
	    				
						// trChar puts percent-encoded Turkish letters back as characters before
						// the text is checked and searched.
						searchEdt = trChar(googleCutUrl.trim());
						
						if(searchEdt.toLowerCase().indexOf("youtube") != -1 ||
								searchEdt.toLowerCase().indexOf("vevo") != -1)
						{
							if(Locale.getDefault().getISO3Language().contains("tur"))
							{
								Toast.makeText(getApplicationContext(), "Geçersiz Veya Desteklenmeyen Web Sitesi Lütfen Başka Deneyiniz!", Toast.LENGTH_LONG).show();
								// A refused query sends the browser back to the Google start page.
								webViewCenterScreen.loadUrl(URLgoogle);
							}
							else
							{
							Toast.makeText(getApplicationContext(), "Invalid Or Not Supported Web Site. Please Try Another!", Toast.LENGTH_LONG).show();
							
							webViewCenterScreen.loadUrl(URLgoogle);
							}
						}
						else
						{
							
						 if(!searchEdt.equals(""))
				        {	
						     // Hides the browser so that the result list behind it becomes
						     // visible.
						     webViewCenterScreen.setVisibility(View.INVISIBLE);
						     countSearch();
						     current_page = 0;	
							 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							 imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
							 
							 // The trailing space is harmless, because split drops trailing empty
							 // tokens. For example, "Funny Cats " gives ["Funny","Cats"], which is
							 // joined as "Funny+Cats", lowercased, and then URLEncoder turns the
							 // plus into "%2B", giving "funny%2Bcats". Two spaces in a row produce
							 // an empty token, so "a  b" becomes "a++b".
							 String searchtext = searchEdt + " " ;
								if ( !searchEdt.isEmpty() ) 
								{
										String[] tokensearch = searchtext.split(" ");
										Searchtext = tokensearch[0];
									
									if( tokensearch.length > 0 )
									{
										for( int i = 1 ; i < tokensearch.length; i++)
										{
											Searchtext += "+"+tokensearch[i];
										}
									}
									
									try {
										 Searchtext = URLEncoder.encode(Searchtext.toLowerCase(), "utf-8");
									 } catch (UnsupportedEncodingException e) {
										
									 }
									
									// Reports the encoded term to the app's analytics tracker as a
									// Search/Download event.
									ProApplication.getInstance().trackEvent("Search","Download",Searchtext);
									new ParseUrl();
									SearchVideo(Searchtext);
									      
								}
								else
								{
									new ParseUrl();
									SearchVideo(searchEdt);
								}
				        }	
						 super.onPageStarted(view, url, favicon);
						}
					}
				}
		    	 
			}
		        		        
		    @Override
		    public void onPageFinished(WebView view, String url) 
		    {
		    	super.onPageFinished(view, url);
		    	// Video pages open the play dialog; for a URL such as
		    	// ".../video/x1ab2cd_some-name_music", characters 33 to 39 give the id "x1ab2cd",
		    	// and the text after index 41, cut at the first underscore, gives "some-name",
		    	// shown as "some name".
		    	if(url.indexOf(dailymotionVideoLoadUrl) != -1)
		    	{

		    		urlDailVideo = url.trim();
		    		
		    		String splitUrlVideoName = (url.substring(41)).split("_")[0];
		    		splitUrlVideoName = splitUrlVideoName.replaceAll("-"," ");
		    		String VideoIdSet = url.substring(33,40).trim();
		    	
		    		showPlayD(VideoIdSet,splitUrlVideoName.trim(),url.trim());
		    		// Sends the browser to the search page for the current term, so that it does
		    		// not stay on the video page.
		    		webViewCenterScreen.loadUrl(dailymotionURL+searchEdt);
		    		WebViewClient.class.getEnclosingMethod();
		    	}
		    	else if (url.indexOf(googleSearchUrl) != -1){
		    		
		    	}
		    }
		    	
	  @Override
	  public void onReceivedError(WebView view,int errorCode,String description,String failingUrl) 
		{
		        Toast.makeText(getApplicationContext(),"Opssss!!!!!! Eror! No Connect!"+description,Toast.LENGTH_SHORT).show();
		} 
		
	}
	); 
	    		
	    		
	    		
	    		// JavaScript is turned on before the start page loads, so the Google page runs its
	    		// scripts.
	    		webViewCenterScreen.getSettings().setJavaScriptEnabled(true);
	    		webViewCenterScreen.loadUrl(URLgoogle);
	    		
		text=findViewById(R.id.editText1);
		// Keyboard search action: it follows the same checks and query building as the search
		// button and the Google page, and returns false on every path, so the event is never
		// reported as consumed.
		text.setOnEditorActionListener(new EditText.OnEditorActionListener() 
		{
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	        {
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) 
	            {
	            	current_page = 0;
					searchEdt = text.getText().toString().trim();
					
					if(searchEdt.toLowerCase().indexOf("youtube") != -1 ||
							searchEdt.toLowerCase().indexOf("vevo") != -1)
					{
						if(Locale.getDefault().getISO3Language().contains("tur"))
						{
							Toast.makeText(getApplicationContext(), "Geçersiz Veya Desteklenmeyen Web Sitesi Lütfen Başka Deneyiniz!", Toast.LENGTH_LONG).show();
							
						}
						else
						{
						Toast.makeText(getApplicationContext(), "Invalid Or Not Supported Web Site. Please Try Another!", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
		    
		        if(!searchEdt.equals(""))
		        {	

		        	 webViewCenterScreen.setVisibility(View.INVISIBLE);
		        	 
				     countSearch();
				     current_page = 0;	
					 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
						String searchtext = text.getText().toString().trim() + " " ;
						if ( !text.getText().toString().trim().isEmpty() ) 
						{
								String[] tokensearch = searchtext.split(" ");
								Searchtext = tokensearch[0];
							
							if( tokensearch.length > 0 )
							{
								for( int i = 1 ; i < tokensearch.length; i++)
								{
									Searchtext += "+"+tokensearch[i];
								}
							}
							
							try 
							{
								 Searchtext = URLEncoder.encode(Searchtext.toLowerCase(), "utf-8");
							 } catch (UnsupportedEncodingException e) 
							 {}
							
							ProApplication.getInstance().trackEvent("Search","Download",Searchtext);
							new ParseUrl();
							SearchVideo(Searchtext);
							      
						}
						else
						{
							
							new ParseUrl();
							SearchVideo(text.getText().toString().trim());
						}
				
							       
		        }
					}
	            	
	                handled = false;
	                return handled;
	            }
	            return handled;
	        }

			
	    });
		
		btn = findViewById(R.id.searchbtn);
		
		// Footer holding the "load more" button; it is added to the list once, and stays through
		// every adapter set later.
		LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
         
     	// Setting a background with setBackground needs API 16 (Jelly Bean); older versions use
     	// the setBackgroundDrawable call instead.
     	Button progbtn = new Button(this);
     	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
     	progbtn.setBackground(getResources().getDrawable(R.drawable.searchbar));
     	else
     	progbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchbar));
     	progbtn.setCompoundDrawablesWithIntrinsicBounds (R.drawable.ic_prg, 0, R.drawable.ic_prg, 0);
     	getActionBar().setTitle(getText(R.string.searchandchoose));
     	progbtn.setText(getText(R.string.load_more));
        
		 serchtext = text.getText().toString().trim();
     	
      
        layout.addView(progbtn);
		
		listView = findViewById(R.id.searchresultlist);
		
		listView.addFooterView(layout);
        
		
		
		btn.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
					searchEdt = text.getText().toString().trim();
				
				if(searchEdt.toLowerCase().indexOf("youtube") != -1 ||
						searchEdt.toLowerCase().indexOf("vevo") != -1)
				{
					if(Locale.getDefault().getISO3Language().contains("tur"))
					{
						Toast.makeText(getApplicationContext(), "Geçersiz Veya Desteklenmeyen Web Sitesi Lütfen Başka Deneyiniz!", Toast.LENGTH_LONG).show();
					}
					else
					{
					Toast.makeText(getApplicationContext(), "Invalid Or Not Supported Web Site. Please Try Another!", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
			    
		        if(!searchEdt.equals(""))
		        {	
		        	 
		        	 webViewCenterScreen.setVisibility(View.INVISIBLE);
		        	
				     countSearch();
				     
				     current_page = 0;	
					 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
						String searchtext = text.getText().toString().trim() + " " ;
						if ( !text.getText().toString().trim().isEmpty() ) 
						{
								String[] tokensearch = searchtext.split(" ");
								
								Searchtext = tokensearch[0];
							
							if( tokensearch.length > 0 )
							{
								for( int i = 1 ; i < tokensearch.length; i++)
								{
									Searchtext += "+"+tokensearch[i];
								}
							}
							
							try 
							{
								 Searchtext = URLEncoder.encode(Searchtext.toLowerCase(), "utf-8");
							 } catch (UnsupportedEncodingException e) 
							 {}
							
							ProApplication.getInstance().trackEvent("Search","Download",Searchtext);
							new ParseUrl();
							SearchVideo(Searchtext);
							      
						}
						else
						{
							
							new ParseUrl();
							SearchVideo(text.getText().toString().trim());
						}
				
							       
		        }
			}
			}
			
		});
		
				 
			
				// Row positions index straight into movieList. A tap on the footer area gives a
				// position past the end of the list, and the exception this throws is swallowed,
				// so nothing happens.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					
				    @Override
				    public void onItemClick(AdapterView<?> parent, View view,
				            int position, long id) {
				    	
				    	try{
				    	
				    	showPlayD(movieList.get(position).getVideoId(),movieList.get(position).getTitle(),movieList.get(position).getVideoLink());
				    	
				                    	
				    	}catch(Exception e){}
				    	

				    }
				});
				
				// Load more runs only while a network is connected, and does nothing silently when
				// offline. Since a finished search leaves current_page at 1 and each tap raises it
				// before requesting, taps fetch pages 2 to 5, and after that the load_and message
				// is shown.
				progbtn.setOnClickListener( new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View v)
					{
						
						if (isConnected()) {
							if (current_page <= 4 ) 
							{              
						
								String searchtext = text.getText().toString().trim() + " " ;
								if ( !text.getText().toString().trim().isEmpty() ) 
								{
										String[] tokensearch = searchtext.split(" ");
										
										Searchtext = tokensearch[0];
									
									if( tokensearch.length > 0 )
									{
										for( int i = 1 ; i < tokensearch.length; i++)
										{
											Searchtext += "+"+tokensearch[i];
										}
									}
									
									try 
									{
										 Searchtext = URLEncoder.encode(Searchtext.toLowerCase(), "utf-8");
									 } catch (UnsupportedEncodingException e) 
									 {}
									
									new LoadMore();
									searchMore(Searchtext);
								}
								else
								{
									new LoadMore();
									searchMore(text.getText().toString());
								}
								
							}else
							{
								Toast.makeText(getApplicationContext(), getText(R.string.load_and), Toast.LENGTH_LONG).show();
							}

						}
						
						
					}
					
				});
				    
	}
	
	/**
	 * Fills PlayDialog's public fields before show, so the dialog has the id, name and link when
	 * it is created; any exception from showing is swallowed and no dialog appears.
	 */
	public void showPlayD(String vidid,String name,String link){
		FragmentManager fm = getFragmentManager();  
		PlayDialog dialogFragment = new PlayDialog();
		try{
			
			dialogFragment.videoid=vidid;
			dialogFragment.videoName=name;
			dialogFragment.videoLink=link;
			dialogFragment.show(fm, "Sample Fragment");  

			}catch(Exception e){}
	
	}
	
	/**
	 * Creates and loads the Facebook interstitial with this activity as listener; in this class it
	 * is called from onCreate, and none of the listener methods reload it.
	 */
	private void loadInterstitialAd() {

		mInterstitialAd_f = new com.facebook.ads.InterstitialAd(this,"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		mInterstitialAd_f.setAdListener(this);
		
		mInterstitialAd_f.loadAd();
		
	}
	/**
	 * Counts searches across launches in the "counter" preference. Every third search (3, 6, 9,
	 * ...) starts a timer that checks every 900 ms, first after 900 ms. The timer stops once an
	 * interstitial has been shown, a later third search replaces it, or the screen is destroyed.
	 */
	public void countSearch() 
	{
		
		 // commit writes the count synchronously, so it persists across launches; for example, a
		 // stored 5 becomes 6, and 6 % 3 == 0 starts the timer.
		 totalCount = prefs.getInt("counter", 0);
			totalCount = totalCount+1;
			editor.putInt("counter",totalCount);
			editor.commit();
	    
		    Log.d("tt",Integer.toString(totalCount));
		if (totalCount%3 == 0 ){

			// Cancelling the earlier timer stops two timers from trying to show ads at the same
			// time.
			if (interstitialTimer != null) interstitialTimer.cancel();
			interstitialTimer = new Timer();
			
			final TimerTask showInterstitial = new TimerTask() {

				public void run() {
					// show the interstitial on the UI thread
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (prefs.getString("rek", "adm").equals("adm") )
					        {
					        
							// In AdMob mode nothing happens until the ad has loaded, so the timer
							// keeps trying on each tick.
							if (mInterstitialAd.isLoaded()) {
									mInterstitialAd.show();
										interstitialTimer.purge();interstitialTimer.cancel();
				    		  		
								}
								
					        }
							else if (prefs.getString("rek", "adm").equals("fac") )
							
							
							{
								
											// In Facebook mode show is called on the first tick
											// without a load check, and the timer is cancelled
											// straight away.
											mInterstitialAd_f.show();
											interstitialTimer.purge();interstitialTimer.cancel();
						
							}
						}
						
						
					});
					

				}
			};
			// retry every 900 ms until the interstitial has been shown
			interstitialTimer.scheduleAtFixedRate(showInterstitial, 900,900);
			
		
			
		}

	}
	
	public void SearchVideo(String query) 
	{
	    String tag_string_req = "string_req";
	  // The dialog is also stored in the field, so that hidePDialog in onDestroy can dismiss it if
	  // the request is still pending.
	  final ProgressDialog pDialog = new ProgressDialog(DailySearchActivity.this);
	  this.pDialog = pDialog;
	  pDialog.setMessage(getResources().getString(R.string.loading));
	  pDialog.show();
	    String url = prefs.getString("api", "https://api.dailymotion.com")+"/videos?fields=duration,id,thumbnail_url,title,url,"+"&search="+query+"&page=1&limit=20&family_filter=true";

	    StringRequest strReq = new StringRequest(Request.Method.GET,
	  url, new Response.Listener<String>() {
	
	        @Override
	        public void onResponse(String response) {
	        	pDialog.dismiss();
	        
				try {
	        		JSONObject obj = new JSONObject(response);
	        		
        			// The list is cleared before refilling, because a new search replaces the
        			// results. If a JSON error occurs, parsing stops there, but the entries added
        			// before it are kept.
        			movieList.removeAll(movieList);
	        		
						JSONArray list = obj.getJSONArray("list");
						for (int i = 0; i < list.length(); i++) {
						JSONObject listobj = (JSONObject) list.get(i);

						Daily movie = new Daily();

						movie.setTitle(listobj.getString("title"));
						movie.setVideoLink(listobj.getString("url"));
						movie.setThumbnailUrl(listobj.getString("thumbnail_url"));
						movie.setDuration(listobj.getString("duration"));
						movie.setVideoId(listobj.getString("id"));
						
						// adding movie to movies array
						movieList.add(movie);

					}
					
				} catch (JSONException e) {
				}
				
				// A new adapter is built on every search, and searchMore later notifies this one.
				adapter = new SearchListAdapter(DailySearchActivity.this, movieList);
				
				// Removes the banner footer added by the previous search, so that banners do not
				// pile up under the list.
				if (prefs.getString("rek", "adm").equals("adm") )
		        {
					
					if(mAdView2!=null){
						listView.removeFooterView(mAdView2);
					}
		        }
		       else if (prefs.getString("rek", "adm").equals("fac") )
				{
					if(mAdView_f2!=null){
						listView.removeFooterView(mAdView_f2);
					}
		        }
				// Marks page 1 as loaded, so that the next load-more request asks for page 2.
				current_page = 1;
				listView.setAdapter(adapter);
				
				if (prefs.getString("rek", "adm").equals("adm") )
		        {
				mAdView.setVisibility(View.GONE);
				
				// AdMob mode replaces the top banner with a large banner placed as a list footer.
				mAdView2 = new AdView(DailySearchActivity.this);
				mAdView2.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
				mAdView2.setAdSize(
						com.google.android.gms.ads.AdSize.LARGE_BANNER);

				AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID")

				.build();
                // The new banner replaces the previous one as a list footer, below the "load more" button.
                listView.addFooterView(mAdView2);

				mAdView2.loadAd(adRequest);
		        }
		        else if (prefs.getString("rek", "adm").equals("fac") )
				{
					// Facebook mode likewise hides the top banner and adds a new Facebook banner
					// as a footer.
					mAdView_f.setVisibility(View.GONE);
					 mAdView_f2 = new com.facebook.ads.AdView(DailySearchActivity.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
					// Add the ad view as a list footer
                	listView.addFooterView(mAdView_f2);
					// Initiate a generic request to load it with an ad
					mAdView_f2.loadAd();
				}
				
	}
	    }, new Response.ErrorListener() {
	
	@Override
	      public void onErrorResponse(VolleyError error) 
	{
		// On a network or HTTP error, only the dialog closes, and the list keeps its previous
		// contents.
		pDialog.dismiss();
	}
	});
	// Adding request to request queue
	    	ProApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	
	
	}


	/**
	 * Raises current_page before building the URL, so it requests the next page and appends its
	 * rows without clearing the list.
	 */
	public void searchMore(String query) 
	{
		current_page++;
	    String tag_string_req = "string_req";

	  final ProgressDialog pDialog = new ProgressDialog(DailySearchActivity.this);
	  this.pDialog = pDialog;
	  pDialog.setMessage("Loading...");
	  pDialog.show();
	    String url = prefs.getString("api", "https://api.dailymotion.com")+"/videos?fields=duration,id,thumbnail_url,title,url,"+"&search="+query+"&page="+Integer.toString(current_page)+"&limit=20&family_filter=true";

	    StringRequest strReq = new StringRequest(Request.Method.GET,
	  url, new Response.Listener<String>() 
	{
	
	        @Override
	        public void onResponse(String response)
	        {
	        	pDialog.dismiss();
	        
				try 
				{
	        		JSONObject obj = new JSONObject(response);
						JSONArray list = obj.getJSONArray("list");
						for (int i = 0; i < list.length(); i++) 
						{
						JSONObject listobj = (JSONObject) list.get(i);

						Daily movie = new Daily();

						movie.setTitle(listobj.getString("title"));
						movie.setVideoLink(listobj.getString("url"));
						movie.setThumbnailUrl(listobj.getString("thumbnail_url"));
						movie.setDuration(listobj.getString("duration"));
						movie.setVideoId(listobj.getString("id"));
						// adding movie to movies array
						movieList.add(movie);

					}
					
				} catch (JSONException e) {
				}
				// The adapter attached to the list is notified, so the appended page shows.
				adapter.notifyDataSetChanged();
			
	}
	    }, new Response.ErrorListener() 
	{
	
	@Override
	      public void onErrorResponse(VolleyError error) 
			{
			pDialog.dismiss();
			}
	});
	// Adding request to request queue
	    	ProApplication.getInstance().addToRequestQueue(strReq, tag_string_req);
	
	
	}

	  /**
	   * Returns true when the active network exists and reports itself connected, and false when
	   * there is no active network.
	   */
	  public boolean isConnected(){
	        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	        if (networkInfo != null && networkInfo.isConnected())
	            return true;
	        else
	            return false;
	    }

	
	/**
	 * The Facebook interstitial callbacks do nothing, so closing or failing to load an ad does not
	 * cause a reload.
	 */
	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}
	@Override
	public void onInterstitialDismissed(Ad ad) {
		
	}
	@Override
	public void onError(Ad ad, AdError adError) {
		
	}
	@Override
	public void onAdLoaded(Ad ad) {
		
	}
	@Override
	public void onAdClicked(Ad ad) {
		
	}
	/**
	 * Scrapes one HTML results page and appends its entries to movieList. It adds the next page
	 * number to the base URL passed as params[0], fetches the page with Jsoup using a 12-second
	 * timeout and a desktop browser user agent, and matches the i-th title link with the i-th
	 * preview image and the i-th badge by position.
	 */
	class LoadMore extends AsyncTask<String, Void, Void> {

		Document doc;
		String relHref;
		String absHref;
		Elements link;
		Elements cover ;
		Elements duration ;
		Elements hrefs ;
		Elements linkd;
		
		@Override
		protected void onPreExecute() 
		{
			// Replaces the shared dialog field, so hidePDialog closes this dialog; the dialog
			// cannot be dismissed by back or by touching outside it.
			pDialog = new ProgressDialog(DailySearchActivity.this);
			if(Locale.getDefault().getDisplayLanguage().contains("Türkçe"))
			{
				pDialog.setMessage("Yükleniyor...");
			}
			else
			{
				pDialog.setMessage("Loading...");
			}
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			current_page++;

			String Url = params[0]+"/"+Integer.toString(current_page);
			try {
			
			
				 doc = Jsoup
		                		.connect(Url)
		                		.timeout(12000)
		                		.ignoreContentType(true)
		                		.userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0")
		                		.get();
			
				
			link = doc.select("div.media-block");
			linkd = link.select("h3.title");
			cover = doc.select("img.preview");
	        relHref = link.attr("href"); 
			absHref = link.attr("abs:href"); 
			 hrefs = linkd.select("a");
			 duration = doc.select("div.badge.badge");
			 
			for (int i=0;i <hrefs.size();i++){
				Daily movie = new Daily();
				movie.setTitle(hrefs.get(i).text());													
				movie.setVideoLink(hrefs.get(i).attr("href"));
				movie.setThumbnailUrl(cover.get(i).attr("data-src"));
				// A duration is kept only when it matches the mm:ss form; for example, "03:45" is
				// kept, while "1:02:03" or "3:45" leaves it unset.
				if(duration.get(i).text().matches("\\d{2}:\\d{2}"))movie.setDuration(duration.get(i).text());
					
				movieList.add(movie);
			}
				
				
			} catch (Exception e) 
			{
				Log.e("sdcard-err2:", e.getMessage());

			}
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			
			 hidePDialog();
			super.onPostExecute(result);

		}	
		
	}
	/**
	 * Dismisses a dialog that is still showing, and stops the ad timer, so that neither outlives
	 * the activity.
	 */
	@Override
	public void onDestroy() 
	{
	    super.onDestroy();

	    hidePDialog();
	    if (interstitialTimer != null) interstitialTimer.cancel();
	}
	/**
	 * Setting the field to null makes repeated calls harmless, whether they come from onDestroy or
	 * from task completion.
	 */
	private void hidePDialog() {
	    if (pDialog != null) {
	        pDialog.dismiss();
	        pDialog = null;
	    }
	}
	/**
	 * Like LoadMore, but it fetches params[0] as given and clears movieList first, so the scraped
	 * page replaces the results instead of adding to them.
	 */
	class ParseUrl extends AsyncTask<String, Void, Void> {

		Document doc;
		String relHref;
		String absHref;
		Elements link;
		Elements cover ;
		Elements duration ;
		Elements hrefs ;
		Elements linkd;
		
		@Override
		protected void onPreExecute() 
		{
			pDialog = new ProgressDialog(DailySearchActivity.this);
			
			if(Locale.getDefault().getDisplayLanguage().contains("Türkçe"))
			{
				pDialog.setMessage("Yükleniyor...");
			}
			else
			{
				pDialog.setMessage("Loading...");
			}
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
		
			try {
	
				doc = Jsoup
	                		.connect(params[0])
	                		.timeout(12000)
	                		.ignoreContentType(true)
	                		.userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0")
	                		.get();
				
			link = doc.select("div.media-block");
			linkd = link.select("h3.title");
			cover = doc.select("img.preview");
	        relHref = link.attr("href"); 
			absHref = link.attr("abs:href"); 

			 hrefs = linkd.select("a");
			 duration = doc.select("div.badge.badge");
			movieList.removeAll(movieList);
			for (int i=0;i <hrefs.size();i++){
				Daily movie = new Daily();
				movie.setTitle(hrefs.get(i).text());													
				movie.setVideoLink(hrefs.get(i).attr("href"));
				movie.setThumbnailUrl(cover.get(i).attr("data-src"));
				if(duration.get(i).text().matches("\\d{2}:\\d{2}"))movie.setDuration(duration.get(i).text());
					
				movieList.add(movie);
			}

			} catch (Exception e) 
			{
				Log.e("sdcard-err2:", e.getMessage());

			}
		
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			// Rebuilds the adapter from the refilled list, hides the top AdMob banner, creates a
			// fresh banner for the selected ad network, and resets the page counter to 1 before
			// closing the dialog.
			adapter = new SearchListAdapter(DailySearchActivity.this, movieList);
			if (prefs.getString("rek", "adm").equals("adm") )
	        {
				if(mAdView2!=null){
					
				}
	        }
	       else if (prefs.getString("rek", "adm").equals("fac") )
			{
				if(mAdView_f2!=null){
				}
	        }
			
			mAdView.setVisibility(View.GONE);
			
			if (prefs.getString("rek", "adm").equals("adm") )
	        {
			
			mAdView2 = new AdView(DailySearchActivity.this);
			mAdView2.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
			mAdView2.setAdSize(
					com.google.android.gms.ads.AdSize.LARGE_BANNER);

			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("YOUR_TEST_DEVICE_ID")

			.build();

			mAdView2.loadAd(adRequest);
	        }
	        else if (prefs.getString("rek", "adm").equals("fac") )
			{
				 mAdView_f2 = new com.facebook.ads.AdView(DailySearchActivity.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
				// Initiate a generic request to load it with an ad
				mAdView_f2.loadAd();
			}
			current_page = 1;
			 hidePDialog();
			super.onPostExecute(result);

		}	
		
	}

	
	/**
	 * Adds a single "downloads" item with id 12, labelled by the device language; in Turkish it
	 * also relabels the search button and the edit-box hint.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		
		if(Locale.getDefault().getISO3Language().contains("tur"))
		{
			
			MenuItem item = menu.add(Menu.NONE, 12, Menu.NONE, "İNDİRİLENLER");
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT );
			btn.setText("Git");
			text.setHint("Kelime/Website");
			
			
		}
		else if(Locale.getDefault().getDisplayLanguage().contains("deu"))
		{
			
			MenuItem item = menu.add(Menu.NONE, 12, Menu.NONE, "DOWNLOADS");
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT );
			
			
		}
		else if(Locale.getDefault().getISO3Language().contains("rus"))
		{
			
			MenuItem item = menu.add(Menu.NONE, 12, Menu.NONE, "загрузки");
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT );
			
			
		}
		else
		{
			MenuItem item = menu.add(Menu.NONE, 12, Menu.NONE, "DOWNLOADS");
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT );
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		 // Id 12 opens LibraryActivity, and CLEAR_TOP means that if an instance of it is already
		 // in the task, it is reused and the activities above it are finished. Home closes this
		 // screen.
		 switch (item.getItemId()) {
		 
		 case 12: 
			 Intent intent = new Intent(this,LibraryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
			 
		     return true;
		 case android.R.id.home:
				finish();
				return true;
			   
		 default:
	           return super.onOptionsItemSelected(item);
		 }

		}
	
	public String getCoundryCode() {
		
		String countrycode=Locale.getDefault().getCountry();
		
	
		String result;
		
		String isocode = countrycode.toLowerCase();
		result="http://www.dailymotion.com/relevance/universal/search/";
		for(int i=0;i<country.length;i++)
		{
			if (isocode.equals(country[i]) || isocode.startsWith(country[i])){
				result="http://www.dailymotion.com/"+country[i]+"/relevance/universal/search/";
			}
		}
				
		return result;
	}
	
	@Override
	public void onBackPressed() {
			finish();
	}
	

	@Override
	protected void onResume()
	{
		// Records a screen view with the app's analytics tracker each time the screen returns to
		// the foreground.
		ProApplication.getInstance().trackScreenView("Search Screen");
        super.onResume();
    }

	 /**
	  * Loads an AdMob interstitial; it is called at startup and after each close, so one is
	  * usually ready when countSearch's timer checks.
	  */
	 private void requestNewInterstitial() {

			
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("YOUR_TEST_DEVICE_ID")

			
			.build();

			mInterstitialAd.loadAd(adRequest);

			}

	 /**
	  * Each TRgoogle code is replaced by the TRlist letter at the same index; for example, the
	  * first code becomes "ç". Percent escapes not in the table are left as they are, and
	  * replaceAll is safe here because none of the patterns contain regex metacharacters.
	  */
	 public String trChar(String trGoogleChenc)
	 {
		 
		 String[] TRlist = { "ç","ı","ü","ğ","ö","ş","İ","Ğ","Ü","Ö","Ş","Ç"};
		 String[] TRgoogle = { "%C3%A7","%C4%B1","%C3%BC","%C4%9F","%C3%B6","%C5%9F","%C4%B0","%C4%9E","%C3%9C","%C3%96","%C5%9E","%C3%87"};
		 
		 for(int i=0;i<TRgoogle.length;i++)
				{
					if (trGoogleChenc.indexOf(TRgoogle[i]) != -1){
						trGoogleChenc = trGoogleChenc.replaceAll(TRgoogle[i],TRlist[i]);
						
					}
				}
		 
		 return trGoogleChenc;
	 }

	 }
