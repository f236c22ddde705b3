package com.zenvatia.printicularandroid.screen.storesearch;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

/** The device's geocoder in the tests: it knows one place (or none) and keeps the last text asked. */
@Implements(Geocoder.class)
public class PlaceGeocoder {
    static Address place;
    static String asked;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected void getFromLocationName(String text, int maxResults, Geocoder.GeocodeListener listener) {
        asked = text;
        listener.onGeocode(place == null ? Collections.emptyList() : Collections.singletonList(place));
    }
}
