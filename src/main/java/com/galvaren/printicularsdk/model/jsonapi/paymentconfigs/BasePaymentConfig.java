package com.galvaren.printicularsdk.model.jsonapi.paymentconfigs;

import java.io.Serializable;

/**
 * A payment method a print service offers; PaymentConfig holds one per method.
 */
public abstract class BasePaymentConfig implements Serializable {
}
