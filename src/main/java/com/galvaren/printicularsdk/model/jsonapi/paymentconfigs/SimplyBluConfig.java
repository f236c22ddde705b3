/*
 * Marker subtype of BasePaymentConfig with no fields or methods.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

public class SimplyBluConfig extends BasePaymentConfig {
}
