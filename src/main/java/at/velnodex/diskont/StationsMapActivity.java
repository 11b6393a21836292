/*
 * Draws one marker per station from the list passed by the station list screen and fits the camera
 * around them. onCreate reads the stations extra, tracks the bounding box while adding markers,
 * then moves the camera; info window clicks go to MarkerListener, and both buttons close the
 * screen.
 */
package at.velnodex.diskont;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class StationsMapActivity extends FragmentActivity
{

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.stations_map);

		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.stations_map);
		GoogleMap g_map = supportMapFragment.getMap();
		g_map.setMyLocationEnabled(true);
		MarkerListener listener = new MarkerListener(this);
        g_map.setOnInfoWindowClickListener(listener);

		Bundle bundle = getIntent().getExtras();
		// The key must match the one StationsListActivity uses when it puts the list.
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> stations = (ArrayList<HashMap<String, String>>)bundle.get("at.velnodex.diskont.stations");

		// Limits start at opposite extremes so the first station sets all four; stations at
		// (47,16) and (48,17) give bounds from (47,16) to (48,17).
		Double min_lat = 90.0;
		Double max_lat = -90.0;
		Double min_lng = 180.0;
		Double max_lng = -180.0;

		BitmapDescriptor station_icon = BitmapDescriptorFactory.fromResource(R.drawable.mark_blue);

		for(int i = 0; i < stations.size(); i++)
		{
			HashMap<String, String> station = stations.get(i);

			// An empty or non-numeric lat or lng makes Double.valueOf throw NumberFormatException,
			// which nothing here catches.
			Double lat = Double.valueOf(station.get("lat"));
			Double lng = Double.valueOf(station.get("lng"));
			min_lat = Math.min(min_lat, lat);
			min_lng = Math.min(min_lng, lng);
			max_lat = Math.max(max_lat, lat);
			max_lng = Math.max(max_lng, lng);
			g_map.addMarker(new MarkerOptions()
				.position(new LatLng(lat, lng))
				.title(station.get("name"))
				.snippet(station.get("address"))
				.icon(station_icon));
		}

		// When all stations share one point, the bounds have no extent, so the camera centres on
		// that point at zoom 8. Without stations the camera stays where it is.
		if(min_lat.equals(max_lat) && min_lng.equals(max_lng))
		{
			g_map.moveCamera(CameraUpdateFactory.newCameraPosition(
					new CameraPosition(new LatLng(min_lat, min_lng) , 8, 0, 0)));
		}
		else if(!stations.isEmpty())
		{
			LatLngBounds bounds = new LatLngBounds(new LatLng(min_lat, min_lng), new LatLng(max_lat, max_lng));
			// The overload with explicit width 400, height 300 and padding 5 can be used before
			// the map view has been laid out, unlike the padding-only one.
			g_map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400, 300, 5));
		}


		ImageButton back = findViewById(R.id.backkk);
		back.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View arg0){
				finish();
			}
		});

		// Like the back button, this only finishes the screen, returning to the list that started
		// it.
		Button list = findViewById(R.id.liste);
		list.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
