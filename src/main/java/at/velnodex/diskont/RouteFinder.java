package at.velnodex.diskont;

import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks Google's directions service for the route between two points.
 */
public class RouteFinder {
	private static final String DIRECTIONS_URL = "http://maps.googleapis.com/maps/api/directions/json";

	/**
	 * Returns "distance", the text of the route's distance, and "route", the points where its
	 * steps start and end. Throws when the service gives no route.
	 */
	public static HashMap<String, Object> find(LatLng origin, LatLng destination) throws JSONException {
		JSONObject json = new JSONParser().getJSONFromUrl(DIRECTIONS_URL + "?origin=" + origin.latitude + ","
				+ origin.longitude + "&destination=" + destination.latitude + "," + destination.longitude
				+ "&sensor=false");
		if (json == null) {
			throw new JSONException("no answer from " + DIRECTIONS_URL);
		}
		JSONObject leg = json.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
		List<LatLng> route = new ArrayList<LatLng>();
		route.add(point(leg.getJSONObject("start_location")));
		JSONArray steps = leg.getJSONArray("steps");
		for (int i = 0; i < steps.length(); i++) {
			route.add(point(steps.getJSONObject(i).getJSONObject("end_location")));
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("distance", leg.getJSONObject("distance").getString("text"));
		result.put("route", route);
		return result;
	}

	private static LatLng point(JSONObject location) throws JSONException {
		return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
	}
}
