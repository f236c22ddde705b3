/*
 * View of a product image whose raw meta_data buffer is decoded elsewhere and stored back through
 * setProductImageMetaData. Only after that can getProductImageFrame return a frame.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame;
import com.galvaren.printicularsdk.model.jsonapi.ProductImageMetaData;

import moe.banana.jsonapi2.JsonBuffer;

public interface IProductImage {

    JsonBuffer getMetaData();

    void setProductImageMetaData(ProductImageMetaData metaData);

    ProductImageFrame getProductImageFrame();
}
