// Stand-in for Google Play services location (com.google.android.gms.location). The served library
// delivers no location without the Play services app, which no machine here has; this one answers
// from Android's LocationManager. Only what the app calls; written from its callers.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long mInterval;
    long mFastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    /** Every enabled provider answers, GPS included, so the fix is as accurate as the device gives. */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
