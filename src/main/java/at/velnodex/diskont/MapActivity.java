/*
 * Shows a map in one of two modes chosen by the boolean "manual" extra. In picker mode the user
 * long-presses twice, first for origin and then for destination, and the activity then finishes
 * and restarts itself with both points as Address extras. In route mode it reads the origin and
 * destination Addresses, starts a RouteTask (passing the distance TextView when the "navigate"
 * extra is set) and fits the camera to the box spanning both points. The origin and destination
 * fields are shared between the long-press handler and the navigate button, which builds a
 * directions request from them.
 */
package at.velnodex.diskont;

import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class MapActivity extends FragmentActivity {

	/**
	 * Null until the first long press in picker mode or until read from the extras in route mode;
	 * the null check in the long-press handler uses this to tell the first press from the second.
	 */
	private LatLng origin;
	private LatLng destination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			// create a flag whether a new location should be picked by the user
			boolean manual = extras.getBoolean("at.velnodex.diskont.manual",
					false);

			// create a new map
			final GoogleMap map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

			map.setMyLocationEnabled(true); // enable the button to jump to the
											// current position

			if (manual) {
				// if the user should pick a location, disable the navigation
				// button
				findViewById(R.id.map_navigate).setVisibility(View.INVISIBLE);
				// No route exists yet in picker mode, so there is nothing to navigate to or
				// measure.
				findViewById(R.id.map_distance).setVisibility(View.INVISIBLE);

				// show first notice
				findViewById(R.id.map_notice_origin).setVisibility(View.VISIBLE);
				findViewById(R.id.map_notice_destination).setVisibility(
						View.INVISIBLE);

				// jump to Austria
				LatLng austria = new LatLng(47.33d, 13.33d);

				// Fixed starting view at zoom 6 with no rotation or tilt, since no point has been
				// chosen yet.
				map.moveCamera(CameraUpdateFactory
						.newCameraPosition(new CameraPosition.Builder()
								.target(austria).zoom(6.0f).bearing(0)
								.tilt(0.0f).build()));

				map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

					@Override
					public void onMapLongClick(LatLng point) {
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(point);
						// Every long press adds a marker, including the second one just before the
						// activity restarts.
						map.addMarker(markerOptions);

						// Example: the first press sets origin and swaps the notices, and the
						// second press sets destination and takes the else branch.
						if (origin == null) {
							origin = point;
							findViewById(R.id.map_notice_origin)
									.setVisibility(View.INVISIBLE);
							findViewById(R.id.map_notice_destination)
									.setVisibility(View.VISIBLE);

						} else {
							destination = point;

							// Only latitude and longitude are filled in; Address is Parcelable,
							// which lets it travel as an Intent extra.
							Address start = new Address(Locale.GERMAN);
							Address end = new Address(Locale.GERMAN);

							start.setLatitude(origin.latitude);
							start.setLongitude(origin.longitude);

							end.setLatitude(destination.latitude);
							end.setLongitude(destination.longitude);

							// pass the locations to the activity 
							Intent intent = new Intent(
									getApplicationContext(), MapActivity.class);
							// The new Intent sets neither "manual" nor "navigate", so the
							// restarted instance reads both as false and takes the route branch
							// without the navigation button.
							intent.putExtra("at.velnodex.diskont.origin", start);
							intent.putExtra("at.velnodex.diskont.destination",
									end);
							
							// close the current activity
							MapActivity.this.finish();
							
							// start a new instance with the new calculated locations
							startActivity(intent);
						}
					}
				});

			} else {
				// otherwise if the routing is already given

				// create a listener for clicks on the info windows
				MarkerListener info = new MarkerListener(this);

				// pass the listener to the map
				map.setOnInfoWindowClickListener(info);

				findViewById(R.id.map_notice_origin).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.map_notice_destination).setVisibility(
						View.INVISIBLE);

				// get the locations of origin and destination
				Address start = (Address) extras
						.get("at.velnodex.diskont.origin");
				Address end = (Address) extras
						.get("at.velnodex.diskont.destination");

				// define whether the user has chosen navigation
				boolean opt_gps = extras.getBoolean(
						"at.velnodex.diskont.navigate", false);

				RouteTask rt;

				// Only this branch passes the distance view to RouteTask, which is why only here
				// the view is made visible.
				if (opt_gps) {

					TextView dtv = findViewById(R.id.map_distance);

					// if so, show navigation button
					findViewById(R.id.map_navigate).setVisibility(
							View.VISIBLE);
					dtv.setVisibility(View.VISIBLE);

					rt = new RouteTask(start, end, map, this, false, dtv);
				} else {
					findViewById(R.id.map_navigate).setVisibility(
							View.INVISIBLE);
					findViewById(R.id.map_distance).setVisibility(
							View.INVISIBLE);

					rt = new RouteTask(start, end, map, this);
				}

				// The route task runs asynchronously, so the fields below are set before it
				// finishes and are ready for the navigate button.
				rt.execute(); // start route calculation

				origin = new LatLng(start.getLatitude(), start.getLongitude());
				destination = new LatLng(end.getLatitude(), end.getLongitude());

				// LatLngBounds needs the southwest latitude to be no greater than the northeast
				// latitude, so min and max sort the corners whatever the direction of travel.
				// Example: origin (48.2, 16.4) and destination (47.1, 15.4) give SW (47.1, 15.4)
				// and NE (48.2, 16.4).
				LatLng southwest = new LatLng(Math.min(origin.latitude,
						destination.latitude), Math.min(origin.longitude,
						destination.longitude));

				LatLng northeast = new LatLng(Math.max(origin.latitude,
						destination.latitude), Math.max(origin.longitude,
						destination.longitude));

				LatLngBounds bounds = new LatLngBounds(southwest, northeast);

				// This overload takes an explicit 400×300 pixel viewport with 5 pixel padding, so
				// it does not depend on the map view having been laid out yet.
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400,
						300, 5));
			}

		}

		// Wired in both modes, and also when there are no extras.
		ImageButton back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MapActivity.this.finish();
			}
		});

		Button navigate = findViewById(R.id.map_navigate);
		navigate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The coordinates are concatenated as decimal strings, e.g.
				// saddr=48.2,16.4&daddr=47.1,15.4; setClassName sends the intent to that one
				// package's activity instead of letting the system choose a handler.
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://maps.google.com/maps?saddr="
								+ origin.latitude + "," + origin.longitude
								+ "&daddr=" + destination.latitude + ","
								+ destination.longitude));
				intent.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				startActivity(intent);

			}
		});

	}
}
