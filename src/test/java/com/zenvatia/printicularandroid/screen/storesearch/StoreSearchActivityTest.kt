/*
 * Robolectric tests for the store search screen, with PlaceGeocoder installed as the device's
 * Geocoder. Searches start either from typed text, which goes through the geocoder, or from a
 * simulated GPS fix. Each test checks the rows of the store list, the map markers, the messages
 * shown and what choosing a store writes to the order and the favourite store. Server answers
 * arrive asynchronously, so helpers poll with waitFor and then advance the main looper's clock so
 * delayed UI work runs. PlaceGeocoder's static fields are shared across tests and are reset before
 * each one.
 */
package com.zenvatia.printicularandroid.screen.storesearch

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printapi.PrintApiServer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.loadPrintServices
import com.zenvatia.printicularandroid.waitFor
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.newchoosesize.view.NewChooseSizeActivity
import com.zenvatia.printicularandroid.util.GeneralUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class StoreSearchActivityTest {
    private val app = RuntimeEnvironment.getApplication() as PrinticularApplication
    /**
     * Each read fetches the main looper's shadow. idleFor moves its clock forward and runs every
     * message that falls due.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    private lateinit var server: PrintApiServer
    private lateinit var order: PrinticularOrder

    /** The app's own start, against the stand-in print API; the device's geocoder knows Times Square. */
    @Before
    fun start() {
        server = loadPrintServices()
        order = PrinticularApplication.printicularOrder
        // Every geocode query returns this one address. Clearing asked lets a test check that the
        // geocoder was never called.
        PlaceGeocoder.place = Address(Locale.US).apply { latitude = 40.758; longitude = -73.9855 }
        PlaceGeocoder.asked = null
    }

    /** Lets the screen's messages leave: Material holds a message queued behind another only weakly, so a GC could drop it. */
    @After
    fun stop() {
        looper.idleFor(Duration.ofSeconds(4))
        server.stop()
    }

    /**
     * waitFor sleeps in real time for the server's answer. The looper is then advanced 500 ms so
     * posted and delayed view work runs.
     */
    private fun waitAndSettle(condition: () -> Boolean) {
        waitFor(condition)
        looper.idleFor(Duration.ofMillis(500)) // lays out the list, shows the snackbar
    }

    private fun launch() = Robolectric.buildActivity(StoreSearchActivity::class.java).setup().get().also { looper.idle() }

    /**
     * Fires the search as the keyboard's search key would. The wait ends immediately if no
     * progress dialog was ever made, because a null dialog makes the condition true.
     */
    private fun textSearch(activity: StoreSearchActivity, text: String) {
        activity.mEtSearch.setText(text)
        activity.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitAndSettle { activity.mStoreSearchProgressDialog?.isShowing != true }
    }

    /**
     * Collects depth-first the text of every TextView, buttons included, that is actually shown. A
     * view hidden directly or through an ancestor adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        else -> emptyList()
    }

    /**
     * True only if some shown text equals the resource string exactly; used to detect snackbar and
     * message texts.
     */
    private fun shows(activity: Activity, id: Int) = texts(activity.window.decorView).contains(app.getString(id))

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rv_stores)!!
    /**
     * Scrolls to the row and idles 100 ms so the list lays out its holder. The !! throws if that
     * position is still not laid out.
     */
    private fun row(activity: Activity, position: Int): View {
        list(activity).scrollToPosition(position)
        looper.idleFor(Duration.ofMillis(100))
        return list(activity).findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun rowTexts(activity: Activity) = (0 until list(activity).adapter!!.itemCount).map { texts(row(activity, it)) }

    /**
     * The map callback has to run before getMapAsync returns, since the !! below throws otherwise.
     */
    private fun map(activity: StoreSearchActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.fgmt_map) as SupportMapFragment).getMapAsync { map = it }
        return map!!
    }

    /**
     * The cast throws if the last dialog shown is not a MaterialDialog.
     */
    private fun latestMaterialDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private val locationManager get() = shadowOf(app.getSystemService(LocationManager::class.java))

    /** The app holds the location permission and the device's GPS is on. */
    private fun locationOn() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** The GPS reports the device at this place now. */
    private fun fixAt(latitude: Double, longitude: Double) = locationManager.simulateLocation(
        Location(LocationManager.GPS_PROVIDER).also { it.latitude = latitude; it.longitude = longitude; it.time = System.currentTimeMillis() })

    @Test
    fun textSearchListsNearbyStoresWithPinsAndAPinTapHighlightsItsRow() {
        val activity = launch()
        textSearch(activity, "Times Square")
        // The typed text reaches the geocoder with ", US" appended.
        assertEquals("Times Square, US", PlaceGeocoder.asked)
        // Three rows, lettered A to C, with distances rising from 0.23 to 3.94 mi. The third store
        // has the longer ready time.
        assertEquals(
            listOf(
                listOf("A", "Kiosk Prints Midtown", "1 W 42nd St", "New York, NY 10036", "Ready in about an hour", "0.23 mi"),
                listOf("B", "Main Street Photo", "25 Union Sq W", "New York, NY 10003", "Ready in about an hour", "1.55 mi"),
                listOf("C", "Harbor Photo", "80 Broad St", "New York, NY 10004", "Ready in a few days", "3.94 mi")),
            rowTexts(activity))
        val map = map(activity)
        // Markers carry the store names in the same order as the rows.
        assertEquals(listOf("Kiosk Prints Midtown", "Main Street Photo", "Harbor Photo"), map.markers.map { it.title })

        // Returning false leaves the map's default marker behaviour in place. The second row is
        // then highlighted with grey_200, while the first row has no background.
        assertFalse(map.onMarkerClickListener.onMarkerClick(map.markers[1]))
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(app.getColor(R.color.material_grey_200), (row(activity, 1).background as ColorDrawable).color)
        assertNull(row(activity, 0).background)
    }

    @Test
    fun emptyKeywordAndUnknownPlaceShowTheirMessages() {
        val activity = launch()
        textSearch(activity, "")
        assertTrue(shows(activity, R.string.error_no_search_keyword))
        looper.idleFor(Duration.ofSeconds(4))  // gone before the next message
        // An empty keyword never reaches the geocoder and never creates a progress dialog.
        assertNull(PlaceGeocoder.asked)
        assertNull(activity.mStoreSearchProgressDialog)

        // Now the geocoder finds nothing, so the search shows its error and the list is left empty
        // or without an adapter.
        PlaceGeocoder.place = null
        textSearch(activity, "Nowhere")
        assertEquals("Nowhere, US", PlaceGeocoder.asked)
        assertTrue(shows(activity, R.string.error_searching_text))
        assertEquals(0, list(activity).adapter?.itemCount ?: 0)
    }

    @Test
    fun locationSearchListsStoresNearTheDeviceOrAsksForThePermission() {
        // With the permission held and GPS on, the activity starts a location search as soon as it
        // launches, and the fix below answers it.
        locationOn()
        val activity = launch()
        fixAt(34.1016, -118.3267)
        // A non-null adapter means the first results have arrived. Near this fix there is a single
        // store.
        waitAndSettle { list(activity).adapter != null }
        assertEquals(listOf("Sunset Photo"), rowTexts(activity).map { it[1] })
        // a second location search, near Times Square: the map shows only its pins
        activity.mFab.performClick()
        fixAt(40.758, -73.9855)
        waitAndSettle { list(activity).adapter!!.itemCount == 3 }
        assertEquals(listOf("Kiosk Prints Midtown", "Main Street Photo", "Harbor Photo"), map(activity).markers.map { it.title })

        // A fresh activity without the permission asks for it. Feeding back a denial must bring up
        // the allow-location message.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        val denied = launch()
        val request = shadowOf(denied).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        looper.idleFor(Duration.ofMillis(500))
        assertTrue(shows(denied, R.string.msg_allow_location))
    }

    @Test
    fun selectingAStoreCommitsItAndASlowStoreAsksFirst() {
        val activity = launch()
        textSearch(activity, "Times Square")
        // Tapping the first row commits at once, with no confirmation. It writes store 701, print
        // service 7 and USD to the order, saves the store as favourite, and starts the choose-size
        // screen.
        row(activity, 0).performClick()
        assertEquals("701", GeneralUtils.getFavouriteStore(app)!!.id)
        assertEquals("701", order.store.id)
        assertEquals("7", order.printService.id)
        assertEquals("USD", order.currency)
        assertEquals(NewChooseSizeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // the slow store, from its pin's info window
        val map = map(activity)
        // The third store's info window asks for confirmation first, and the order keeps store 701
        // until the positive button is pressed.
        map.onInfoWindowClickListener.onInfoWindowClick(map.markers[2])
        val dialog = latestMaterialDialog()
        assertTrue(texts(dialog.window!!.decorView).contains(app.getString(R.string.store_confirmation_title)))
        assertEquals("701", order.store.id)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        looper.idle()
        // Confirming switches the order to store 1302 and print service 13, makes it the
        // favourite, and starts the choose-size screen.
        assertEquals("1302", order.store.id)
        assertEquals("13", order.printService.id)
        assertEquals("1302", GeneralUtils.getFavouriteStore(app)!!.id)
        assertEquals(NewChooseSizeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun moreStoresRowRemovesSpecialProductsAndSearchesAgain() {
        // The order is given a canvas_8x10 item and a 4x6 item before launch. With both, the
        // search adds a fourth row after the three stores.
        val products = order.printServices.first { it.id == "7" }.products!!
        val photo = Photo(Uri.parse("content://media/external/images/1"))
        order.orderItems += listOf("canvas_8x10", "4x6").map { code -> OrderItem(photo, products.first { it.productCode == code }) }
        val activity = launch()
        textSearch(activity, "Times Square")
        assertEquals(4, list(activity).adapter!!.itemCount)
        // That fourth row's more-stores button opens a confirmation dialog. Accepting it drops the
        // canvas item and searches again, which leaves only 4x6 and three rows.
        row(activity, 3).findViewById<View>(R.id.btn_more_store)!!.performClick()
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick()
        waitAndSettle { activity.mStoreSearchProgressDialog?.isShowing != true }
        assertEquals(listOf("4x6"), order.productCodeList)
        assertEquals(3, list(activity).adapter!!.itemCount)
    }

    @Test
    fun timeoutClosesTheProgressDialogWithItsMessage() {
        // Location is on but no fix is simulated, so the progress dialog from launch keeps
        // waiting.
        locationOn()
        val activity = launch()
        val progress: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        // 30 s of looper time is enough for the timeout to close the dialog and show its message.
        looper.idleFor(Duration.ofSeconds(30))
        assertFalse(progress.isShowing)
        assertTrue(shows(activity, R.string.error_request_timed_out))
        // a fix that comes after the timeout starts no search
        fixAt(40.758, -73.9855)
        looper.idle()
        // The field stays null after the late fix, so no new search made a progress dialog.
        assertNull(activity.mStoreSearchProgressDialog)
    }
}
