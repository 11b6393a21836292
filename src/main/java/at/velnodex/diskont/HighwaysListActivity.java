/*
 * Shows highways fetched as JSON from a fixed endpoint and opens MapActivity for the tapped one.
 * onCreate creates mHandler and handlerui on the main thread. ShowData then shows a progress
 * dialog and starts a worker thread that calls Jsonresponse, calling it a second time when the
 * result is empty. The worker's finally block dismisses the dialog and posts the adapter setup
 * back through mHandler. Jsonresponse fills the static highways list, a cache shared by every
 * instance and guarded by the class lock, and the click listener reads each row's coordinates from
 * that same list by position.
 */
package at.velnodex.diskont;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class HighwaysListActivity extends ListActivity {

	// JSON Node names
	private static final String TAG_no = "no";
	private static final String TAG_name = "name";
	private static final String TAG_cities = "cities";
	private static final String TAG_ltlgs = "ltlgs";
	private static final String TAG_ltlgd = "ltlgd";
	private static final String TAG_HIGHWAYS = "Highways";
	
	

	JSONArray placemark = null;
	LinearLayout[] listregion = new LinearLayout[20];
	Button firstButton;
	Button secondButton;
	Button thirdButton;
	Button fourthButton;
	Button fifthButton;
	TextView firstLabel;
	
	/**
	 * Scratch fields overwritten for each parsed entry. Being static, they are shared by all
	 * instances, but only Jsonresponse writes them and it does so under the class lock.
	 */
	static String no;
	static String name;
	static String cities;
	static String ltlgs;
	static String ltlgd;
	static int countc = 0;
	static int latlngcount = 0;
	/**
	 * The three slots are copied into subcity1 to subcity3 of each row map. Because the array is
	 * static, its values also carry over from one load to the next.
	 */
	static String[] subcity = {"","",""};
	String[] cityParts = new String[3];
	ArrayList<HashMap<String, String>> contact1;
	ArrayList<HashMap<String, String>> contactList;
	Document doc = null;
	PlacesList nearPlaces;
	Runnable runc;
	String latlng = "";
	String lat = "";
	String lng = "";
	String address = "";
	JSONArray Information = null;
	JSONArray contacts = null;
	
	ProgressDialog dialog;
	Handler handlerui;
	String jsonText;
	private Handler mHandler;
	/**
	 * Static, so it outlives this screen. Jsonresponse fetches only while it is null or empty, and
	 * later screens reuse the filled list.
	 */
	private static ArrayList<HashMap<String, String>> highways = null;
	private static String url = "http://api.example/nh_list.jsp";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highways_list);
		ImageButton back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{
					finish();
			}
		});
		
		mHandler = new Handler();
		 // Created on the main thread, so messages sent from the worker are handled there, where
		 // the alert can be built. Pressing OK closes the screen.
		 handlerui  = new Handler() {
			 public void handleMessage(Message message)
			 {
					AlertDialog alertDialog = new AlertDialog.Builder(HighwaysListActivity.this).create();
		            alertDialog.setTitle("");
		            alertDialog.setMessage("Bitte nochmals versuchen");
		            alertDialog.setButton("OK", new DialogInterface.OnClickListener() { 
		               public void onClick(DialogInterface dialog, int which) {
		            	   finish();
		               } 
		            }); 
		            // A screen that was left meanwhile has no window for the alert.
		            if(!isFinishing()) alertDialog.show();
			 }	
		 };
		// Called only after both handlers exist, because the worker thread uses mHandler and
		// handlerui and may reach them right away.
		ShowData();
		ListView lv = getListView();
		lv.setFocusable(false);
		
		/**
		 * Listview on item click listener
		 * */
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				Address origin = new Address(Locale.GERMAN);
				Address destination = new Address(Locale.GERMAN);
				// ltlgs and ltlgd are read as "lat,lng": for "48.2,16.37", p[0] is "48.2" and p[1]
				// is "16.37". position indexes highways directly, which matches the rows because
				// the adapter was built on that same list.
				String[] p = highways.get(position).get(TAG_ltlgs).split(",");
				origin.setLatitude(Double.parseDouble(p[0]));
				origin.setLongitude(Double.parseDouble(p[1]));
				p = highways.get(position).get(TAG_ltlgd).split(",");
				destination.setLatitude(Double.parseDouble(p[0]));
				destination.setLongitude(Double.parseDouble(p[1]));
				// Address is Parcelable, which lets both objects travel in the intent as extras.
				Intent i = new Intent(getApplicationContext(),MapActivity.class);
				i.putExtra("at.velnodex.diskont.origin", origin);
				i.putExtra("at.velnodex.diskont.destination", destination);
				startActivity(i);
			}
		});

	}
	
	public void ShowData()
	{
		dialog = new ProgressDialog(this);
		dialog.setMessage("Laden...");
		dialog.setIndeterminate(true);
		dialog.show();
	
		// Run one thread for processing
		new Thread( new Runnable()
		{
		        @Override
		        public void run() 
		        {
		        		        try {
		        			        // Jsonresponse fetches only when the cache is empty, so the
		        			        // second call does a real retry after a load that left
		        			        // highways empty. A filled cache returns at once.
		        			        contact1 = Jsonresponse();
		        			        if(contact1.isEmpty())
		        			        {
		        			        	contact1 = Jsonresponse();
		        			        }
		        		       } catch (Exception e) {
		        		    	   e.printStackTrace();
		        		       }
		        	finally {
		        			// Runs whether loading worked or not, so the dialog is taken down and
		        			// the adapter is set with whatever the list holds, possibly nothing.
		        			dialog.dismiss();

		        			// mHandler belongs to the main thread, so setListAdapter runs there
		        			// rather than on the worker.
		        			mHandler.post(new Runnable() {
		                public void run() {
		                       // Only no, name and cities are bound to views. The coordinate keys
		                       // are read by the click listener, and the subcity keys are not
		                       // bound here.
		                       ListAdapter adapter = new SimpleAdapter
		                               						(HighwaysListActivity.this, contact1,
		                                                    R.layout.highways_list_item, 
		                                                    new String[] { TAG_no, TAG_name, TAG_cities }, 
		                                                    new int[] { R.id.blue1,R.id.words1, R.id.blue_bar2 });
		                       setListAdapter(adapter);
		                }
		          });
		        }

		}

		}).start();
	}
	
	
	/**
	 * Returns the static list itself, so callers and the click listener share it. One load runs at
	 * a time, so a screen opened meanwhile takes the list the running load fills.
	 */
	public ArrayList<HashMap<String, String>> Jsonresponse() {
		// Uses the class lock because highways is static. A second screen's worker waits here,
		// then finds the list filled and returns it without a request.
		synchronized (HighwaysListActivity.class) {

		// an empty cache left by a failed load is fetched again
		if(highways == null || highways.isEmpty())
		{
			// The fresh empty list is assigned before fetching, so a fetch or parse that adds
			// nothing leaves an empty cache, and the next call fetches again.
			highways = new ArrayList<HashMap<String, String>>();
				
			// Sets HTTP/1.1 and the UTF-8 content charset, and turns off expect-continue so the
			// request is not held waiting for a 100-continue reply.
			HttpParams httpParameters = new BasicHttpParams();
		    HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		    HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		    httpParameters.setBooleanParameter("http.protocol.expect-continue", false);
		    
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpGet httpget = new HttpGet(url);

				HttpResponse httpResponse;
				// Network errors are swallowed here and jsonText keeps its earlier value. When
				// that value is null, building the JSONObject below throws and the retry alert is
				// shown.
				try{
			    httpResponse= httpclient.execute(httpget);
		jsonText = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			    
				}
				catch(Exception e)
				{
				}
		/* JSONObjects are unordered collections of name/value pairs.JSON parser for Android.The main class is JSONObject,
		 		 * which provides a way to encode and decode JSON data. */
				try {
					  // Expects an object whose "Highways" array holds objects with no, name,
					  // cities, ltlgs and ltlgd. A missing key makes getString throw a
					  // JSONException.
					  JSONObject jsonObj = new JSONObject(jsonText);  
					  // Getting array of highways
					  contacts = jsonObj.getJSONArray(TAG_HIGHWAYS);
					  // looping through all highways
					  for (int i = 0; i < contacts.length(); i++) {
				 		JSONObject c = contacts.getJSONObject(i);
				 		no =  c.getString(TAG_no);
				 		name =  c.getString(TAG_name);
				 		cities =  c.getString(TAG_cities);
				 		ltlgs =  c.getString(TAG_ltlgs);
				 		ltlgd =  c.getString(TAG_ltlgd);
				 		// Example: "A,B,C" fills all three slots. "A,B" has two tokens, so the
				 		// third nextToken throws and subcity[2] becomes "". Tokens past the third
				 		// are ignored.
				 		StringTokenizer token = new StringTokenizer(cities, ",");
				 		// with fewer than two cities the previous values stay
				 		try{
				 			if(token.countTokens() >= 2)
				 			{
				 				try{
				 				subcity[0] = token.nextToken();
				 				}
				 				catch(Exception ex)
				 				{
				 					subcity[0] = "";
				 				}
				 				try{
				 				subcity[1] = token.nextToken();
				 				}
				 				catch(Exception ex)
				 				{
				 					subcity[1] = "";
				 				}
				 				try{
				 				subcity[2] = token.nextToken();
				 				}
				 				catch(Exception ex)
				 				{
				 					subcity[2] = "";
				 				}
				 			}
				 		}
				 		catch(Exception ex)
				 		{
				 			subcity[0] = "";
				 			subcity[1] = "";
				 			subcity[2] = "";
				 		}
					    
				 		// Each row keeps the raw cities string next to the split parts, so the
				 		// list shows the full string while subcity1 to subcity3 carry the pieces.
				 		HashMap<String, String> mapa = new HashMap<String, String>();
				 		mapa.put(TAG_no, no);
				 		mapa.put(TAG_name, name);
				 		
				 				 		
				 		mapa.put("subcity1", subcity[0]);
				 		mapa.put("subcity2", subcity[1]);
				 		mapa.put("subcity3", subcity[2]);
				 		
				 		mapa.put(TAG_cities, cities);
				 		mapa.put(TAG_ltlgs, ltlgs);
				 		mapa.put(TAG_ltlgd, ltlgd);
				 		// adding highway to the list
				 		highways.add(mapa);
				 	}
			    
				 }catch (JSONException e) {
					 // Entries parsed before the error are dropped, so the next call fetches
					 // again.
					 highways.clear();
					 dialog.dismiss();
					 handlerui.sendEmptyMessage(0);
					 }catch (Exception e) {
					 // Catches other failures, such as the exception from a null jsonText. The
					 // list is not cleared on this path.
					 dialog.dismiss();
					 handlerui.sendEmptyMessage(0);
					 }

			}
		// Returned while the lock is still held. Callers then read the shared list without it.
		return highways;
		}
	}
}
