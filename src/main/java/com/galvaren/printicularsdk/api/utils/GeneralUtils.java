/*
 * Computes the great-circle distance in miles between two latitude/longitude points given in
 * degrees, using the haversine formula. getStores uses it to put a distance on each store.
 */
package com.galvaren.printicularsdk.api.utils;

public class GeneralUtils {

    /**
     * The mean Earth radius in miles. The result scales with this value.
     */
    private static final double EARTH_RADIUS_MILES = 3958.8;

    /**
     * Great-circle (haversine) distance in miles between two points given in degrees.
     */
    public static double distanceMile(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }
}
