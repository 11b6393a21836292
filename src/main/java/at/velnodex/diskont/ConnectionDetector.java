package at.velnodex.diskont;

/**
 * Connection check of the screens; the screens keep a field of it and call nothing on it.
 */
public class ConnectionDetector {
}
