/*
 * Builds a six-tab screen whose tabs each host another activity, with six custom buttons that
 * switch tabs and mark the active one. onCreate reads the "tab" extra as the starting index,
 * forwards route extras to the third tab's intent, adds the tabs, selects the starting one and
 * clears the native tab backgrounds. Every selection, whether from the extra or a button, sets the
 * current tab and gives its button the doubled-name drawable (a11, a22 and so on) while the other
 * five get their plain one.
 */
package at.velnodex.diskont;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

public class TabsActivity extends TabActivity {
	TabHost tabHost;
	/**
	 * Custom tab bar buttons; ButtonN selects tab N-1.
	 */
	Button Button1, Button2, Button3, Button4, Button5, Button6;
	int count; 
	String von="",vonlat="",natch="",natchlat="";
	/**
	 * Starting tab index from the "tab" extra; 0 when the extra is missing or not a number.
	 */
	int callingtab=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs);

		Button1 = findViewById(R.id.Button1);

		Button2 = findViewById(R.id.Button2);

		Button3 = findViewById(R.id.Button3);

		Button4 = findViewById(R.id.Button4);

		Button5 = findViewById(R.id.Button5);

		Button6 = findViewById(R.id.Button6);
		 try{
			  Bundle b = getIntent().getExtras();
	      
	     // getString on a missing bundle, or Integer.parseInt on null or non-numeric text, throws,
	     // and the catch falls back to tab 0.
	     String tab=b.getString("tab");
		 callingtab=Integer.parseInt(tab);
	     
		 }catch (Exception e) {
		   callingtab=0;
		}
		tabHost = getTabHost();
		// Create a new TabSpec using tab host; each tab's own tag keeps its activity while another
		// tab shows.

		TabHost.TabSpec mod1 = tabHost.newTabSpec("mod1");
		mod1.setIndicator("",getResources().getDrawable(R.drawable.bbar));
		Intent mod1Intent = new Intent(this, CurrentPositionActivity.class);
		mod1.setContent(mod1Intent);
		TabHost.TabSpec mod2 = tabHost.newTabSpec("mod2");
		mod2.setIndicator("", getResources().getDrawable(R.drawable.bbar));
		Intent mod2Intent = new Intent(this, RegionsListActivity.class);
		mod2.setContent(mod2Intent);
		TabHost.TabSpec mod3 = tabHost.newTabSpec("mod3");
		mod3.setIndicator("", getResources().getDrawable(R.drawable.bbar));
		Intent mod3Intent = new Intent(this, RouteActivity.class);
		// Only count 0 or 1 forwards anything: count as a string plus von, vonlat, natch and
		// natchlat to RouteActivity. Both branches copy the same four extras and differ only in
		// the count value.
		try{
			Bundle b = getIntent().getExtras();
		      
		     // A missing bundle or count throws here and the catch leaves mod3Intent without
		     // extras.
		     count=Integer.valueOf(b.getString("count"));
		     
		     if(count==0)
		     {
		    	   von=b.getString("von");
		    		vonlat=b.getString("vonlat");
		    		natch=b.getString("natch");
		    		 natchlat=b.getString("natchlat");
		    		
		    		mod3Intent.putExtra("count", "0");
	 					
		    		mod3Intent.putExtra("von",von);
		    		mod3Intent.putExtra("vonlat", vonlat);
		    		mod3Intent.putExtra("natch", natch);
		    		mod3Intent.putExtra("natchlat", natchlat);
		    	
		     }else if(count==1)
		     {  von=b.getString("von");
	    		vonlat=b.getString("vonlat");
	    		natch=b.getString("natch");
	    		natchlat=b.getString("natchlat");
		    	mod3Intent.putExtra("count", "1");
		    	mod3Intent.putExtra("von",von);
	    		mod3Intent.putExtra("vonlat", vonlat);
	    		mod3Intent.putExtra("natch", natch);
	    		mod3Intent.putExtra("natchlat", natchlat);
		    	
		     }
		     
			 }catch (Exception e) {
			
			}
		// The extras are put on mod3Intent before it becomes the tab's content.
		mod3.setContent(mod3Intent);
		TabHost.TabSpec mod4 = tabHost.newTabSpec("mod4");
		mod4.setIndicator("", getResources().getDrawable(R.drawable.bbar));
		Intent mod4Intent = new Intent(this, ConsumptionActivity.class);
		mod4.setContent(mod4Intent);
		
		TabHost.TabSpec mod5 = tabHost.newTabSpec("mod5");
		mod5.setIndicator("", getResources().getDrawable(R.drawable.bbar));
		Intent mod5Intent = new Intent(this, HighwaysActivity.class);
		mod5.setContent(mod5Intent);
		
		TabHost.TabSpec mod6 = tabHost.newTabSpec("mod6");
		mod6.setIndicator("", getResources().getDrawable(R.drawable.bbar));
		Intent mod6Intent = new Intent(this, MoreActivity.class);
		mod6.setContent(mod6Intent);
		// The add order fixes the indexes used by setCurrentTab and the buttons: 0
		// CurrentPositionActivity, 1 RegionsListActivity, 2 RouteActivity, 3 ConsumptionActivity,
		// 4 HighwaysActivity, 5 MoreActivity.
		tabHost.addTab(mod1);
		tabHost.addTab(mod2);
		tabHost.addTab(mod3);
		tabHost.addTab(mod4);
		tabHost.addTab(mod5);
        tabHost.addTab(mod6);
        try{
        // Each branch must match the click listener of the same button below; changing a drawable
        // or index in one place needs the same change in the other. A callingtab outside 0 to 5
        // matches no branch, so no button is highlighted here.
        if(callingtab==0)
        {
        	tabHost.setCurrentTab(0);
        	Button1.setBackgroundResource(R.drawable.a11);

    		Button2.setBackgroundResource(R.drawable.a2);

    		Button3.setBackgroundResource(R.drawable.a3);

    		Button4.setBackgroundResource(R.drawable.a4);

    		Button5.setBackgroundResource(R.drawable.a5);

    		Button6.setBackgroundResource(R.drawable.a6);
        }else if(callingtab==1)
        {
        	tabHost.setCurrentTab(1);
        	Button1.setBackgroundResource(R.drawable.a1);

    		Button2.setBackgroundResource(R.drawable.a22);

    		Button3.setBackgroundResource(R.drawable.a3);

    		Button4.setBackgroundResource(R.drawable.a4);

    		Button5.setBackgroundResource(R.drawable.a5);

    		Button6.setBackgroundResource(R.drawable.a6);
        	
        }else if(callingtab==2)
        {
        	tabHost.setCurrentTab(2);
        	Button1.setBackgroundResource(R.drawable.a1);

    		Button2.setBackgroundResource(R.drawable.a2);

    		Button3.setBackgroundResource(R.drawable.a33);

    		Button4.setBackgroundResource(R.drawable.a4);

    		Button5.setBackgroundResource(R.drawable.a5);

    		Button6.setBackgroundResource(R.drawable.a6);
        	
        	
        }else if(callingtab==3)
        {
        	tabHost.setCurrentTab(3);
        	Button1.setBackgroundResource(R.drawable.a1);

    		Button2.setBackgroundResource(R.drawable.a2);

    		Button3.setBackgroundResource(R.drawable.a3);

    		Button4.setBackgroundResource(R.drawable.a44);

    		Button5.setBackgroundResource(R.drawable.a5);

    		Button6.setBackgroundResource(R.drawable.a6);
        	
        }else if(callingtab==4)
        {
        	tabHost.setCurrentTab(4);
        	Button1.setBackgroundResource(R.drawable.a1);

    		Button2.setBackgroundResource(R.drawable.a2);

    		Button3.setBackgroundResource(R.drawable.a3);

    		Button4.setBackgroundResource(R.drawable.a4);

    		Button5.setBackgroundResource(R.drawable.a55);

    		Button6.setBackgroundResource(R.drawable.a6);
        	
        }else if(callingtab==5)
        {
        	tabHost.setCurrentTab(5);
        	Button1.setBackgroundResource(R.drawable.a1);

    		Button2.setBackgroundResource(R.drawable.a2);

    		Button3.setBackgroundResource(R.drawable.a3);

    		Button4.setBackgroundResource(R.drawable.a4);

    		Button5.setBackgroundResource(R.drawable.a5);

    		Button6.setBackgroundResource(R.drawable.a66);
        	
        }
        }catch (Exception e) {
		}

// Runs after all tabs are added, since getTabCount counts only added tabs; each native indicator
// is made transparent.
for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
	
	tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.TRANSPARENT); // unselected
	
	
}

		// Same effect as the callingtab 0 branch: show tab 0 and highlight Button1 with a11.
		Button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				tabHost.setCurrentTab(0);
				Button1.setBackgroundResource(R.drawable.a11);

				Button2.setBackgroundResource(R.drawable.a2);

				Button3.setBackgroundResource(R.drawable.a3);

				Button4.setBackgroundResource(R.drawable.a4);

				Button5.setBackgroundResource(R.drawable.a5);

				Button6.setBackgroundResource(R.drawable.a6);

			}
		});
	

		// Same as the callingtab 1 branch: tab 1, Button2 highlighted with a22.
		Button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				tabHost.setCurrentTab(1);
				Button1.setBackgroundResource(R.drawable.a1);

				Button2.setBackgroundResource(R.drawable.a22);

				Button3.setBackgroundResource(R.drawable.a3);

				Button4.setBackgroundResource(R.drawable.a4);

				Button5.setBackgroundResource(R.drawable.a5);

				Button6.setBackgroundResource(R.drawable.a6);

			}
		});

		// Same as the callingtab 2 branch: tab 2, Button3 highlighted with a33.
		Button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				tabHost.setCurrentTab(2);
				Button1.setBackgroundResource(R.drawable.a1);

				Button2.setBackgroundResource(R.drawable.a2);

				Button3.setBackgroundResource(R.drawable.a33);

				Button4.setBackgroundResource(R.drawable.a4);

				Button5.setBackgroundResource(R.drawable.a5);

				Button6.setBackgroundResource(R.drawable.a6);

			}
		});
       // Same as the callingtab 3 branch: tab 3, Button4 highlighted with a44.
       Button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				tabHost.setCurrentTab(3);
				Button1.setBackgroundResource(R.drawable.a1);

				Button2.setBackgroundResource(R.drawable.a2);

				Button3.setBackgroundResource(R.drawable.a3);

				Button4.setBackgroundResource(R.drawable.a44);

				Button5.setBackgroundResource(R.drawable.a5);

				Button6.setBackgroundResource(R.drawable.a6);

			}
		});

		// Same as the callingtab 4 branch: tab 4, Button5 highlighted with a55.
		Button5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				tabHost.setCurrentTab(4);
				Button1.setBackgroundResource(R.drawable.a1);

				Button2.setBackgroundResource(R.drawable.a2);

				Button3.setBackgroundResource(R.drawable.a3);

				Button4.setBackgroundResource(R.drawable.a4);

				Button5.setBackgroundResource(R.drawable.a55);

				Button6.setBackgroundResource(R.drawable.a6);

			}
		});

		// Same as the callingtab 5 branch: tab 5, Button6 highlighted with a66.
		Button6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				tabHost.setCurrentTab(5);
				Button1.setBackgroundResource(R.drawable.a1);

				Button2.setBackgroundResource(R.drawable.a2);

				Button3.setBackgroundResource(R.drawable.a3);

				Button4.setBackgroundResource(R.drawable.a4);

				Button5.setBackgroundResource(R.drawable.a5);

				Button6.setBackgroundResource(R.drawable.a66);

			}
		});

	
}
}
