package ch.ellevio.ringier.hebdo;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
