/*
 * A home screen with six image buttons. Each button starts TabsActivity with a string extra "tab"
 * set to a value from "0" to "5", in the order the listeners are set up. None of the listeners
 * calls finish(), so this screen stays in the back stack beneath TabsActivity.
 */
package at.velnodex.diskont;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		ImageButton nextgas	= findViewById(R.id.nextgasstan);
		nextgas.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// The index is put in as a String, not an int, so it has to be read with
				// getStringExtra. Reading it as an int extra would give the default value.
				Intent i = new Intent(getApplicationContext(),TabsActivity.class);
				i.putExtra("tab", "0");
				startActivity(i);
			}
		});
		
		ImageButton region = findViewById(R.id.loc);
		region.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getApplicationContext(),TabsActivity.class);
				i.putExtra("tab", "1");
				startActivity(i);
			}
		});
		
		ImageButton stationonroutea = findViewById(R.id.stationonroutea);
		stationonroutea.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getApplicationContext(),TabsActivity.class);
				i.putExtra("tab", "2");
				startActivity(i);
			}
		});
		
		ImageButton calculator = findViewById(R.id.calculator);
		calculator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(getApplicationContext(),TabsActivity.class);
				i.putExtra("tab", "3");
				startActivity(i);
			}
		});
		
		// Each listener builds a fresh Intent from getApplicationContext(). The buttons' intents
		// differ only in the tab value.
		ImageButton saveonmotor = findViewById(R.id.saveonmotor);
		saveonmotor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),TabsActivity.class);
				i.putExtra("tab", "4");
				startActivity(i);
			}
		});
		
		ImageButton more = findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(getApplicationContext(),TabsActivity.class);
				i.putExtra("tab", "5");
				startActivity(i);
			}
		});
	}
}
