package at.velnodex.diskont;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
