/*
 * View of a product price: currency, total, tax flag, retailer id and deletion time.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

public interface IPrice {

    String getCurrency();

    Double getTotal();

    Boolean getTaxInclusive();

    String getRetailerId();

    String getDeletedAt();
}
