package com.zenvatia.printicularandroid.model.conditiondata;

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IStore;
import com.galvaren.printicularsdk.model.jsonapi.content.ContentCondition;
import com.galvaren.printicularsdk.model.jsonapi.content.ContentDialog;
import com.zenvatia.printicularandroid.model.PrinticularOrder;

import java.util.List;

/**
 * The app's view of a promo content, optionally narrowed to one of its dialogs, whose conditions
 * are checked against the order.
 */
public class Content {

    private final com.galvaren.printicularsdk.model.jsonapi.content.Content mSdkContent;
    private final ContentDialog mDialog;

    public Content(com.galvaren.printicularsdk.model.jsonapi.content.Content sdkContent) {
        this(sdkContent, null);
    }

    public Content(com.galvaren.printicularsdk.model.jsonapi.content.Content sdkContent, ContentDialog dialog) {
        mSdkContent = sdkContent;
        mDialog = dialog;
    }

    public com.galvaren.printicularsdk.model.jsonapi.content.Content getSdkContent() {
        return mSdkContent;
    }

    public ContentDialog getDialog() {
        return mDialog;
    }

    /**
     * True when every condition of the dialog holds for the order (no dialog or no conditions:
     * true). "print_service_id": the order's print service is one of the values;
     * "product_code": that print service offers one of them; "store_product_code": the order's
     * store stocks one of them. An unknown type does not hold.
     */
    public boolean doesMeetAllConditions(PrinticularOrder order) {
        if (mDialog == null || mDialog.getConditions() == null) {
            return true;
        }
        IPrintService printService = order.getPrintService();
        for (ContentCondition condition : mDialog.getConditions()) {
            List<String> values = condition.getValues();
            boolean met;
            switch (String.valueOf(condition.getType())) {
                case "print_service_id":
                    met = printService != null && values.contains(printService.getId());
                    break;
                case "product_code":
                    met = printService != null && offersAny(printService.getProducts(), values);
                    break;
                case "store_product_code":
                    IStore store = order.getStore();
                    met = store != null && offersAny(store.getProducts(), values);
                    break;
                default:
                    met = false;
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }

    private static boolean offersAny(List<IProduct> products, List<String> codes) {
        if (products != null) {
            for (IProduct product : products) {
                if (codes.contains(product.getProductCode())) {
                    return true;
                }
            }
        }
        return false;
    }
}
