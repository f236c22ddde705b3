/*
 * Robolectric tests for the zoomed cart screen and for promotion links. startWithOnePhoto starts
 * the print API server and puts one item in the shared order. A test must call it before ending,
 * because the @After method stops the lateinit server. The first test pages through a designer
 * item, shows a gift's description and deletes an item. The second test checks that a link's
 * promotion_id is fetched, then shown as a dialog or handed on to the first screen. Log output is
 * read back through ShadowLog.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.galvaren.printapi.PrintApiServer
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.idle
import com.zenvatia.printicularandroid.loadPrintServices
import com.zenvatia.printicularandroid.waitFor
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class ZoomedCartActivityTest {
    private val app = RuntimeEnvironment.getApplication() as PrinticularApplication
    private lateinit var server: PrintApiServer

    @After
    fun stopServer() = server.stop()

    /** The app's start against the stand-in print API, with one photo of the preferred print service's print. */
    private fun startWithOnePhoto() = PrinticularApplication.printicularOrder.also { order ->
        server = loadPrintServices()
        // The item uses the first product of the order's current print service.
        order.orderItems += OrderItem(photo(0), order.printService.products!![0])
    }

    /**
     * Only a URI; no file exists at this path.
     */
    private fun photo(i: Int) = Photo(Uri.parse("file:///photos/$i.jpg"))

    private fun open(intent: Intent = Intent()) =
        Robolectric.buildActivity(ZoomedCartActivity::class.java, intent).setup().get().also { idle() }

    private fun ZoomedCartActivity.text(id: Int) = findViewById<TextView>(id)!!

    /**
     * ShadowLog keeps every android.util.Log call. With the SDK's app-event logging on, each
     * logged event shows up here.
     */
    private fun events() = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("Created app event") }

    @Test
    fun pagesThroughTheItemsImagesShowsAGiftsDescriptionAndDeletesTheItem() {
        val order = startWithOnePhoto()
        // A designer item with three images, so its counter reads "1 of 3". The gift added next
        // sits at position 1.
        val designer = DesignerPrintsPhoto(photo(9).uri, listOf(photo(1), photo(2), photo(3)))
        val gift = order.printService.products!!.first { it.productCode == "mug" }
        order.orderItems[0] = OrderItem(photo(9), order.printService.products!![0], designer)
        order.orderItems += OrderItem(photo(4), gift, isProductOrderItem = true)

        val designerScreen = open()
        assertEquals("1 of 3", designerScreen.text(R.id.tv_cart_zoomed_image_counter).text.toString())
        assertEquals(View.GONE, designerScreen.text(R.id.text_view_long_description).visibility)

        // IMAGE_POSITION selects the item to show. The gift has one image and, unlike the designer
        // item, a visible long description.
        val giftScreen = open(Intent().putExtra(ZoomedCartActivity.IMAGE_POSITION, 1))
        assertEquals("1 of 1", giftScreen.text(R.id.tv_cart_zoomed_image_counter).text.toString())
        assertEquals("Ceramic mug with your photo", giftScreen.text(R.id.text_view_long_description).text.toString())

        // Deleting on the screen opened at position 0 removes the designer item, leaves the gift
        // and finishes the activity.
        designerScreen.findViewById<View>(R.id.btn_delete)!!.performClick()
        assertEquals(gift, order.orderItems.single().lineItems[0].product)
        assertTrue(designerScreen.isFinishing)
    }

    @Test
    fun aLinksPromotionIsFetchedAndShownOrSentToTheFirstScreen() {
        // Debug mode together with APP_EVENTS makes the SDK log each app event, which is what
        // events() reads.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        val order = startWithOnePhoto()
        fun link(id: String) = Uri.parse("https://prints.example/promo?promotion_id=$id")

        val plain = open()
        // Passes only if all three are null: with no link, nothing is fetched and no dialog is
        // made.
        assertNull(order.clickedEventLink ?: order.promoContent ?: plain.dialog)

        // tapped in a browser: the screen that the package manager resolves for the link
        val tapped = Intent(Intent.ACTION_VIEW, link("1")).addCategory(Intent.CATEGORY_BROWSABLE)
        // single() throws unless exactly one activity handles the browsable link. asSubclass
        // throws unless that activity is a DynamicLinkActivity.
        val screen = app.packageManager.queryIntentActivities(tapped, 0).single().activityInfo.name
        val landing = Robolectric.buildActivity(Class.forName(screen).asSubclass(DynamicLinkActivity::class.java), tapped)
            .setup().get()
        // The promotion comes from the server asynchronously, and the dialog appears once it has
        // arrived.
        waitFor { landing.dialog != null }
        assertEquals(link("1"), order.clickedEventLink)
        assertEquals("Spring promo", order.promoContent.name)
        val dialog = landing.dialog!!
        assertTrue(dialog.isShowing)
        assertEquals("Spring sale", dialog.customView!!.findViewById<TextView>(R.id.tv_promo_title)!!.text)
        dialog.customView!!.findViewById<Button>(R.id.btn_promo_positive)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(events().any { "tap_tmobile_dialog_positive_button" in it && "Landing_Got it" in it })

        // A link opened straight on this screen finishes it and starts the category screen, with
        // the promo dialog left pending on the order.
        val redirected = open(Intent(Intent.ACTION_VIEW, link("2")))
        waitFor { redirected.isFinishing }
        assertTrue(order.shouldShowPromoDialog())
        assertEquals("com.zenvatia.printicularandroid.screen.choosecategory.ChooseCategoryActivity",
            shadowOf(redirected).nextStartedActivity.component!!.className)

        // DebugTree sends Timber calls to Log so ShadowLog can see the message. Uprooting it
        // afterwards stops logging in later tests.
        Timber.plant(Timber.DebugTree())
        open(Intent(Intent.ACTION_VIEW, link("99")))
        waitFor { ShadowLog.getLogs().any { it.msg == "No Dynamic Links" } }
        Timber.uprootAll()
        assertTrue(ShadowLog.getLogs().any { it.msg == "No Dynamic Links" })
    }
}
