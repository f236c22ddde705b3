/*
 * Finds out which special product categories have a store close enough and records each one on the
 * shared order. The work runs only when a remote setting enables it. Two search points are used:
 * the favourite store's coordinates and, if location permission is held, one fresh device fix. For
 * each point and each of categories 3, 10 and 11, matching products are looked up, and only if
 * some exist are stores requested from the SDK. A category is marked available once any returned
 * store lies within the configured maximum distance; nothing here ever removes a mark.
 */
package com.zenvatia.printicularandroid.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings;

import java.util.List;

public class SpecialProductValidator {

    /**
     * Used as the context for settings, location services, shared preferences and analytics.
     */
    private PrinticularApplication mPrinticularApplication;

    public SpecialProductValidator(PrinticularApplication app) {
        mPrinticularApplication = app;
    }

    /**
     * The favourite-store search starts at once, while the location search waits for a fix, so
     * callbacks from the two searches can arrive in either order.
     */
    public void checkSpecialProductAvailability() {
        if (!FirebaseSettings.isSpecialProductStoreSearchEnabled(mPrinticularApplication)) {
            return;
        }

        checkSpecialProductWithFavStore();
        checkSpecialProductsWithUserLocation();
    }

    private void checkSpecialProductWithFavStore() {
        // With no favourite store saved, only the device-location search can mark categories.
        Store favStore = GeneralUtils.getFavouriteStore(mPrinticularApplication);
        if (favStore != null) {
            // The store's coordinates are decimals already (getLatitude throws on text that is not).
            checkSpecialProduct(favStore.getLatitude(), favStore.getLongitude());
        }
    }

    private void checkSpecialProductsWithUserLocation() {
        // Without location permission, the request is never made, so no exception is thrown.
        if (!hasLocationPermission()) {
            return;
        }

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mPrinticularApplication);
        LocationRequest locationRequest = LocationRequest.create();
        // High accuracy with a 5000 ms interval, but the callback unregisters itself on its first
        // result, so only one batch is used.
        locationRequest.setInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        fusedLocationProviderClient.requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Removing the callback before handling the batch means at most one batch triggers
                // a search.
                fusedLocationProviderClient.removeLocationUpdates(this);
                // Only the first non-null location in the batch is searched, so one fix leads to
                // one search per category.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        checkSpecialProduct(location.getLatitude(), location.getLongitude());
                        break;
                    }
                }
            }
        }, null);
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse permission is enough.
        return ActivityCompat.checkSelfPermission(mPrinticularApplication, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mPrinticularApplication, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void checkSpecialProduct(final double lat, final double lng) {
        // Special product category ids
        checkSpecialProductStoreIfNeeded(lat, lng, 3);
        checkSpecialProductStoreIfNeeded(lat, lng, 10);
        checkSpecialProductStoreIfNeeded(lat, lng, 11);
    }

    private void checkSpecialProductStoreIfNeeded(final double latitude, final double longitude, final int specialCategoryId) {
        // An empty product list means the category has nothing to search for, and no store request
        // is sent.
        final List<Product> products = ProductUtils.INSTANCE.getProductsByCategoryAndPrintService(
                mPrinticularApplication,
                PrinticularApplication.getPrinticularOrder(),
                specialCategoryId,
                7
        );
        if (!products.isEmpty()) {
            checkSpecialProductStore(latitude, longitude, specialCategoryId, products);
        }
    }

    private void checkSpecialProductStore(double lat, double lng, final int specialCategoryId, final List<Product> specialScreenProducts) {
        // The maximum distance is read before the request, so the callback compares against the
        // value current when the search started.
        final double maxStoreDistance = FirebaseSettings.getSpecialProductStoreDistance(mPrinticularApplication);
        Integer[] productIds = ProductUtils.INSTANCE.getProductIdArray(specialScreenProducts);
        // The SDK instance is obtained with the app's private preferences file, which is named
        // explicitly here.
        PrinticularSDK.shared(mPrinticularApplication.getSharedPreferences("com.galvaren.localprintsnow", Context.MODE_PRIVATE)).getStores(
                7,
                productIds,
                "",
                lat,
                lng,
                new PrinticularCallback<Store[]>() {
                    @Override
                    public void onSuccess(Store[] stores) {
                        if (stores.length == 0) {
                            return;
                        }

                        for (Store store : stores) {
                            // The first store within range marks the category and stops the loop.
                            // For example, with a maximum of 10 and store distances 12 then 8, the
                            // second store marks it.
                            if (store.getDistance() <= maxStoreDistance) {
                                PrinticularApplication.getPrinticularOrder().addAvailableSpecialCategoryId(specialCategoryId);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(PrinticularSdkError error) {
                        // On failure the category simply stays unmarked, and only an analytics
                        // error is logged.
                        mPrinticularApplication.getAnalyticsTracker().logError("failed_to_check_special_products", error.getMsg());
                    }
                }
        );
    }
}
