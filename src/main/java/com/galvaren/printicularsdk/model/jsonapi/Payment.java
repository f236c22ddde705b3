/*
 * Holds a payment as five optional method-specific objects, each bound to its own JSON key, with a
 * getter and setter for each slot. getType derives the method name from whichever slot is filled.
 * Order exposes this object through IPayment.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPayment;
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.NoPayment;
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.PayInStorePayment;
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.PayTmPayment;
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.SimplyBluPayment;
import com.galvaren.printicularsdk.model.jsonapi.orderpayment.StripePayment;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;

/**
 * Although annotated with a JSON:API type, this class does not extend Resource, and Order holds it
 * as a plain embedded attribute rather than a relationship.
 */
@JsonApi(type = "payment")
public class Payment implements Serializable, IPayment {

    @Json(name = "payInStore")
    private PayInStorePayment payInStorePayment;

    @Json(name = "stripe")
    private StripePayment stripePayment;

    @Json(name = "simplyBlu")
    private SimplyBluPayment simplyBluPayment;

    @Json(name = "noPayment")
    private NoPayment noPayment;

    @Json(name = "payTm")
    private PayTmPayment payTmPayment;

    public SimplyBluPayment getSimplyBluPayment() {
        return simplyBluPayment;
    }

    public void setSimplyBluPayment(SimplyBluPayment simplyBluPayment) {
        this.simplyBluPayment = simplyBluPayment;
    }

    public PayTmPayment getPayTmPayment() {
        return payTmPayment;
    }

    public void setPayTmPayment(PayTmPayment payTmPayment) {
        this.payTmPayment = payTmPayment;
    }

    public NoPayment getNoPayment() {
        return noPayment;
    }

    public void setNoPayment(NoPayment noPayment) {
        this.noPayment = noPayment;
    }

    public StripePayment getStripePayment() {
        return stripePayment;
    }

    public void setStripePayment(StripePayment stripePayment) {
        this.stripePayment = stripePayment;
    }

    public PayInStorePayment getPayInStorePayment() {
        return payInStorePayment;
    }

    public void setPayInStorePayment(PayInStorePayment payInStorePayment) {
        this.payInStorePayment = payInStorePayment;
    }

    /**
     * Checks the slots in a fixed order that differs from the field order and returns the key of
     * the first non-null slot, which matches that slot's JSON key. If two slots are set, the
     * earlier check wins: a payment with both the first-checked and the last-checked slot set
     * reports the first. With no slot set, it returns null.
     */
    @Override
    public String getType() {
        if (simplyBluPayment != null) {
            return "simplyBlu";
        } else if (payTmPayment != null) {
            return "payTm";
        } else if (noPayment != null) {
            return "noPayment";
        } else if (stripePayment != null) {
            return "stripe";
        } else if (payInStorePayment != null) {
            return "payInStore";
        }

        return null;
    }

    @Override
    public String getStripeCustomerId() {
        return null;
    }

    @Override
    public String getStripeCustomerSecret() {
        return null;
    }

    @Override
    public String getStripeEthemeralKey() {
        return null;
    }
}
