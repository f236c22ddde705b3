/*
 * Finds a pickup store for the shared order and writes the chosen one into it. A text search is
 * geocoded to a Location first; a Location search then asks the SDK for nearby stores, either for
 * the order's own print service and product codes (single retailer) or across pickup print
 * services with a client-side price check. Results go into the static sStores list, which
 * subclasses show through updateStoreAfterSearch. A row tap runs storeSelected, then
 * checkStoreFulfilment, which may show a confirmation or warning dialog before
 * commitStoreSelection updates the order and moves on. The progress dialog and the
 * subclass-supplied timeout runnable start together, and success, failure, geocoder error and
 * cancel each remove the timeout.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IStore;
import com.zenvatia.printicularandroid.BuildConfig;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.model.ContentRepository;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.model.conditiondata.Content;
import com.zenvatia.printicularandroid.screen.newchoosesize.view.NewChooseSizeActivity;
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity;
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.PrintServiceUtils;
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Subclasses supply the timeout runnable and the list refresh, and must set mEtSearch before any
 * search or error snackbar runs. handleStoreSearchSucceed reads mSearchType, and only textSearch
 * sets it here.
 */
public abstract class StoreSearchBaseActivity extends DynamicLinkActivity implements StoreRvAdapter.StoreListener {

    /**
     * Delay in milliseconds (30 seconds) before timeoutSearchRunnable fires, passed to
     * Handler.postDelayed.
     */
    protected static final long SEARCH_TIMEOUT = 30000;
    /**
     * Static, so it is shared by every instance and outlives a single activity. storeSelected
     * indexes it by adapter position, so the adapter must show it in this same order.
     */
    protected static List<IStore> sStores = new ArrayList<>();

    protected enum SearchType {
        locationSearch, textSearch
    }

    @SuppressWarnings("WeakerAccess")
    EditText mEtSearch;
    protected StoreRvAdapter mStoreRvAdapter;

    protected ProgressDialog mStoreSearchProgressDialog;
    protected Runnable timeoutSearchRunnable;
    protected Handler timeoutHandler;

    protected SearchType mSearchType;

    /**
     * getTimeoutSearchRunnable is abstract and called from this constructor, so the subclass
     * override runs before the subclass's own field initializers and must not depend on them.
     */
    public StoreSearchBaseActivity() {
        // The Handler is bound to the looper of the thread that constructs the activity, so the
        // timeout runnable runs on that thread.
        timeoutHandler = new Handler(Looper.myLooper());
        timeoutSearchRunnable = getTimeoutSearchRunnable();
    }

    /**
     * True only when the remote flag is on and the order mixes special and standard products.
     */
    protected boolean shouldShowMoreStoresOption(PrinticularOrder printicularOrder) {
        return FirebaseSettings.isMoreStoreOptionEnabled(this) &&
                printicularOrder.doesIncludeSpecialProducts() &&
                printicularOrder.doesIncludeStandardProducts();
    }

    /**
     * The caller decides what removal means through onPositive; the negative button has no
     * callback and only closes the dialog.
     */
    protected void confirmToRemoveSpecialProducts(MaterialDialog.SingleButtonCallback onPositive) {
        new MaterialDialog.Builder(this)
                .title(R.string.msg_more_stores)
                .content(R.string.dialog_product_removal_msg)
                .positiveText(R.string.btn_remove)
                .negativeText(R.string.btn_no)
                .onPositive(onPositive)
                .build()
                .show();
    }

    @Override
    public String getAnalyticsName() {
        return "StoreSearchScreen";
    }

    /**
     * The store name is the event label, so one store reads the same in analytics whichever path
     * committed it.
     */
    protected void logStoreClicked(IStore store) {
        tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "select_store",
                store.getName(),
                null
        );
    }

    @Override
    public void storeSelected(int position) {
        // Position 0 is treated as the certified store. When sortStores is active, that is the
        // first target-like store it moved to the top.
        checkStoreFulfilment(sStores.get(position), position == 0);
    }


    /**
     * Three outcomes: SLOW fulfilment asks for confirmation, a failing ProductNotFoundWarning
     * condition shows a warning, and anything else commits at once. Cancelling either dialog
     * leaves the order as it was.
     */
    protected void checkStoreFulfilment(IStore store, boolean isCertified) {
        if (store != null && store.getFulfillmentType() == Store.FulfillmentType.SLOW) {
            new MaterialDialog.Builder(this)
                    .title(R.string.store_confirmation_title)
                    .content(R.string.store_confirmation_content)
                    .positiveText(R.string.btn_ok)
                    .negativeText(R.string.btn_cancel)
                    .onPositive((dialog, which) -> {
                        commitStoreSelection(store, isCertified);
                    })
                    .build()
                    .show();
        } else {
            // A null content means no warning is configured for this order, so selection commits
            // directly.
            ContentRepository contentRepository = new ContentRepository();
            Content content = contentRepository.getPromoDialog("ProductNotFoundWarning", sPrinticularOrder, this);

            if (content != null) {
                // The current store, certified flag and print service are saved first, because the
                // order is changed to the new store below so its conditions can be checked, and
                // the warning's positive button must put them back.
                IStore previousStore = sPrinticularOrder.getStore();
                boolean wasCertified = sPrinticularOrder.isCertifiedStore();
                IPrintService previousPrintService = sPrinticularOrder.getPrintService();
                sPrinticularOrder.setStore(store, isCertified);
                PrintServiceUtils.setTargetPrintService(
                        sPrinticularOrder,
                        sPrinticularOrder.getAvailablePrintServices(this),
                        Integer.parseInt(store.getPrintService().getId())
                );

                // Conditions are evaluated against the order with the tentative store already
                // applied. If they all hold, the selection commits without a warning.
                if (!content.doesMeetAllConditions(sPrinticularOrder)) {
                    PromoDialogViewHolder promoDialogViewHolder = new PromoDialogViewHolder();

                    // The positive button only dismisses and puts the earlier store and print
                    // service back, leaving the user on this screen. Only the negative button goes
                    // on to commit the selection.
                    promoDialogViewHolder.initProductNotFoundWarningDialog(StoreSearchBaseActivity.this, content,
                            view -> {
                                tracker.logEvent(
                                        AnalyticsInterface.Category.USER_INTERACTION,
                                        AnalyticsInterface.SubCategory.TMOBILE,
                                        "tap_tmobile_dialog_positive_button",
                                        "ProductNotFoundWarning_" + ((Button) view).getText().toString(),
                                        null
                                );
                                // Undo of the tentative change made before the condition check,
                                // leaving the previous store and print service in place.
                                sPrinticularOrder.setStore(previousStore, wasCertified);
                                sPrinticularOrder.setPrintService(previousPrintService);
                                if (getDialog() != null) {
                                    getDialog().dismiss();
                                }
                            },
                            view -> {
                                tracker.logEvent(
                                        AnalyticsInterface.Category.USER_INTERACTION,
                                        AnalyticsInterface.SubCategory.TMOBILE,
                                        "tap_tmobile_dialog_negative_button",
                                        "ProductNotFoundWarning_" + ((Button) view).getText().toString(),
                                        null
                                );
                                // The dialog is dismissed before committing, because
                                // commitStoreSelection may finish the activity or start the next
                                // screen.
                                if (getDialog() != null) {
                                    getDialog().dismiss();
                                }
                                commitStoreSelection(store, isCertified);
                            });
                    tracker.logEvent(
                            AnalyticsInterface.Category.USER_INTERACTION,
                            AnalyticsInterface.SubCategory.TMOBILE,
                            "view_tmobile_dialog",
                            "ProductNotFoundWarning",
                            null
                    );

                    // cancelable(false) lets only the two buttons close the dialog, so the
                    // tentative store is always either restored or committed.
                    setShowingDialog(true);
                    setDialog(new MaterialDialog.Builder(this)
                            .customView(promoDialogViewHolder.getView(), false)
                            .backgroundColorRes(R.color.colorTransparent)
                            .cancelable(false)
                            .build());
                    if (getDialog() != null) {
                        getDialog().show();
                    }
                } else {
                    commitStoreSelection(store, isCertified);
                }
            } else {
                commitStoreSelection(store, isCertified);
            }
        }
    }

    /**
     * Order matters: the store is saved as favourite and written to the order before the print
     * service is chosen from its id. The currency step runs after both, so it sees the final store
     * and service.
     */
    private void commitStoreSelection(IStore store, boolean isCertified) {
        GeneralUtils.saveStoreAsFavour(this, store);
        sPrinticularOrder.setStore(store, isCertified);
        // Integer.parseInt throws NumberFormatException if the store's print service id is not
        // numeric.
        PrintServiceUtils.setTargetPrintService(sPrinticularOrder, sPrinticularOrder.getAvailablePrintServices(this), Integer.parseInt(store.getPrintService().getId()));
        PrintServiceUtils.setRetailerCurrency(sPrinticularOrder);
        logStoreClicked(store);
        goToNextScreen();
    }

    // ==========
    // Text Search
    // ==========

    protected void suggestTextSearch() {
        mEtSearch.requestFocus();
        mEtSearch.setSelection(mEtSearch.length());
        // Posting defers the keyboard until the view has processed the focus request.
        mEtSearch.post(() -> GeneralUtils.showKeyboard(StoreSearchBaseActivity.this));
    }

    /**
     * Returns false without showing the dialog when the network check fails or the box is empty.
     * Whitespace-only text is not empty, so it is still sent to the geocoder.
     */
    protected boolean textSearch() {
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this)) {
            return false;
        } else if (mEtSearch.getText().toString().isEmpty()) {
            ErrorUtils.displaySnackBar(
                    mEtSearch,
                    R.string.error_no_search_keyword
            );
            return false;
        }

        // The dialog is shown here so the geocoding step is covered. The later call in
        // searchStore* sees it already showing and returns early, so the timeout is posted only
        // once.
        showStoreSearchDialog();
        mSearchType = SearchType.textSearch;

        search(mEtSearch.getText().toString());

        return true;
    }

    /**
     * The country code is added to the keyword before geocoding. A found Location re-enters the
     * Location overload, which runs the store search.
     */
    private void search(String keyword) {
        String keywordWithCountryCode = GeneralUtils.getSearchKeywordWithCountryCode(this, keyword);
        GeocodingHelper.search(this, keywordWithCountryCode).subscribe(new SingleObserver<Location>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept in compositeDisposable with the activity's other
                // subscriptions.
                compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Location location) {
                search(location);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Falls back to the exception's own message for other errors; that message may be
                // null.
                String errorMessage = e.getMessage();

                if (e instanceof NoResultFromGeocoderException) {
                    errorMessage = getString(R.string.error_searching_text);
                    tracker.logError(
                            "no_result_from_geocoder",
                            keywordWithCountryCode,
                            null,
                            null,
                            null
                    );
                } else if (e instanceof GeocoderNotAvailableException) {
                    errorMessage = getString(R.string.error_searching_text_not_available);
                    tracker.logError(
                            "geocoder_not_available",
                            keywordWithCountryCode,
                            null,
                            null,
                            null
                    );
                }

                // Geocoding failure never reaches the store callbacks, so the timeout and dialog
                // are cleared here before the user is sent back to the text box.
                timeoutHandler.removeCallbacks(timeoutSearchRunnable);
                dismissStoreSearchDialog();
                ErrorUtils.displaySnackBar(StoreSearchBaseActivity.this, mEtSearch, errorMessage);
                suggestTextSearch();
            }
        });
    }

    /**
     * Marker type with no state, matched by instanceof in onError to choose the no-result message.
     */
    static class NoResultFromGeocoderException extends Exception {

    }

    /**
     * Marker type with no state, matched in onError to choose the geocoder-unavailable message.
     */
    static class GeocoderNotAvailableException extends Exception {

    }

    // ==========
    // Search Function
    // ==========

    protected void search(Location location) {
        // A single-retailer setup searches with the order's own print service. Otherwise it
        // searches across pickup services and checks prices afterwards.
        if (GeneralUtils.isSingleRetailer(this)) {
            searchStoreOnly(location);
        } else {
            searchStoreAndProducts(location);
        }
    }
    private void searchStoreOnly(Location location) {
        showStoreSearchDialog();

        // The order's print service and product codes go to the server with the request. Results
        // are then used as returned (validateProduct false).
        getSdk().getV2Stores(
                location.getLatitude(),
                location.getLongitude(),
                sPrinticularOrder.getPrintService(),
                GeneralUtils.getPrintServiceSettings(StoreSearchBaseActivity.this).getRetailerIds(),
                sPrinticularOrder.getProductCodeList(),
                new PrinticularCallback<Store[]>() {
                    @Override
                    public void onSuccess(Store[] stores) {
                        handleStoreSearchSucceed(stores, false);
                    }

                    @Override
                    public void onFailure(PrinticularSdkError error) {
                        handleStoreSearchFailed(error);
                    }
                });
    }

    private void searchStoreAndProducts(Location location) {
        showStoreSearchDialog();

        // No product codes are sent, so filterStoresWithoutValidProduct (validateProduct true)
        // drops stores without a priced product afterwards.
        getSdk().getV2Stores(
                location.getLatitude(),
                location.getLongitude(),
                getValidPickupPrintServices(),  // Search stores with the pickup print services
                GeneralUtils.getPrintServiceSettings(StoreSearchBaseActivity.this).getRetailerIds(),
                new ArrayList<>(),
                new PrinticularCallback<Store[]>() {
                    @Override
                    public void onSuccess(Store[] stores) {
                        handleStoreSearchSucceed(stores, true);
                    }

                    @Override
                    public void onFailure(PrinticularSdkError error) {
                        handleStoreSearchFailed(error);
                    }
                });
    }

    /**
     * When the order's content is not enabled at all, the full list is returned as is. Otherwise
     * only services for which it is enabled remain: for example, 3 pickup services with content
     * enabled on 1 give a list of 1, and 0 gives an empty list.
     */
    private List<IPrintService> getValidPickupPrintServices() {
        List<IPrintService> fullPrintServices = sPrinticularOrder.getAvailablePickupPrintServices(this);
        List<IPrintService> filteredPrintServices = new ArrayList<>();
        Content contentRequest = sPrinticularOrder.getContent();
        if (promoUtils.shouldEnableContent(this, contentRequest)) {
            for (IPrintService printService :
                    fullPrintServices) {
                if (promoUtils.shouldEnableContent(this, contentRequest, printService)) {
                    filteredPrintServices.add(printService);
                }
            }
        } else {
            return fullPrintServices;
        }
        return filteredPrintServices;

    }

    protected abstract Runnable getTimeoutSearchRunnable();

    /**
     * Fixed order: stop the timeout, close the dialog, rebuild sStores, sort, let the subclass
     * refresh, then report an empty result.
     */
    protected void handleStoreSearchSucceed(IStore[] results, boolean validateProduct) {
        timeoutHandler.removeCallbacks(timeoutSearchRunnable);
        dismissStoreSearchDialog();
        if (validateProduct) {
            sStores = filterStoresWithoutValidProduct(results);
        } else {
            sStores = new ArrayList<>(Arrays.asList(results));
        }

        sortStores();

        updateStoreAfterSearch();

        // The empty message depends on how the search started. If mSearchType is neither value,
        // nothing is shown.
        if (sStores.size() == 0) {
            if (mSearchType.equals(SearchType.locationSearch)) {
                ErrorUtils.displaySnackBar(mEtSearch, R.string.no_stores_found_location);
                suggestTextSearch();
            } else if (mSearchType.equals(SearchType.textSearch)) {
                ErrorUtils.displaySnackBar(mEtSearch, R.string.no_stores_found);
                suggestTextSearch();
            }
        }
    }

    /**
     * Example with limit 7 everywhere and distances 1, 3, 0.5, 2, 1.5 in list order: the first
     * three matches (1, 0.5, 2) are taken, 1.5 is skipped as a fourth. They move to the top in
     * that order, and the others keep their relative order.
     */
    private void sortStores() {
        // With the build flag off, stores keep the order the search returned.
        if (!BuildConfig.ENABLE_CVS_LIFTING) {
            return;
        }

        // Pick up to 3 stores within distance 2 whose print quantity limit is 7.
        int MAX_TARGET_LIKE_STORES = 3;
        List<IStore> targetLikes = new ArrayList<>();
        for (int i = 0; i < sStores.size(); i++) {
            IStore store = sStores.get(i);

            if (
                    store.getPrintService().getPrintQuantityLimit() == 7 &&
                            store.getDistance() <= 2 &&
                            targetLikes.size() < MAX_TARGET_LIKE_STORES
            ) {
                targetLikes.add(store);
            }
        }

        // Move target-like stores to top
        sStores.removeAll(targetLikes);
        sStores.addAll(0, targetLikes);
    }

    protected abstract void updateStoreAfterSearch();

    /**
     * Clears the timeout and dialog the same way as success, then logs the SDK error code and
     * message.
     */
    protected void handleStoreSearchFailed(PrinticularSdkError error) {
        timeoutHandler.removeCallbacks(timeoutSearchRunnable);
        dismissStoreSearchDialog();
        ErrorUtils.displaySnackBar(mEtSearch, R.string.error_searching_store);

        Timber.e(error.getMsg());
        tracker.logError("failed_to_search_stores", null, null, error.getCode(), error.getMsg());
    }

    /**
     * Keeps only the stores that have at least one product with a price
     */
    protected List<IStore> filterStoresWithoutValidProduct(IStore[] results) {
        // Example: a store whose print service is not among the order's available services, or
        // whose products are null, is dropped. A store with prices for 0 of its 5 products is
        // dropped too.
        List<IStore> filteredStorelist = new ArrayList<>();
        for (IStore store: results){
            // Looks up the store's print service by numeric id among the order's available
            // services, so prices are computed with the order's service object.
            IPrintService printService = PrintServiceUtils.getPrintServiceById(sPrinticularOrder.getAvailablePrintServices(this),  Integer.parseInt(store.getPrintService().getId()));
            List<IProduct> products = store.getProducts();

            if (printService != null && products != null) {
                for (IProduct product: products ) {
                    // One priced product is enough, and the break keeps a store from being added
                    // more than once.
                    if (PrintServiceUtils.getPrice(this, printService, product, store) != null) {
                        filteredStorelist.add(store);
                        break;
                    }
                }
            }
        }

        return filteredStorelist;
    }

    // ==========
    // Dialogs
    // ==========

    private void showStoreSearchDialog() {
        // Returns early if the dialog is already showing, so no second dialog is created and no
        // second timeout is posted.
        if (mStoreSearchProgressDialog != null && mStoreSearchProgressDialog.isShowing()) {
            return;
        }
        mStoreSearchProgressDialog = new ProgressDialog(this);
        mStoreSearchProgressDialog.setMessage(getString(R.string.searching_for_stores));
        // Cancelling (back press) removes only the timeout. The SDK request is not cancelled here,
        // so its callback still runs and updates sStores when it returns.
        mStoreSearchProgressDialog.setOnCancelListener(dialog -> {
            timeoutHandler.removeCallbacks(timeoutSearchRunnable);
            // No toast when the cancel comes from the activity closing.
            if (!isFinishing()) {
                Toast.makeText(getApplicationContext(), R.string.search_cancel, Toast.LENGTH_SHORT).show();
            }
        });
        mStoreSearchProgressDialog.show();
        // The timeout is posted only together with a newly created dialog.
        timeoutHandler.postDelayed(timeoutSearchRunnable, SEARCH_TIMEOUT);
    }

    protected void dismissStoreSearchDialog() {
        try {
            if (mStoreSearchProgressDialog != null && mStoreSearchProgressDialog.isShowing()) {
                mStoreSearchProgressDialog.dismiss();
                // Clearing the timeout here as well stops it firing after any dismissal, including
                // one made by a subclass.
                timeoutHandler.removeCallbacks(timeoutSearchRunnable);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    // ==========
    // Navigation
    // ==========

    protected void goToNextScreen() {
        // In single-retailer mode this activity just finishes, returning to the screen below it.
        // Otherwise the size-choice screen opens on top.
        if (GeneralUtils.isSingleRetailer(this)) {
            finish();
        } else {
            goToChooseSizeActivity();
        }
    }

    protected void goToChooseSizeActivity() {
        Intent intent = new Intent(this, NewChooseSizeActivity.class);
        startActivity(intent);
    }
}
