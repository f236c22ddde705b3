/*
 * Client for the print API. Each public request method builds its URL from mBaseUrl and hands it
 * to get. get runs the HTTP GET on one daemon thread, parses the JSON:API body with a Moshi
 * adapter that knows the model resource classes, and lets a per-request Parser turn the Document
 * into the result. It then posts onSuccess or onFailure to the main looper. shared(Context)
 * creates the single instance lazily from a string resource, and shared(SharedPreferences) only
 * returns that instance, so it yields null until shared(Context) has run once.
 */
package com.galvaren.printicularsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.api.utils.GeneralUtils;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.ClientPrintService;
import com.galvaren.printicularsdk.model.jsonapi.Price;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.ProductImage;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.V2Store;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.utils.ModelExtensionsKt;
import com.galvaren.printicularsdk.utils.ProductUtils;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.zenvatia.printicularandroid.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import moe.banana.jsonapi2.Document;
import moe.banana.jsonapi2.Resource;
import moe.banana.jsonapi2.ResourceAdapterFactory;
import okio.Okio;

/**
 * The print API client: GETs JSON:API documents over HTTP on one background thread and answers
 * every callback on the main thread, with the parsed models or a PrinticularSdkError (HTTP error,
 * no connection, or a body that does not parse).
 */
public class PrinticularSDK {

    /** The config name of the SDK's Preferences__Treasure (file "preferences_live"). */
    static final String PREFERENCES_CONFIG = "live";

    /**
     * The lazily created singleton, set only inside the synchronized shared(Context).
     */
    private static PrinticularSDK sShared;

    /**
     * A single worker thread runs every request in the order submitted, so a slow request delays
     * the ones queued after it. The daemon flag keeps this idle thread from holding the JVM open
     * at exit.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "printicular-sdk");
        thread.setDaemon(true);
        return thread;
    });
    private final JsonAdapter<Document> mDocumentAdapter = new Moshi.Builder()
            .add(ResourceAdapterFactory.builder().add(PrintService.class, Product.class, Price.class,
                    ProductImage.class, ClientPrintService.class, Store.class, V2Store.class, Content.class).build())
            .build().adapter(Document.class);
    /**
     * Read by url() when a request method is called, on the caller's thread, so a setBaseUrl call
     * changes only the requests made after it.
     */
    private String mBaseUrl;

    private PrinticularSDK(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * Synchronized so that concurrent first calls create one instance. The base URL resource is
     * read only on that first call, and the contexts passed later are ignored.
     */
    public static synchronized PrinticularSDK shared(Context context) {
        if (sShared == null) {
            sShared = new PrinticularSDK(context.getString(R.string.print_api_base_url));
        }
        return sShared;
    }

    /**
     * The instance made by shared(Context), which the app calls at its start; the SDK keeps
     * nothing in these preferences.
     */
    public static PrinticularSDK shared(SharedPreferences preferences) {
        return sShared;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * Requests already handed to get keep the address they were built with.
     */
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /** Every print service with its products, their prices and images. */
    public void getPrintServices(PrinticularCallback<List<PrintService>> callback) {
        get(url("v1/print_services"), document -> {
            // The parser runs on the executor thread, so ProductUtils.setProductWrapIfNeeded
            // processes each service's products before onSuccess is posted.
            List<PrintService> printServices = resources(document);
            for (PrintService printService : printServices) {
                ProductUtils.setProductWrapIfNeeded(printService.getProducts());
            }
            return printServices;
        }, callback);
    }

    /** The payment config of each print service. */
    public void getClientPrintServices(PrinticularCallback<List<ClientPrintService>> callback) {
        get(url("v1/client_print_services"), PrinticularSDK::resources, callback);
    }

    /**
     * The print service's stores near the point that stock any of the products (none given: any
     * store), nearest first, each with its distance in miles from the point.
     */
    public void getStores(int printServiceId, Integer[] productIds, String keyword, double latitude, double longitude,
                          PrinticularCallback<Store[]> callback) {
        // The product ids are sent as one comma-joined value: {3, 7} becomes product_ids=3,7, and
        // an empty array sends an empty value.
        Uri.Builder url = url("v1/stores")
                .appendQueryParameter("print_service_id", String.valueOf(printServiceId))
                .appendQueryParameter("product_ids", TextUtils.join(",", productIds))
                .appendQueryParameter("keyword", keyword)
                .appendQueryParameter("latitude", String.valueOf(latitude))
                .appendQueryParameter("longitude", String.valueOf(longitude));
        get(url, document -> {
            List<Store> stores = resources(document);
            for (Store store : stores) {
                // The distance is computed here in miles from the query point with the haversine
                // helper, not taken from the response.
                store.setDistance(GeneralUtils.distanceMile(latitude, longitude, store.getLatitude(), store.getLongitude()));
            }
            // The array keeps the order in which the API returned the stores.
            return stores.toArray(new Store[0]);
        }, callback);
    }

    /**
     * Wraps the single print service in a one-element list and uses the list overload.
     */
    public void getV2Stores(double latitude, double longitude, IPrintService printService, List<String> retailerIds,
                            List<String> productCodes, PrinticularCallback<Store[]> callback) {
        getV2Stores(latitude, longitude, Collections.singletonList(printService), retailerIds, productCodes, callback);
    }

    /**
     * The stores of these print services near the point that stock all the product codes (and are
     * of these retailers, when any are given), nearest first, as V1 stores of their print service.
     */
    public void getV2Stores(double latitude, double longitude, List<IPrintService> printServices, List<String> retailerIds,
                            List<String> productCodes, PrinticularCallback<Store[]> callback) {
        // The ids are collected in input order and sent comma-joined, e.g. ids "4" and "9" give
        // print_service_ids=4,9.
        List<String> printServiceIds = new ArrayList<>();
        for (IPrintService printService : printServices) {
            printServiceIds.add(printService.getId());
        }
        Uri.Builder url = url("v2/stores")
                .appendQueryParameter("latitude", String.valueOf(latitude))
                .appendQueryParameter("longitude", String.valueOf(longitude))
                .appendQueryParameter("print_service_ids", TextUtils.join(",", printServiceIds))
                .appendQueryParameter("retailer_ids", retailerIds == null ? "" : TextUtils.join(",", retailerIds))
                .appendQueryParameter("product_codes", productCodes == null ? "" : TextUtils.join(",", productCodes));
        get(url, document -> {
            List<Store> stores = new ArrayList<>();
            // The explicit type argument makes resources yield V2Store elements. A data element of
            // another type throws ClassCastException here, and get reports it as a failure.
            for (V2Store v2Store : PrinticularSDK.<V2Store>resources(document)) {
                // A store without a print service is dropped before findEquivalentPrintService is
                // called. So is a store for which findEquivalentPrintService finds no match among
                // the requested services and returns null.
                IPrintService printService = v2Store.getPrintService() == null ? null
                        : ModelExtensionsKt.findEquivalentPrintService(v2Store.getPrintService(), printServices);
                if (printService != null) {
                    // The converter gets the query point and the matched requested print service,
                    // not the store's own V2PrintService.
                    stores.add(ModelExtensionsKt.convertToV1Store(v2Store, latitude, longitude, printService));
                }
            }
            return stores.toArray(new Store[0]);
        }, callback);
    }

    /** The promotion content with this id; an unknown id fails with the API's 404. */
    public void getContent(String contentId, PrinticularCallback<Content> callback) {
        get(url("v1/contents").appendPath(contentId), document -> (Content) document.getData().get(0), callback);
    }

    private Uri.Builder url(String path) {
        return Uri.parse(mBaseUrl).buildUpon().appendEncodedPath(path);
    }

    /**
     * The cast to T is erased, so no check happens here. A wrong element type fails only where a
     * caller reads the element as T, and inside a Parser that exception is caught by get.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Resource> List<T> resources(Document document) {
        List<T> resources = new ArrayList<>();
        for (Resource resource : document.getData()) {
            resources.add((T) resource);
        }
        return resources;
    }

    /**
     * Runs on the executor thread and turns a parsed Document into the callback's result. Any
     * RuntimeException it throws becomes onFailure.
     */
    private interface Parser<T> {
        T parse(Document document);
    }

    private <T> void get(Uri.Builder url, Parser<T> parser, PrinticularCallback<T> callback) {
        // The address string is fixed on the caller's thread before the task is queued, and it is
        // reused in every error message.
        String address = url.build().toString();
        mExecutor.execute(() -> {
            // Every branch below assigns this before the single post at the end, so each request
            // answers exactly once when an IOException or RuntimeException occurs.
            Runnable answer;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                try {
                    // getResponseCode sends the request. Any status other than 200, including 201
                    // or 204, is a failure whose code is the status text: a 404 gives code "404"
                    // and the message "404 Not Found: " followed by the address.
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        PrinticularSdkError error = new PrinticularSdkError(String.valueOf(code),
                                code + " " + connection.getResponseMessage() + ": " + address);
                        answer = () -> callback.onFailure(error);
                    } else {
                        // The body is read and parsed only after a 200. Parse errors from a
                        // malformed body are caught below as RuntimeException or IOException.
                        T result = parser.parse(mDocumentAdapter.fromJson(Okio.buffer(Okio.source(connection.getInputStream()))));
                        answer = () -> callback.onSuccess(result);
                    }
                } finally {
                    // Disconnect runs even when reading or parsing throws. The result is already
                    // fully built by then, so the callback never touches the connection.
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                // No connection, or a body that is not the expected JSON:API document.
                PrinticularSdkError error = new PrinticularSdkError(null, e + ": " + address);
                answer = () -> callback.onFailure(error);
            }
            // The callback runs on the main thread after the connection is closed, so an exception
            // thrown by the callback happens there and not on the worker thread.
            new Handler(Looper.getMainLooper()).post(answer);
        });
    }
}
