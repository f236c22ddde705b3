/*
 * Maps a JSON:API "stores" resource, read through Moshi and jsonapi2, onto the IStore view the
 * rest of the SDK uses. Attributes arrive as raw strings and integers and are converted on read:
 * coordinates are parsed to doubles, the integer active flag becomes a boolean, and numeric ids
 * become strings or stub PrintService and Territory objects carrying only an id. Distance, pickup
 * ETA and country code have no JSON name and are filled through setters. Several IStore members
 * return null or an empty array.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IStore;
import com.galvaren.printicularsdk.model.jsonapi.base.ITerritory;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The type name ties this class to resource objects whose "type" is "stores".
 */
@JsonApi(type = "stores")
public class Store extends Resource implements IStore, Serializable {

    @Json(name = "name")
    String mName;

    @Json(name = "store_code")
    String mStoreCode;

    @Json(name = "latitude")
    String mLatitude;

    @Json(name = "longitude")
    String mLongitude;

    @Json(name = "address")
    String mAddress;

    @Json(name = "city")
    String mCity;

    @Json(name = "state")
    String mState;

    @Json(name = "postcode")
    String mPostcode;

    /**
     * Raw foreign key kept as an Integer; getTerritory wraps it in a Territory stub.
     */
    @Json(name = "territory_id")
    Integer mTerritoryID;

    /**
     * Raw foreign key; getPrintService wraps it in a PrintService stub, and setPrintServiceId
     * changes what that stub carries.
     */
    @Json(name = "print_service_id")
    Integer mPrintServiceId;

    @Json(name = "phone")
    String mPhone;

    @Json(name = "retailer_id")
    String mRetailerId;

    @Json(name = "retailer_store_id")
    String mRetailerStoreId;

    /**
     * Stored as a number; isActive treats only 1 as active.
     */
    @Json(name = "active")
    Integer mActive;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "updated_at")
    String mUpdatedAt;

    @Json(name = "deleted_at")
    String mDeletedAt;

    @Json(name = "checksum")
    String mCheckSum;

    @Json(name = "default_rect_product_id")
    Integer mDefaultRectProductId;

    @Json(name = "default_square_product_id")
    Integer mDefaultSquareProductId;

    @Json(name = "type")
    String mType;

    /**
     * Relationship to product resources, exposed as a plain list by getProducts.
     */
    @Json(name = "products")
    private HasMany<Product> mProducts;

    /**
     * Decoded through the enum's JSON names, so "quick" gives QUICK and "slow" gives SLOW.
     */
    @Json(name = "fulfillment_type")
    FulfillmentType fulfillmentType;

    String countryCode;

    String mPickUpEta;

    Double mDistance;

    /**
     * Builds a new list on every call from the relationship's resources and casts each to
     * IProduct. Returns null, not an empty list, when there is no products relationship.
     */
    public List<IProduct> getProducts() {
        if(mProducts != null) {
            List<IProduct> list = new ArrayList<>();

            Iterator iterator = mProducts.iteratorResource();
            while(iterator.hasNext()) {
                list.add((IProduct)iterator.next());
            }

            return list;
        }

        return null;
    }

    public Integer getPrintServiceId() {
        return mPrintServiceId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public Double getLatitude() {
        // Parses the stored text on each call, so "51.5" gives 51.5. A null value throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        return Double.parseDouble(mLatitude);
    }

    @Override
    public Double getLongitude() {
        // Same parsing and failure cases as getLatitude.
        return Double.parseDouble(mLongitude);
    }

    @Override
    public String getLine1() {
        return mAddress;
    }

    @Override
    public String getPostalCode() {
        return mPostcode;
    }

    @Override
    public String getCity() {
        return mCity;
    }

    @Override
    public String getState() {
        return mState;
    }

    public String getPostcode() {
        return mPostcode;
    }

    public Integer getTerritoryID() {
        return mTerritoryID;
    }

    @Override
    public String getPhone() {
        return mPhone;
    }

    public String getStoreCode() {
        return mStoreCode;
    }

    @Override
    public String getStoreType() {
        return mType;
    }

    @Override
    public String getRetailerId() {
        return mRetailerId;
    }

    @Override
    public String getRetailerStoreId() {
        return mRetailerStoreId;
    }

    public Boolean isActive() {
        // Null-safe: null, 0 or 2 give false, and only 1 gives true.
        return mActive != null && mActive == 1;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getDeletedAt() {
        return mDeletedAt;
    }

    public String getCheckSum() {
        return mCheckSum;
    }

    @Override
    public String getEstimatedPickupTime() {
        return mPickUpEta;
    }

    public void setPrintServiceId(Integer printServiceId) {
        mPrintServiceId = printServiceId;
    }

    @Override
    public IPrintService getPrintService() {
        // Returns a new PrintService on each call with only its id set. A null id becomes the
        // string "null" through String.valueOf.
        PrintService printService = new PrintService();
        printService.setId(String.valueOf(mPrintServiceId));
        return printService;
    }

    @Override
    public ITerritory getTerritory() {
        // Same pattern as getPrintService: a fresh Territory holding only the id, with null
        // becoming "null".
        Territory territory = new Territory();
        territory.setId(String.valueOf(mTerritoryID));
        return  territory;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setState(String state) {
        mState = state;
    }

    public void setPostcode(String postcode) {
        mPostcode = postcode;
    }

    public void setTerritoryID(Integer territoryID) {
        mTerritoryID = territoryID;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setStoreCode(String storeCode) {
        mStoreCode = storeCode;
    }

    public void setRetailerId(String retailerId) {
        mRetailerId = retailerId;
    }

    public void setRetailerStoreId(String retailerStoreId) {
        mRetailerStoreId = retailerStoreId;
    }

    public void setActive(Integer active) {
        mActive = active;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public void setDeletedAt(String deletedAt) {
        mDeletedAt = deletedAt;
    }

    public void setCheckSum(String checkSum) {
        mCheckSum = checkSum;
    }

    public void setDefaultRectProductId(Integer defaultRectProductId) {
        mDefaultRectProductId = defaultRectProductId;
    }

    public void setDefaultSquareProductId(Integer defaultSquareProductId) {
        mDefaultSquareProductId = defaultSquareProductId;
    }

    public void setProducts(HasMany<Product> products) {
        mProducts = products;
    }

    public void setPickUpEta(String pickUpEta) {
        this.mPickUpEta = pickUpEta;
    }

    @Override
    public Double getDistance() {
        return mDistance;
    }

    public void setDistance(Double distance) {
        this.mDistance = distance;
    }

    public enum FulfillmentType {
        @Json(name = "quick")
        QUICK, @Json(name = "slow")
        SLOW
    }

    public Integer getDefaultRectProductId() {
        return mDefaultRectProductId;
    }

    @Override
    public String getCountry() {
        // Always null here; the country code set through setCountryCode is returned by
        // getCountryCode instead.
        return null;
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public String getDefaultSquareProductId() {
        // String concatenation turns 12 into "12" and a null id into "null", never a Java null.
        return ""+mDefaultSquareProductId;
    }

    @Override
    public String getDefaultRectangleProductId() {
        // Converts the same way as getDefaultSquareProductId.
        return ""+mDefaultRectProductId;
    }

    @Override
    public String getLine2() {
        return null;
    }

    @Override
    public String getMapUrl() {
        return null;
    }

    public FulfillmentType getFulfillmentType() {
        return fulfillmentType;
    }

    public void setFulfillmentType(FulfillmentType fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
    }

    /**
     * Primitive overload required by the interface; it writes the same field as
     * setDistance(Double).
     */
    @Override
    public void setDistance(double v) {
        this.mDistance = v;
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public String[] getProductCodes() {
        // Returns an empty array rather than null, so callers can iterate it directly.
        return new String[0];
    }
}
