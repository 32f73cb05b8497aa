package ua.org.talmeria.dom_vino_full;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
