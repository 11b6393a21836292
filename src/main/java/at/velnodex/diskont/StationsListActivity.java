/*
 * Shows the stations of one region as a list, loaded as JSON from a URL passed in the intent.
 * onCreate reads the URL and region index, sets the header, wires the handlers and calls ShowData.
 * ShowData shows a progress dialog, runs Jsonresponse on a worker thread, then attaches the
 * adapter through mHandler on the main thread. Jsonresponse fills two parallel lists, stations for
 * the rows and mapStations for the map, and on a parse failure messages handlerui, whose alert
 * closes the screen. A row tap starts StationActivity with the user's and the station's
 * coordinates, and the map button opens StationsMapActivity with mapStations.
 */
package at.velnodex.diskont;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationsListActivity extends ListActivity
{
	/**
	 * Key of the top-level JSON array; each element must carry Name, Address and Lat_Lng strings,
	 * or getString throws and the error path in Jsonresponse runs.
	 */
	private static final String TAG_STATIONS = "Stations";
	/**
	 * The values of the row keys name other fields: in the list rows, "lng" holds the address,
	 * "Address" the latitude and "diesel" the longitude.
	 */
	private static final String TAG_ROW_ADDRESS = "lng";
	private static final String TAG_NAME = "Name";
	private static final String TAG_ADDRESS = "Address";
	private static final String TAG_ROW_LNG = "diesel";
	private static final String TAG_LAT_LNG = "Lat_Lng";
	static AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Created in ShowData on the UI thread; dismissed by the worker's finally block and, on a
	 * parse failure, also earlier by Jsonresponse.
	 */
	ProgressDialog dialog;
	
	Intent inb;
	
	JSONArray rows = null;
	
	// stations JSONArray
	JSONArray stationsJson = null;
	

	String jsonText;
	/**
	 * Rows shown in the list, written by the worker thread; the item click handler indexes it by
	 * list position.
	 */
	ArrayList<HashMap<String, String>> stations;
	Handler handlerui;
	/**
	 * Map entries rebuilt on every Jsonresponse call and handed to StationsMapActivity; null until
	 * the first call reaches its list creation.
	 */
	ArrayList<HashMap<String, String>> mapStations;
	String latlng="";
	String lat="";
	String lng="";
	String address="";
	String alat="";
	String along="";
	double userLat,userLng;
	String stationLat,stationLng;
	Runnable run=null;
	String durationtext,distancetext;
	
	
	// Places List
    PlacesList nearPlaces;
    
	// KEY Strings
	public static String KEY_REFERENCE = "reference"; // id of the place
	public static String KEY_NAME = "name"; // name of the place
	public static String KEY_VICINITY = "vicinity"; // Place area name
	/**
	 * Index into regionHeaders, taken from the "ltab" extra.
	 */
	static int regionIndex=0;
	ArrayList<HashMap<String, String>> placesListItems = new ArrayList<HashMap<String, String>>();
	private Handler mHandler;
	/**
	 * Default that onCreate replaces with the "urlstate" extra; being static, the last value set
	 * is shared by every instance.
	 */
	private static String url = "http://192.168.1.55:8084/gps_gasoline_finder/Burgenland.jsp";
	String urlstate = "http://192.168.1.55:8084/gps_gasoline_finder/Burgenland.jsp";
	/**
	 * Nine header images, so valid regionIndex values are 0 to 8; any other index throws inside
	 * onCreate's try and the header keeps its layout background.
	 */
	int regionHeaders[]={R.drawable.tab1,R.drawable.tab2,R.drawable.tab3,R.drawable.tab4,R.drawable.tab5,R.drawable.tab6,R.drawable.tab7,R.drawable.tab8,R.drawable.tab9};

	/**
	 * Fetches and parses the station list. It returns the rows for the list adapter and, in the
	 * same order, fills mapStations with lat, lng, name and address for the map.
	 */
	public ArrayList<HashMap<String, String>> Jsonresponse(){

		// Making a request to url and getting response
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);

		// Turns off the Expect: 100-continue handshake for this client.
		httpParameters.setBooleanParameter("http.protocol.expect-continue",
		false);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);

		
		
		HttpResponse response;
		
		// If the request throws, the exception is swallowed and jsonText keeps its earlier value
		// (null on the first call), so the parse below decides whether the error path runs.
		try {
			
			response = httpclient.execute(httpget);
		
		
		HttpEntity entity=response.getEntity();
		 jsonText = EntityUtils.toString(entity, HTTP.UTF_8);
		 Toast.makeText(this, jsonText, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		

			
		}
		
		
		

		
		// Both lists are new on each call, so the retry in ShowData replaces earlier results
		// instead of appending to them.
		ArrayList<HashMap<String, String>> stationList = new ArrayList<HashMap<String, String>>();
        mapStations=new ArrayList<HashMap<String,String>>();
		try{

		JSONObject jsonObj = new JSONObject(jsonText);

		// Getting Array of Stations
		stationsJson = jsonObj.getJSONArray(TAG_STATIONS);

		
		// looping through All Stations
		 for(int i = 0; i < stationsJson.length(); i++){
		JSONObject c = stationsJson.getJSONObject(i);
		 latlng=c.getString(TAG_LAT_LNG);
		// Splits "lat,lng" on commas; "47.8,16.5" gives lat "47.8" and lng "16.5", and any tokens
		// after the second are ignored.
		StringTokenizer st = new StringTokenizer(latlng,",");
	       
	        // With fewer than two tokens lat and lng are not reset, so the station takes the
	        // previous station's coordinates, or empty strings if it is the first.
	        if (st.countTokens()>=2) {
	             lat = st.nextToken();
	             lng = st.nextToken() ;
	            
	        

	   }
	        String name = c.getString(TAG_NAME);

			address = c.getString(TAG_ADDRESS);		
			

		
		// tmp hashmap for single station
		HashMap<String, String> row = new HashMap<String, String>();
		HashMap<String, String> mapStation = new HashMap<String, String>();
		row.put(TAG_ROW_ADDRESS,address );
		row.put(TAG_NAME, name);
		
		row.put(TAG_ADDRESS,lat);
		row.put(TAG_ROW_LNG, lng);
		// Plain keys read by StationsMapActivity; the same index in stationList and mapStations
		// refers to the same station.
		mapStation.put("lat",lat);
		mapStation.put("lng", lng);
		mapStation.put("name", name);
		mapStation.put("address", address);
		
		

		// adding station to station list
		stationList.add(row);
		mapStations.add(mapStation);
		
		
		}
		}catch (JSONException e) 
		{

		// Rows parsed before the failure are still returned; if at least one was added the list is
		// not empty, so ShowData does not retry. Message 0 makes handlerui show the retry alert.
		dialog.dismiss();
		handlerui.sendEmptyMessage(0);
		} catch (Exception e) {
			dialog.dismiss();
			handlerui.sendEmptyMessage(0);
		}
		return stationList;

		}

	/**
	 * Must be called after mHandler and handlerui exist, because the worker posts to the first and
	 * Jsonresponse messages the second.
	 */
	public void ShowData(){
		 dialog = new ProgressDialog(StationsListActivity.this);
		dialog.setMessage("Laden...");
		dialog.setIndeterminate(true);
		dialog.show();
		// creating new thread to handle Http Operations
		Thread thread = new Thread(new Runnable(){

		public void run() {
		try {
		stations=Jsonresponse();
		// An empty result triggers exactly one more fetch; the second result is used whether or
		// not it is empty.
		if(stations.isEmpty()){
		stations=Jsonresponse();
		}
		} catch (Exception e) {
		e.printStackTrace();
		
		} finally {
		dialog.dismiss();
		// mHandler was created on the main thread, so the adapter is built and attached there; it
		// maps the address stored under TAG_ROW_ADDRESS to R.id.name and the name to R.id.named.
		mHandler.post(new Runnable() {
        public void run() {
	 
		ListAdapter adapter = new SimpleAdapter(StationsListActivity.this,
		stations,
		R.layout.region_list_item,
		new String[] { TAG_ROW_ADDRESS, TAG_NAME},
		new int[] { R.id.name, R.id.named});


		setListAdapter(adapter);
		}
		});
		}
		}
		});
		thread.start();
		}


	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stations_list);
		LinearLayout ltab=findViewById(R.id.ltab);
		mHandler = new Handler();
		Bundle bundle=this.getIntent().getExtras();
		try{
			 // Any failure here, such as missing extras or a non-numeric "ltab", is swallowed; the
			 // steps before the failing one keep their effect.
			 url=bundle.getString("urlstate");
			 regionIndex=Integer.parseInt(bundle.getString("ltab"));
			 ltab.setBackgroundResource(regionHeaders[regionIndex]);
		}catch (Exception e) {
		}
		ImageButton back = findViewById(R.id.backkk);
		back.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View arg0){
				finish();
			}
		});
		
		ListView lv = getListView();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
				
				
				GPSTracker  gps = new GPSTracker(StationsListActivity.this);

				
				// Check if the user's location can be determined
				if (gps.canGetLocation()) {
					// locate() is called before the coordinates are read.
					gps.locate();			
					// Get current location coordinates
					
	userLat = gps.getLatitude();
	userLng = gps.getLongitude();
	
	// position matches stations because the adapter was built from that list in the same order.
	stationLat=stations.get(position).get(TAG_ADDRESS);
	stationLng=stations.get(position).get(TAG_ROW_LNG);
	
	
	
	Intent in = new Intent(getApplicationContext(),StationActivity.class);

	
	// Coordinates travel as strings; the URL extra embeds the station pair first and the user pair
	// second, each as "lat,lng".
	in.putExtra("user_latitude",userLat+"");
	in.putExtra("user_longitude",userLng+"");
	in.putExtra("url","http://stations.example/gas_info_latlng.jsp?lat_lng="+stationLat+","+stationLng+"&cur_lat_lng="+userLat+","+userLng+"&key=YOUR_SERVICE_KEY");
	startActivity(in);
	
	
				

	
					}else{
						Toast.makeText(getApplicationContext(), "Ihre Position konnte nicht ermittelt werden.", Toast.LENGTH_LONG).show();
					}
				}catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Es ist ein unbekannter Fehler aufgetreten.", Toast.LENGTH_LONG).show();
	            }

			}
		});

		run=new Runnable(){

			public void run() {
				
			}
			
		};
		
		// Built on the main thread, so messages sent from the worker are handled there; the
		// message content is ignored and OK closes the screen.
		handlerui = new Handler() {

		public void handleMessage(Message msg){
		
		AlertDialog alertDialog = new AlertDialog.Builder(StationsListActivity.this).create();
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
		
		ShowData();
		Button map = findViewById(R.id.map);
		map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), StationsMapActivity.class);
				// The list of maps goes as a Serializable extra under the key StationsMapActivity
				// reads.
				i.putExtra("at.velnodex.diskont.stations", mapStations);
				startActivity(i);
			}
		});
		
	}
	
}
