// Stand-in for Google's map (stubs/): where the camera is to look, a position or bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	public final CameraPosition position;
	public final LatLngBounds bounds;

	CameraUpdate(CameraPosition position, LatLngBounds bounds) {
		this.position = position;
		this.bounds = bounds;
	}
}
