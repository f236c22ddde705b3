// Stand-in for Google Maps (com.google.android.gms.maps.model). The served library needs the Play
// services app and a map renderer, which no machine here has; see com.google.android.gms.maps.GoogleMap
// here. Only what the app calls; written from its callers.
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
