/*
 * Shows a list of nine Austrian regions and, when one is tapped, opens StationsListActivity with
 * that region's query URL, a whole-degree coordinate pair and its tab index. Each row in
 * listregion has a click listener that fills the shared fields ltab, alat, along and urlstate and
 * then starts the activity. Each row also has a touch listener that paints its arrow and label red
 * on press and black on release. Every press restarts runc, a two-step Handler timer that blackens
 * all nine rows half a second later, which also clears any row left red when no release event
 * arrives. LoadPlaces is a separate AsyncTask that searches near alat/along, fills
 * placesListItems, shows an alert for any failed status and then calls run, which forwards the
 * same extras.
 */
package at.velnodex.diskont;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class RegionsListActivity extends Activity {
	 /**
	  * Index of the region last chosen, 0 to 8, equal to its listregion slot. It is static, so
	  * every instance shares it, which is why onCreate resets it to 0. It is sent to the next
	  * activity as a string extra.
	  */
	 static int ltab = 0;
	/**
	 * Row containers in alphabetical order of region: 0 Burgenland, 1 Karnten, 2 Niederosterreich,
	 * 3 Oberosterreich, 4 Salzburg, 5 Steiermark, 6 Tirol, 7 Vorarlberg, 8 Wien. Each index
	 * matches the ltab value that row's click handler sets.
	 */
	LinearLayout[] listregion = new LinearLayout[9];
	public static String KEY_REFERENCE = "reference"; // id of the place
	public static String KEY_NAME = "name"; // name of the place
	public static String KEY_VICINITY = "vicinity"; // Place area name
	String Latitude = "";
	String Longitude = "";
	/**
	 * Query URL forwarded as the urlstate extra. Each region click overwrites this default before
	 * the intent is built.
	 */
	String urlstate = "http://192.168.1.55:8084/gps_gasoline_finder/Burgenland.jsp";
	String zip = "90210";
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	Handler hand = null;
	Runnable run = null;
	ProgressDialog pDialog;

	AlertDialogManager alert = new AlertDialogManager(); // Alert Dialog Manager
	/**
	 * alat and along hold whole degrees only, because each click truncates a parsed decimal with
	 * longValue. They stay null until a row is clicked.
	 */
	Long along;
	Long alat;
	
	// near places google response
	GooglePlaces googlePlaces;
	/**
	 * Assigned only in LoadPlaces.doInBackground and passed on as the near_places extra, so it
	 * carries whatever the last search left, or null if no search ran.
	 */
	PlacesList nearPlaces;

	TextView Salzburg1;
	TextView Oberosterreich1;
	TextView Niederosterreich1;
	TextView Wien1;
	TextView Burgenland1;
	TextView Karnten1;
	TextView Steiermark1;
	TextView Tirol1;
	TextView Vorarlberg1;
	
	/**
	 * Gets one map per place when the status is OK. Entries are appended and never cleared here,
	 * so repeated searches accumulate.
	 */
	ArrayList<HashMap<String, String>> placesListItems = new ArrayList<HashMap<String, String>>();
	ImageButton btnShowOnMap;
	ImageButton btn_loc;
	ImageButton btn_stationonroute;
	ImageButton btn_more;
	ImageButton btn_calculator;
	ImageButton btn_saveonmotor;
	ImageButton backb;
	ImageButton Salzburg,Oberosterreich,Niederosterreich,Wien,Burgenland,Karnten,Steiermark,Tirol,Vorarlberg;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below; otherwise every lookup
		// returns null.
		setContentView(R.layout.region_list);
		// Reset the static tab index, because its value survives from earlier instances of this
		// activity.
		ltab=0;
		TextView text1;
		text1=findViewById(R.id.text1);
		 Oberosterreich1=findViewById(R.id.text4);
		 Niederosterreich1=findViewById(R.id.text5);
		 Wien1=findViewById(R.id.text6);
		 Burgenland1=findViewById(R.id.text7);
		 Karnten1=findViewById(R.id.text8);
		 Steiermark1=findViewById(R.id.text9);
		 Tirol1=findViewById(R.id.text10);
		 Vorarlberg1=findViewById(R.id.text11);
		 
		// The listener blocks below address rows by these indices, not by region name, so this
		// order must match the ltab values they set.
		listregion[0]=findViewById(R.id.listregion1);
		listregion[1]=findViewById(R.id.listregion2);
		listregion[2]=findViewById(R.id.listregion3);
		listregion[3]=findViewById(R.id.listregion4);
		listregion[4]=findViewById(R.id.listregion5);
		listregion[5]=findViewById(R.id.listregion6);
		listregion[6]=findViewById(R.id.listregion7);
		listregion[7]=findViewById(R.id.listregion8);
		listregion[8]=findViewById(R.id.listregion9);
		ImageButton back = findViewById(R.id.backb);
		// Back finishes this activity, returning to the screen below it in the task.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		hand = new Handler();
		// run is the forwarding step LoadPlaces calls last. It dismisses pDialog, so it needs
		// onPreExecute to have created that dialog first, or the call fails on null.
		run = new Runnable() {
			public void run() {
				pDialog.dismiss();
				Intent i = new Intent(getApplicationContext(),
						StationsListActivity.class);
				i.putExtra("user_latitude", alat);
				i.putExtra("user_longitude", along);
				i.putExtra("urlstate", urlstate);
				i.putExtra("ltab", ltab+"");
				i.putExtra("near_places", nearPlaces);
				startActivity(i);
			}
		};
		// The arrow button is fetched before the listeners because both of them change its
		// background.
		Salzburg = findViewById(R.id.arrow);
		listregion[4].setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The fields are updated before the intent is built, so they keep the new region even
			// if starting the activity throws. Any such exception is discarded.
			try {
				ltab=4;
				 // Double.valueOf("47.80949").longValue() truncates toward zero, giving 47. The
				 // longitude gives 13, so the next activity receives 47 and 13.
				 alat =Double.valueOf("47.80949").longValue();
				 along = Double.valueOf("13.05501").longValue();
				urlstate = "http://fuelhost.example/gas_list_region.jsp?region=Salzburg";
				Intent i = new Intent(getApplicationContext(),
						StationsListActivity.class);
				i.putExtra("ltab", ltab+"");
				i.putExtra("user_latitude", alat);
				i.putExtra("user_longitude", along);
				i.putExtra("urlstate", urlstate);
				i.putExtra("ltab", ltab+"");
				i.putExtra("near_places", nearPlaces);
				startActivity(i);
			} catch (Exception e) {

			}
		}
	});
	// A touch listener runs before the click listener. Returning false leaves the event
	// unconsumed, so the click still fires on release.
	listregion[4].setOnTouchListener(new View.OnTouchListener() {          
		public boolean onTouch(View v, MotionEvent event) {

			// Press: paint arrow and label red, then restart runc from its arming step.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Salzburg.setBackgroundResource( R.drawable.arrowr );
				Salzburg1=findViewById(R.id.text2);
				Salzburg1.setTextColor(Color.parseColor("#ff0000"));
				// countc must be 0 here so runc takes its else branch, setting 1 and posting
				// itself 500 ms later instead of clearing at once.
				countc=0;
				runc.run();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){
				Salzburg1=findViewById(R.id.text2);
				Salzburg.setBackgroundResource( R.drawable.arrow );
				Salzburg1.setTextColor(Color.parseColor("#000000"));
			}

			return false;
		}
	});
		Oberosterreich = findViewById(R.id.arrow1);
		listregion[3].setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try {
				ltab=3;
				urlstate = "http://fuelhost.example/gas_list_region.jsp?region=Oberosterreich";
				 // 48.025854 truncates to 48 and 13.9723665 to 13.
				 alat =Double.valueOf("48.025854").longValue();
				 along = Double.valueOf("13.9723665").longValue();
				Intent i = new Intent(getApplicationContext(),
						StationsListActivity.class);
				i.putExtra("user_latitude", alat);
				i.putExtra("user_longitude", along);
				i.putExtra("urlstate", urlstate);
				i.putExtra("ltab", ltab+"");
				i.putExtra("near_places", nearPlaces);
				startActivity(i);
			} catch (Exception e) {

			}
		}
	});
	listregion[3].setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Oberosterreich.setBackgroundResource( R.drawable.arrowr );
				Oberosterreich1=findViewById(R.id.text4);
				Oberosterreich1.setTextColor(Color.parseColor("#ff0000"));
				countc=0;
				runc.run();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){
				Oberosterreich1=findViewById(R.id.text4);
				Oberosterreich.setBackgroundResource( R.drawable.arrow );
				Oberosterreich1.setTextColor(Color.parseColor("#000000"));
			}

			return false;
		}
	});
		Niederosterreich = findViewById(R.id.arrow2);
		listregion[2].setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try {
				ltab=2;
				// Sends ltab as the string "2", along with 48 and 15 from the truncated
				// coordinates.
				urlstate = "http://fuelhost.example/gas_list_region.jsp?region=Niederosterreich";
				 alat =Double.valueOf("48.108077").longValue();
				 along = Double.valueOf("15.8049558").longValue();
				 Intent i = new Intent(getApplicationContext(),
							StationsListActivity.class);
					i.putExtra("user_latitude", alat);
					i.putExtra("user_longitude", along);
					i.putExtra("urlstate", urlstate);
					i.putExtra("ltab",ltab+"");
					i.putExtra("near_places", nearPlaces);
					startActivity(i);

			} catch (Exception e) {

			}
		}
	});
	listregion[2].setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Niederosterreich.setBackgroundResource( R.drawable.arrowr );
				Niederosterreich1=findViewById(R.id.text5);
				Niederosterreich1.setTextColor(Color.parseColor("#ff0000"));
				countc=0;
				runc.run();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){
				Niederosterreich.setBackgroundResource( R.drawable.arrow );
				Niederosterreich1=findViewById(R.id.text5);
				Niederosterreich1.setTextColor(Color.parseColor("#000000"));

			}

			return false;
		}
	});

		
		// Wien uses arrow3 and text6 but sits in listregion slot 8. Its ltab therefore follows the
		// alphabetical slot order, not the view-id order.
		Wien = findViewById(R.id.arrow3);
		listregion[8].setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try {
				ltab=8;
				urlstate = "http://fuelhost.example/gas_list_region.jsp?region=Wien";
				 alat =Double.valueOf("48.2081743").longValue();
				 along = Double.valueOf("16.3738189").longValue();
				 Intent i = new Intent(getApplicationContext(),
							StationsListActivity.class);
					i.putExtra("user_latitude", alat);
					i.putExtra("user_longitude", along);
					i.putExtra("urlstate", urlstate);
					i.putExtra("ltab", ltab+"");
					i.putExtra("near_places", nearPlaces);
					startActivity(i);
			} catch (Exception e) {

			}
		}
	});
	listregion[8].setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Wien.setBackgroundResource( R.drawable.arrowr );
				Wien1=findViewById(R.id.text6);
				Wien1.setTextColor(Color.parseColor("#ff0000"));
				countc=0;
				runc.run();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){
				Wien.setBackgroundResource( R.drawable.arrow );
				Wien1=findViewById(R.id.text6);
				Wien1.setTextColor(Color.parseColor("#000000"));
			}
		return false;
		}
	});
		Burgenland = findViewById(R.id.arrow4);
		// Burgenland's slot and ltab are both 0, the same value onCreate resets ltab to.
		listregion[0].setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try {
				ltab=0;
				urlstate = "http://fuelhost.example/gas_list_region.jsp?region=Burgenland";
				 alat =Double.valueOf("47.1537165").longValue();
				 along = Double.valueOf("16.2688797").longValue();
				Intent i = new Intent(getApplicationContext(),
						StationsListActivity.class);
				i.putExtra("user_latitude", alat);
				i.putExtra("user_longitude", along);
				i.putExtra("urlstate", urlstate);
				i.putExtra("ltab", ltab+"");
				i.putExtra("near_places", nearPlaces);
				startActivity(i);
			} catch (Exception e) {

			}
		}
	});
	listregion[0].setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Burgenland.setBackgroundResource( R.drawable.arrowr );
				Burgenland1=findViewById(R.id.text7);
				Burgenland1.setTextColor(Color.parseColor("#ff0000"));
				countc=0;
				runc.run();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){
				Burgenland.setBackgroundResource( R.drawable.arrow );
				Burgenland1=findViewById(R.id.text7);
				Burgenland1.setTextColor(Color.parseColor("#000000"));

			}
			return false;
		}
	});
		Karnten = findViewById(R.id.arrow5);
		listregion[1].setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try {
				ltab=1;
				urlstate = "http://fuelhost.example/gas_list_region.jsp?region=Karnten";
				 // 46.722203 truncates to 46 and 14.1805881 to 14.
				 alat =Double.valueOf("46.722203").longValue();
				 along = Double.valueOf("14.1805881").longValue();
				Intent i = new Intent(getApplicationContext(),
						StationsListActivity.class);
				i.putExtra("user_latitude", alat);
				i.putExtra("user_longitude", along);
				i.putExtra("urlstate", urlstate);
				i.putExtra("ltab", ltab+"");
				i.putExtra("near_places", nearPlaces);
				startActivity(i);
			} catch (Exception e) {

			}
		}
	});
	listregion[1].setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			if(event.getAction()==MotionEvent.ACTION_DOWN){
				
				Karnten.setBackgroundResource( R.drawable.arrowr );
				Karnten1 = findViewById(R.id.text8);
				Karnten1.setTextColor(Color.parseColor("#ff0000"));
				countc=0;
				runc.run();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){
				Karnten.setBackgroundResource( R.drawable.arrow );
				Karnten1 = findViewById(R.id.text8);
				Karnten1.setTextColor(Color.parseColor("#000000"));

			}
		return false;
		}
	});

		// Steiermark pairs arrow7 with text9; the arrow ids here skip arrow6, so arrow and label
		// ids don't advance together.
		Steiermark = findViewById(R.id.arrow7);
		listregion[5].setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try {
				ltab=5;
				urlstate = "http://fuelhost.example/gas_list_region.jsp?region=Steiermark";
				 alat =Double.valueOf("47.3593442").longValue();
				 along = Double.valueOf("14.4699827").longValue();
				Intent i = new Intent(getApplicationContext(),
						StationsListActivity.class);
				i.putExtra("user_latitude", alat);
				i.putExtra("user_longitude", along);
				i.putExtra("urlstate", urlstate);
				i.putExtra("ltab", ltab+"");
				i.putExtra("near_places", nearPlaces);
				startActivity(i);
			} catch (Exception e) {

			}
		}
	});
	listregion[5].setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Steiermark.setBackgroundResource( R.drawable.arrowr );
				Steiermark1=findViewById(R.id.text9);
				Steiermark1.setTextColor(Color.parseColor("#ff0000"));
				countc=0;
				runc.run();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){
				Steiermark.setBackgroundResource( R.drawable.arrow );
				Steiermark1=findViewById(R.id.text9);
				Steiermark1.setTextColor(Color.parseColor("#000000"));

			}

			return false;
		}
	});

		Tirol = findViewById(R.id.arrow8);
		listregion[6].setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try {
				ltab=6;
				urlstate = "http://fuelhost.example/gas_list_region.jsp?region=Tirol";
				 // 47.2537414 truncates to 47 and 11.601487 to 11.
				 alat =Double.valueOf("47.2537414").longValue();
				 along = Double.valueOf("11.601487").longValue();
				Intent i = new Intent(getApplicationContext(),
						StationsListActivity.class);
				i.putExtra("user_latitude", alat);
				i.putExtra("user_longitude", along);
				i.putExtra("urlstate", urlstate);
				i.putExtra("ltab", ltab+"");
				i.putExtra("near_places", nearPlaces);
				startActivity(i);
			} catch (Exception e) {

			}

		}
	});
	listregion[6].setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Tirol.setBackgroundResource( R.drawable.arrowr );
				Tirol1 = findViewById(R.id.text10);
				Tirol1.setTextColor(Color.parseColor("#ff0000"));
				countc=0;
				runc.run();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){
				Tirol.setBackgroundResource( R.drawable.arrow );
				Tirol1 = findViewById(R.id.text10);
				Tirol1.setTextColor(Color.parseColor("#000000"));
			}

	return false;
		}
	});

		Vorarlberg = findViewById(R.id.arrow9);
		listregion[7].setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try {
				ltab=7;
				urlstate = "http://fuelhost.example/gas_list_region.jsp?region=Vorarlberg";
				 alat =Double.valueOf("47.2497427").longValue();
				 // 9.9797373 truncates to 9, the only single-digit longitude in the list.
				 along = Double.valueOf("9.9797373").longValue();
				Intent i = new Intent(getApplicationContext(),
						StationsListActivity.class);
				i.putExtra("user_latitude", alat);
				i.putExtra("user_longitude", along);
				i.putExtra("urlstate", urlstate);
				i.putExtra("ltab", ltab+"");
				i.putExtra("near_places", nearPlaces);
				startActivity(i);
			} catch (Exception e) {

			}
		}
	});
	listregion[7].setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Vorarlberg.setBackgroundResource( R.drawable.arrowr );
				// Unlike the other rows, this press branch reuses the label found at the top of
				// onCreate instead of looking it up again. Both refer to text11.
				Vorarlberg1.setTextColor(Color.parseColor("#ff0000"));
				countc=0;
				runc.run();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){
				Vorarlberg.setBackgroundResource( R.drawable.arrow );
				Vorarlberg1 = findViewById(R.id.text11);
				Vorarlberg1.setTextColor(Color.parseColor("#000000"));

			}

			return false;
		}
	});
		backb = findViewById(R.id.backb);
		backb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The lookups at the top of onCreate skip text2. Fetching it here leaves all nine label
		// fields non-null before the font step below uses them.
		Salzburg1=findViewById(R.id.text2);
		// Created on the main thread, so runc's delayed call also runs there and may change views.
		final Handler handc = new Handler();
		// First call arms a 500 ms timer; the delayed call resets all highlights
		runc = new Runnable(){
		    public void run() {
		    	// Trace: a press sets countc to 0 and calls run, which takes else, sets 1 and
		    	// posts. 500 ms later countc is 1, so all rows turn black and countc returns to 0.
		    	// A second press inside that window sets 0 and posts again. The first delayed call
		    	// then clears, and the second, finding 0, arms one more cycle.
		    	if(countc==1){
					
					countc=0;
					Salzburg.setBackgroundResource( R.drawable.arrow );
					Salzburg1=findViewById(R.id.text2);
					Salzburg1.setTextColor(Color.parseColor("#000000"));
					
					Oberosterreich.setBackgroundResource( R.drawable.arrow );
					 Oberosterreich1=findViewById(R.id.text4);
					 Oberosterreich1.setTextColor(Color.parseColor("#000000"));
					
					Niederosterreich.setBackgroundResource( R.drawable.arrow );
					Niederosterreich1=findViewById(R.id.text5);
					Niederosterreich1.setTextColor(Color.parseColor("#000000"));
					
					Wien.setBackgroundResource( R.drawable.arrow );
					Wien1=findViewById(R.id.text6);
					Wien1.setTextColor(Color.parseColor("#000000"));
					
					Burgenland.setBackgroundResource( R.drawable.arrow );
					Burgenland1=findViewById(R.id.text7);
					Burgenland1.setTextColor(Color.parseColor("#000000"));
					
					Karnten.setBackgroundResource( R.drawable.arrow );
					Karnten1=findViewById(R.id.text8);
					Karnten1.setTextColor(Color.parseColor("#000000"));
					
					Steiermark.setBackgroundResource( R.drawable.arrow );
					Steiermark1=findViewById(R.id.text9);
					Steiermark1.setTextColor(Color.parseColor("#000000"));
					
					Tirol.setBackgroundResource( R.drawable.arrow );
					Tirol1=findViewById(R.id.text10);
					Tirol1.setTextColor(Color.parseColor("#000000"));
					
					Vorarlberg.setBackgroundResource( R.drawable.arrow );
					Vorarlberg1=findViewById(R.id.text11);
					Vorarlberg1.setTextColor(Color.parseColor("#000000"));
					
				} else {
					countc = 1;
					handc.postDelayed(runc,500);
				}
		    }
		};
				
		//Applying font  
		Typeface Description_font = Typeface.createFromAsset(getAssets(),	"fonts/OPENSANS-REGULAR.TTF");
		// Apply the asset font to all nine region labels; only the header text1 is also made bold.
		Salzburg1.setTypeface(Description_font);
		Oberosterreich1.setTypeface(Description_font);
		Niederosterreich1.setTypeface(Description_font);
		Wien1.setTypeface(Description_font);
		Burgenland1.setTypeface(Description_font);
		Karnten1.setTypeface(Description_font);
		Steiermark1.setTypeface(Description_font);
		Tirol1.setTypeface(Description_font);
		Vorarlberg1.setTypeface(Description_font);
		text1.setTypeface(Description_font, Typeface.BOLD);
	}

	/**
	 * Two-state flag for runc: 0 means the next call arms the timer, 1 means the next call clears
	 * the highlights. It is static, so all instances share it.
	 */
	static int countc = 0;
	/**
	 * Assigned at the end of onCreate. The touch listeners read it only when a touch arrives,
	 * which is after onCreate has returned.
	 */
	Runnable runc;

	/**
	 * Background Async Task to Load Google places
	 * */
	class LoadPlaces extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground. The dialog created here is the one
			// run later dismisses, and since it can't be cancelled it stays up until run is
			// called.
			super.onPreExecute();
			pDialog = new ProgressDialog(RegionsListActivity.this);
			pDialog.setMessage(Html
					.fromHtml("<b>Search</b><br/>Loading Places..."));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting Places JSON
		 * */
		protected String doInBackground(String... args) {
			// creating Places class object
			googlePlaces = new GooglePlaces();

			try {
				// The two place types travel in one pipe-separated string, searched within a 10000
				// metre radius.
				String types = "gas_station|postal_code";

				// Radius in meters - increase this value if you don't find any
				// places
				double radius = 10000; // 10000 meters

				// get nearest places
				nearPlaces = googlePlaces.search(alat.longValue(),
						along.longValue(), radius,
						types);

			} catch (Exception e) {
				// Any failure is only printed, and nearPlaces keeps its earlier value.
				e.printStackTrace();
			}
			// The result string is not used; onPostExecute reads nearPlaces from the field
			// instead.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog and show
		 * the data in UI Always use runOnUiThread(new Runnable()) to update UI
		 * from background thread, otherwise you will get error
		 * */
		protected void onPostExecute(String file_url) {
			// onPostExecute already runs on the main thread, so this Runnable executes right away
			// rather than being queued.
			runOnUiThread(new Runnable() {
				public void run() {
					// Each status other than OK only shows an alert, and every branch still
					// reaches run below.
					String status = nearPlaces.status;

					// Check for status OK
					if (status.equals("OK")) {
						// Successfully got places details
						if (nearPlaces.results != null) {
							// loop through each place
							for (Place p : nearPlaces.results) {
								// One map per place, holding only its reference and name.
								HashMap<String, String> map = new HashMap<String, String>();

								// Place reference won't display in listview -
								// it will be hidden
								// Place reference is used to get "place full
								// details"
								map.put(KEY_REFERENCE, p.reference);

								// Place name
								map.put(KEY_NAME, p.name);


								// adding HashMap to ArrayList
								placesListItems.add(map);
							}
						}

					} else if (status.equals("ZERO_RESULTS")) {
						// Zero results found
						alert.showAlertDialog(RegionsListActivity.this, "Near Places",
								"Sorry no places found. Try to change the types of places",
								false);
					} else if (status.equals("UNKNOWN_ERROR")) {
						alert.showAlertDialog(RegionsListActivity.this, "Places Error",
								"Sorry unknown error occured.",
								false);
					} else if (status.equals("OVER_QUERY_LIMIT")) {
						alert.showAlertDialog(RegionsListActivity.this, "Places Error",
								"Sorry query limit to google places is reached",
								false);
					} else if (status.equals("REQUEST_DENIED")) {
						alert.showAlertDialog(RegionsListActivity.this, "Places Error",
								"Sorry error occured. Request is denied",
								false);
					} else if (status.equals("INVALID_REQUEST")) {
						alert.showAlertDialog(RegionsListActivity.this, "Places Error",
								"Sorry error occured. Invalid Request",
								false);
					} else {
						// Any status not matched above, including an unexpected one, gets this
						// generic message.
						alert.showAlertDialog(RegionsListActivity.this, "Places Error",
								"Sorry error occured.", false);
					}  
					// Forwarding happens after every status, including errors. run dismisses the
					// progress dialog and starts StationsListActivity even when no places were
					// added.
					run.run(); 
				}
			});

		}

	}
}
