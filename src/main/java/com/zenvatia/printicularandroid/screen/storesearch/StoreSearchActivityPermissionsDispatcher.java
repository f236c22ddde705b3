/*
 * Gates the location search behind ACCESS_FINE_LOCATION. If the permission is already held, the
 * search runs at once; otherwise the permission is requested, and the result forwarded from the
 * activity either starts the search or shows the denial message.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StoreSearchActivityPermissionsDispatcher {
    private static final String[] PERMISSION_SEARCHCURRENTLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * This code identifies the location request when the result comes back; other codes are
     * ignored.
     */
    private static final int REQUEST_SEARCHCURRENTLOCATION = 4;

    private StoreSearchActivityPermissionsDispatcher() {
    }

    static void searchCurrentLocationWithPermissionCheck(@NonNull StoreSearchActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SEARCHCURRENTLOCATION)) {
            target.searchCurrentLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SEARCHCURRENTLOCATION, REQUEST_SEARCHCURRENTLOCATION);
        }
    }

    static void onRequestPermissionsResult(@NonNull StoreSearchActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SEARCHCURRENTLOCATION:
                // Search only when the grant results pass verifyPermissions; otherwise show the
                // activity's denial message.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.searchCurrentLocation();
                } else {
                    target.showDeniedForLocation();
                }

                break;
            default:
                break;
        }
    }

}
