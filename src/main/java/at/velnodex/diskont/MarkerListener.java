/*
 * Handles taps on a map marker's info window. For markers that carry a snippet, it reads the
 * device position through GPSTracker and opens StationActivity with the user's coordinates and a
 * query URL combining the station and user coordinates. If no position is available, it shows a
 * long toast instead.
 */
package at.velnodex.diskont;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

public class MarkerListener implements GoogleMap.OnInfoWindowClickListener {

	private Context context;

	public MarkerListener(Context context) {
		this.context = context;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

		// Taps on info windows of markers without a snippet do nothing.
		if (marker.getSnippet() != null) {

			GPSTracker gps = new GPSTracker(context);

			if (gps.canGetLocation()) {

				gps.locate();
				String lat = String.valueOf(gps.getLatitude());
				String lng = String.valueOf(gps.getLongitude());

				LatLng station = marker.getPosition();

				// Locale.US forces a decimal point rather than a comma inside the comma-separated
				// pair; %.5f rounds, e.g. 48.208174 becomes "48.20817". The user coordinates are
				// passed unrounded.
				String station_lat = String.format(Locale.US, "%.5f",
						station.latitude);
				String station_lng = String.format(Locale.US, "%.5f",
						station.longitude);

				Intent intent = new Intent(context, StationActivity.class);

				intent.putExtra("user_latitude", lat);
				intent.putExtra("user_longitude", lng);
				intent.putExtra("url",
						"http://fuel-service.example/gas_info_latlng.jsp?lat_lng="
								+ station_lat + "," + station_lng
								+ "&cur_lat_lng=" + lat + "," + lng
								+ "&key=YOUR_GAS_INFO_KEY");
				context.startActivity(intent);
			} else {
				Toast.makeText(context,
						"Ihre Position konnte nicht ermittelt werden.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
