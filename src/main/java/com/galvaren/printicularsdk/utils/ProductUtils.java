/*
 * Decodes the raw metadata JSON attached to products and their images into typed ProductMetaData
 * and ProductImageMetaData objects with Moshi, then stores them back on those objects.
 * setProductWrapIfNeeded handles each Product and passes its image list to
 * setProductImageMetaData. A JsonDataException is logged and caught per item, so one malformed
 * entry does not stop the rest of the list.
 */
package com.galvaren.printicularsdk.utils;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.ProductImageMetaData;
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.util.List;

import timber.log.Timber;

public class ProductUtils {
    /**
     * Null or empty lists do nothing.
     */
    public static void setProductWrapIfNeeded(List<IProduct> products) {
        if (products != null && products.size() > 0) {
            // One Moshi instance and adapter are built per call and reused for every product in
            // the loop.
            Moshi moshi = new Moshi.Builder().build();

            JsonAdapter<ProductMetaData> adapter = moshi.adapter(ProductMetaData.class);

            for (IProduct product : products) {

                try {
                    // Only concrete Product instances are processed, so other IProduct types have
                    // neither their metadata nor their images decoded.
                    if (product instanceof Product) {
                        Product p = (Product) product;
                        ProductMetaData productMetaData = null;
                        if (p.getMetaData() != null) {
                            // A null decode result leaves any metadata already set on the product
                            // unchanged.
                            productMetaData = p.getMetaData().get(adapter);
                            if (productMetaData != null) {
                                p.setProductMetaData(productMetaData);
                            }
                        }

                        // Images are processed even when the product has no metadata. If decoding
                        // the product metadata throws, this step is skipped for that product
                        // because control jumps to the catch.
                        List<IProductImage> productImages = product.getProductImages();
                        setProductImageMetaData(productImages);
                    }
                } catch (JsonDataException e) {
                    Timber.w(e);
                }
            }

        }
    }

    public static void setProductImageMetaData(List<IProductImage> productImages) {
        // Null or empty lists do nothing, and one adapter is shared across all images.
        if (productImages != null && productImages.size() > 0) {
            Moshi moshi = new Moshi.Builder().build();

            JsonAdapter<ProductImageMetaData> adapter = moshi.adapter(ProductImageMetaData.class);

            for (IProductImage productImage : productImages) {
                // The try is per image, so a malformed image entry is logged and the loop moves on
                // to the next one.
                try {
                    if (productImage.getMetaData() != null) {
                        ProductImageMetaData productImageMetaData = productImage.getMetaData().get(adapter);

                        if (productImageMetaData != null) {
                            productImage.setProductImageMetaData(productImageMetaData);
                        }
                    }
                } catch (JsonDataException e) {
                    Timber.w(e);
                }
            }
        }


    }
}
