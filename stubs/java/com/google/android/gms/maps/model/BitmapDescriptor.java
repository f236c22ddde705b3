// Stand-in for Google Maps (com.google.android.gms.maps.model). The served library needs the Play
// services app and a map renderer, which no machine here has; see com.google.android.gms.maps.GoogleMap
// here. Only what the app calls; written from its callers.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
