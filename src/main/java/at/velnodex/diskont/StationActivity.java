/*
 * Shows the details of one fuel station. It fetches a JSON document from a URL passed in the
 * intent extras, copies its fields into member strings, downloads the logo and card icons, then
 * fills the views on the UI thread. onCreate wires the buttons and views, reads the extras, builds
 * the handlers and then calls ShowData, which does the network work on a background thread. The
 * member strings are shared between that thread and the button handlers, so a button pressed
 * before loading finishes sees null or empty values. Failures post a message to handlerui, whose
 * alert closes the screen.
 */
package at.velnodex.diskont;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.Contacts.ContactMethods;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class StationActivity extends Activity 
{
	/**
	 * Shown by ShowData for the whole load and dismissed from the background thread.
	 */
	ProgressDialog dialog; 	
	ImageView station_logo;
	/**
	 * rsettext puts payment0 into payment_method0, payment1 into payment_method2, payment2 into
	 * payment_method1 and payment3 into payment_method3.
	 */
	ImageView payment_method0;
	ImageView payment_method2;
	ImageView payment_method1;
	ImageView payment_method3;
	TextView station_address;
	TextView station_locality;
	/**
	 * Row 0 (label_oh0/oh0) is filled from "timing"; rows 1 to 3 come from "special_open".
	 */
	TextView label_oh0;
	TextView oh0;
	TextView label_oh1;
	TextView oh1;
	TextView label_oh2;
	TextView oh2;
	TextView label_oh3;
	TextView oh3;
	Button   super_price;
	Button   diesel_price;	
	

	/**
	 * Created on the UI thread in onCreate, so runnables posted to it run on the UI thread.
	 */
	Handler handler;
	/**
	 * Run directly by the loading thread at the end; its body only posts the view updates to
	 * handler.
	 */
	Runnable rsettext;
	/**
	 * Assigned each time rsettext runs; when run, it restarts this screen with the same intent and
	 * url.
	 */
	Runnable refreshactivity;
	/**
	 * Any message, whatever its content, shows the retry alert.
	 */
	Handler handlerui;
	String url;
	/**
	 * Overwritten by each parsed entry.
	 */
	String distance = "0";
	String name;
	String diesel;
	String gas_super;
	String oh0_time;
	String oh0_days;	
	String oh1_time;
	String oh1_days;	
	String oh2_time;
	String oh2_days;	
	String oh3_time;
	String oh3_days;	
	String address;
	String openinghour;
	String email;
	String latLng;
	/**
	 * Start empty so the route button's length check works before loading; they stay empty if
	 * latLng has fewer than two comma-separated parts.
	 */
	String lat = "";
	String lng = "";
	String icon1;
	String icon2;
	String icon3;
	String icon4;	
	String icon;
	String phone;
	/**
	 * Taken from the extras and may use a decimal comma, which is replaced by a dot before use.
	 */
	String user_latitude;
	String user_longitude;
	/**
	 * Filled by downloadFile; each stays null if its download fails or is never reached.
	 */
	Bitmap logo;
	Bitmap payment0;
	Bitmap payment1;
	Bitmap payment2;
	Bitmap payment3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		findViewById(R.id.button_phone).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(Intent.ACTION_DIAL);
				// Opens the dialer with the number prefilled; the user still places the call.
				i.setData(Uri.parse("tel:" + phone));
				startActivity(i);
			}
		});
		
		findViewById(R.id.button_email).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(Intent.ACTION_SENDTO);
				i.setType("text/plain");
				// Uri.encode keeps characters such as spaces or '+' in the address from breaking
				// the mailto URI.
				i.setData(Uri.parse("mailto:" + Uri.encode(email)));
				startActivity(i);
			}
		});		
		
		findViewById(R.id.button_address).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{							
				// phone is set only by a successful parse, so the contact is saved only after data
				// has arrived.
				if(phone != null) {
					// The alert is shown before the inserts and does not depend on their outcome.
					AlertDialog alertDialog = new AlertDialog.Builder(StationActivity.this).create();					
					alertDialog.setMessage("Die Tankstelle wurde in Ihrem Adressbuch gespeichert!");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						} 
					} );
					alertDialog.show(); 
						
					// Legacy Contacts API: the person row is inserted first, then phone, email and
					// postal rows are added under the URI it returns.
					ContentValues personValues = new ContentValues();
					personValues.put(People.NAME, "DISKONT TS " + name);	
					personValues.put(People.STARRED, 1);
					Uri newPersonUri = getContentResolver().insert(People.CONTENT_URI, personValues);	
										
					try{				
						// Phone
						ContentValues mobileValues = new ContentValues();
						// Stored as a work number in the person's phone directory.
						Uri mobileUri = Uri.withAppendedPath(newPersonUri, People.Phones.CONTENT_DIRECTORY);
						mobileValues.put(Phones.NUMBER, phone);
						mobileValues.put(Phones.TYPE, Phones.TYPE_WORK);
						getContentResolver().insert(mobileUri, mobileValues);
						
						// EMAIL
						ContentValues emailValues = new ContentValues();
						Uri emailUri = Uri.withAppendedPath(newPersonUri, People.ContactMethods.CONTENT_DIRECTORY);
						emailValues.put(ContactMethods.KIND, Contacts.KIND_EMAIL);
						emailValues.put(ContactMethods.TYPE, ContactMethods.TYPE_WORK);
						emailValues.put(ContactMethods.DATA, "office@station-contact.example");
						getContentResolver().insert(emailUri, emailValues);
						
						// Address									
						ContentValues addressValues = new ContentValues();
						Uri addressUri = Uri.withAppendedPath(newPersonUri, People.ContactMethods.CONTENT_DIRECTORY);
						addressValues.put(ContactMethods.KIND, Contacts.KIND_POSTAL);
						addressValues.put(ContactMethods.TYPE, ContactMethods.TYPE_WORK);
						// Postal data is the address followed by the station name on a new line.
						addressValues.put(ContactMethods.DATA, address + "\n" + name);
						
						getContentResolver().insert(addressUri, addressValues);
						}catch (Exception e) {						
					}
				}
			}
		});		

	
		findViewById(R.id.button_faqs).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{				
				Intent in = new Intent(getApplicationContext(), MoreActivity.class);
				startActivity(in);
			}
		});
		
		
		findViewById(R.id.calculate_route).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{		
				// Without the user's position or before the station's coordinates are known there is
				// no route to show.
				if(user_latitude == null || user_longitude == null || lat.length() == 0 || lng.length() == 0) return;
				// Origin and destination go to MapActivity as Address parcelables; the extras mark
				// the origin as not displayed and the destination as a station.
				Address origin = new Address(Locale.GERMAN);
				Address destination = new Address(Locale.GERMAN);
				
				// For example "47,83307" becomes "47.83307", since parseDouble needs a dot.
				origin.setLatitude(Double.parseDouble(user_latitude.replace(",",".")));
				origin.setLongitude(Double.parseDouble(user_longitude.replace(",",".")));
				Bundle bd = new Bundle();
				bd.putBoolean("at.velnodex.diskont.display", false);
				origin.setExtras(bd);
				
				// lat and lng are the two tokens split from latLng.
				destination.setLatitude(Double.parseDouble(lat));
				destination.setLongitude(Double.parseDouble(lng));
				destination.setLocality(name);
				destination.setAddressLine(0, address);
				
				Bundle bd2 = new Bundle();
				bd2.putBoolean("at.velnodex.diskont.as_station", true);
				destination.setExtras(bd2);
				
				Intent i = new Intent(getApplicationContext(), MapActivity.class);
				i.putExtra("at.velnodex.diskont.origin", origin);
				i.putExtra("at.velnodex.diskont.destination", destination);
				i.putExtra("at.velnodex.diskont.navigate", true);
				startActivity(i);
			}
		});

		findViewById(R.id.navigate).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// saddr and daddr each take "lat,lng"; decimal commas are replaced so they do not
				// split the pair. Without the user's position there is no start.
				if(user_latitude == null || user_longitude == null) return;
				// With user "48,2"/"16,37" and station "47.8"/"16.5" the URI ends in
				// saddr=48.2,16.37&daddr=47.8,16.5.
				Intent intent = new Intent(Intent.ACTION_VIEW,   Uri.parse("http://maps.google.com/maps?saddr=" + user_latitude.replace(",",".") + "," + user_longitude.replace(",",".") + "&daddr=" + lat.replace(",",".") + "," + lng.replace(",",".")));   
				// Addresses the maps app's activity directly instead of letting the system choose
				// a handler.
				intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");   
				startActivity(intent);
		 	}
		});
						
		
		// Looked up before ShowData starts, because rsettext writes to these views.
		station_logo = findViewById(R.id.station_logo);
		payment_method0 = findViewById(R.id.payment_method0);
		payment_method2 = findViewById(R.id.payment_method2);
		payment_method1 = findViewById(R.id.payment_method1);
		payment_method3 = findViewById(R.id.payment_method3);
		station_locality  = findViewById(R.id.station_locality);		
		diesel_price      = findViewById(R.id.diesel_price);
		super_price       = findViewById(R.id.super_price);
		label_oh0 = findViewById(R.id.label_oh0);
		oh0 = findViewById(R.id.oh0);
		label_oh1 = findViewById(R.id.label_oh1);
		oh1 = findViewById(R.id.oh1);
		label_oh2 = findViewById(R.id.label_oh2);
		oh2 = findViewById(R.id.oh2);
		label_oh3 = findViewById(R.id.label_oh3);
		oh3 = findViewById(R.id.oh3);
		station_address   = findViewById(R.id.station_address);
		
		// The fallback URL is used only when the intent has no extras at all; then user_latitude
		// and user_longitude stay null, and the route and navigate buttons do nothing.
		try{
		Bundle b = this.getIntent().getExtras();
		// A missing "url" key leaves url null instead of using the fallback, since getString
		// returns null without throwing.
		url = b.getString("url");
		user_latitude = b.getString("user_latitude");
		user_longitude = b.getString("user_longitude");
		
		}catch (Exception e) {
			url = "http://fuel-data.example/gas_info_latlng.jsp?lat_lng=47.833070,16.5228850";
		}
		
			handler = new Handler();        
	        rsettext = new Thread(new Runnable(){
	        public void run(){

	            handler.post(new Runnable(){
	                public void run(){
						// Fields that parsing never reached are still null and show as empty text.
						diesel_price.setText(diesel);
						super_price.setText(gas_super);
						station_address.setText(address);
						station_locality.setText(name);
						label_oh0.setText(oh0_days);
						oh0.setText(oh0_time);					
						label_oh1.setText(oh1_days);
						oh1.setText(oh1_time);					
						label_oh2.setText(oh2_days);
						oh2.setText(oh2_time);					
						label_oh3.setText(oh3_days);
						oh3.setText(oh3_time);									
						
						
						
						// A null bitmap clears the view's image.
						try{				
							station_logo.setImageBitmap(logo);
							payment_method0.setImageBitmap(payment0);
							payment_method2.setImageBitmap(payment1);
							payment_method1.setImageBitmap(payment2);
							payment_method3.setImageBitmap(payment3);
						}catch (Exception e) {
						}	
						
						
						
	                }
	            });

		        refreshactivity = new Thread(new Runnable(){
			        public void run(){
			            Intent intent = getIntent();
			            intent.putExtra("url", url);
			            finish();
			            startActivity(intent);
			        }
			        });
	        }
	        });
		
		
		
		// Created on the UI thread, so handleMessage runs there although the loading thread sends
		// the message.
		handlerui = new Handler() {	
			public void handleMessage(Message msg) {				
				AlertDialog alertDialog = new AlertDialog.Builder(StationActivity.this).create();					
				alertDialog.setMessage("Bitte nochmals versuchen");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Closing the alert also closes the screen.
						finish();
					}  
				} );
				// A screen that was left meanwhile has no window for the alert.
				if(!isFinishing()) alertDialog.show(); 
	        }  
	    };  
	    
		ShowData();	
	}
	
	
		
	
	/**
	 * Shows the progress dialog, then starts one thread that requests url, parses the response,
	 * downloads the icons and finally hands the results to rsettext. Returns at once; the views
	 * are filled later.
	 */
	public void ShowData() 
	{		
		dialog = new ProgressDialog(this);			
		dialog.setMessage("Laden...");
		dialog.setIndeterminate(true);
		dialog.show();		
		Thread thread = new Thread(new Runnable() 
		{
			public void run() 
			{
				try
				{
				try 
				{					
					HttpParams httpParameters = new BasicHttpParams();
					// Requests HTTP/1.1 with a UTF-8 content charset and disables the Expect:
					// 100-continue handshake.
					HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
					httpParameters.setBooleanParameter("http.protocol.expect-continue", false);
					
					HttpClient httpclient = new DefaultHttpClient(httpParameters);			
					HttpGet httpget       = new HttpGet(url);
					HttpResponse response = httpclient.execute(httpget);					
					HttpEntity entity = response.getEntity();
					String responseData = EntityUtils.toString(entity, "UTF-8"); 				
					// A body that is not a JSON object throws here, outside the inner try, so the
					// outer catch shows the retry alert.
					JSONObject jsonobj = new JSONObject(responseData);
					 
					try 					
					{						
						// Every entry overwrites the same fields, so the last one wins; an empty
						// array leaves every field unset.
						JSONArray jarray = jsonobj.getJSONArray("Information");
						
						for (int i = 0; i < jarray.length(); i++) 
						{
							JSONObject object = jarray.getJSONObject(i);							
							// getString throws JSONException for a missing key, leaving that field
							// and every later field at earlier values.
							distance = object.getString("distance");
							JSONObject timing = object.getJSONObject("timing");
							JSONObject cards = object.getJSONObject("cards");
							
							name    = object.getString("name");
							openinghour = object.getString("opening");
							diesel      = object.getString("diesel");
							gas_super   = object.getString("super");
							address     = object.getString("address");
							email       = object.getString("email");
							oh0_days    = timing.getString("day");
							oh0_time    = timing.getString("time");
							phone = object.getString("contact");	
							icon = object.getString("icon");
							icon1 = cards.getString("maestro");
							icon2 = cards.getString("visa");
							icon3 = cards.getString("master");
							icon4 = cards.getString("visaElectron");
							latLng = object.getString("latLng");
							
							
							
							
							// For "47.83307,16.52288" lat becomes "47.83307" and lng "16.52288";
							// fewer than two tokens leave both unchanged.
							StringTokenizer st = new StringTokenizer(latLng, ",");
							if(st.countTokens() >= 2){
								lat = st.nextToken();
								lng = st.nextToken();
							}
							
							
							
							
							// Rows 1 to 3 come from the pairs Day/Date, Day1/Date1 and Day2/Date2.
							JSONObject special_open = object.getJSONObject("special_open");
							oh1_days=special_open.getString("Day");
							oh1_time=special_open.getString("Date");
							oh2_days=special_open.getString("Day1");
							oh2_time=special_open.getString("Date1");
							oh3_days=special_open.getString("Day2");
							oh3_time=special_open.getString("Date2");
							
						}						
						
					} catch (JSONException e) {						
						// After the alert the finally blocks still download the icons and run
						// rsettext.
						dialog.dismiss();
						handlerui.sendEmptyMessage(0); 
					} finally {
						// Icons are fetched even if parsing failed part-way
						try {
							// Downloads run in order and the first exception stops the rest,
							// leaving those bitmaps null; a null icon string makes the URL
							// constructor throw.
							logo=downloadFile(icon);
							payment0 = downloadFile(icon1);
							payment1 = downloadFile(icon2);
							payment2 = downloadFile(icon3);
							payment3 = downloadFile(icon4);
						} catch (Exception e) {
						}
					}
					
				} catch (Exception e) {
					// Reached for network errors and for a body that is not a JSON object.
					dialog.dismiss();
					handlerui.sendEmptyMessage(0);
					e.printStackTrace();
				}
				} finally {
					// Always show whatever has been loaded
					try {
						dialog.dismiss();							
						// Called on the loading thread; the view updates it contains are posted to
						// the UI thread.
						rsettext.run();
					} catch (Exception e) {
					}
				}
			}
		});
	    thread.start();
	}
	
	
	// Returns the image scaled to 140 by 140 pixels, or null for data that decodeStream cannot
	// decode, so the later icons are still fetched.
	private Bitmap downloadFile(String fileUrl) throws IOException {		
		URL myFileUrl = new URL(fileUrl);
		HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
		conn.setDoInput(true);
		conn.connect();
		Bitmap image;
		// try-with-resources closes the stream before the finally disconnects, whether or not
		// decoding succeeds.
		try (InputStream is = conn.getInputStream()) {
			image = BitmapFactory.decodeStream(is);
		} finally {
			conn.disconnect();
		}
		// The aspect ratio is not kept: a 280 by 70 image also becomes 140 by 140, smoothed by
		// bilinear filtering.
		return image == null ? null : Bitmap.createScaledBitmap(image, 140, 140, true);
	}

}
