/*
 * Read-only view of a store: its identity, coordinates, address and phone, retailer ids, pickup
 * time, print service, territory and country, currency, default products and product codes. The
 * distance is the only value with a setter, and getStores fills it in miles from the search point.
 * The fulfillment type is Store.FulfillmentType.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

import com.galvaren.printicularsdk.model.jsonapi.Store;

import java.util.List;

public interface IStore {

    String getId();

    String getName();

    Double getLatitude();

    Double getLongitude();

    String getLine1();

    String getLine2();

    String getPostalCode();

    String getCity();

    String getState();

    String getPhone();

    String getStoreType();

    String getRetailerId();

    String getRetailerStoreId();

    String getEstimatedPickupTime();

    IPrintService getPrintService();

    ITerritory getTerritory();

    String getCountryCode();

    String getCountry();

    String getCurrency();

    String getDefaultSquareProductId();

    String getDefaultRectangleProductId();

    String getMapUrl();

    String getNote();

    String[] getProductCodes();

    Double getDistance();

    void setDistance(double distance);

    Store.FulfillmentType getFulfillmentType();

    List<IProduct> getProducts();
}
