/*
 * Maps a JSON:API "print_services" resource, binding attributes by their @Json keys and resolving
 * the products relationship against the document the service was read from. Most switches arrive
 * as integers and the getters turn them into booleans under two rules: some count only exactly 1
 * as on, others count any value of 1 or more. Primitive int fields read as 0 when their key is
 * absent, and the default product id getters from the interface return the ids as text.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "print_services")
public class PrintService extends Resource implements IPrintService, Serializable {

    @Json(name = "name")
    String mName;

    @Json(name = "display_name")
    String mDisplayName;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "updated_at")
    String mUpdatedAt;

    @Json(name = "default_rect_product_id")
    Integer mDefaultRectProductId;

    @Json(name = "default_square_product_id")
    Integer mDefaultSquareProductId;

    @Json(name = "default_currency")
    String mDefaultCurrency;

    /**
     * To-many link; getProducts resolves it against the owning document when called.
     */
    @Json(name = "products")
    private HasMany<Product> mProducts;

    @Json(name = "has_coupon")
    Integer mHasCoupon;

    @Json(name = "enable_sms_notification")
    Integer mHasSmsNotification;

    @Json(name = "requires_payment")
    Integer mDoesRequirePayment;

    @Json(name = "print_quantity_limit_per_line_item")
    Integer mPrintQuantityLimitPerLineItem;

    /**
     * Primitive int, so a missing key leaves 0 and both retailer pricing getters then return
     * false.
     */
    @Json(name = "enforces_retailer_pricing")
    int mEnforcesRetailerPricing;

    @Json(name = "print_quantity_limit")
    int mPrintQuantityLimit;

    @Json(name = "health_status")
    String mHealthStatus;

    @Json(name = "fulfillment_type")
    FulfillmentType mFulfillmentType;

    /**
     * Nested meta_data object bound directly as PrintServiceMetaData; setMetaData can replace it
     * after parsing.
     */
    @Json(name = "meta_data")
    private PrintServiceMetaData metaData;

    @Json(name = "enforce_currency")
    int mEnforceCurrency;

    @Json(name = "dom_registration_code")
    String mDomRegistrationCode;

    @Override
    public List<IProduct> getProducts(){
        // A new list is built on every call, so edits to it do not touch the relationship; without
        // a products link the result is null.
        if (mProducts != null)
            return new ArrayList<IProduct>(mProducts.get(getDocument()));
        return null;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public FulfillmentType getFulfillmentType() {
        return mFulfillmentType;
    }

    @Override
    public String getDefaultCurrency() {
        return mDefaultCurrency;
    }

    public String getDomRegistrationCode() {
        return mDomRegistrationCode;
    }

    /**
     * Any value of 1 or more counts as on: 2 gives true here, while hasCoupons would give false
     * for 2.
     */
    public boolean isEnforceCurrency() {
        return mEnforceCurrency >= 1;
    }

    public boolean isEnforcesRetailerPricing() {
        return mEnforcesRetailerPricing >= 1;
    }

    public String getHealthStatus() {
        return mHealthStatus;
    }

    /**
     * The primitive limit is boxed, so an absent key yields 0 rather than null.
     */
    @Override
    public Integer getPrintQuantityLimit() {
        return mPrintQuantityLimit;
    }

    public String getCreatedAt(){
        return mCreatedAt;
    }

    public String getUpdatedAt(){
        return mUpdatedAt;
    }

    public Integer getDefaultRectProductId() {
        return mDefaultRectProductId;
    }

    /**
     * Converted to text by concatenation: an id of 12 gives "12".
     */
    @Override
    public String getDefaultSquareProductId() {
        return ""+mDefaultSquareProductId;
    }

    @Override
    public String getDefaultRectangleProductId(){
        return ""+mDefaultRectProductId;
    }

    @Override
    public Boolean hasSmsNotifications() {
        // True only for exactly 1; an absent key reads as false. hasCoupons follows the same rule.
        return mHasSmsNotification != null && mHasSmsNotification == 1;
    }

    @Override
    public Boolean hasCoupons() {
        return mHasCoupon != null && mHasCoupon == 1;
    }

    /**
     * Same exactly-1 rule as hasCoupons: null, 0 or 2 all give false.
     */
    public boolean doesRequirePayment(){
        if(mDoesRequirePayment!=null){
            if(mDoesRequirePayment == 1){
                return true;
            }
        }
        return false;
    }

    @Override
    public Integer getPrintQuantityLimitPerLineItem(){
        // A missing per-line-item limit reads as 0 rather than null.
        return mPrintQuantityLimitPerLineItem == null ? 0 : mPrintQuantityLimitPerLineItem;
    }

    @Override
    public Boolean doesEnforceRetailerPricing(){
        return mEnforcesRetailerPricing >= 1;
    }

    @Override
    public PrintServiceMetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(PrintServiceMetaData metaData) {
        this.metaData = metaData;
    }
}
