package com.zenvatia.printicularandroid;

/**
 * Written by hand (no Gradle here): the build flags the code reads.
 */
public final class BuildConfig {
    /** Moves up to three nearby target-like stores to the top of store search results. */
    public static final boolean ENABLE_CVS_LIFTING = false;
}
