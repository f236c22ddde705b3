// Stand-in for Google Maps (com.google.android.gms.maps.model). The served library needs the Play
// services app and a map renderer, which no machine here has; see com.google.android.gms.maps.GoogleMap
// here. Only what the app calls; written from its callers.
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
