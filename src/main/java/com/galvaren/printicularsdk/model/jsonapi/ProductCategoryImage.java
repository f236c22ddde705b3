/*
 * Maps a JSON:API "category_images" resource: an image's hash, URL, MIME type, pixel width and
 * height, plus a meta_data object that holds a frame. The frame accessors work through that meta
 * data object rather than a field of their own.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ICategoryImage;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "category_images")
public class ProductCategoryImage extends Resource implements ICategoryImage, Serializable {

    @Json(name = "hash")
    private String hash;

    @Json(name = "url")
    private String url;

    @Json(name = "mime")
    private String mime;

    @Json(name = "width")
    private Integer mWidth;

    @Json(name = "height")
    private Integer mHeight;

    /**
     * Bound from meta_data; stays null when the key is absent until setProductImageMetaData
     * supplies one.
     */
    @Json(name = "meta_data")
    private ProductImageMetaData mProductImageMetaData;

    public String getHash() {
        return hash;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getMime() {
        return mime;
    }

    @Override
    public Integer getWidth() {
        return mWidth;
    }

    @Override
    public Integer getHeight() {
        return mHeight;
    }

    public ProductImageMetaData getProductImageMetaData() {
        return mProductImageMetaData;
    }

    public void setProductImageMetaData(ProductImageMetaData metaData) {
        mProductImageMetaData = metaData;
    }

    /**
     * Reads through the meta data object, so meta_data must have been read or set first;
     * setProductImageFrame has the same precondition and changes the frame inside that shared
     * object.
     */
    public ProductImageFrame getProductImageFrame() {
        return mProductImageMetaData.getFrame();
    }

    public void setProductImageFrame(ProductImageFrame frame) {
        mProductImageMetaData.setFrame(frame);
    }

}
