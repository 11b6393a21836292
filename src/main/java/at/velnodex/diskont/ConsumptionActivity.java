/*
 * Screen that takes litres and kilometres, works out consumption per 100 km and stores a history
 * row before opening ConsumptionHistoryActivity. The current date is rebuilt as day.month.year and
 * serves with both numbers as the row key. db.Count guards db.insert so an identical row is not
 * added twice. Any failure in the percentage lookup, the count or the insert is swallowed, so the
 * history screen still opens. A second button opens the history without saving.
 */
package at.velnodex.diskont;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;

public class ConsumptionActivity extends Activity {
	
    EditText  literField,kmField,text3;
    Button       btn;
    String       formattedDate;
    String        liter="";
    String        km="";
   AlertDialog.Builder        alert1;
    double perc;
    
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.consumption);
		
		ImageButton back = findViewById(R.id.backkk);		
        back.setOnClickListener(new View.OnClickListener() 
        {
         public void onClick(View v) 
         {
          finish();
          
         }
        });
        
	   database db=new database(getApplicationContext());
		literField=findViewById(R.id.text);
		kmField=findViewById(R.id.text2);
		// The phone input type only changes the keyboard shown; the typed text is still parsed
		// below and can fail there.
		literField.setInputType(InputType.TYPE_CLASS_PHONE);
		kmField.setInputType(InputType.TYPE_CLASS_PHONE);
		btn=findViewById(R.id.button2);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 Calendar c = Calendar.getInstance(); 
			        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			        formattedDate = df.format(c.getTime());
			        // SimpleDateFormat gives year, month and day joined by dashes, so the three
			        // tokens arrive in that order and are joined again as day.month.year with
			        // dots.
			        StringTokenizer st=new StringTokenizer(formattedDate,"-");
			        if(st.hasMoreElements())
			        {
			        	String year=st.nextElement().toString();
			        	String month=st.nextElement().toString();
			        	String day=st.nextElement().toString();
			        	formattedDate=day+"."+month+"."+year;
			        }
				
			   // If either field is empty, a notice is shown and the method stops; nothing is
			   // parsed or saved.
			   if((kmField.getText().length()==0)||(literField.getText().length()==0))
			   {
				    
	                AlertDialog alertDialog = new AlertDialog.Builder(ConsumptionActivity.this).create();
	                alertDialog.setTitle("");
	                alertDialog.setMessage("Kein Suchwort");
	                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	
	                    }
	                }); 
	                alertDialog.show();
			   }
			   else
			   {	
				  	km=kmField.getText().toString();
					liter=literField.getText().toString();
					// Both fields are parsed as decimal numbers, with a comma or a dot; any other
					// text gives a notice, and nothing is stored.
					double literValue, kmValue;
					try {
						literValue=Double.valueOf(liter.replace(",", "."));
						kmValue=Double.valueOf(km.replace(",", "."));
					} catch(NumberFormatException e) {
						new AlertDialogManager().showAlertDialog(ConsumptionActivity.this, "", "Keine g\u00fcltige Zahl", false);
						return;
					}
					// Because literValue is a double, this is floating-point division. For
					// example, 40 litres over 500 km give kmPerLiter = 500/40 = 12.5, and
					// 100*literValue/kmValue = 8.
					double kmPerLiter=kmValue/literValue;
					try
					{
					  
					// The argument is litres per 100 km, which is 8 for 40 litres over 500 km. If
					// the lookup throws, perc becomes 0 and the row is still saved.
					perc=db.getPercentage(100*literValue/kmValue);
					}
					catch(Exception e)
					{
						perc=0;
					}
					if((liter.length()==0)||(km.length()==0))
					{
					}
					else
					{
						try
						{
						   // Count gets the unformatted double strings, while insert gets values
						   // cut by DecimalFormat("##.##") to at most two decimals, so 7.456
						   // becomes 7.46 and 8.0 becomes 8. The decimal separator follows the
						   // default locale. Only a count of 0 leads to an insert.
						   if(db.Count(formattedDate, km, liter, String.valueOf(100*literValue/kmValue), String.valueOf(kmPerLiter))==0)
							{
							   db.insert(formattedDate, km, liter, new DecimalFormat("##.##").format(100*literValue/kmValue),new DecimalFormat("##.##").format(perc));
							   Log.d("value inserting ares:-",km+","+liter+","+new DecimalFormat("##.##").format(100*literValue/kmValue)+","+new DecimalFormat("##.##").format(perc));
							}
						}catch(Exception e)
						{}
						
						// This runs after the save attempt whether it succeeded or not.
						Intent i = new Intent(getApplicationContext(),ConsumptionHistoryActivity.class);
						startActivity(i);	
					}
					
			   }
	            
			}
			});
		 // Opens the history directly, without saving anything.
		 Button btn2=findViewById(R.id.re_button);
		 btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getApplicationContext(),ConsumptionHistoryActivity.class);
				startActivity(i);	
			}
		});
		
	}
}
