/*
 * View of an order payment: its type and its Stripe customer credentials.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

public interface IPayment {

    String getType();

    String getStripeCustomerId();

    String getStripeCustomerSecret();

    String getStripeEthemeralKey();
}
