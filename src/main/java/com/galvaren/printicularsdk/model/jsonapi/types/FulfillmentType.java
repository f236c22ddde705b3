package com.galvaren.printicularsdk.model.jsonapi.types;

import com.squareup.moshi.Json;

/**
 * How a print service hands over its prints (pickup or delivery). V2 stores say SLOW for a
 * pickup that takes longer; convertToV1Store maps that to Store.FulfillmentType.SLOW.
 */
public enum FulfillmentType {
    @Json(name = "pickup")
    PICKUP,
    @Json(name = "delivery")
    DELIVERY,
    @Json(name = "slow")
    SLOW
}
