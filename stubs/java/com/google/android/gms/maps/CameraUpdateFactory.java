// Stand-in for Google Maps (com.google.android.gms.maps). The served library needs the Play services
// app and a map renderer, which no machine here has; this map draws nothing but keeps its markers,
// camera and listeners and is handed over at once. Only what the app calls; written from its callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
