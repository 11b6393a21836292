package at.velnodex.diskont;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class PlacesList implements Serializable {

	private static final long serialVersionUID = 1333895157877862414L;
	/** Status of the response */
	@Key
	public String status;

	/** A list of places returned by the Places search request */
	@Key
	public List<Place> results;

}
