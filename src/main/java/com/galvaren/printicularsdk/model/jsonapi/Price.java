/*
 * Maps a JSON:API "prices" resource onto fields bound by their @Json keys, and exposes them
 * through the IPrice getters. Each getter returns its attribute as read, with two exceptions. The
 * integer tax_inclusive flag becomes a Boolean. getDeletedAt has no mapped attribute and returns
 * null.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPrice;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "prices")
public class Price extends Resource implements IPrice, Serializable {

    @Json(name = "currency")
    String mCurrency;

    @Json(name = "total")
    Double mTotal;

    @Json(name = "product_id")
    Integer mProductId;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "updated_at")
    String mUpdatedAt;

    /**
     * Stored as the raw integer from the payload; only getTaxInclusive turns it into a Boolean.
     */
    @Json(name = "tax_inclusive")
    Integer mTaxInclusive;

    @Json(name = "retailer_id")
    String mRetailerId;

    @Override
    public String getCurrency() {
        return mCurrency;
    }

    @Override
    public Double getTotal() {
        return mTotal;
    }

    public Integer getProductId() {
        return mProductId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    @Override
    public Boolean getTaxInclusive() {
        // Only the value 1 counts as tax inclusive; an absent tax_inclusive reads as false.
        return mTaxInclusive != null && mTaxInclusive == 1;
    }

    @Override
    public String getRetailerId() {
        return mRetailerId;
    }

    /**
     * No deleted_at key is bound in this class, so this always returns null.
     */
    @Override
    public String getDeletedAt(){
        return null;
    }
}
