// Stand-in for Google Maps (com.google.android.gms.maps.model). The served library needs the Play
// services app and a map renderer, which no machine here has; see com.google.android.gms.maps.GoogleMap
// here. Only what the app calls; written from its callers.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    LatLng mPosition;
    String mTitle;
    String mSnippet;
    BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }
}
