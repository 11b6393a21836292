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
	
    EditText  text,text1,text3;
    Button       btn;
    String       formattedDate;
    String        km="";
    String        cal="";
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
		text=findViewById(R.id.text);
		text1=findViewById(R.id.text2);
		text.setInputType(InputType.TYPE_CLASS_PHONE);
		text1.setInputType(InputType.TYPE_CLASS_PHONE);
		btn=findViewById(R.id.button2);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 Calendar c = Calendar.getInstance(); 
			        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			        formattedDate = df.format(c.getTime());
			        // Reorders the "yyyy-MM-dd" text into day.month.year with dots: the three
			        // tokens are year, month and day, and they are joined in reverse order.
			        StringTokenizer st=new StringTokenizer(formattedDate,"-");
			        if(st.hasMoreElements())
			        {
			        	String df1=st.nextElement().toString();
			        	String df2=st.nextElement().toString();
			        	String df3=st.nextElement().toString();
			        	formattedDate=df3+"."+df2+"."+df1;
			        }
				
			   // If either field is empty, only a notice is shown. Nothing is stored and no screen
			   // is opened.
			   if((text1.getText().length()==0)||(text.getText().length()==0))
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
				  	cal=text1.getText().toString();
					km=text.getText().toString();
					// Both fields are parsed as decimal numbers, with a comma or a dot; any other
					// text gives a notice, and nothing is stored.
					double abc, abcd;
					try {
						abc=Double.valueOf(km.replace(",", "."));
						abcd=Double.valueOf(cal.replace(",", "."));
					} catch(NumberFormatException e) {
						new AlertDialogManager().showAlertDialog(ConsumptionActivity.this, "", "Keine g\u00fcltige Zahl", false);
						return;
					}
					// Because abc is a double, this is floating-point division. For example,
					// km=500 and cal=40 give abce = 40/500 = 0.08, and 100*abc/abcd = 1250.
					double abce=abcd/abc;
					try
					{
					  
					// If the lookup throws, the percentage falls back to 0.
					perc=db.getPercentage((100*abc/abcd));
					}
					catch(Exception e)
					{
						perc=0;
					}
					if((km.length()==0)||(cal.length()==0))
					{
					}
					else
					{
						try
						{
						   // A row is inserted only when Count finds no match. Any database
						   // exception is swallowed, so the history screen still opens.
						   if(db.Count(formattedDate, cal, km, String.valueOf(100*abc/abcd), String.valueOf(abce))==0)
							{
							   // The "##.##" pattern keeps at most two fraction digits and drops
							   // trailing zeros. For example, 33.3333 becomes "33.33" and 1250.0
							   // becomes "1250".
							   db.insert(formattedDate, cal, km, String.valueOf(new DecimalFormat("##.##").format(100*abc/abcd)),String.valueOf(new DecimalFormat("##.##").format(perc)));
							   Log.d("value inserting ares:-",cal+","+km+","+new DecimalFormat("##.##").format(100*abc/abcd)+","+new DecimalFormat("##.##").format(perc));
							}
						}catch(Exception e)
						{}
						
						Intent i = new Intent(getApplicationContext(),ConsumptionHistoryActivity.class);
						startActivity(i);	
					}
					
			   }
	            
			}
			});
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
