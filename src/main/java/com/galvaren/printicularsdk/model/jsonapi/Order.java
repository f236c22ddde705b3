/*
 * Models an orders JSON:API resource and exposes it through the IOrder interface. Scalar
 * attributes are stored as Moshi reads them. Line items, address, print service, store, shipping
 * methods and gift certificate are relationship links, and they turn into objects only when
 * resolved against the document the order was parsed from. Customer details such as name, phone
 * and city are not stored on the order itself; each of those getters resolves the linked address
 * and reads one field from it. Numeric totals are kept as Double, but several getters hand them
 * out as text built by string concatenation.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IGiftCertificate;
import com.galvaren.printicularsdk.model.jsonapi.base.ILineItem;
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder;
import com.galvaren.printicularsdk.model.jsonapi.base.IPayment;
import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "orders")
@SuppressWarnings("all")
public class Order extends Resource implements IOrder, Serializable {

    /**
     * Ids arrive as plain numbers alongside the relationship links, so the same record can appear
     * both as an id, such as address_id, and as a resolvable link, such as address.
     */
    @Json(name = "user_id")
    private Integer mUserId;

    @Json(name = "print_service_id")
    private Integer mPrintServiceId;

    @Json(name = "address_id")
    private Integer mAddressId;

    @Json(name = "expected_print_time")
    private String mExpectedPrintTime;

    @Json(name = "coupon_id")
    private Integer mCouponId;

    @Json(name = "coupon_code")
    private String mCouponCode;

    @Json(name = "vendor_id")
    private Integer mVendorId;

    @Json(name = "store_id")
    private Integer mStoreId;

    @Json(name = "supplier_order_id")
    private Integer mSupplierOrderId;

    @Json(name = "client_name")
    private String mClientName;

    @Json(name = "client_version")
    private String mClientVersion;

    /**
     * Money totals on the order are numbers, unlike LineItem, where they arrive as strings.
     */
    @Json(name = "subtotal")
    private Double mSubtotal;

    @Json(name = "tax_total")
    private Double mTaxTotal;

    @Json(name = "discount")
    private Double mDiscount;

    @Json(name = "total")
    private Double mTotal;

    @Json(name = "currency")
    private String mCurrency;

    @Json(name = "created_at")
    private String mCreatedAt;

    @Json(name = "updated_at")
    private String mUpdatedAt;

    @Json(name = "device_token")
    private String mDeviceToken;

    @Json(name = "freight_total")
    private Double mFreightTotal;

    @Json(name = "status")
    private String mStatus;

    @Json(name = "line_items")
    private HasMany<LineItem> mLineItems;

    @Json(name = "print_service")
    private HasOne<PrintService> mPrintService;

    @Json(name = "store")
    private HasOne<Store> mStore;

    @Json(name = "address")
    private HasOne<Address> mAddress;

    @Json(name = "creator_client_id")
    private Integer mCreatorClientId;

    @Json(name = "updater_client_id")
    private Integer mUpdaterClientId;

    @Json(name = "freight_tracking_number")
    private String mFreightTrackingNumber;

    @Json(name = "freight_provider")
    private String mFreightProvider;

    @Json(name = "transaction_id")
    private String mTransactionId;

    @Json(name = "vendor_order_id")
    private Integer mVendorOrderId;

    @Json(name = "vendor_discount")
    private Double mVendorDiscount;

    @Json(name = "subtotal_tax")
    private Double mSubtotalTax;

    @Json(name = "freight_tax")
    private Double mFreightTax;

    @Json(name = "stripe_token")
    private String mStripeToken;

    @Json(name = "stripe_customer_id")
    private String mStripeCustomerId;

    @Json(name = "stripe_create_customer")
    private Boolean mStripeCreateCustomer;

    @Json(name = "did_charge")
    private Boolean mDidCharge;

    @Json(name = "language")
    private String mLanguage;

    @Json(name = "enable_sms")
    private Boolean mEnableSms;

    /**
     * Unlike the other keys, this one is camel case, so the payload must use totalQuantity for the
     * value to bind.
     */
    @Json(name = "totalQuantity")
    private Integer mTotalQuantity;

    /**
     * An embedded object rather than a relationship link: whichever of its sub-objects is filled
     * decides the method that Payment.getType reports.
     */
    @Json(name = "payment")
    private Payment payment;

    @Json(name = "kin_jwt")
    private String mKinJwt;

    /**
     * Read and written through getKinConfirmJwt and setKinConfirmJwt, even though the JSON key is
     * just token.
     */
    @Json(name = "token")
    private String mKinConfirmJwt;

    @Json(name = "shipping_method")
    private HasOne<PrintServiceShippingMethod> shippingMethod;

    @Json(name = "shipping_methods")
    private HasMany<PrintServiceShippingMethod> shippingMethods;

    @Json(name = "gift_certificate")
    private HasOne<GiftCertificate> giftCertificate;

    @Json(name = "time_zone")
    private String timeZone;

    @Json(name = "nonce")
    private String nonce;

    public Order() {

    }

    /**
     * The relationship setters take the link wrapper, not the resource itself, so the caller must
     * build the HasOne or HasMany before setting it.
     */
    public void setPrintService(HasOne<PrintService> printService) {
        this.mPrintService = printService;
    }

    public void setLineItems(HasMany<LineItem> lineItems) {
        this.mLineItems = lineItems;
    }

    public void setStore(HasOne<Store> store) {
        this.mStore = store;
    }

    public void setAddress(HasOne<Address> address) {
        this.mAddress = address;
    }

    public void setClientName(String clientName) {
        this.mClientName = clientName;
    }

    public void setClientVersion(String clientVersion) {
        this.mClientVersion = clientVersion;
    }

    public void setCurrency(String currency) {
        this.mCurrency = currency;
    }

    public void setTransactionId(String transactionId) {
        this.mTransactionId = transactionId;
    }

    /**
     * Copies the resolved line items into a new ArrayList because a List<LineItem> cannot be
     * returned directly as a List<ILineItem>. Returns null, not an empty list, when the order has
     * no line_items relationship.
     */
    @Override
    public List<ILineItem> getLineItems() {
        if (mLineItems != null) {
            return new ArrayList<>(mLineItems.get(getDocument()));
        }
        return null;
    }

    /**
     * Every customer-detail getter below calls this method, so each of them returns null whenever
     * the order has no address link.
     */
    public Address getAddress() {
        if (mAddress == null) {
            return null;
        }
        return mAddress.get(getDocument());
    }

    /**
     * This getter and the address-based getters after it share one pattern: resolve the address,
     * return null if it is missing, otherwise forward one field. Note that getPhoneNumber reads
     * getPhone and getPostalCode reads getPostcode.
     */
    @Override
    public String getFirstName() {
        Address address = getAddress();
        if (address != null) {
            return address.getFirstName();
        }
        return null;
    }

    @Override
    public String getLastName() {
        Address address = getAddress();
        if (address != null) {
            return address.getLastName();
        }
        return null;
    }

    @Override
    public String getPhoneNumber() {
        Address address = getAddress();
        if (address != null) {
            return address.getPhone();
        }
        return null;
    }

    @Override
    public String getEmailAddress() {
        Address address = getAddress();
        if (address != null) {
            return address.getEmail();
        }
        return null;
    }

    @Override
    public String getAddressLine1() {
        Address address = getAddress();
        if (address != null) {
            return address.getLine1();
        }
        return null;
    }

    @Override
    public String getAddressLine2() {
        Address address = getAddress();
        if (address != null) {
            return address.getLine2();
        }
        return null;
    }

    @Override
    public String getCity() {
        Address address = getAddress();
        if (address != null) {
            return address.getCity();
        }
        return null;
    }

    @Override
    public String getState() {
        Address address = getAddress();
        if (address != null) {
            return address.getState();
        }
        return null;
    }

    @Override
    public String getPostalCode() {
        Address address = getAddress();
        if (address != null) {
            return address.getPostcode();
        }
        return null;
    }

    /**
     * String concatenation turns the Double into text, so a freight total of 4.5 gives "4.5",
     * while a missing total gives the four-letter text "null" rather than a null reference.
     */
    @Override
    public String getFreight() {
        return mFreightTotal + "";
    }

    public Integer getUserId() {
        return mUserId;
    }

    public Integer getPrintServiceId() {
        return mPrintServiceId;
    }

    public Integer getAddressId() {
        return mAddressId;
    }

    public String getExpectedPrintTime() {
        return mExpectedPrintTime;
    }

    public Integer getCouponId() {
        return mCouponId;
    }

    @Override
    public String getCouponCode() {
        return mCouponCode;
    }

    public Integer getVendorId() {
        return mVendorId;
    }

    public Integer getStoreId() {
        return mStoreId;
    }

    public Integer getSupplierOrderId() {
        return mSupplierOrderId;
    }

    public String getClientName() {
        return mClientName;
    }

    public String getClientVersion() {
        return mClientVersion;
    }

    /**
     * These four totals use the same conversion as getFreight. For example, 19.99 gives "19.99",
     * and an absent value gives the text "null".
     */
    public String getSubtotal() {
        return mSubtotal + "";
    }

    public String getTaxTotal() {
        return mTaxTotal + "";
    }

    public String getDiscount() {
        return mDiscount + "";
    }

    public String getTotal() {
        return mTotal + "";
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    @Override
    public String getDeviceToken() {
        return mDeviceToken;
    }

    /**
     * Returns the raw Double, which is null when the key was absent, whereas getFreight returns
     * its text form.
     */
    public Double getFreightTotal() {
        return mFreightTotal;
    }

    public String getStatus() {
        return mStatus;
    }


    public Integer getCreatorClientId() {
        return mCreatorClientId;
    }

    public Integer getUpdaterClientId() {
        return mUpdaterClientId;
    }


    public String getFreightTrackingNumber() {
        return mFreightTrackingNumber;
    }

    public String getFreightProvider() {
        return mFreightProvider;
    }

    public String getTransactionId() {
        return mTransactionId;
    }


    public Integer getVendorOrderId() {
        return mVendorOrderId;
    }


    public Double getVendorDiscount() {
        return mVendorDiscount;
    }

    public Double getFreightTax() {
        return mFreightTax;
    }

    public Double getSubtotalTax() {
        return mSubtotalTax;
    }

    public String getStripeToken() {
        return mStripeToken;
    }

    public String getKinJwt() {
        return mKinJwt;
    }

    public void setKinJwt(String mKinJwt) {
        this.mKinJwt = mKinJwt;
    }

    public String getKinConfirmJwt() {
        return mKinConfirmJwt;
    }

    public void setKinConfirmJwt(String mKinConfirmJwt) {
        this.mKinConfirmJwt = mKinConfirmJwt;
    }

    public void setStripeToken(String stripeToken) {
        this.mStripeToken = stripeToken;
    }



    public String getStripeCustomerId() {
        return mStripeCustomerId;
    }

    public void setStripeCustomerId(String mStripeCustomerId) {
        this.mStripeCustomerId = mStripeCustomerId;
    }

    public Boolean isStripeCreateCustomer() {
        return mStripeCreateCustomer;
    }

    public void setStripeCreateCustomer(Boolean mStripeCreateCustomer) {
        this.mStripeCreateCustomer = mStripeCreateCustomer;
    }

    public Boolean didCharge() {
        return mDidCharge;
    }

    public String getAppUrl() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getFreightDiscount() {
        return null;
    }

    public String getFulfillmentType() {
        return null;
    }

    public String getReferralCode() {
        return null;
    }

    public String getSubtotalDiscount() {
        return null;
    }

    public String[] getTrackingUrls() {
        return new String[0];
    }

    public String getUserAgent() {
        return null;
    }

    public Boolean isReOrderable() {
        return null;
    }


    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public Boolean getEnableSms() {
        return mEnableSms;
    }

    public void setEnableSms(Boolean enableSms) {
        this.mEnableSms = enableSms;
    }

    @Override
    public Integer getTotalQuantity() {
        return mTotalQuantity;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.mTotalQuantity = totalQuantity;
    }

    /**
     * Returns the embedded payment attribute as stored; no document lookup is involved.
     */
    @Override
    public IPayment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    /**
     * Returns what the relationship resolves to, typed as the concrete class, without the copy
     * that getShippingOptions makes; returns null when the link is absent.
     */
    public List<PrintServiceShippingMethod> getShippingMethods() {
        if (this.shippingMethods != null)
            return this.shippingMethods.get(getDocument());

        return null;
    }

    public void setShippingMethod(HasOne<PrintServiceShippingMethod> shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    /**
     * Resolves the gift certificate link against the owning document and returns null when the
     * order carries none.
     */
    @Override
    public IGiftCertificate getGiftCertificate() {
        if (giftCertificate != null) {
            return giftCertificate.get(getDocument());
        }
        return null;
    }

    public void setGiftCertificate(HasOne<GiftCertificate> giftCertificate) {
        this.giftCertificate = giftCertificate;
    }

    @Override
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Resolves the same shipping_methods link as getShippingMethods but copies the result into a
     * new list so it can be typed as List<IShippingOption>; returns null when the link is missing.
     */
    @Override
    public List<IShippingOption> getShippingOptions() {
        if (shippingMethods == null) {
            return null;
        }
        return new ArrayList<>(shippingMethods.get(getDocument()));
    }
}
