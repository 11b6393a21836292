/*
 * Drives the route map screen from four entry points: a station's route button, two long presses
 * in picking mode, a row of the highway list and the station-on-route tab. Each check waits until
 * polylines are drawn, then reads the map's polylines and markers and fires its long-click and
 * info-window listeners by hand. NamedPlaces replaces the platform geocoder only in the test whose
 * @Config names it.
 */
package at.velnodex.diskont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.TabHost;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Jobs 8-11: route maps, picking a route, highways and the station on route. */
public class RouteTest extends AppTest {
	/** Answers a name with the place whose locality it is, as a device's geocoder would; knows no address of a point. */
	@Implements(Geocoder.class)
	public static class NamedPlaces {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Every reverse lookup returns an empty list.
			return new ArrayList<Address>();
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			List<Address> found = new ArrayList<Address>();
			// Only these two names give a place; any other, such as Nirgendwo below, gives an
			// empty list, which RouteActivity.place turns into null.
			if (name.equals("Linz") || name.equals("Graz")) {
				Address place = new Address(Locale.GERMAN);
				place.setLocality(name);
				place.setLatitude(name.equals("Linz") ? 48.30 : 47.07);
				place.setLongitude(name.equals("Linz") ? 14.29 : 15.44);
				found.add(place);
			}
			return found;
		}
	}

	static GoogleMap map(MapActivity screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The map screen once its route is drawn. */
	static MapActivity routed(Intent intent) throws InterruptedException {
		MapActivity screen = open(MapActivity.class, intent);
		// The route arrives after the screen's load, so the screen counts as ready once the first
		// polyline exists.
		waitUntil(() -> !map(screen).polylines.isEmpty());
		return screen;
	}

	@Test
	public void stationRouteShowsDistanceLineAndAStationMarkerThatOpensTheStation() throws Exception {
		// The user position comes from the string extras 48.2 and 16.37, the station from the url.
		StationActivity station = StationTest.loadedStation(new Intent().putExtra("user_latitude", "48.2").putExtra("user_longitude", "16.37")
				.putExtra("url", "http://fuel-data.example/gas_info_latlng.jsp?lat_lng=47.06,15.43&cur_lat_lng=48.2,16.37"));
		station.findViewById(R.id.calculate_route).performClick();
		MapActivity screen = routed(nextStarted());
		GoogleMap map = map(screen);
		assertEquals("Distanz: 146.4 km", ((TextView) screen.findViewById(R.id.map_distance)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.map_navigate).getVisibility());
		// Polyline 0 starts at the user's latitude 48.2 and polyline 3 ends at the station's
		// 47.05; the only marker is the station.
		assertEquals(4, map.polylines.size());
		assertEquals(48.2, map.polylines.get(0).getPoints().get(0).latitude, 1e-6);
		assertEquals(47.05, map.polylines.get(3).getPoints().get(1).latitude, 1e-6);
		assertEquals(1, map.markers.size());
		Marker destination = map.markers.get(0);
		assertEquals("Diskont Graz", destination.getTitle());
		assertEquals("Kärntner Straße 100, 8020 Graz", destination.getSnippet());

		// The station intent built from a marker carries the device position in its url, as the
		// highway test shows, so a position is set first.
		setPosition(48.2, 16.37);
		map.infoWindowClickListener.onInfoWindowClick(destination);
		Intent details = nextStarted();
		assertEquals(StationActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("Diskont Graz", StationTest.text(StationTest.loadedStation(details), R.id.station_locality));
	}

	@Test
	public void twoLongPressesPickTheRoute() throws Exception {
		HighwaysActivity highways = open(HighwaysActivity.class, new Intent());
		// Int opens the map in picking mode: the origin notice shows until the first long press,
		// then the destination notice takes over.
		highways.findViewById(R.id.Int).performClick();
		MapActivity picking = open(MapActivity.class, nextStarted());
		assertEquals(View.VISIBLE, picking.findViewById(R.id.map_notice_origin).getVisibility());
		assertEquals(View.INVISIBLE, picking.findViewById(R.id.map_notice_destination).getVisibility());
		map(picking).longClickListener.onMapLongClick(new LatLng(48.2, 16.37));
		assertEquals(View.INVISIBLE, picking.findViewById(R.id.map_notice_origin).getVisibility());
		assertEquals(View.VISIBLE, picking.findViewById(R.id.map_notice_destination).getVisibility());
		// One point is not enough, so nothing starts after the first press.
		assertEquals(null, nextStarted());
		map(picking).longClickListener.onMapLongClick(new LatLng(47.8, 13.04));
		// The second press finishes the picking screen and starts a new map routed between the two
		// pressed points.
		assertTrue(picking.isFinishing());
		MapActivity route = routed(nextStarted());
		// Unlike a route started from a station, a picked route hides the navigate button.
		assertEquals(View.INVISIBLE, route.findViewById(R.id.map_navigate).getVisibility());
		assertEquals(47.8, map(route).polylines.get(3).getPoints().get(1).latitude, 1e-6);
	}

	@Test
	public void highwayListRowsOpenTheRouteWithAllStationsAsMarkers() throws Exception {
		HighwaysActivity highways = open(HighwaysActivity.class, new Intent());
		highways.findViewById(R.id.Liste).performClick();
		HighwaysListActivity list = open(HighwaysListActivity.class, nextStarted());
		waitUntil(() -> list.getListAdapter() != null);
		ListAdapter rows = list.getListAdapter();
		assertEquals(5, rows.getCount());
		View a2 = rows.getView(1, null, null);
		assertEquals("A2", ((TextView) a2.findViewById(R.id.blue1)).getText().toString());
		assertEquals("Süd Autobahn", ((TextView) a2.findViewById(R.id.words1)).getText().toString());
		assertEquals("Wien,Graz,Klagenfurt", ((TextView) a2.findViewById(R.id.blue_bar2)).getText().toString());

		list.getListView().performItemClick(a2, 1, 1);
		MapActivity screen = routed(nextStarted());
		// Station markers come after the route, so their count is awaited separately: 15 for this
		// highway, the last at latitude 46.62.
		waitUntil(() -> map(screen).markers.size() == 15);
		List<Marker> markers = map(screen).markers;
		assertEquals("Diskont Wien Favoriten", markers.get(0).getTitle());
		assertEquals(46.62, markers.get(14).getPosition().latitude, 1e-9);
		assertEquals(14.3, map(screen).polylines.get(3).getPoints().get(1).longitude, 1e-6);
		setPosition(48.2, 16.37);
		map(screen).infoWindowClickListener.onInfoWindowClick(markers.get(13));
		// Marker 13's info window starts nothing, while marker 12's starts a station screen whose
		// url holds the marker at five decimals, 47.84000,16.53000, and the device position set
		// above.
		assertEquals(null, nextStarted());
		map(screen).infoWindowClickListener.onInfoWindowClick(markers.get(12));
		assertTrue(nextStarted().getStringExtra("url").contains("lat_lng=47.84000,16.53000&cur_lat_lng=48.2,16.37"));
	}

	@Test
	public void aHighwayListThatFailsToLoadAsksToTryAgain() throws Exception {
		Field cache = HighwaysListActivity.class.getDeclaredField("highways");
		Field url = HighwaysListActivity.class.getDeclaredField("url");
		cache.setAccessible(true);
		url.setAccessible(true);
		// The working url is kept so that finally can restore it; both fields are static and would
		// otherwise carry into later tests.
		Object working = url.get(null);
		// Clearing the cache forces a fresh load from the missing url.
		cache.set(null, null);
		url.set(null, "http://api.example/missing.jsp");
		try {
			HighwaysListActivity first = open(HighwaysListActivity.class, new Intent());
			assertEquals("Bitte nochmals versuchen", shadowOf(latestDialog()).getMessage());
			waitUntil(() -> first.getListAdapter() != null);
			// a screen left during the load shows no alert, only its progress dialog
			HighwaysListActivity left = Robolectric.buildActivity(HighwaysListActivity.class, new Intent()).create().get();
			left.finish();
			waitUntil(() -> left.getListAdapter() != null);
			assertSame(left.dialog, latestDialog());
		} finally {
			cache.set(null, null);
			url.set(null, working);
		}
	}

	@Test
	@Config(shadows = NamedPlaces.class)
	public void stationOnRouteTabRoutesBetweenTwoPlaces() throws Exception {
		// Extra tab "2" opens the third tab, the route screen, inside the tab host.
		TabsActivity tabs = open(TabsActivity.class, new Intent().putExtra("tab", "2"));
		TabHost host = tabs.getTabHost();
		RouteActivity route = (RouteActivity) tabs.getLocalActivityManager().getCurrentActivity();
		route.findViewById(R.id.show_route).performClick();
		assertEquals("Kein Eintrag", shadowOf(latestDialog()).getTitle());

		((TextView) route.findViewById(R.id.von)).setText("Linz");
		((TextView) route.findViewById(R.id.natch)).setText("Nirgendwo");
		route.findViewById(R.id.show_route).performClick();
		// Linz resolves but Nirgendwo does not, so place returns null for the destination and the
		// notice shows.
		assertEquals("Der Ort wurde nicht gefunden.", shadowOf(latestDialog()).getMessage());

		((TextView) route.findViewById(R.id.natch)).setText("Graz");
		route.findViewById(R.id.show_route).performClick();
		MapActivity screen = routed(nextStarted());
		// The line starts at Linz, latitude 48.30, and ends at Graz, longitude 15.44.
		assertEquals(48.30, map(screen).polylines.get(0).getPoints().get(0).latitude, 1e-6);
		assertEquals(15.44, map(screen).polylines.get(3).getPoints().get(1).longitude, 1e-6);
		assertEquals(2, host.getCurrentTab());
	}

	@Test
	public void handedPlacesComeWithTheirCoordinates() throws Exception {
		// Because vonlat and natchlat are given, place parses the coordinates and skips the
		// geocoder, so no shadow is configured and Wien needs no lookup.
		TabsActivity tabs = open(TabsActivity.class, new Intent().putExtra("tab", "2").putExtra("count", "0")
				.putExtra("von", "Wien").putExtra("vonlat", "48.2,16.37").putExtra("natch", "Graz").putExtra("natchlat", "47.07,15.44"));
		RouteActivity route = (RouteActivity) tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals("Wien", ((TextView) route.findViewById(R.id.von)).getText().toString());
		route.findViewById(R.id.show_route).performClick();
		Intent intent = nextStarted();
		Address origin = intent.getParcelableExtra("at.velnodex.diskont.origin");
		assertEquals("Wien", origin.getLocality());
		assertEquals(16.37, origin.getLongitude(), 1e-9);
		assertEquals(47.07, ((Address) intent.getParcelableExtra("at.velnodex.diskont.destination")).getLatitude(), 1e-9);
	}
}
