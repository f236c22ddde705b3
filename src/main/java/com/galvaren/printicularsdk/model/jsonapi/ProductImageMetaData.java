package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * Plain nested object: the decoded meta_data of a product image or category image.
 */
public class ProductImageMetaData implements Serializable {

    @Json(name = "frame")
    private ProductImageFrame mFrame;

    public ProductImageFrame getFrame() {
        return mFrame;
    }

    public void setFrame(ProductImageFrame frame) {
        mFrame = frame;
    }
}
