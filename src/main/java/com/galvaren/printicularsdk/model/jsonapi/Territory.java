/*
 * Resource of JSON:API type territories that holds only its country_code, with a getter and a
 * setter. V2Store embeds one per store.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ITerritory;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "territories")
public class Territory extends Resource implements ITerritory, Serializable {

    @Json(name = "country_code")
    private String mCountryCode;

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }
}
