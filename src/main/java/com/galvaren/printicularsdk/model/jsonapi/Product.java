/*
 * Maps a JSON:API "products" resource. Attributes are bound to fields by their @Json keys, while
 * category, prices, images and tags are relationships resolved on demand against the document the
 * product was read from. Relationship getters return null when the link is absent, and otherwise a
 * fresh list. Pixel sizes are stored without wraps, and the with-wraps variants add the wrap from
 * the typed meta data on both sides. That typed meta data starts empty and is replaced through
 * setProductMetaData, apart from the raw meta_data buffer.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ICategory;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrice;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductTag;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "products")
public class Product extends Resource implements IProduct, Serializable {

    @Json(name = "print_service_id")
    Integer mPrintServiceId;

    @Json(name = "parent_product_id")
    Integer mParentProductId;

    @Json(name = "category_id")
    Integer mCategoryId;

    @Json(name = "category_name")
    String mCategoryName;

    /**
     * To-one link; getCategory resolves it against the document, or returns null when no link was
     * read.
     */
    @Json(name = "category")
    private HasOne<ProductCategory> category;

    @Json(name = "product_code")
    String mProductCode;

    @Json(name = "secondary_product_code")
    String mSecondaryProductCode;

    @Json(name = "name")
    String mName;

    @Json(name = "short_description")
    String mShortDescription;

    @Json(name = "long_description")
    String mLongDescription;

    @Json(name = "finish")
    String mFinish;

    @Json(name = "size")
    String mSize;

    @Json(name="width")
    Double mWidth;

    @Json(name="height")
    Double mHeight;

    //image pixel width without wraps
    @Json(name = "pixel_width")
    Integer mPixelWidth;

    //image pixel height without wraps
    @Json(name = "pixel_height")
    Integer mPixelHeight;

    @Json(name = "minimum_resolution")
    Integer mMinimumResolution;

    @Json(name = "warning_resolution_percentage")
    Double warningResolutionPercentage;

    /**
     * getMetric treats any positive value as true and null, 0 or negatives as false.
     */
    @Json(name = "metric")
    Integer mMetric;

    @Json(name="min_images")
    Integer mMinImages;

    @Json(name="max_images")
    Integer mMaxImages;

    @Json(name = "created_at")
    String mCreatedAt;

    @Json(name = "updated_at")
    String mUpdatedAt;

    @Json(name = "deleted_at")
    String mDeletedAt;

    @Json(name = "checksum")
    String mCheckSum;

    @Json(name = "position")
    Integer mPosition;

    @Json(name = "prices")
    private HasMany<Price> mPrices;

    @Json(name = "product_images")
    private HasMany<ProductImage> mProductImages;

    @Json(name = "product_tags")
    private HasMany<ProductTag> mProductTags;

    /**
     * The raw meta_data object, kept as buffered JSON; the typed view used by getWrap and hasFrame
     * is mProductMetaData.
     */
    @Json(name = "meta_data")
    private JsonBuffer mMetaData;

    /**
     * Starts as an empty ProductMetaData so getWrap, hasFrame and the render getters can call into
     * it before setProductMetaData supplies real data; passing null there would make those calls
     * throw.
     */
    private ProductMetaData mProductMetaData = new ProductMetaData();

    @Override
    public ICategory getCategory() {
        if(category==null){
            return null;
        }
        return category.get(getDocument());
    }

    @Override
    public List<IPrice> getPrices(){
        if (mPrices == null){
            return null;
        }
        // Copying into a new ArrayList widens the element type to IPrice and keeps edits to the
        // result away from the relationship; images and tags follow the same pattern.
        return new ArrayList<IPrice>(mPrices.get(getDocument()));
    }

    @Override
    public List<IProductImage> getProductImages(){
        if (mProductImages == null){
            return null;
        }
        return new ArrayList<IProductImage>(mProductImages.get(getDocument()));
    }

    @Override
    public List<IProductTag> getProductTags(){
        if (mProductTags == null){
            return null;
        }
        return new ArrayList<IProductTag>(mProductTags.get(getDocument()));
    }

    /**
     * An absent id reads as 0; the parent product and category id getters use the same default.
     */
    public int getPrintServiceId() {
        return mPrintServiceId != null ? mPrintServiceId : 0;
    }

    public int getParentProductId(){ return mParentProductId != null ? mParentProductId : 0; }

    public int getCategoryId(){
        return mCategoryId != null ? mCategoryId : 0;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getSecondaryProductCode() {
        return mSecondaryProductCode;
    }

    public String getName() {
        return mName;
    }

    public void setShortDescription(String description)
    {
        mShortDescription = description;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public void setLongDescription(String description){
        mLongDescription = description;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public String getFinish() {
        return mFinish;
    }

    @Override
    public void setFinish(String finish) {
        mFinish = finish;
    }

    @Override
    public Double getDisplayWidth() {
        return mWidth;
    }

    @Override
    public Double getDisplayHeight() {
        return mHeight;
    }

    //pixel width without wraps
    public Integer getPixelWidth() {return mPixelWidth;}

    //pixel height without wraps
    public Integer getPixelHeight() {
        return mPixelHeight;
    }

    /**
     * With wraps, this delegates to getPixelWidthWithWraps. Without, it returns the stored width,
     * which is null when pixel_width was absent; getPixelHeight(boolean) mirrors this.
     */
    @Override
    public Integer getPixelWidth(boolean withWraps) {
        if(withWraps){
            return getPixelWidthWithWraps();
        }
        return mPixelWidth;
    }

    @Override
    public Integer getPixelHeight(boolean withWraps) {
        if(withWraps){
            return getPixelHeightWithWraps();
        }
        return mPixelHeight;
    }

    public Integer getMinimumResolution() {
        return mMinimumResolution;
    }

    @Override
    public Double getWarningResolutionPercentage() {
        return warningResolutionPercentage;
    }

    public Boolean getMetric(){
        return mMetric != null && mMetric > 0;
    }

    public Integer getMinimumImages() {
        return mMinImages;
    }

    public Integer getMaximumImages() {
        return mMaxImages;
    }

    public String getCreatedAt(){
        return mCreatedAt;
    }

    public String getUpdatedAt(){
        return mUpdatedAt;
    }

    public String getDeletedAt(){ return mDeletedAt;}

    public String getCheckSum(){ return mCheckSum;}

    public Integer getPosition(){ return mPosition; }

    public void setWidth(double width) {
        mWidth = width;
    }

    public void setHeight(double height) {
        mHeight = height;
    }

    @Override
    public String getCategoryName() {
        return  mCategoryName;
    }

    /**
     * Needs the typed meta data to return a non-null product render.
     */
    public Integer getRenderWidth() {
        return mProductMetaData.getProductRender().getWidth();
    }

    public Integer getRenderHeight() {
        return mProductMetaData.getProductRender().getHeight();
    }

    /**
     * A missing wrap reads as 0, so the with-wraps sizes then equal the plain pixel sizes.
     */
    public Integer getWrap() {
        Integer wrap = mProductMetaData.getWrap();
        return wrap == null ? 0 : wrap;
    }

    public JsonBuffer getMetaData() {
        return mMetaData;
    }

    public void setMetaData(JsonBuffer metaData) {
        this.mMetaData = metaData;
    }

    /**
     * Adds the wrap on both sides: a pixel width of 1000 and a wrap of 50 give 1100. This unboxes
     * mPixelWidth, so pixel_width must have been read.
     */
    public Integer getPixelWidthWithWraps() { return mPixelWidth + (2 * getWrap()); }

    public Integer getPixelHeightWithWraps() { return mPixelHeight + (2 * getWrap()); }

    public IProductMetaData getProductMetaData() { return mProductMetaData; }

    public void setProductMetaData(ProductMetaData data) { mProductMetaData = data; }

    public Boolean hasFrame() {
        return mProductMetaData.isWithFrame();
    }

    public String getSize() {
        return mSize;
    }

    @Override
    public void setSize(String size) {
        mSize = size;
    }

    /**
     * Short side over long side, so orientation does not matter: width 4 and height 6, or 6 and 4,
     * both give about 0.667. Both sizes must be present.
     */
    @Override
    public Double getProductRatio(){
        return (Math.min(mWidth, mHeight)) / (Math.max(mWidth, mHeight));
    }

    /**
     * Folded only when the typed meta data and its card both exist and the card reports folded;
     * otherwise false.
     */
    @Override
    public boolean isProductFolded(){
        if(mProductMetaData!=null && mProductMetaData.getCard()!=null){
            return mProductMetaData.getCard().isFolded();
        }
        return false;
    }
}
