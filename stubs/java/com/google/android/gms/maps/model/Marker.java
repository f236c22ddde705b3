// Stand-in for Google Maps (com.google.android.gms.maps.model). The served library needs the Play
// services app and a map renderer, which no machine here has; see com.google.android.gms.maps.GoogleMap
// here. Only what the app calls; written from its callers.
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
