/*
 * View of a product: its category, prices, images, tags, code, description, display and pixel
 * sizes, ratio, and frame and fold flags. The pixel-size methods take a flag for whether wraps are
 * counted, and finish and size are its only setters.
 */
package com.galvaren.printicularsdk.model.jsonapi.base;

import java.util.List;

public interface IProduct {

    ICategory getCategory();

    String getCategoryName();

    List<IPrice> getPrices();

    List<IProductImage> getProductImages();

    List<IProductTag> getProductTags();

    String getProductCode();

    String getLongDescription();

    void setFinish(String finish);

    void setSize(String size);

    Double getDisplayWidth();

    Double getDisplayHeight();

    Integer getPixelWidth(boolean withWraps);

    Integer getPixelHeight(boolean withWraps);

    Double getWarningResolutionPercentage();

    Double getProductRatio();

    Boolean hasFrame();

    boolean isProductFolded();
}
