/*
 * Represents one line_items JSON:API resource: the ids, quantity and money amounts of a single
 * ordered item, plus links to its product and source image. Money values arrive as strings. Two
 * getters convert them to numbers, and the rest pass the strings through unchanged. The product
 * and image links are resolved against the document the line item was parsed from, so they are
 * filled only when that document included those resources. Setters cover the fields a caller fills
 * in before sending a new item.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.ILineItem;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "line_items")
public class LineItem extends Resource implements ILineItem, Serializable {

    @Json(name = "order_id")
    private Integer mOrderId;

    @Json(name = "product_id")
    private Integer mProductId;

    @Json(name = "price_id")
    private Integer mPriceId;

    @Json(name = "quantity")
    private Integer mQuantity;

    @Json(name = "total")
    private String mTotal;

    @Json(name = "created_at")
    private String mCreatedAt;

    @Json(name = "updated_at")
    private String mUpdatedAt;

    @Json(name = "image_id")
    private Integer mImageId;

    @Json(name = "unit_price")
    private String mUnitPrice;

    @Json(name = "subtotal_tax")
    private String mSubtotalTax;

    @Json(name = "subtotal")
    private String mSubtotal;

    @Json(name = "discount")
    private String mDiscount;

    @Json(name = "vertical")
    private Boolean mVertical;

    @Json(name = "tax_total")
    private String mTaxTotal;

    @Json(name = "product")
    private HasOne<Product> mProduct;

    /**
     * This JSON key is camel case, unlike the snake-case keys on the other fields, so the payload
     * must use exactly originalImage for this link to bind.
     */
    @Json(name = "originalImage")
    private HasOne<Image> mOriginalImage;

    @Json(name = "svg")
    private String mSvg;

    @Json(name = "product_template_id")
    private Integer productTemplateId;

    @Json(name = "product_template_variant_id")
    private String productTemplateVariantId;

    @Json(name = "gift_certificate")
    private GiftCertificate giftCertificate;

    /**
     * Returns null when no product relationship was present; otherwise it resolves the link
     * through the owning document.
     */
    public Product getProduct() {
        if (mProduct != null) {
            return mProduct.get(getDocument());
        }
        return null;
    }

    /**
     * Resolves the originalImage link the same way getProduct resolves its link, and returns null
     * when the link is absent.
     */
    public Image getImage() {
        if (mOriginalImage != null) {
            return mOriginalImage.get(getDocument());
        }
        return null;
    }

    /**
     * Parses the total string, so "12.50" yields 12.5. A null total stays null, and text that is
     * not a number makes Double.parseDouble throw NumberFormatException.
     */
    public Double getTotalPrice() {
        if (mTotal == null) {
            return null;
        }
        return Double.parseDouble(mTotal);
    }

    public LineItem() {

    }

    public void setProductId(Integer productId) {
        this.mProductId = productId;
    }

    public void setQuantity(Integer quantity) {
        this.mQuantity = quantity;
    }

    public void setImageId(Integer imageId) {
        this.mImageId = imageId;
    }

    public Integer getOrderId() {
        return mOrderId;
    }

    public Integer getProductId() {
        return mProductId;
    }

    public Integer getQuantity() {
        return mQuantity;
    }

    public String getTotal() {
        return mTotal;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public Integer getImageId() {
        return mImageId;
    }

    public Integer getPriceId() {
        return mPriceId;
    }

    /**
     * Unlike getTotalPrice, this returns 0 for a missing unit price instead of null, so an absent
     * price and a zero price give the same result. A value such as "3.99" parses to 3.99, and text
     * that is not a number throws.
     */
    public double getUnitPrice() {
        if (mUnitPrice == null) {
            return 0;
        }
        return Double.parseDouble(mUnitPrice);
    }

    public String getTaxTotal() {
        return mTaxTotal;
    }

    public String getSubtotal() {
        return mSubtotal;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public String getSubtotalTax() {
        return mSubtotalTax;
    }

    public String getSvg() {
        return mSvg;
    }

    public void setSvg(String svg) {
        this.mSvg = svg;
    }

    public Boolean isVertical() {
        return mVertical;
    }

    public void setVertical(Boolean vertical) {
        mVertical = vertical;
    }

    public Integer getProductTemplateId() {
        return productTemplateId;
    }

    public void setProductTemplateId(Integer productTemplateId) {
        this.productTemplateId = productTemplateId;
    }

    public String getProductTemplateVariantId() {
        return productTemplateVariantId;
    }

    public void setProductTemplateVariantId(String productTemplateVariantId) {
        this.productTemplateVariantId = productTemplateVariantId;
    }

    public GiftCertificate getGiftCertificate() {
        return giftCertificate;
    }

    public void setGiftCertificate(GiftCertificate giftCertificate) {
        this.giftCertificate = giftCertificate;
    }
}
