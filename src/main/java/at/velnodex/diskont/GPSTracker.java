package at.velnodex.diskont;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device position from the platform's LocationManager: the last known fix of the GPS
 * provider, else that of the network provider.
 */
public class GPSTracker {
	private LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locate();
	}

	/**
	 * Reads the position anew; when no enabled provider has a fix, the earlier one stays.
	 */
	public void locate() {
		String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
		for (String provider : providers) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null) {
						location = last;
						return;
					}
				}
			} catch (SecurityException e) {
				// no location permission: this provider gives nothing
			}
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}
}
