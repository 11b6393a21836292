/*
 * Sends one GET request to the Places search endpoint, carrying the key, the point as "lat,lng",
 * the radius, a false sensor flag and the types, and parses the JSON reply straight into a
 * PlacesList.
 */
package at.velnodex.diskont;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;

/**
 * Searches Google Places around a point.
 */
public class GooglePlaces {
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String PLACES_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/search/json";

	/**
	 * types are separated by "|"; radius is in meters.
	 */
	public PlacesList search(double latitude, double longitude, double radius, String types) throws Exception {
		// Every request from this factory gets a Gson-backed JSON parser, which parseAs below
		// needs to map the reply onto the @Key fields.
		HttpRequestFactory factory = new NetHttpTransport().createRequestFactory(new HttpRequestInitializer() {
			public void initialize(HttpRequest request) {
				request.setParser(new JsonObjectParser(GsonFactory.getDefaultInstance()));
			}
		});
		GenericUrl url = new GenericUrl(PLACES_SEARCH_URL);
		url.put("key", API_KEY);
		url.put("location", latitude + "," + longitude);
		url.put("radius", radius);
		url.put("sensor", "false");
		url.put("types", types);
		return factory.buildGetRequest(url).execute().parseAs(PlacesList.class);
	}
}
