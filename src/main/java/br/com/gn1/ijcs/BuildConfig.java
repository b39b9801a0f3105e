package br.com.gn1.ijcs;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
