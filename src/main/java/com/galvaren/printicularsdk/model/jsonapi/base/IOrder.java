/*
 * Read-only view of an order: its line items, contact and address fields, payment, gift
 * certificate and shipping options. Freight and total are strings, and getTotalQuantity is
 * declared separately from the line items' own quantities.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

import java.util.List;

public interface IOrder {

    List<ILineItem> getLineItems();

    String getFirstName();

    String getLastName();

    String getPhoneNumber();

    String getEmailAddress();

    String getAddressLine1();

    String getAddressLine2();

    String getCity();

    String getState();

    String getPostalCode();

    String getFreight();

    String getTotal();

    String getCurrency();

    String getCouponCode();

    String getDeviceToken();

    Integer getTotalQuantity();

    IPayment getPayment();

    IGiftCertificate getGiftCertificate();

    String getTimeZone();

    String getNonce();

    List<IShippingOption> getShippingOptions();
}
