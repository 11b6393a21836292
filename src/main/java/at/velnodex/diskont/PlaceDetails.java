package at.velnodex.diskont;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class PlaceDetails implements Serializable {

	private static final long serialVersionUID = 6806526787154730436L;
	/** Status of the response */
	@Key
	public String status;

	/** A Place object that contains detailed information about the place. */
	@Key
	public Place result;

	/**
	 * show the place when present, otherwise the default object text.
	 */
	@Override
	public String toString() {
		if (result != null) {
			return result.toString();
		}
		return super.toString();
	}

}
