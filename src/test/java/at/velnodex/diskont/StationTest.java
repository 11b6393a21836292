/*
 * Drives the station screens against the service that AppTest starts: the nearest station from the
 * device position, a region typed by name or picked from the list, the station list and its map,
 * and the station screen's buttons. loadedList and loadedStation open a screen and wait until the
 * load has filled the adapter or the locality text, since the data arrives after open returns.
 * Each check reads views, started intents, the latest dialog, content resolver inserts, or the
 * map's markers and camera.
 */
package at.velnodex.diskont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.os.Looper;
import android.provider.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** Jobs 2-7: the nearest station, regions, station lists, the stations map and station details. */
public class StationTest extends AppTest {
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static StationsListActivity loadedList(Intent intent) throws InterruptedException {
		StationsListActivity list = open(StationsListActivity.class, intent);
		waitUntil(() -> list.getListAdapter() != null);
		return list;
	}

	static StationActivity loadedStation(Intent intent) throws InterruptedException {
		StationActivity station = open(StationActivity.class, intent);
		// A non-empty locality marks the end of the station load; while it is blank the data has
		// not arrived.
		waitUntil(() -> text(station, R.id.station_locality).length() > 0);
		return station;
	}

	static String named(ListAdapter adapter, int row) {
		View view = adapter.getView(row, null, null);
		// Joins the row's two text views with " | " so that a row can be compared as one string.
		return ((TextView) view.findViewById(R.id.named)).getText() + " | " + ((TextView) view.findViewById(R.id.name)).getText();
	}

	@Test
	public void showButtonOpensTheNearestStationWithItsDetails() throws Exception {
		// Without this fix the show button gives the GPS notice instead, as the next test checks.
		setPosition(48.2, 16.37);
		CurrentPositionActivity screen = open(CurrentPositionActivity.class, new Intent());
		screen.findViewById(R.id.btn_show_map).performClick();
		Intent intent = nextStarted();
		assertEquals(StationActivity.class.getName(), intent.getComponent().getClassName());
		StationActivity station = loadedStation(intent);
		assertEquals("Diskont Wien Favoriten", text(station, R.id.station_locality));
		assertEquals("Favoritenstraße 200, 1100 Wien", text(station, R.id.station_address));
		// Prices are shown with a decimal comma.
		assertEquals("1,539", text(station, R.id.diesel_price));
		assertEquals("1,629", text(station, R.id.super_price));
		assertEquals("Mo-So", text(station, R.id.label_oh0));
		assertEquals("Silvester", text(station, R.id.label_oh2));
		// Pictures arrive after the text, so the test waits for one of them before comparing all
		// five.
		waitUntil(() -> ((ImageView) station.findViewById(R.id.payment_method3)).getDrawable() != null);
		// each picture the service names shows in its own view: payment1 (visa) in payment_method2
		String[] pictures = {"logo", "maestro", "master", "visa", "visa_electron"};
		int[] views = {R.id.station_logo, R.id.payment_method0, R.id.payment_method1, R.id.payment_method2, R.id.payment_method3};
		for (int i = 0; i < views.length; i++) {
			ImageView view = (ImageView) station.findViewById(views[i]);
			// The top-left pixel of each shown bitmap must equal that of the picture file with the
			// same name.
			assertEquals(pictures[i], BitmapFactory.decodeFile("stubs/service/" + pictures[i] + ".png").getPixel(0, 0),
					((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
		}
	}

	@Test
	public void showButtonWithoutPositionGivesTheGpsNotice() throws Exception {
		CurrentPositionActivity screen = open(CurrentPositionActivity.class, new Intent());
		screen.findViewById(R.id.btn_show_map).performClick();
		assertEquals("GPS Status", shadowOf(latestDialog()).getTitle());
		assertEquals(null, nextStarted());
	}

	@Test
	public void regionByNameListsItsStationsAndOtherTextGivesANotice() throws Exception {
		CurrentPositionActivity screen = open(CurrentPositionActivity.class, new Intent());
		TextView zip = (TextView) screen.findViewById(R.id.zip);
		zip.setText("Kärnt");
		// Kärnt is only part of a region name, so a notice appears and nothing starts.
		screen.findViewById(R.id.nextzip).performClick();
		assertEquals("Kein Eintrag", shadowOf(latestDialog()).getTitle());
		assertEquals(null, nextStarted());

		zip.setText("Kärnten");
		screen.findViewById(R.id.nextzip).performClick();
		Intent intent = nextStarted();
		// Kärnten is the second region, so its list gets the index "1", the same ltab the region
		// list gives its second row.
		assertEquals("1", intent.getStringExtra("ltab"));
		ListAdapter rows = loadedList(intent).getListAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("Diskont Klagenfurt | Villacher Straße 80, 9020 Klagenfurt", named(rows, 0));
		assertEquals("Diskont Villach | Tiroler Straße 20, 9500 Villach", named(rows, 1));
	}

	@Test
	public void eachRegionRowOpensItsStationListUnderItsHeader() throws Exception {
		// The regions' names as they end the request url, spelt without umlauts, in row order.
		String[] regions = {"Burgenland", "Karnten", "Niederosterreich", "Oberosterreich", "Salzburg", "Steiermark",
				"Tirol", "Vorarlberg", "Wien"};
		int[] rows = {R.id.listregion1, R.id.listregion2, R.id.listregion3, R.id.listregion4, R.id.listregion5,
				R.id.listregion6, R.id.listregion7, R.id.listregion8, R.id.listregion9};
		int[] headers = {R.drawable.tab1, R.drawable.tab2, R.drawable.tab3, R.drawable.tab4, R.drawable.tab5,
				R.drawable.tab6, R.drawable.tab7, R.drawable.tab8, R.drawable.tab9};
		RegionsListActivity screen = open(RegionsListActivity.class, new Intent());
		for (int i = 0; i < 9; i++) {
			screen.findViewById(rows[i]).performClick();
			Intent intent = nextStarted();
			// Row i starts a list whose urlstate ends with its region and whose ltab is i.
			assertTrue(intent.getStringExtra("urlstate").endsWith("region=" + regions[i]));
			assertEquals("" + i, intent.getStringExtra("ltab"));
		}
		screen.findViewById(rows[5]).performClick();
		StationsListActivity list = loadedList(nextStarted());
		// Index 5 picks header picture tab6: the drawables are numbered from 1, while the index
		// counts from 0.
		assertEquals(headers[5], shadowOf(list.findViewById(R.id.ltab).getBackground()).getCreatedFromResId());
		assertEquals("Diskont Graz | Kärntner Straße 100, 8020 Graz", named(list.getListAdapter(), 0));
	}

	@Test
	public void aPressedRegionRowIsHighlightedUntilReleased() {
		RegionsListActivity screen = open(RegionsListActivity.class, new Intent());
		View row = screen.findViewById(R.id.listregion9);
		TextView wien = (TextView) screen.findViewById(R.id.text6);
		// A touch down on the Wien row turns its text red and its arrow into arrowr.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(Color.RED, wien.getCurrentTextColor());
		assertEquals(R.drawable.arrowr, shadowOf(screen.findViewById(R.id.arrow3).getBackground()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Within 500 ms the row returns to black text and the plain arrow, with no release event
		// sent.
		assertEquals(Color.BLACK, wien.getCurrentTextColor());
		assertEquals(R.drawable.arrow, shadowOf(screen.findViewById(R.id.arrow3).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aStationRowOpensThatStationAndTheMapButtonItsMarkers() throws Exception {
		StationsListActivity list = loadedList(new Intent().putExtra("ltab", "4")
				.putExtra("urlstate", "http://fuelhost.example/gas_list_region.jsp?region=Salzburg"));
		setPosition(47.80, 13.04);
		ListView lv = list.getListView();
		// Position 1 of the Salzburg list is its second station, which the station screen then
		// shows.
		lv.performItemClick(null, 1, 1);
		StationActivity station = loadedStation(nextStarted());
		assertEquals("Diskont Hallein", text(station, R.id.station_locality));

		list.findViewById(R.id.map).performClick();
		StationsMapActivity mapScreen = open(StationsMapActivity.class, nextStarted());
		GoogleMap map = ((SupportMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.stations_map)).getMap();
		// The map button passes on the list's stations: two markers in list order, with camera
		// bounds spanning latitudes 47.68 to 47.815.
		assertEquals(2, map.markers.size());
		assertEquals("Diskont Salzburg Nord", map.markers.get(0).getTitle());
		assertEquals("Diskont Hallein", map.markers.get(1).getTitle());
		assertEquals(47.68, map.camera.bounds.southwest.latitude, 1e-9);
		assertEquals(47.815, map.camera.bounds.northeast.latitude, 1e-9);
	}

	@Test
	public void aStationListThatFailsToLoadAsksToTryAgain() throws Exception {
		Intent missing = new Intent().putExtra("ltab", "0").putExtra("urlstate", "http://fuelhost.example/missing.jsp");
		StationsListActivity first = open(StationsListActivity.class, missing);
		assertEquals("Bitte nochmals versuchen", shadowOf(latestDialog()).getMessage());
		// The adapter is set even when the load fails, which marks the end of the attempt.
		waitUntil(() -> first.getListAdapter() != null);
		// a screen left during the load shows no alert, only its progress dialog
		StationsListActivity left = Robolectric.buildActivity(StationsListActivity.class, missing).create().get();
		left.finish();
		waitUntil(() -> left.getListAdapter() != null);
		assertSame(left.dialog, latestDialog());
	}

	@Test
	public void aRegionWithoutStationsOpensAnEmptyMap() throws Exception {
		StationsListActivity list = loadedList(new Intent().putExtra("ltab", "0")
				.putExtra("urlstate", "http://fuelhost.example/gas_list_region.jsp?region=Nirgendwo"));
		// An unknown region loads as an empty list, and its map still opens, with no markers.
		assertEquals(0, list.getListAdapter().getCount());
		list.findViewById(R.id.map).performClick();
		StationsMapActivity mapScreen = open(StationsMapActivity.class, nextStarted());
		GoogleMap map = ((SupportMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.stations_map)).getMap();
		assertEquals(0, map.markers.size());
	}

	@Test
	public void withoutThePositionRouteAndNavigateDoNothing() throws Exception {
		// Without extras the station screen still loads a station, but it has no user position.
		StationActivity station = loadedStation(new Intent());
		assertEquals("Diskont Eisenstadt", text(station, R.id.station_locality));
		station.findViewById(R.id.calculate_route).performClick();
		station.findViewById(R.id.navigate).performClick();
		// Route and navigate both need the user position extras, so neither starts anything.
		assertEquals(null, nextStarted());
	}

	@Test
	public void stationButtonsCallMailSaveAndRoute() throws Exception {
		// The position extras use decimal commas, yet the route origin below is 48.2, so the comma
		// is read as the decimal point.
		StationActivity station = loadedStation(new Intent().putExtra("user_latitude", "48,2").putExtra("user_longitude", "16,37")
				.putExtra("url", "http://fuel-data.example/gas_info_latlng.jsp?lat_lng=47.06,15.43&cur_lat_lng=48.2,16.37"));
		assertEquals("Diskont Graz", text(station, R.id.station_locality));

		station.findViewById(R.id.button_phone).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The phone button opens the dialer with the station's number instead of placing a call.
		assertEquals("tel:+43 316 271100", call.getData().toString());

		station.findViewById(R.id.button_email).performClick();
		// The @ of the mail address is percent-encoded as %40 in the mailto uri.
		assertEquals("mailto:graz%40diskont.example", nextStarted().getData().toString());

		station.findViewById(R.id.button_address).performClick();
		List<ShadowContentResolver.InsertStatement> saved = shadowOf(station.getContentResolver()).getInsertStatements();
		// Saving writes several content inserts: insert 0 is the contact name, the locality after
		// a fixed prefix; insert 1 is the phone number; insert 3 is the address and the locality
		// on two lines. A dialog then stays shown.
		assertEquals("DISKONT TS Diskont Graz", saved.get(0).getContentValues().getAsString(Contacts.People.NAME));
		assertEquals("+43 316 271100", saved.get(1).getContentValues().getAsString(Contacts.Phones.NUMBER));
		assertEquals("Kärntner Straße 100, 8020 Graz\nDiskont Graz", saved.get(3).getContentValues().getAsString(Contacts.ContactMethods.DATA));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		station.findViewById(R.id.button_faqs).performClick();
		// The FAQ button leads to the More screen, from which the FAQ list is opened.
		assertEquals(MoreActivity.class.getName(), nextStarted().getComponent().getClassName());

		station.findViewById(R.id.calculate_route).performClick();
		Intent route = nextStarted();
		assertEquals(MapActivity.class.getName(), route.getComponent().getClassName());
		assertTrue(route.getBooleanExtra("at.velnodex.diskont.navigate", false));
		Address destination = route.getParcelableExtra("at.velnodex.diskont.destination");
		assertEquals("Diskont Graz", destination.getLocality());
		// The destination takes the station's own latitude 47.05, not the 47.06 of lat_lng in the
		// url, and the station name as its locality; the navigate flag is set.
		assertEquals(47.05, destination.getLatitude(), 1e-9);
		assertEquals(48.2, ((Address) route.getParcelableExtra("at.velnodex.diskont.origin")).getLatitude(), 1e-9);

		station.findViewById(R.id.navigate).performClick();
		Intent navigate = nextStarted();
		assertEquals("com.google.android.apps.maps", navigate.getComponent().getPackageName());
		// The maps app gets saddr from the user extras as given and daddr with four decimals, so
		// 47.05 becomes 47.0500.
		assertEquals("http://maps.google.com/maps?saddr=48.2,16.37&daddr=47.0500,15.4200", navigate.getData().toString());
	}
}
