package com.zenvatia.printicularandroid

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.galvaren.printapi.PrintApiServer
import com.galvaren.printicularsdk.PrinticularSDK
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command, `mvn -B -q test -Dtest=Start` (its name keeps it out of the test run): the app against the stand-in print API. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val roots = composeRoots()
        val server = loadPrintServices()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        var shown = emptyList<String>()
        while (shown != texts(roots)) {  // settled: the texts as they were 0.1 s ago
            shown = texts(roots)
            Thread.sleep(100)
            idle()
        }
        println("Print services: " + PrinticularApplication.printicularOrder.printServices.map { it.displayName })
        println("On screen: $shown")
        val window = activity.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: " + File("target/start.png").absolutePath)
        server.stop()
    }
}

/** The stand-in print API, the SDK pointed at it, and the app's print services loaded from it. */
fun loadPrintServices(): PrintApiServer {
    val server = PrintApiServer.start()
    val app = RuntimeEnvironment.getApplication() as PrinticularApplication
    PrinticularSDK.shared(app).setBaseUrl(server.url())
    app.loadPrintServices()
    waitFor { PrinticularApplication.printicularOrder.printServices.isNotEmpty() }
    return server
}

/** Idles the main looper every 20 ms, for up to 10 s, until done (the server's answer is in). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        idle()
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Every Compose window made from now on (bottom-sheet popups too). */
fun composeRoots(): List<ViewRootForTest> =
    mutableListOf<ViewRootForTest>().also { roots -> ViewRootForTest.onViewCreatedCallback = { roots += it } }

/** The texts Compose put on screen, read through its semantics tree. */
fun texts(roots: List<ViewRootForTest>): List<String> {
    val out = mutableListOf<String>()
    fun walk(n: SemanticsNode) { n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }; n.children.forEach(::walk) }
    roots.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    return out
}
