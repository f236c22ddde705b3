// Stand-in for Google Play services location (com.google.android.gms.location). The served library
// delivers no location without the Play services app, which no machine here has; this one answers
// from Android's LocationManager. Only what the app calls; written from its callers.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager mLocationManager;
    private final Map<LocationCallback, LocationListener> mListeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Registers with every enabled provider (the passive one aside) on the given looper, the main
     * one when null; each update reaches the callback as a one-location result. With no provider
     * enabled, or when the last one is turned off, the callback hears that location is unavailable.
     * The caller holds the location permission.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        List<String> providers = enabledProviders();
        if (providers.isEmpty()) {
            new Handler(target).post(() -> callback.onLocationAvailability(new LocationAvailability(false)));
            return;
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onProviderDisabled(String provider) {
                if (enabledProviders().isEmpty()) {
                    callback.onLocationAvailability(new LocationAvailability(false));
                }
            }
        };
        mListeners.put(callback, listener);
        long minTime = request.mFastestInterval > 0 ? request.mFastestInterval : request.mInterval;
        for (String provider : providers) {
            mLocationManager.requestLocationUpdates(provider, minTime, 0f, listener, target);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = mListeners.remove(callback);
        if (listener != null) {
            mLocationManager.removeUpdates(listener);
        }
    }

    private List<String> enabledProviders() {
        List<String> providers = new ArrayList<>(mLocationManager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }
}
