package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.Resource;

/**
 * Resource of JSON:API type "product_images". meta_data is kept raw until ProductUtils decodes it
 * into ProductImageMetaData.
 */
@JsonApi(type = "product_images")
public class ProductImage extends Resource implements IProductImage, Serializable {

    @Json(name = "meta_data")
    private JsonBuffer mMetaData;

    private ProductImageMetaData mProductImageMetaData;

    @Override
    public JsonBuffer getMetaData() {
        return mMetaData;
    }

    @Override
    public void setProductImageMetaData(ProductImageMetaData metaData) {
        mProductImageMetaData = metaData;
    }

    @Override
    public ProductImageFrame getProductImageFrame() {
        // Null until the meta_data is decoded, or when it has no frame.
        return mProductImageMetaData == null ? null : mProductImageMetaData.getFrame();
    }
}
