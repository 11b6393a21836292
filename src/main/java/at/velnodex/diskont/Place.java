package at.velnodex.diskont;

import com.google.api.client.util.Key;
import java.io.Serializable;

/**
 * One place of a Google Places search.
 */
public class Place implements Serializable {

	private static final long serialVersionUID = 2430470519626787404L;

	/** id of the place, used to ask for its details */
	@Key
	public String reference;

	@Key
	public String name;
}
