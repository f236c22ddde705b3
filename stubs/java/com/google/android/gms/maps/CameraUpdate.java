// Stand-in for Google Maps (com.google.android.gms.maps). The served library needs the Play services
// app and a map renderer, which no machine here has; this map draws nothing but keeps its markers,
// camera and listeners and is handed over at once. Only what the app calls; written from its callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
