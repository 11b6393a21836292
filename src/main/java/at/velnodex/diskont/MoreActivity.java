/*
 * Screen that offers an FAQ list and a keyword search. Both buttons open FaqListActivity, passing
 * only a "url" extra whose endpoint differs. The search button first checks the text field and
 * shows an alert dialog instead when it is empty, and the back button just finishes the activity.
 */
package at.velnodex.diskont;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class MoreActivity extends Activity {
	Button FAQs;
	Button search;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		FAQs = findViewById(R.id.FAQs);
		search = findViewById(R.id.stich);
		
		// search text that is sent with the query to the server
		final TextView searchWord = findViewById(R.id.blank);

		ImageButton back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MoreActivity.this.finish();
			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a zero-length entry is rejected; text made only of spaces passes and is
				// sent.
				if (searchWord.length() == 0  ) {

					AlertDialog alertDialog = new AlertDialog.Builder(
							MoreActivity.this).create();
					alertDialog.setTitle("Kein Eintrag");
					alertDialog.setMessage("Bitte geben Sie ein Suchwort ein");
					// The listener is empty because pressing a dialog button already dismisses the
					// dialog, which is all OK needs to do.
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					alertDialog.show();

				} else {
					Intent intent = new Intent(getApplicationContext(),
							FaqListActivity.class);
					// Uri.encode escapes the word so spaces or '&' cannot break the query string,
					// e.g. "Diesel Preis" becomes "Diesel%20Preis".
					intent.putExtra(
							"url",
							"http://fuel-service.example/Query_regard_gasoline.jsp?ques="
									+Uri.encode(searchWord.getText().toString())
									+ "&key=YOUR_QUERY_KEY");
					MoreActivity.this.startActivity(intent);
				}
			}
		});

		FAQs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						FaqListActivity.class);
				intent.putExtra("url",

				"http://fuel-service.example/FaqsForGasoline.jsp?key=YOUR_FAQ_KEY");
				MoreActivity.this.startActivity(intent);
			}
		});
	}
}
