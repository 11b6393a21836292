/*
 * List screen for saved consumption rows, which ShowData loads from the database on a worker
 * thread and binds through a SimpleAdapter on the UI thread via mHandler. The clear button asks
 * for confirmation, deletes the rows and restarts this activity so the list reloads. Back and new
 * entry both just finish, returning to the previous screen. Jsonresponse separately fetches nearby
 * gas stations from the Google Places search for the coordinates in the launching intent. For each
 * station it then makes a Distance Matrix request from those coordinates and builds one map per
 * station.
 */
package at.velnodex.diskont;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumptionHistoryActivity extends ListActivity
{
	
	private static final String TAG_NAME = "name";
	private static final String TAG_VICINITY = "vicinity";
	private static final String TAG_GEOMETRY = "geometry";
	private static final String TAG_LOCATION = "location";
	private static final String TAG_LAT = "lat";
	private static final String TAG_LNG = "lng";
	   TextView    text1,text2,text3,text4,text5;
    private Handler     mHandler;
	String   durationtext,distancetext;
	 String        lat;
	 String        lng;
	private static final String  TAG_TEXT = "text";
	private static final String  TAG_DURATION = "duration";
	private static final String  TAG_DISTANCE = "distance";
	private static final String  TAG_ROWS = "rows";
	private static final String  TAG_RESULTS = "results";
	JSONArray rows = null;
	String placeLat,placeLng;
	ArrayList<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();
	     /**
	      * Static and replaced on each onCreate; the ShowData worker thread and the delete handler
	      * both use it.
	      */
	     static database db;
	     /**
	      * Only a starting value: Jsonresponse overwrites it with the caller's coordinates and a
	      * 3000 m radius before any request.
	      */
	     private static String url = "https://maps.googleapis.com/maps/api/place/search/json?location=30.733333,76.7890&radius=5000&types=gas_station&sensor=false&key=YOUR_API_KEY";
	public void onCreate(Bundle savedInstanceState)
	{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.consumption_history);
				db=new database(getApplicationContext());
				  Button clearhistory = findViewById(R.id.clearhistory);
					clearhistory.setOnClickListener(new View.OnClickListener() 
					{
					         public void onClick(View arg0) 
					         {
								AlertDialog alertDialog = new AlertDialog.Builder(ConsumptionHistoryActivity.this).create();
								alertDialog.setTitle(R.string.Delete_Entries);
								alertDialog.setMessage(getString(R.string.Do_you_want_to_delete_consumption_history));
					            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,getString(R.string.OK), new DialogInterface.OnClickListener() 
					            {
									public void onClick(DialogInterface dialog, int which) 
									{
						             try
						             {
						            	 // Failures are ignored, and the activity is restarted
						            	 // anyway.
						            	 db.deleteRow();
						             }catch(Exception e)
						             {}
								     Intent in=new Intent(getApplicationContext(),ConsumptionHistoryActivity.class);
								     // Calling finish and then startActivity replaces this screen
								     // with a fresh instance, whose onCreate runs ShowData again
								     // and shows the emptied list.
								     finish();
								     startActivity(in);
								    }
					            }); 
					            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getString(R.string.Cancel), new DialogInterface.OnClickListener() 
					            {
								public void onClick(DialogInterface arg0, int arg1) {
								
								}
								});
					            alertDialog.show();
					           
					        }
					});
					// Must be created here, on the main thread and before ShowData runs, because
					// the worker thread posts the adapter binding to this handler.
					mHandler = new Handler();
				 ShowData();
		ImageButton back = findViewById(R.id.backkk);		
        back.setOnClickListener(new View.OnClickListener() 
        {
         public void onClick(View v) 
         {
          finish();
          
         }
        });
        Button newentry = findViewById(R.id.newent);
        newentry.setOnClickListener(new View.OnClickListener() 
        {
         public void onClick(View v) 
         { 
          // Like back, this only closes the screen and returns to whichever activity started it,
          // such as the entry form.
          finish();
          
         }
        });
	}
	/**
	 * Reads the database off the main thread and then binds the rows on the UI thread. If
	 * getContent throws, entries keeps its earlier value, at first an empty list.
	 */
	public void ShowData()
	   {
	        final ProgressDialog progressDialog=ProgressDialog.show(this,"","Loading..."); 
	        
	        new Thread(new Runnable() 
	        {  
	           public void run() 
	           { 
	        	   try
	        	   {
		               entries=db.getContent();
	        	   } catch(Exception e)
	                  {
	                      e.printStackTrace();
	                  }
	        	   finally
	        	     {
	        		   // Sits in finally so the dialog closes even when getContent throws.
	        		   progressDialog.dismiss(); 
	        		   mHandler.post(new Runnable() 
	        		   {
   	                     public void run() 
   	                    { 
   	                      
   	                      // The keys "1" to "5" of each row map fill textView6 to textView10 in
   	                      // that order; a missing key leaves its view blank.
   	                      ListAdapter adapter=new SimpleAdapter(ConsumptionHistoryActivity.this,entries,R.layout.consumption_history_list,new String[]{"1","2","3","4","5"},new int[] { R.id.textView6, R.id.textView7, R.id.textView8,R.id.textView9,R.id.textView10 });
   	                      setListAdapter(adapter);
   	                       } 
   	                      });
	                       }   
	                      }
	                     }).start(); 
	              }
	
	  public   ArrayList<HashMap<String, String>>  Jsonresponse()
	   {
		 try
		 {
			 // With no extras, bundle is null, the call throws and the fallback coordinates are
			 // used. If extras exist but a key is missing, getString yields null, which becomes
			 // the text "null" in the URL.
			 Bundle bundle = getIntent().getExtras();
			 lat = bundle.getString("user_latitude");
			 lng = bundle.getString("user_longitude");
		 }catch(Exception e)
		 {
		    lat="30.733333";
		    lng="76.7890";
		 }
		 finally
		 {
			 // Placed in finally so the URL is rebuilt on both paths, always with the 3000 m
			 // radius.
			 url="https://maps.googleapis.com/maps/api/place/search/json?location="+lat+","+lng+"&radius=3000&types=gas_station&sensor=false&key=YOUR_API_KEY";
		 }
		 ArrayList<HashMap<String, String>> placeList = new ArrayList<HashMap<String,String>>();  
		    JSONParser jParser = new JSONParser();
	        JSONObject json = jParser.getJSONFromUrl(url);
	       try
	       {
	         // Getting Array of places
	    	 JSONArray places = json.getJSONArray(TAG_RESULTS);
	    	  for(int i=0;i<places.length();i++)
	    	  {
            JSONObject c = places.getJSONObject(i);
            String name = c.getString(TAG_NAME);
            String vicinity = c.getString(TAG_VICINITY);
            JSONObject json1;
            JSONObject geometry = c.getJSONObject(TAG_GEOMETRY);
            JSONObject location = geometry.getJSONObject(TAG_LOCATION);
            placeLat = location.getString(TAG_LAT);
            placeLng = location.getString(TAG_LNG);
            // Makes one extra network request per station, from the user's position to this
            // station.
            json1 = jParser.getJSONFromUrl("http://maps.googleapis.com/maps/api/distancematrix/json?origins="+
               lat+","+lng+
   	         "&destinations="+placeLat+","+placeLng+
    	       "&sensor=false");
    	     
    	         rows = json1.getJSONArray(TAG_ROWS);
    	        
    	            JSONObject c1 = rows.getJSONObject(0);
    	            JSONArray element=c1.getJSONArray("elements");
                 // Each pass overwrites distancetext and durationtext, so only the last element's
                 // values remain, and neither value is put into the map.
                 for(int ii=0;ii<element.length();ii++)
                 {
                	 JSONObject cc=element.getJSONObject(ii);
                      JSONObject distance = cc.getJSONObject(TAG_DISTANCE);
                      distancetext = distance.getString(TAG_TEXT);
                      JSONObject duration = cc.getJSONObject(TAG_DURATION);
                      durationtext = duration.getString(TAG_TEXT); 
                  } 
    	         HashMap<String, String> map=new HashMap<String, String>();
    	         // Keys "1" and "2" both hold the name. Key "4" holds the place's latitude.
    	         // Key "5" is never set, so that column stays empty.
    	         map.put("1", name);
    	         map.put("2",name);
    	         map.put("3", vicinity);
    	         map.put("4", placeLat);
    	         placeList.add(map);	
	    	  }
	    	  return placeList;
	       }
              catch(JSONException e)
               {
                e.printStackTrace();
               }
           return placeList;    
		   }
}
