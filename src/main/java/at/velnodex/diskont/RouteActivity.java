package at.velnodex.diskont;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Station on route: a start and a destination field, filled from the von and natch extras; the
 * button shows the route between the two places on MapActivity.
 */
public class RouteActivity extends Activity {
	static AlertDialogManager alert = new AlertDialogManager();
	EditText von, natch;
	// "lat,lng" of the handed places; empty when only a name is known
	String vonlat = "", natchlat = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route);
		von = findViewById(R.id.von);
		natch = findViewById(R.id.natch);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			von.setText(b.getString("von"));
			natch.setText(b.getString("natch"));
			vonlat = b.getString("vonlat", "");
			natchlat = b.getString("natchlat", "");
		}
		findViewById(R.id.show_route).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String start = von.getText().toString().trim();
				String end = natch.getText().toString().trim();
				if (start.length() == 0 || end.length() == 0) {
					alert.showAlertDialog(RouteActivity.this, "Kein Eintrag", "Bitte geben Sie Start und Ziel an.", false);
					return;
				}
				Address origin = place(start, vonlat);
				Address destination = place(end, natchlat);
				if (origin == null || destination == null) {
					alert.showAlertDialog(RouteActivity.this, "Kein Eintrag", "Der Ort wurde nicht gefunden.", false);
					return;
				}
				Intent i = new Intent(getApplicationContext(), MapActivity.class);
				i.putExtra("at.velnodex.diskont.origin", origin);
				i.putExtra("at.velnodex.diskont.destination", destination);
				startActivity(i);
			}
		});
	}

	/**
	 * The place named name: at latlng where given, else where the geocoder finds the name; null
	 * when it finds nothing.
	 */
	Address place(String name, String latlng) {
		if (latlng != null && latlng.length() > 0) {
			String[] p = latlng.split(",");
			Address address = new Address(Locale.GERMAN);
			address.setLatitude(Double.parseDouble(p[0]));
			address.setLongitude(Double.parseDouble(p[1]));
			address.setLocality(name);
			return address;
		}
		try {
			List<Address> found = new Geocoder(this, Locale.GERMAN).getFromLocationName(name, 1);
			if (found != null && found.size() > 0) {
				return found.get(0);
			}
		} catch (IOException e) {
		}
		return null;
	}
}
