package com.galvaren.printicularsdk.model.jsonapi.orderpayment;

import java.io.Serializable;

/**
 * Payment details of one kind, embedded in an order's Payment under its own key.
 */
public class StripePayment implements Serializable {
}
