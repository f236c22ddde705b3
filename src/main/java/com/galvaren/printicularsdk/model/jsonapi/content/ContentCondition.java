package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

/**
 * A condition of a promo dialog: its type ("print_service_id", "product_code",
 * "store_product_code") and the values the order must match one of.
 */
public class ContentCondition implements Serializable {

    @Json(name = "type")
    private String mType;

    @Json(name = "values")
    private List<String> mValues;

    public String getType() {
        return mType;
    }

    public List<String> getValues() {
        return mValues;
    }
}
