/*
 * Robolectric tests for the choose-size screen. Before each test, loadPrintServices starts the
 * print API server and loads the app's print services. Each test then fills the app-wide
 * PrinticularOrder with OrderItems, launches NewChooseSizeActivity and checks three things: the
 * icons on each photo row, the continue button's label, and what a tap on it leads to (the promo
 * dialog, the payment sheet or the next activity). The order is shared static state, so store,
 * content and preferences set earlier in a test stay in force for every later open call in that
 * test.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printapi.PrintApiServer
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.Store
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.SimplyBluConfig
import com.galvaren.printicularsdk.utils.ProductUtils
import com.squareup.moshi.Moshi
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.idle
import com.zenvatia.printicularandroid.loadPrintServices
import com.zenvatia.printicularandroid.waitFor
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.newchoosesize.view.NewChooseSizeActivity
import com.zenvatia.printicularandroid.screen.newchoosesize.view.OrderItemAdapter
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartActivity
import com.zenvatia.printicularandroid.ui.paymentmethod.BottomSheetPaymentMethod
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.ResourceAdapterFactory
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewChooseSizeActivityTest {
    private val app = RuntimeEnvironment.getApplication() as PrinticularApplication
    private lateinit var server: PrintApiServer
    /**
     * The same PrinticularOrder object the activity reads. The tests change it directly instead of
     * going through screens.
     */
    private lateinit var order: PrinticularOrder

    /** The app's own start, against the stand-in print API. */
    @Before
    fun start() {
        // Returns only after the order has print services or 10 s of polling have passed. The
        // server it returns is shut down in stop().
        server = loadPrintServices()
        order = PrinticularApplication.printicularOrder
    }

    @After
    fun stop() = server.stop()

    /**
     * Builds a Moshi whose JSON:API adapter factory knows only T, then reads the document's
     * primary data. single() throws unless the document holds exactly one resource, and the cast
     * throws if that resource is not a T.
     */
    private inline fun <reified T : Resource> parse(json: String): T =
        Moshi.Builder().add(ResourceAdapterFactory.builder().add(T::class.java).build()).build()
            .adapter(Document::class.java).fromJson(json)!!.data.single() as T

    /**
     * Both first calls throw NoSuchElementException if the server's data lacks that service id or
     * product code, so a data mismatch fails the test at once.
     */
    private fun product(printServiceId: String, code: String): IProduct =
        order.printServices.first { it.id == printServiceId }.products.first { it.productCode == code }

    /** Photos of 300 x 450 pixels, too small for every product here. */
    private fun item(uri: String, product: IProduct, isProduct: Boolean = false) =
        OrderItem(Photo(Uri.parse(uri), 300, 450), product, isProductOrderItem = isProduct)

    /**
     * Points the order at the print service with this Int id and replaces all order items. It then
     * creates, starts and resumes a new activity and idles the main looper so its posted work
     * runs. Activities from earlier calls are not destroyed.
     */
    private fun open(printServiceId: Int, vararg items: OrderItem): NewChooseSizeActivity {
        PrintServiceUtils.setTargetPrintService(order, order.printServices, printServiceId)
        order.orderItems.clear()
        order.orderItems.addAll(items)
        return Robolectric.buildActivity(NewChooseSizeActivity::class.java).setup().get().also { idle() }
    }

    private fun continueButton(activity: NewChooseSizeActivity) = activity.findViewById<View>(R.id.rl_continue_btn)!!

    private fun text(activity: NewChooseSizeActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun rowsShowTheIconsOfEachKindAndAPhotoTapOpensTheZoomedCart() {
        // Built from inline JSON instead of the server's data, and prepared by
        // setProductWrapIfNeeded before use. Its expected row, "C----", shows a crop icon but no
        // frame drawable and no tap on the photo.
        val unframed = parse<Product>("""{"data":{"type":"products","id":"9","attributes":{"category_name":"Framed Prints",
            "width":5,"height":7,"pixel_width":1500,"pixel_height":2100,"meta_data":{"with_frame":true}}}}""")
        ProductUtils.setProductWrapIfNeeded(listOf(unframed))
        // Six items: a product order item first, two https photos and three file photos. Every
        // item uses service 7's products except item 3.
        val items = arrayOf(
            item("file:///none/1.jpg", product("7", "card_5x7"), isProduct = true),
            item("file:///none/2.jpg", product("7", "canvas_8x10")),
            item("https://photos.example/3.jpg", product("7", "frame_5x7")),
            item("file:///none/4.jpg", unframed),
            item("https://photos.example/5.jpg", product("7", "4x6")),
            item("file:///none/6.jpg", product("7", "4x6")))
        // kind: crop icon, preview icon, low-resolution warning, frame shown, photo shown (tappable)
        val expected = listOf("----I", "C---I", "-P-FI", "C----", "-P--I", "C---I")
        // The same six rows are checked with the low-resolution preference on and then off. Only
        // rows 0 and 4 change, gaining a W at index 2, so "----I" becomes "--W-I" when the
        // preference is on.
        for (lowResWarning in listOf(true, false)) {
            // apply updates the in-memory preferences at once, so the activity opened on the next
            // line already reads the new value.
            GeneralUtils.getPreferences(app).edit().putBoolean(FirebaseSettings.LOW_RES_WARNING, lowResWarning).apply()
            val activity = open(7, *items)
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view_photos)!!
            val adapter = list.adapter as OrderItemAdapter
            assertEquals(items.size, adapter.itemCount)
            // Holders are created and bound directly through the adapter rather than by laying out
            // the list. This way every position is bound, whatever would fit on screen.
            val rows = items.indices.map { i ->
                adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }
            }
            // Encodes each row as five characters in the order C, P, W, F, I. A letter means the
            // icon is visible, the frame has a drawable, or the photo has a click listener, and
            // "-" means it does not.
            val shown = rows.map { h ->
                fun flag(c: String, on: Boolean) = if (on) c else "-"
                flag("C", h.cropIcon.visibility == View.VISIBLE) + flag("P", h.previewIcon.visibility == View.VISIBLE) +
                    flag("W", h.lowResWarning.visibility == View.VISIBLE) + flag("F", h.frame.drawable != null) +
                    flag("I", h.photo.hasOnClickListeners())
            }
            val warned = if (lowResWarning) listOf(0, 4) else listOf()
            assertEquals(expected.mapIndexed { i, s -> if (i in warned) s.replaceRange(2, 3, "W") else s }, shown)

            // Tapping the last row's photo must start the zoomed cart at position 5. The -1
            // default makes a missing extra fail the assertion.
            rows[5].photo.performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(ZoomedCartActivity::class.java.name, next.component!!.className)
            assertEquals(5, next.getIntExtra(ZoomedCartActivity.IMAGE_POSITION, -1))
        }
    }

    @Test
    fun continueButtonIsTheStoresOrderButtonOnlyWithinThePrintQuantityLimit() {
        order.setStore(Store().apply { name = "Kiosk Prints Midtown" }, true)
        // A quantity of 100 is still within the limit, so the button carries the pick-up label and
        // the store's name.
        val within = open(7, item("file:///none/1.jpg", product("7", "4x6")).apply { lineItems[0].quantity = 100 })
        assertEquals("Pick up at CVS", text(within, R.id.tv_pick_up_text))
        assertEquals("Kiosk Prints Midtown", text(within, R.id.tv_store_name_in_btn))
        assertEquals(View.VISIBLE, within.findViewById<View>(R.id.tv_store_name_in_btn)!!.visibility)

        // One print over the limit: the label falls back to the plain text and the store name is
        // hidden.
        val over = open(7, item("file:///none/1.jpg", product("7", "4x6")).apply { lineItems[0].quantity = 101 })
        continueButton(over).performClick()
        idle()
        assertEquals("Continue", text(over, R.id.tv_pick_up_text))
        assertEquals(View.GONE, over.findViewById<View>(R.id.tv_store_name_in_btn)!!.visibility)
        // Null means the tap started no activity.
        assertNull(shadowOf(over).nextStartedActivity)
    }

    @Test
    fun continueGoesThroughThePromoWarningAndThePaymentSheetToPlacingTheOrder() {
        // without promo items nor payment: straight to the place-order step
        val free = open(13, item("file:///none/1.jpg", product("13", "4x6")))
        continueButton(free).performClick()
        idle()
        // The step after this screen is another NewChooseSizeActivity, so only the class name is
        // compared.
        assertEquals(NewChooseSizeActivity::class.java.name, shadowOf(free).nextStartedActivity.component!!.className)

        // The dialog's condition matches product code 4x6, and both items opened next are 4x6.
        // That is where the "2 items" in the message comes from.
        order.setContent(parse<Content>("""{"data":{"type":"contents","id":"5","attributes":{"name":"4x6 promo",
            "content_data":{"dialogs":[{"name":"Landing","conditions":[{"type":"product_code","values":["4x6"]}]}]}}}}"""))
        val paid = open(20, item("file:///none/1.jpg", product("20", "4x6")), item("file:///none/2.jpg", product("20", "4x6")))
        continueButton(paid).performClick()
        idle()
        val warning = ShadowDialog.getLatestDialog()
        assertTrue(warning.isShowing)
        assertEquals("2 items in your order are part of a promotion.",
            warning.findViewById<TextView>(R.id.tv_promo_message)!!.text.toString())
        // Accepting the warning closes it and goes on to the payment sheet.
        warning.findViewById<Button>(R.id.btn_promo_positive)!!.performClick()
        idle()
        assertFalse(warning.isShowing)

        val sheet = paid.supportFragmentManager.findFragmentByTag("BottomSheetPaymentMethod") as BottomSheetPaymentMethod
        val rows = sheet.requireView() as LinearLayout
        // The sheet fills its rows once its data has loaded. Three children means the title plus
        // two payment methods.
        waitFor { rows.childCount == 3 }
        val labels = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("How would you like to pay?", "Card", "Simply Blu"), labels)
        // Picking the third row stores that method's config on the order, closes the sheet and
        // starts the next step.
        rows.getChildAt(2).performClick()
        idle()
        assertTrue(order.paymentConfig is SimplyBluConfig)
        assertFalse(sheet.isAdded)
        assertEquals(NewChooseSizeActivity::class.java.name, shadowOf(paid).nextStartedActivity.component!!.className)
    }
}
