/*
 * Marker subtype of BasePaymentConfig with no fields or methods.
 */
package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

public class PayInStoreConfig extends BasePaymentConfig {
}
