package com.zenvatia.printicularandroid.model;

import android.content.Context;
import android.net.Uri;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IStore;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.BasePaymentConfig;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.zenvatia.printicularandroid.settings.IPrintServiceSettings;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The order being built, shared by every screen: the print services loaded at start, the target
 * print service and store, the photos with their products, and the promo state.
 */
public class PrinticularOrder {

    /** Product categories that only some stores stock (checked by SpecialProductValidator). */
    public static final List<Integer> SPECIAL_CATEGORY_IDS = Arrays.asList(3, 10, 11);

    private List<IPrintService> mPrintServices = new ArrayList<>();
    private IPrintService mPrintService;
    private IStore mStore;
    private boolean mIsCertifiedStore;
    private final List<OrderItem> mOrderItems = new ArrayList<>();
    private final Set<Integer> mAvailableSpecialCategoryIds = new LinkedHashSet<>();
    private com.galvaren.printicularsdk.model.jsonapi.content.Content mContent;
    private Uri mClickedEventLink;
    private boolean mShouldShowPromoDialog;
    private BasePaymentConfig mPaymentConfig;
    private String mCurrency;

    public void setPrintServices(List<IPrintService> printServices) {
        mPrintServices = new ArrayList<>(printServices);
    }

    /** Every print service loaded from the print API; empty until they are in. */
    public List<IPrintService> getPrintServices() {
        return mPrintServices;
    }

    /**
     * The loaded print services the current country's settings allow: delivery ones when delivery
     * is available there, the others (pickup) when pickup is.
     */
    public List<IPrintService> getAvailablePrintServices(Context context) {
        IPrintServiceSettings settings = GeneralUtils.getPrintServiceSettings(context);
        List<IPrintService> available = new ArrayList<>();
        for (IPrintService printService : mPrintServices) {
            if (isPickup(printService) ? settings.isPickupAvailable() : settings.isDeliveryAvailable()) {
                available.add(printService);
            }
        }
        return available;
    }

    public List<IPrintService> getAvailablePickupPrintServices(Context context) {
        List<IPrintService> pickup = new ArrayList<>();
        for (IPrintService printService : getAvailablePrintServices(context)) {
            if (isPickup(printService)) {
                pickup.add(printService);
            }
        }
        return pickup;
    }

    private static boolean isPickup(IPrintService printService) {
        return printService.getFulfillmentType() != FulfillmentType.DELIVERY;
    }

    /** The target print service: the one whose store was chosen; null before that. */
    public IPrintService getPrintService() {
        return mPrintService;
    }

    public void setPrintService(IPrintService printService) {
        mPrintService = printService;
    }

    public IStore getStore() {
        return mStore;
    }

    public boolean isCertifiedStore() {
        return mIsCertifiedStore;
    }

    public void setStore(IStore store, boolean isCertified) {
        mStore = store;
        mIsCertifiedStore = isCertified;
    }

    public List<OrderItem> getOrderItems() {
        return mOrderItems;
    }

    /** The distinct product codes of all line items, in order. */
    public List<String> getProductCodeList() {
        Set<String> codes = new LinkedHashSet<>();
        for (OrderItem orderItem : mOrderItems) {
            for (LineItem lineItem : orderItem.getLineItems()) {
                codes.add(lineItem.getProduct().getProductCode());
            }
        }
        return new ArrayList<>(codes);
    }

    private static boolean isSpecialProduct(IProduct product) {
        return product instanceof Product && SPECIAL_CATEGORY_IDS.contains(((Product) product).getCategoryId());
    }

    public boolean doesIncludeSpecialProducts() {
        return hasLineItem(true);
    }

    public boolean doesIncludeStandardProducts() {
        return hasLineItem(false);
    }

    private boolean hasLineItem(boolean special) {
        for (OrderItem orderItem : mOrderItems) {
            for (LineItem lineItem : orderItem.getLineItems()) {
                if (isSpecialProduct(lineItem.getProduct()) == special) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drops every special line item, and the order items left with none. */
    public void removeSpecialProducts() {
        Iterator<OrderItem> orderItems = mOrderItems.iterator();
        while (orderItems.hasNext()) {
            List<LineItem> lineItems = orderItems.next().getLineItems();
            Iterator<LineItem> iterator = lineItems.iterator();
            while (iterator.hasNext()) {
                if (isSpecialProduct(iterator.next().getProduct())) {
                    iterator.remove();
                }
            }
            if (lineItems.isEmpty()) {
                orderItems.remove();
            }
        }
    }

    /** Special categories that a store near the user or the favourite store stocks. */
    public Set<Integer> getAvailableSpecialCategoryIds() {
        return mAvailableSpecialCategoryIds;
    }

    public void addAvailableSpecialCategoryId(int categoryId) {
        mAvailableSpecialCategoryIds.add(categoryId);
    }

    public void setContent(com.galvaren.printicularsdk.model.jsonapi.content.Content content) {
        mContent = content;
    }

    /** The promo content as fetched (for showing its promo dialog). */
    public com.galvaren.printicularsdk.model.jsonapi.content.Content getPromoContent() {
        return mContent;
    }

    public com.zenvatia.printicularandroid.model.conditiondata.Content getContent() {
        return mContent == null ? null : new com.zenvatia.printicularandroid.model.conditiondata.Content(mContent);
    }

    public Uri getClickedEventLink() {
        return mClickedEventLink;
    }

    public void setClickedEventLink(Uri link) {
        mClickedEventLink = link;
    }

    /** Set when a promo waits to be shown on the first screen. */
    public boolean shouldShowPromoDialog() {
        return mShouldShowPromoDialog;
    }

    public void setShouldShowPromoDialog(boolean shouldShowPromoDialog) {
        mShouldShowPromoDialog = shouldShowPromoDialog;
    }

    public BasePaymentConfig getPaymentConfig() {
        return mPaymentConfig;
    }

    public void setPaymentConfig(BasePaymentConfig paymentConfig) {
        mPaymentConfig = paymentConfig;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }
}
