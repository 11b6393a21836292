/*
 * Computes a route between two addresses in the background and draws it on a Google map, showing a
 * progress dialog until drawing finishes. onPreExecute prepares the dialog, the station icon and
 * the Geocoder that the later steps use. doInBackground gets the distance text and route points
 * from RouteFinder, loads the shared station list when needed, and fills in addresses that lack a
 * street line and locality. onPostExecute runs on the UI thread and adds station markers, origin
 * and destination markers, and the route polyline, then closes the dialog.
 */
package at.velnodex.diskont;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Zeichnet eine Route in einer im Objekt <code>GoogleMap</code> gegebenen GoogleMap
 * Im Hintergrund wird die Klasse {@link RouteFinder} verwendet um die Route zu finden.
 * Anschliessend werden Marker und Polylinien in die Karte gesetzt
 */
public class RouteTask extends AsyncTask<Void, Void, List<LatLng>> {
	private GoogleMap map;
	private LatLng originPoint, destinationPoint;
	private Context context;
	private Geocoder geocoder;
	/**
	 * Stays empty when routing fails, so the distance view then shows only the label.
	 */
	private String distance = "";
	private ProgressDialog dialog;
	private Address origin, destination;
	private BitmapDescriptor station_icon;
	private String allStationsURL = "http://stations.example/allStationName.jsp";
	/**
	 * Shared by all tasks, so the station list is fetched at most once per process. It stays null
	 * if fetching fails, and the next task with showStations set tries again.
	 */
	private static JSONArray stations = null;
	private TextView distanceView = null;
	/**
	 * Defaults to true for the constructors that do not take this flag.
	 */
	private Boolean showStations = true;

	RouteTask(Address origin, Address destination, GoogleMap map, Context context) {
		this.origin = origin;
		this.destination = destination;
		// The points are fixed here, so markers stay at the given coordinates even if
		// doInBackground later swaps in reverse-geocoded addresses.
		this.originPoint = new LatLng(origin.getLatitude(), origin.getLongitude());
		this.destinationPoint = new LatLng(destination.getLatitude(), destination.getLongitude());
		this.map = map;
		this.context = context;
	}

	RouteTask(Address origin, Address destination, GoogleMap map, Context context, Boolean showStations) {
		this(origin, destination, map, context);
		this.showStations = showStations;
	}

	RouteTask(Address origin, Address destination, GoogleMap map, Context context, Boolean showStations, TextView distanceView) {
		this(origin, destination, map, context, showStations);
		this.distanceView = distanceView;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setMessage("Laden...");
		dialog.setIndeterminate(true);
		dialog.show();
		// Created before doInBackground runs, because that method uses geocoder and onPostExecute
		// uses station_icon.
		station_icon = BitmapDescriptorFactory.fromResource(R.drawable.mark_blue);
		geocoder = new Geocoder(context);
	}

	@Override
	protected List<LatLng> doInBackground(Void... params) {
		List<LatLng> route = new ArrayList<LatLng>();
		HashMap<String, Object> result;
		// A single try block covers every step, so a failure skips all later steps. For example, a
		// failed station fetch keeps the route but skips reverse geocoding.
		try {
			result = RouteFinder.find(originPoint, destinationPoint);
			distance = (String) result.get("distance");
			route = (List<LatLng>) result.get("route");
			if (stations == null && showStations) {
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.getJSONFromUrl(allStationsURL);
				stations = json.getJSONArray("Stations");
			}
			// Reverse geocoding runs only when the address has at most one line and no locality.
			if ((origin.getMaxAddressLineIndex() < 1) && (origin.getLocality() == null)) {
				List<Address> addLst = geocoder.getFromLocation(origin.getLatitude(), origin.getLongitude(), 1);
				if ((addLst != null) && (addLst.size() == 1)) {
					Bundle origin_extra = origin.getExtras();
					origin = addLst.get(0);
					// The old extras are copied over because onPostExecute reads the display and
					// as_station flags from them.
					origin.setExtras(origin_extra);
				}
			}
			if ((destination.getMaxAddressLineIndex() < 1) && (destination.getLocality() == null)) {
				List<Address> addLst = geocoder.getFromLocation(destination.getLatitude(), destination.getLongitude(), 1);
				if ((addLst != null) && (addLst.size() == 1)) {
					Bundle destination_extra = destination.getExtras();
					destination = addLst.get(0);
					destination.setExtras(destination_extra);
				}
			}
		} catch (Exception e) {
			// On failure, the route holds its last assigned value, which is the empty list if
			// RouteFinder itself threw.
			e.printStackTrace();
		}
		return route;
	}

	@Override
	protected void onPostExecute(List<LatLng> route) {
		super.onPostExecute(route);
		try {
			if (distanceView != null) distanceView.setText("Distanz: " + distance);
			if (showStations && stations != null) {
				for (int i = 0; i < stations.length(); i++) {
					JSONObject row = stations.getJSONObject(i);
					Double lat = null, lng = null;
					try {
						// A value such as "48.2,16.3" gives lat 48.2 and lng 16.3. A missing
						// field, a missing comma or a non-numeric part leaves a coordinate null,
						// so that station is skipped.
						String[] p = row.getString("Lat_Lng").split(",");
						lat = Double.parseDouble(p[0]);
						lng = Double.parseDouble(p[1]);
					} catch (Exception e) {
						// Stationen ohne gueltige Koordinaten werden uebersprungen
					}
					if (lat != null && lng != null) {
						LatLng position = new LatLng(lat, lng);
						map.addMarker(new MarkerOptions()
								.position(position)
								.title(row.getString("Name"))
								.snippet(row.getString("Address"))
								.icon(station_icon)
								);
					}
				}
			}
			ArrayList<String> address = new ArrayList<String>();
			Bundle origin_extra = origin.getExtras();
			// The origin marker is drawn unless the extras set the display flag to false. A
			// missing flag counts as true.
			if (origin_extra == null || origin_extra.getBoolean("at.velnodex.diskont.display", true)) {
				if (origin.getMaxAddressLineIndex() >= 0) address.add(origin.getAddressLine(0));
				if (origin.getLocality() != null && origin.getLocality().length() > 0) address.add(origin.getLocality());
				map.addMarker(new MarkerOptions().position(originPoint).title(TextUtils.join(", ", address)));
				// The list is cleared so the destination title is built from an empty list.
				address.clear();
			}
			MarkerOptions mo = new MarkerOptions().position(destinationPoint);
			Bundle destination_extra = destination.getExtras();
			// A destination flagged as a station gets the station icon, its locality as title and
			// its first address line as snippet.
			if ((destination_extra != null) && destination_extra.getBoolean("at.velnodex.diskont.as_station", false)) {
				mo.title(destination.getLocality() != null && destination.getLocality().length() > 0
						? destination.getLocality() : "");
				mo.snippet(destination.getMaxAddressLineIndex() >= 0
						? destination.getAddressLine(0) : "");
				mo.icon(station_icon);
			} else {
				if (destination.getMaxAddressLineIndex() >= 0) address.add(destination.getAddressLine(0));
				if (destination.getLocality() != null && destination.getLocality().length() > 0) address.add(destination.getLocality());
				mo.title(TextUtils.join(", ", address));
			}
			map.addMarker(mo);

			// Each pair of neighbouring points becomes its own polyline, so 5 points give 4
			// segments. An empty or single-point route draws nothing.
			for (int z = 0; z < route.size() - 1; z++) {
				LatLng src = route.get(z);
				LatLng dest = route.get(z + 1);
				map.addPolyline(new PolylineOptions().add(new LatLng(src.latitude, src.longitude), new LatLng(dest.latitude, dest.longitude)).width(4).color(Color.BLUE).geodesic(true));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is outside the try block, so the dialog closes even when drawing throws.
		dialog.dismiss();
	}
}
