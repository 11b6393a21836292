package at.velnodex.diskont;

import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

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

/**
 * Shows FAQs as an expandable list: each question is a group with exactly one child, its answer.
 */
public class FaqListActivity extends ExpandableListActivity {
	
	ProgressDialog dialog;
	Handler handlerui;
	String jsonText;
	
	private Handler mHandler;
	
	// url to make request
	private static String url = "http://api.example/FaqsForGasoline.jsp?key=YOUR_API_KEY";

	// JSON Node names
	private static final String TAG_QNS = "Question";
	private static final String TAG_ANS = "Answer";
	private static final String TAG_FAQs = "FAQs";

	// FAQs JSONArray
	JSONArray FAQs = null;

	static String abc;
	static String title = "Answer of Question";
	static View viewdef;
	static int[] counter;
	TextView textView1;
	Runnable run1;
	
	ArrayList<HashMap<String, String>> faqs;
	
	MediaPlayer media = null;

	/**
	 * groupList and childList are parallel lists: index i holds question i and the one-item answer
	 * list for it.
	 */
	ArrayList<HashMap<String, String>> groupList = new ArrayList<HashMap<String, String>>();
	ArrayList<ArrayList<HashMap<String, String>>> childList = new ArrayList<ArrayList<HashMap<String, String>>>();
	int click = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqs);
		
		mHandler = new Handler();
		ImageButton back	= findViewById(R.id.backkk);
		back.setOnClickListener(new View.OnClickListener() { // Backbutton
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		
		try {										// get url to show questions
			url = getIntent().getExtras().getString("url");
		} catch(Exception e1){
			// no url passed, fall back to the default one
			 url = "http://api.example/FaqsForGasoline.jsp?key=YOUR_API_KEY";
		}	
		
		// Created on the main thread, so handleMessage runs there and may touch views; the message
		// content is ignored.
		handlerui  = new Handler() {
				public void handleMessage(Message message)
				{
					TextView tv = findViewById(R.id.text);
					tv.setVisibility(View.VISIBLE);
					tv.setText("nichts gefunden");
					
				}	
		};
		// Called last because the worker thread uses both handlers and the progress dialog.
		ShowData();
	}
	
	/**
	 * Loads on a background thread, then posts the adapter setup to mHandler so views are only
	 * changed on the main thread.
	 */
	public void ShowData(){
		dialog = new ProgressDialog(this);
		dialog.setMessage("Laden...");
		dialog.setIndeterminate(true);
		dialog.show();
	
		// Run one thread for processing
		new Thread( new Runnable()
		{
		        @Override
		        public void run() {
		        	try { 
		        	 faqs = Jsonresponse();
		        	 // A single entry whose answer is "NA" is the server's way of saying nothing
		        	 // was found.
		        	 if(faqs.size() == 1) 					  // if only one entry 
						if(faqs.get(0).get(TAG_ANS).equals("NA")) // a single "NA" entry means nothing found
			        	{
			        		dialog.dismiss();
			        		handlerui.sendEmptyMessage(0);
			        	}
		        	} catch (Exception e) {
					dialog.dismiss();
					handlerui.sendEmptyMessage(0);
					e.printStackTrace();
		        	}
		        	finally {
		        		// The finally block runs on success and failure alike, so the adapter step
		        		// is always posted and repeats the "NA" check itself.
		        		dialog.dismiss();
		        		
	        			mHandler.post(new Runnable() {
		        			public void run() {
		        				try{
		        					// An empty list takes the else branch and sets an adapter with
		        					// no groups.
		        					if (faqs.size() == 1 // if only one entry
			        						&& faqs.get(0).get(TAG_ANS).equals("NA")) // a single "NA" entry means nothing found
			        					{
			        						dialog.dismiss();
			        						handlerui.sendEmptyMessage(0);
			        					}
		        					else {
			        					// Built from groupList and childList, not faqs; the "Group
			        					// Item" and "Sub Item" keys must match those used in
			        					// createGroupList and createChildList.
			        					SimpleExpandableListAdapter expListAdapter =
			            		                           new SimpleExpandableListAdapter(
			            		                                     FaqListActivity.this,
			            		                                     groupList,          // This is Group List's Data
			            		                                     R.layout.faq,         // This is per row layout of above data
			            		                                     new String[] {"Group Item"},
			            		                                     new int[] {R.id.words1},
			            		                                     childList,          // This is Grouped Item List's Data
			            		                                     at.velnodex.diskont.R.layout.child_faq,       // is the per row layout of above
			            		                                     new String[] {"Sub Item"},
			            		                                     new int[] {R.id.detailsTextContent1}
			            		                         );
	            			        	setListAdapter(expListAdapter );
									}       		
	
		        				}catch(Exception ex)
		        				{System.out.println("Errrr +++ " + ex.getMessage());}
		                	}
		        		});
		        }
		}

		}).start();
	}
	
	/**
	 * Runs on the worker thread. A failed request is ignored and leaves jsonText as it was; only a
	 * JSONException is reported through handlerui.
	 */
	public ArrayList<HashMap<String, String>> Jsonresponse() {

		try {
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		    HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
		    // Sends the GET without waiting for a 100-continue reply first.
		    httpParameters.setBooleanParameter("http.protocol.expect-continue", false);
		    
		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    HttpGet httpget = new HttpGet(url);
		    HttpResponse httpResponse = httpclient.execute(httpget);
		    
		    jsonText = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					
						} catch (Exception e) {
			
						}
						
						ArrayList<HashMap<String, String>> faqList = new  ArrayList<HashMap<String, String>>();

						try {
							// One try covers the whole loop, so a bad entry stops parsing but
							// earlier entries stay in faqList, groupList and childList.
							JSONObject jsonObj = new JSONObject(jsonText);
							// Getting Array of FAQs
							FAQs = jsonObj.getJSONArray(TAG_FAQs);
							// looping through all FAQs
							for (int i = 0; i < FAQs.length(); i++) {
								JSONObject c = FAQs.getJSONObject(i);

								String qns = c.getString(TAG_QNS);
								String ans = c.getString(TAG_ANS);

								    // Group and child are appended in the same step so groupList and
								    // childList stay index-aligned.
								    createGroupList(qns);
									createChildList(ans);
	
									HashMap<String, String> map = new HashMap<String, String>();
	
									map.put(TAG_QNS, qns);
	
									map.put(TAG_ANS, ans);
									faqList.add(map);
							}
						} catch (JSONException e) {
							// Shows "nichts gefunden" but still returns whatever was parsed so
							// far.
							dialog.dismiss();
							handlerui.sendEmptyMessage(0);
							e.printStackTrace();
						}

						
	
		
		return faqList;
	}

	private void createGroupList(String val) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("Group Item", val); // the key and it's value.
		groupList.add(m);
	}

	/**
	 * Every group gets a list with exactly one child.
	 */
	private void createChildList(String val) {
		ArrayList<HashMap<String, String>> secList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> child = new HashMap<String, String>();
			child.put("Sub Item", val);
			secList.add(child);
		childList.add(secList);
	}

	@Override
	public void onContentChanged() {
		System.out.println("onContentChanged");
		super.onContentChanged();
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {

		System.out.println("Inside onChildClick at groupPosition = " + groupPosition
				+ " Child clicked at position " + childPosition);
		// Returning true marks the click as handled.
		return true;

	}

	@Override
	public void onGroupExpand(int groupPosition) {
		  try {
		          System.out.println("Group exapanding Listener => groupPosition = " + groupPosition);
		   } catch(Exception e) {
		           System.out.println(" groupPosition Errrr +++ " + e.getMessage());
		  }

	}

}
