/*
 * Marker type for product metadata; it declares no methods.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

public interface IProductMetaData {
}
