/*
 * Declares the app's MAPS_RECEIVE permission name as a constant string.
 */
package at.velnodex.diskont;

public final class Manifest 
{
  public static final class permission 
  {
    public static final String MAPS_RECEIVE="at.velnodex.diskont.MAPS_RECEIVE";
  }
}
