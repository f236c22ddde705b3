/*
 * Model of one result of the v2 store search. Moshi fills each field from the attribute named in
 * its @Json annotation: coordinates become nullable Doubles, product codes a string array, and the
 * print service and territory nested resource objects. PrinticularSDK.getV2Stores reads
 * getPrintService to match the store to a requested print service, then passes the store to
 * convertToV1Store. Every field has a setter except name and fulfillment type, which are set only
 * by parsing.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Store resource of the V2 store search, type "v2_stores". Coordinates are numbers; the print
 * service and territory are embedded resource objects ({"type", "id", "attributes"}).
 * ModelExtensions converts it to and from the V1 Store.
 */
@JsonApi(type = "v2_stores")
public class V2Store extends Resource implements Serializable {

    @Json(name = "name")
    private String mName;

    @Json(name = "retailer_id")
    private String mRetailerId;

    @Json(name = "retailer_store_id")
    private String mRetailerStoreId;

    /**
     * Kept as the raw string the API sends; nothing here parses it as a time.
     */
    @Json(name = "estimated_pickup_time")
    private String mEstimatedPickupTime;

    @Json(name = "line1")
    private String mLine1;

    @Json(name = "city")
    private String mCity;

    @Json(name = "state")
    private String mState;

    /**
     * Uses the key "postal_code", where Address uses "postcode".
     */
    @Json(name = "postal_code")
    private String mPostalCode;

    @Json(name = "phone")
    private String mPhone;

    /**
     * Boxed so that a missing coordinate reads as null instead of 0.0, which would be a real point
     * on the map.
     */
    @Json(name = "latitude")
    private Double mLatitude;

    @Json(name = "longitude")
    private Double mLongitude;

    /**
     * This field is of types.FulfillmentType, which is a different type from the
     * Store.FulfillmentType that IStore returns.
     */
    @Json(name = "fulfillment_type")
    private FulfillmentType mFulfillmentType;

    /**
     * Null when the attribute is absent, not an empty array.
     */
    @Json(name = "product_codes")
    private String[] mProductCodes;

    /**
     * getV2Stores drops the store when this is null. Otherwise it uses this value only to find the
     * matching requested print service.
     */
    @Json(name = "print_service")
    private V2PrintService mPrintService;

    @Json(name = "territory")
    private Territory mTerritory;

    public String getName() {
        return mName;
    }

    public String getRetailerId() {
        return mRetailerId;
    }

    public void setRetailerId(String retailerId) {
        mRetailerId = retailerId;
    }

    public String getRetailerStoreId() {
        return mRetailerStoreId;
    }

    public void setRetailerStoreId(String retailerStoreId) {
        mRetailerStoreId = retailerStoreId;
    }

    public String getEstimatedPickupTime() {
        return mEstimatedPickupTime;
    }

    public void setEstimatedPickupTime(String estimatedPickupTime) {
        mEstimatedPickupTime = estimatedPickupTime;
    }

    public String getLine1() {
        return mLine1;
    }

    public void setLine1(String line1) {
        mLine1 = line1;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostalCode(String postalCode) {
        mPostalCode = postalCode;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        mLatitude = latitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        mLongitude = longitude;
    }

    public FulfillmentType getFulfillmentType() {
        return mFulfillmentType;
    }

    public String[] getProductCodes() {
        return mProductCodes;
    }

    public void setProductCodes(String[] productCodes) {
        mProductCodes = productCodes;
    }

    public V2PrintService getPrintService() {
        return mPrintService;
    }

    public void setPrintService(V2PrintService printService) {
        mPrintService = printService;
    }

    public Territory getTerritory() {
        return mTerritory;
    }

    public void setTerritory(Territory territory) {
        mTerritory = territory;
    }
}
