/*
 * JSON:API resource of type "addresses". Moshi fills each private field from the attribute named
 * in its @Json annotation. There are getters but no setters, so values come only from parsing or
 * from Java deserialization through Serializable. Any attribute absent from the document stays
 * null.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Resource of JSON:API type "addresses": the contact and address an order is for.
 */
@JsonApi(type = "addresses")
public class Address extends Resource implements Serializable {

    @Json(name = "first_name")
    private String mFirstName;

    @Json(name = "last_name")
    private String mLastName;

    @Json(name = "phone")
    private String mPhone;

    @Json(name = "email")
    private String mEmail;

    @Json(name = "line1")
    private String mLine1;

    @Json(name = "line2")
    private String mLine2;

    @Json(name = "city")
    private String mCity;

    @Json(name = "state")
    private String mState;

    /**
     * This resource uses the key "postcode", while V2Store reads "postal_code".
     */
    @Json(name = "postcode")
    private String mPostcode;

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getLine1() {
        return mLine1;
    }

    public String getLine2() {
        return mLine2;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getPostcode() {
        return mPostcode;
    }
}
