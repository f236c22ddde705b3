/*
 * Exercises the SDK against a local print API server. setUp starts a fresh server for each test
 * and points the shared SDK at its URL, and tearDown stops it. Each test runs the SDK's
 * asynchronous calls through await. await hands a Result callback to the call and then polls it
 * while idling the main looper, so an answer posted to the main thread arrives before the
 * assertions run. The helpers printService, stores and v2Stores fix the query inputs, so each test
 * varies only the filter it checks.
 */
package com.galvaren.printicularsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galvaren.printapi.PrintApiServer;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.sharedpreference.Preferences__Treasure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrinticularSDKTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private PrintApiServer mServer;
    private PrinticularSDK mSdk;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, so the SDK's base URL is set again after every start; calls
        // made before setBaseUrl would not reach this server.
        mServer = PrintApiServer.start();
        mSdk = PrinticularSDK.shared(mContext);
        mSdk.setBaseUrl(mServer.url());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void printServicesComeWithProductsPricesAndDecodedMetaData() throws Exception {
        PrintService kiosk = printService("7");
        List<String> codes = new ArrayList<>();
        // Product codes are collected in the order the print service lists them, so the assertion
        // below also checks that order.
        for (IProduct product : kiosk.getProducts()) codes.add(product.getProductCode());
        assertEquals(Arrays.asList("4x6", "canvas_8x10", "frame_5x7", "card_5x7"), codes);
        Product canvas = (Product) kiosk.getProducts().get(1);
        assertEquals(3, canvas.getCategoryId());
        assertEquals(29.99, canvas.getPrices().get(0).getTotal(), 0);
        assertEquals(2520, (int) canvas.getPixelWidthWithWraps());  // meta_data decoded: wrap 60
        assertTrue(((Product) kiosk.getProducts().get(3)).isProductFolded());
        // The check on payment uses a second print service, "20", found by scanning the full list
        // again.
        assertTrue(printService("20").doesRequirePayment());
    }

    @Test
    public void storesNearThePointStockingTheProducts() throws Exception {
        Store[] stores = stores(new Integer[0]);  // Brooklyn is ~6 mi away, Santa Monica far
        assertEquals(Arrays.asList("1", "2"), ids(stores));
        // The first store must be under half a mile from the query point and the second between 5
        // and 7, so the pair also shows the order by distance.
        assertTrue(stores[0].getDistance() < 0.5 && stores[1].getDistance() > 5 && stores[1].getDistance() < 7);
        // Asking for 104 and 999 still returns store 2, so an id that no store stocks does not
        // empty the result.
        assertEquals(Collections.singletonList("2"), ids(stores(new Integer[]{104, 999})));
        assertEquals(3, stores(new Integer[]{103})[0].getProducts().size());
    }

    @Test
    public void v2StoresBecomeStoresOfTheAskedPrintService() throws Exception {
        IPrintService independents = printService("13");
        Store[] stores = v2Stores(Collections.singletonList(independents), null, Collections.singletonList("4x6"));
        assertEquals(Arrays.asList("1301", "1302"), ids(stores));  // 701 is of print service 7
        assertEquals(13, (int) stores[1].getPrintServiceId());
        // The v2 fulfillment type comes through as the v1 enum value SLOW.
        assertEquals(Store.FulfillmentType.SLOW, stores[1].getFulfillmentType());
        assertEquals("4x6", stores[0].getProducts().get(0).getProductCode());  // 8x10: no such product
        // With two print services asked for, stores of both come back, with 701 first.
        assertEquals(Arrays.asList("701", "1301", "1302"), ids(v2Stores(Arrays.asList(independents, printService("7")), null, null)));
        // A retailer id list narrows the same query to the one matching store.
        assertEquals(Collections.singletonList("1302"), ids(v2Stores(Collections.singletonList(independents), Collections.singletonList("HP"), null)));
        // An unknown product code yields an empty array rather than null, since length is read
        // directly.
        assertEquals(0, v2Stores(Collections.singletonList(independents), null, Collections.singletonList("6x4")).length);
    }

    @Test
    public void contentByIdAndFailures() throws Exception {
        Result<Content> content = await(callback -> mSdk.getContent("1", callback));
        assertEquals("Spring promo", content.value.getName());
        assertEquals("ProductNotFoundWarning", content.value.getContentData().getDialogs().get(1).getName());
        // An HTTP 404 from the server arrives as a failure whose code is the status as a string.
        assertEquals("404", await((PrinticularCallback<Content> callback) -> mSdk.getContent("99", callback)).error.getCode());
        // With the server stopped, the next call cannot connect at all.
        mServer.stop();
        Result<Content> refused = await(callback -> mSdk.getContent("1", callback));
        assertNull(refused.value);
        // A connection failure carries no code, which tells it apart from the 404 above; it must
        // still arrive within await's wait budget.
        assertNull(refused.error.getCode());
    }

    @Test
    public void loggedInOnceATokenIsStored() {
        assertFalse(UserAccountSdk.getInstance(mContext).isLoggedIn());
        // The token is written through the same preference config name the SDK exposes, which is
        // where UserAccountSdk looks; this relies on the test starting with no token stored.
        new Preferences__Treasure(mContext, null, PrinticularSDK.PREFERENCES_CONFIG).setUserAccountToken("token");
        assertTrue(UserAccountSdk.getInstance(mContext).isLoggedIn());
    }

    private PrintService printService(String id) throws Exception {
        // Each lookup fetches the whole print service list and scans it for the id.
        for (PrintService printService : await(mSdk::getPrintServices).value) {
            if (printService.getId().equals(id)) return printService;
        }
        // An unknown id fails the test with the id as the message.
        throw new AssertionError(id);
    }

    private Store[] stores(Integer[] productIds) throws Exception {  // near Times Square
        // Every store query uses print service 7, an empty string argument and the same
        // coordinates; only the product ids vary.
        return await((PrinticularCallback<Store[]> callback) -> mSdk.getStores(7, productIds, "", 40.758, -73.9855, callback)).value;
    }

    private Store[] v2Stores(List<IPrintService> printServices, List<String> retailerIds, List<String> codes) throws Exception {
        // Passing null for retailerIds or codes applies no filter on that field, as the test with
        // both print services shows.
        return await((PrinticularCallback<Store[]> callback) -> mSdk.getV2Stores(40.758, -73.9855, printServices, retailerIds, codes, callback)).value;
    }

    private static List<String> ids(Store[] stores) {
        List<String> ids = new ArrayList<>();
        for (Store store : stores) ids.add(store.getId());
        return ids;
    }

    /**
     * Lets any SDK method whose last parameter is the callback be passed as a lambda or as a
     * method reference such as mSdk::getPrintServices.
     */
    private interface Call<T> {
        void run(PrinticularCallback<T> callback);
    }

    /**
     * Records whichever callback fires; done turns true on success or failure, so the polling loop
     * can stop either way.
     */
    private static class Result<T> implements PrinticularCallback<T> {
        T value;
        PrinticularSdkError error;
        boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onFailure(PrinticularSdkError e) {
            error = e;
            done = true;
        }
    }

    /** Runs the call, then waits for its answer on the main looper. */
    private static <T> Result<T> await(Call<T> call) throws InterruptedException {
        Result<T> result = new Result<>();
        call.run(result);
        // This gives up to 200 rounds of 25 ms, about five seconds. Each round idles the main
        // looper so that callbacks posted there actually run.
        for (int i = 0; i < 200 && !result.done; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A call that never answers fails here instead of returning an empty Result.
        assertTrue(result.done);
        return result;
    }
}
