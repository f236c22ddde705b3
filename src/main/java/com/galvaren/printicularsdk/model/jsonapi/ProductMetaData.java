package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * Plain nested object: the decoded meta_data of a product (wrap margin in pixels, render size,
 * frame and card flags). Absent keys stay null.
 */
public class ProductMetaData implements IProductMetaData, Serializable {

    @Json(name = "wrap")
    private Integer mWrap;

    @Json(name = "with_frame")
    private Boolean mWithFrame;

    @Json(name = "render")
    private ProductRender mProductRender;

    @Json(name = "card")
    private ProductCard mCard;

    public Integer getWrap() {
        return mWrap;
    }

    public Boolean isWithFrame() {
        return mWithFrame;
    }

    public ProductRender getProductRender() {
        return mProductRender;
    }

    public ProductCard getCard() {
        return mCard;
    }

    /** The pixel size a product is rendered at. */
    public static class ProductRender implements Serializable {

        @Json(name = "width")
        private Integer mWidth;

        @Json(name = "height")
        private Integer mHeight;

        public Integer getWidth() {
            return mWidth;
        }

        public Integer getHeight() {
            return mHeight;
        }
    }

    /** Card products: whether the card is folded. */
    public static class ProductCard implements Serializable {

        @Json(name = "folded")
        private boolean mFolded;

        public boolean isFolded() {
            return mFolded;
        }
    }
}
