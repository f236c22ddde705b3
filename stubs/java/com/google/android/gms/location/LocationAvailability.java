// Stand-in for Google Play services location (com.google.android.gms.location). The served library
// delivers no location without the Play services app, which no machine here has; this one answers
// from Android's LocationManager. Only what the app calls; written from its callers.
package com.google.android.gms.location;

public class LocationAvailability {

    private final boolean mLocationAvailable;

    LocationAvailability(boolean locationAvailable) {
        mLocationAvailable = locationAvailable;
    }

    public boolean isLocationAvailable() {
        return mLocationAvailable;
    }
}
