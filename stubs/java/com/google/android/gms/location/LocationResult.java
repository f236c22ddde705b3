// Stand-in for Google Play services location (com.google.android.gms.location). The served library
// delivers no location without the Play services app, which no machine here has; this one answers
// from Android's LocationManager. Only what the app calls; written from its callers.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {

    private final List<Location> mLocations;

    LocationResult(List<Location> locations) {
        mLocations = locations;
    }

    public List<Location> getLocations() {
        return mLocations;
    }
}
