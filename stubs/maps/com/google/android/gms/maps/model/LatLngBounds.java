// Stand-in for Google's map (stubs/): the box between two corners; a south above the north is refused.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		if (southwest.latitude > northeast.latitude) {
			throw new IllegalArgumentException("southern latitude exceeds northern latitude");
		}
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
