/*
 * Robolectric UI tests for the category screen, built with Compose, and for the add-photos screen.
 * node searches the semantics trees depth first for a node whose text matches exactly. tap climbs
 * from that node to the nearest clickable ancestor, invokes its click action and idles. started
 * takes the next activity the screen launched. The tests check the category list and layout, what
 * a tap stores in preferences, the promo dialog, and the photo grid with storage granted or
 * denied. The tests that load print services stop the server they get back at the end.
 */
package com.zenvatia.printicularandroid

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.sharedpreference.Preferences__Treasure
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.addphotos.PhotoGridLocalAlbumFragment
import com.zenvatia.printicularandroid.screen.choosecategory.ChooseCategoryActivity
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivity
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.configuration.LocalConfigurationSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")  // room for every category
class ChooseCategoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tests read and write the same preferences that the screens use.
     */
    private val prefs = GeneralUtils.getPreferences(app)
    private val roots = composeRoots()

    private fun node(text: String): SemanticsNode {
        // A node matches when any of its text entries equals the string exactly; otherwise its
        // children are searched in order and the first match wins.
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n else n.children.firstNotNullOfOrNull(::find)
        // If no root contains the text, firstNotNullOf throws and the test fails.
        return roots.firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun tap(text: String) {
        var n = node(text)
        // The text usually sits below the clickable card, so the search climbs parents; reaching
        // the root without a click action fails on parent!!.
        while (SemanticsActions.OnClick !in n.config) n = n.parent!!
        n.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /**
     * Each call removes the intent it returns, so two taps in a row are checked one intent at a
     * time.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    /**
     * setup() runs the activity through create, start and resume before idling.
     */
    private fun chooseCategory() = Robolectric.buildActivity(ChooseCategoryActivity::class.java).setup().also { idle() }

    @Test
    fun listsTheCountrysCategoriesAndLoginState() {
        val screen = chooseCategory()
        assertTrue(texts(roots).containsAll(listOf("Photo Prints", "Photo Books", "Coasters", "Floating Frames", "Not logged in")))
        // one column: each card below the one before
        assertTrue(node("Photo Books").boundsInRoot.top > node("Photo Prints").boundsInRoot.bottom)
        // The token goes into the "live" config, and the pause and resume let the screen pick up
        // the new login state.
        Preferences__Treasure(app, null, "live").userAccountToken = "token"
        screen.pause().resume()
        idle()
        assertTrue("Logged in" in texts(roots) && "Not logged in" !in texts(roots))
    }

    @Test
    @Config(qualifiers = "+en-rGB")
    fun gridVariantShowsTwoColumns() {
        // The variant is stored before the activity is built, so the screen finds it when it sets
        // up.
        prefs.edit().putString(LocalConfigurationSettings.CATEGORY_SCREEN_VARIANT, "GRID").apply()
        chooseCategory()
        assertFalse("Coasters" in texts(roots))
        // Equal tops for the first two cards mean they sit side by side.
        assertEquals(node("Photo Prints").boundsInRoot.top, node("Photo Books").boundsInRoot.top)
    }

    @Test
    fun tapSetsPickupDeliveryAndCategoryThenOpensAddPhotos() {
        val activity = chooseCategory().get()
        tap("Photo Prints")
        // Photo Prints stores pickup as on, delivery as off, and category id 1; each default is
        // the opposite of the expected value, so a missing key fails.
        assertTrue(prefs.getBoolean(GeneralUtils.KEY_PICKUP_ORDER, false))
        assertFalse(prefs.getBoolean(GeneralUtils.KEY_DELIVERY_ORDER, true))
        assertEquals(1, prefs.getInt(GeneralUtils.KEY_SELECTED_CATEGORY_ID, 0))
        assertEquals(AddPhotosActivity::class.java.name, started(activity).component!!.className)
        // a US photo book: no pickup, and with delivery off too no sheet: straight on
        tap("Photo Books")
        assertFalse(prefs.getBoolean(GeneralUtils.KEY_PICKUP_ORDER, true))
        assertEquals(2, prefs.getInt(GeneralUtils.KEY_SELECTED_CATEGORY_ID, 0))
        assertEquals(AddPhotosActivity::class.java.name, started(activity).component!!.className)
    }

    @Test
    fun promoFlaggedForTheFirstScreenShowsOnResume() {
        val server = loadPrintServices()
        val order = PrinticularApplication.printicularOrder
        // The promo content is loaded into the shared order first; the wait below blocks until the
        // callback has set it.
        PrinticularSDK.shared(app).getContent("1", object : PrinticularCallback<Content> {
            override fun onSuccess(content: Content) = order.setContent(content)
            override fun onFailure(error: PrinticularSdkError) = Unit
        })
        waitFor { order.promoContent != null }
        order.setShouldShowPromoDialog(true)
        chooseCategory()
        // Showing the promo clears the flag, so it appears only once.
        assertFalse(order.shouldShowPromoDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        server.stop()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // thumbnails decoded from the photos' files
    fun grantedStorageListsPhotosAndATapPicksOne() {
        val server = loadPrintServices()
        // Granting storage before the activity starts means no permission prompt interrupts the
        // grid.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        repeat(2) {
            val row = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "photo$it.jpg") })!!
            // as a camera does: the photo's pixels in the file that its row names
            val file = app.contentResolver.query(row, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
                .use { c -> c.moveToFirst(); File(c.getString(0)) }
            // The folder named by the row's DATA path is created first, because writing into a
            // missing folder fails.
            file.parentFile!!.mkdirs()
            // An 8×8 black JPEG is enough for the grid to decode a thumbnail.
            ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file)
        }
        val activity = Robolectric.buildActivity(AddPhotosActivity::class.java).setup().get()
        idle()
        val grid = activity.findViewById<RecyclerView>(R.id.photo_grid)!!
        // Two inserted rows give two grid items.
        assertEquals(2, grid.adapter!!.itemCount)
        grid.getChildAt(0).performClick()
        idle()
        assertEquals(listOf(0.5f, 1f), listOf(grid.getChildAt(0).alpha, grid.getChildAt(1).alpha))  // the picked one marked
        assertNotNull((grid.getChildAt(1) as ImageView).drawable)  // its thumbnail
        val order = PrinticularApplication.printicularOrder
        assertEquals(1, order.orderItems.size)
        // Picking a photo creates one order item whose line item uses the first product of the
        // order's print service.
        assertEquals(order.printService.products[0], order.orderItems[0].lineItems[0].product)
        activity.findViewById<View>(R.id.add_photos_continue)!!.performClick()
        assertEquals(StoreSearchActivity::class.java.name, started(activity).component!!.className)
        server.stop()
    }

    @Test
    fun deniedStorageShowsTheMessage() {
        val server = loadPrintServices()
        val activity = Robolectric.buildActivity(AddPhotosActivity::class.java).setup().get()
        idle()
        // Without a grant, setup already asks for READ_MEDIA_IMAGES.
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.add_photos_fragment) as PhotoGridLocalAlbumFragment
        val message = activity.findViewById<TextView>(R.id.photo_grid_message)!!
        fun deny(rationale: Boolean) {  // 2: the dispatcher's Manifest.permission.READ_MEDIA_IMAGES request
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, rationale)
            fragment.onRequestPermissionsResult(2, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        deny(rationale = true)
        // A denial while a rationale should still be shown sets the plain denial message.
        assertEquals(app.getString(R.string.storage_permission_denied), message.text)
        deny(rationale = false)  // never ask again: the message opens the app's settings
        message.performClick()
        // The click opens the app's details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(activity).action)
        server.stop()
    }
}
