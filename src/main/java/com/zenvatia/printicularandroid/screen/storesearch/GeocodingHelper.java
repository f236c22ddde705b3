/*
 * Turns place text into a Location with Android's Geocoder, wrapped in a Single that runs on the
 * io scheduler and delivers on the main thread. At most one address is requested, and only its
 * latitude and longitude are kept. A missing geocoder and an empty result become the store-search
 * exceptions; a listener error becomes an IOException.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;

import java.io.IOException;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Turns a searched place into a location with Android's Geocoder, off the main thread; the result
 * arrives on the main thread.
 */
class GeocodingHelper {

    /**
     * The Geocoder is built at call time, but the lookup runs only when the Single is subscribed.
     */
    static Single<Location> search(Context context, String text) {
        Geocoder geocoder = new Geocoder(context);
        return Single.<Location>create(emitter -> {
            // isPresent is false when the device has no geocoding backend.
            if (!Geocoder.isPresent()) {
                emitter.tryOnError(new StoreSearchBaseActivity.GeocoderNotAvailableException());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the lookup answers through this listener rather than as a return
                // value.
                geocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        emitFirst(emitter, addresses);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // tryOnError does not throw if the subscriber has already disposed.
                        emitter.tryOnError(new IOException(errorMessage));
                    }
                });
            } else {
                //noinspection deprecation
                emitFirst(emitter, geocoder.getFromLocationName(text, 1));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Null and empty lists are treated alike, as no result.
     */
    private static void emitFirst(SingleEmitter<Location> emitter, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            emitter.tryOnError(new StoreSearchBaseActivity.NoResultFromGeocoderException());
            return;
        }
        // "geocoder" only names the provider; just the coordinates are filled in.
        Location location = new Location("geocoder");
        location.setLatitude(addresses.get(0).getLatitude());
        location.setLongitude(addresses.get(0).getLongitude());
        emitter.onSuccess(location);
    }
}
