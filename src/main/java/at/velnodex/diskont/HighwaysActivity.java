/*
 * A menu screen with three actions. The back button finishes it. The "Liste" button opens
 * HighwaysListActivity. The "Int" button opens MapActivity with the boolean extra
 * "at.velnodex.diskont.manual" set to true and with no origin or destination extras, unlike the
 * launch from HighwaysListActivity, which passes both.
 */
package at.velnodex.diskont;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class HighwaysActivity extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highways);
        
        ImageButton back	= findViewById(R.id.backt);
		back.setOnClickListener(new View.OnClickListener() { 		// Backbutton
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		
		Button list	= findViewById(R.id.Liste);
		list.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getApplicationContext(),HighwaysListActivity.class);
				startActivity(i);
			}
		});
		
		Button list1	= findViewById(R.id.Int);
		list1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getApplicationContext(),MapActivity.class);
				i.putExtra("at.velnodex.diskont.manual", true);
				startActivity(i);
			}
		});
	}
}
