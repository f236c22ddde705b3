package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.SimplyBluConfig;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig;
import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * Plain nested object of a client print service: one config per payment method the print service
 * offers, null for those it does not, under the same keys as an order's Payment.
 */
public class PaymentConfig implements Serializable {

    @Json(name = "payInStore")
    private PayInStoreConfig mPayInStoreConfig;

    @Json(name = "stripe")
    private StripeConfig mStripeConfig;

    @Json(name = "simplyBlu")
    private SimplyBluConfig mSimplyBluConfig;

    public PayInStoreConfig getPayInStoreConfig() {
        return mPayInStoreConfig;
    }

    public StripeConfig getStripeConfig() {
        return mStripeConfig;
    }

    public SimplyBluConfig getSimplyBluConfig() {
        return mSimplyBluConfig;
    }
}
