/*
 * Read-only view of a print service: its id and names, fulfillment type, currency, quantity
 * limits, default product ids, feature flags, products and metadata. getV2Stores sends each
 * service's getId as a print_service_ids value.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;

import java.util.List;

public interface IPrintService {

    String getId();

    String getName();

    String getDisplayName();

    FulfillmentType getFulfillmentType();

    String getDefaultCurrency();

    Integer getPrintQuantityLimit();

    Integer getPrintQuantityLimitPerLineItem();

    String getDefaultSquareProductId();

    String getDefaultRectangleProductId();

    Boolean hasSmsNotifications();

    Boolean hasCoupons();

    Boolean doesEnforceRetailerPricing();

    List<IProduct> getProducts();

    IPrintServiceMetaData getMetaData();
}
