/*
 * Start screen for finding stations either by Austrian federal state or by the device's position.
 * A state typed into the autocomplete field must match an entry of REGIONS exactly. It is then
 * turned into a numeric tab index (ltab) and a name without umlauts (finalword), and both go to
 * StationsListActivity. The position button reads the GPS coordinates and starts StationActivity
 * with them and a lookup URL. LoadPlaces is an AsyncTask that searches places around the static
 * lat and lng, fills placesListItems and closes its progress dialog through the run field.
 */
package at.velnodex.diskont;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CurrentPositionActivity extends Activity {
		

	 ImageButton btnShowOnMap,btn_stationonroute,btn_saveonmotor,btn_loc,btn_calculator,btn_more;
	 static double lat1,lng1;
      int                 a=0;
      String               zip="90210";
      /**
       * Static, so the last GPS fix is kept across instances and read by
       * LoadPlaces.doInBackground.
       */
      static    double           lat,lng;
      boolean              found;
      Boolean isInternetPresent = false;
      /**
       * Region tab index passed on to StationsListActivity. It is reset to 0 in each onCreate and
       * set by the region match below.
       */
      static  int ltab=0;
      EditText            ed,ed1;
    
      /**
       * Both arrays list the same regions in the same order. REGIONS has the umlaut spellings
       * used for suggestions and matching. REGIONS_PLAIN has the plain-letter forms.
       */
      static final String[] REGIONS_PLAIN = new String[]{"Salzburg","Oberosterreich","Niederosterreich","Wien","Burgenland","Karnten","Steiermark","Tirol","Vorarlberg"};
      static final String[] REGIONS = new String[]{"Salzburg","Ober\u00f6sterreich","Nieder\u00f6sterreich","Wien","Burgenland","K\u00e4rnten","Steiermark","Tirol","Vorarlberg"};
      Handler hand=null;
      /**
       * Set in onCreate to dismiss pDialog. LoadPlaces calls it after a successful search, so
       * pDialog must already exist from onPreExecute by then.
       */
      Runnable run=null;
      // Connection detector class
      ConnectionDetector cd;
      /**
       * Region name sent in the station list URL; regions with umlauts get their REGIONS_PLAIN
       * spelling.
       */
      static String       finalword;
      
      static AlertDialogManager alert = new AlertDialogManager();
      
     // GPS Location
      GPSTracker gps;
      
      // Progress dialog
      ProgressDialog pDialog;
      ProgressDialog progressDialog;
       
      // Places List
      PlacesList nearPlaces;
      
      // Google Places
      GooglePlaces googlePlaces;

        public static String KEY_REFERENCE = "reference"; // id of the place
        public static String KEY_NAME = "name"; // name of the place
        public static String KEY_VICINITY = "vicinity"; 

	  /**
	   * Rows are added on every successful LoadPlaces run and never cleared here, so repeated
	   * searches accumulate entries.
	   */
	  ArrayList<HashMap<String, String>> placesListItems = new ArrayList<HashMap<String,String>>();
	 
	 /**
	  * Returns true only when an active network exists and reports connected; isOnline below does
	  * the same check.
	  */
	 public  boolean isOnline1(Context c)
     {
		  ConnectivityManager cm = (ConnectivityManager) 
		  c.getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo ni = cm.getActiveNetworkInfo();
		  if(ni != null && ni.isConnected())
		  {
		  return true;
		  }
		  else
		  {
	      return false;
		  }	 
      }
     public void onCreate(Bundle savedInstanceState) 
     {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.current_position);
		ltab=0;
		// This local variable shadows the zip String field, so the listener below reads the text
		// view, not the field.
		AutoCompleteTextView zip=findViewById(R.id.zip);
		Typeface t = Typeface.createFromAsset(getAssets(),"fonts/OPENSANS-REGULAR.TTF");
		zip.setTypeface(t);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.region_list_autocomplete,R.id.item,REGIONS);
        // Suggestions appear after one typed character.
        zip.setThreshold(1);
        zip.setAdapter(adapter);
        Button nextzip = findViewById(R.id.nextzip);
		nextzip.setOnClickListener(new View.OnClickListener() 
		{
		         public void onClick(View arg0) 
		         {
		        	 String reg=zip.getText().toString();
		        	 found=false;
		        	 // The match is exact and case-sensitive against the umlaut spellings, so a
		        	 // plain spelling such as "Karnten" is rejected.
		        	 for(int i=0;i<REGIONS.length;i++)
		        	 {
		        		 if(reg.equals(REGIONS[i]))
		        		 {
		        			 found=true;
		        			 break;
		        		 }
		        	 }
		              if(!found)
		              {
		            	  AlertDialog alertDialog = new AlertDialog.Builder(CurrentPositionActivity.this).create();
			                alertDialog.setTitle("Kein Eintrag");
			                alertDialog.setMessage("Bitte geben Sie ein Bundesland an.");
			                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {}
			                }); 
			                alertDialog.show();
		              }
		              else
		              {
		            	  Intent i = new Intent(getApplicationContext(),StationsListActivity.class);
		            	  finalword=zip.getText().toString();
		            	  // For example, "Kärnten" gives ltab 1 and finalword "Karnten", while
		            	  // "Wien" gives ltab 8 and keeps "Wien". Burgenland gives 0, the same as
		            	  // the reset value.
		            	  if(reg.equals("Salzburg")) ltab=4;
		            	  else if(reg.equals("Vorarlberg")) ltab=7;
		            	  else if(reg.equals("Ober\u00f6sterreich")){ltab=3;finalword="Oberosterreich";}
		            	  else if(reg.equals("Nieder\u00f6sterreich")){ltab=2;finalword="Niederosterreich";}
		            	  else if(reg.equals("Wien")) ltab=8;
		            	  else if(reg.equals("Burgenland")) ltab=0;   
		            	  else if(reg.equals("K\u00e4rnten")){ltab=1;finalword="Karnten";}
		            	  else if(reg.equals("Steiermark")) ltab=5;
		            	  else if(reg.equals("Tirol")) ltab=6;
		            	  i.putExtra("urlstate","http://stations.example/gas_list_region.jsp?region="+finalword);
		            	  // ltab is sent as a string extra, not an int.
		            	  i.putExtra("ltab",""+ltab);
		            	  startActivity(i);   
		              }
		         }
		});	
		        ImageButton back = findViewById(R.id.backkk);		
		         back.setOnClickListener(new View.OnClickListener() 
		          {
		           public void onClick(View arg0) 
		           {
		            finish();
		           }
		          });
		         gps = new GPSTracker(this);
			     run=new Runnable() 
			    {	
	   	           public void run() 
	  	          {
	   	            pDialog.dismiss();	
	   	     
	   	          }       
	   	    };
			         Button current = findViewById(R.id.btn_show_map);  
			         current.setOnClickListener(new View.OnClickListener() {
						   public void onClick(View arg0) {	
		if (gps.canGetLocation())
		  {	
			// The coordinates are read into the static lat and lng after locate returns.
			gps.locate();
			   
			
			lat=gps.getLatitude();
			lng=gps.getLongitude();
			
			// Locale.US with six decimals forces a dot as separator, so 47.8 becomes "47.800000".
			// With a locale using a decimal comma, that comma would clash with the comma between
			// latitude and longitude in the URL.
			String latText=String.format(Locale.US, "%.6f", lat);
			String lngText=String.format(Locale.US, "%.6f", lng);
			  Log.d("Your Location", "latitude:" + latText + ", longitude: " + lngText);
			         Intent i = new Intent(getApplicationContext(), StationActivity.class);
			         i.putExtra("user_latitude", latText);
					 i.putExtra("user_longitude", lngText);
					 i.putExtra("url","http://stations.example/get_info_nearest_stn_lat_lng.jsp?lat_lng="+latText+","+lngText+"&key=YOUR_SERVICE_KEY");
			         startActivity(i);
		  }

		  else
		   {
			  // Shown when canGetLocation is false; no activity is started.
			  alert.showAlertDialog(CurrentPositionActivity.this, "GPS Status","Ihre Position konnte nicht bestimmt werden. Bitte schalten Sie GPS an.", false);
			   
			   
		   }    
					            }
					   });
	}
    /**
     * Builds a warning dialog whose content is a centred vertical layout with one large text line.
     * The ok button has no listener, so tapping it only closes the dialog.
     */
    public void  showDialog1()
     {
     	 LinearLayout    layout_ver=new LinearLayout(getApplicationContext());
	      layout_ver.setOrientation(LinearLayout.VERTICAL);
	      layout_ver.setBackgroundResource(R.drawable.bg11);
	      layout_ver.setGravity(Gravity.CENTER);
	      AlertDialog.Builder alert = new AlertDialog.Builder(this);
	      alert.setTitle("Warnung");
	      alert.setNegativeButton("ok",null);
	      alert.setIcon(R.drawable.ic_launcher);
	      TextView text1=new TextView(getApplicationContext());
	      text1.setText("Keine Internetverbindung");	
	      text1.setTextSize(24);
	      layout_ver.addView(text1);
	      alert.setView(layout_ver);
	      alert.show();
     }
    public boolean isOnline(Context c)
    {
  	  ConnectivityManager cm = (ConnectivityManager) 
  	  c.getSystemService(Context.CONNECTIVITY_SERVICE);
  	  NetworkInfo ni = cm.getActiveNetworkInfo();
  	  if(ni != null && ni.isConnected())
  	  {
  	  return true;
  	  }
  	  else
  	  {
  	    return false;
  	  }
    }
    
    
    class LoadPlaces extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created fresh on each run and not cancelable, so the user waits until run dismisses
			// it.
			pDialog = new ProgressDialog(CurrentPositionActivity.this);
			pDialog.setMessage(Html.fromHtml("<b></b><br/>"));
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
				// Separate your place types by PIPE symbol "|"
				String types = "gas_station"+ "|"+ "postal_code";
				
				double radius =10000; // 10000 meters 
				// get nearest places
				
				nearPlaces = googlePlaces.search(lat,lng,radius, types);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			// onPostExecute already runs on the UI thread, so this Runnable runs right away.
			runOnUiThread(new Runnable() {
				public void run() 
				{	
				    	
					// Only the status "OK" adds rows and dismisses the dialog; any other status
					// shows the error notice.
					if(nearPlaces.status.equals("OK")) 
					{
						
						  if(nearPlaces.results !=null)
						  {
							  for (Place p : nearPlaces.results) 
							  {
								  	HashMap<String, String> map=new HashMap<String, String>();
								    // Each row keeps only the reference and the name, under
								    // KEY_REFERENCE and KEY_NAME.
								    map.put(KEY_REFERENCE, p.reference);
									map.put(KEY_NAME,p.name);
									placesListItems.add(map);
							  }
						  }
						  run.run();
					      
					}
					else
					{
					
						alert.showAlertDialog(CurrentPositionActivity.this, "Fehler",
								"Leider ist ein Fehler aufgetreten. Bitte versuchen Sie es erneut!", false);
					}
					
				}
			});

		}

	}
}
