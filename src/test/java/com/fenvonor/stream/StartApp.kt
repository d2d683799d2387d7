/*
 * Runs the whole app once as a manual check. It brings up ApiServer, launches MainActivity, waits
 * for the home screen to settle, then prints the visible text and saves a PNG of the decor view.
 * The fixed screen qualifier makes the capture 800 by 1560 pixels, since xhdpi is two pixels per
 * dp.
 */
package com.fenvonor.stream

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvonor.stream.ui.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.api.ApiServer
import unnamed.ApiClient

/**
 * The start command (README): starts the API stand-in, launches the launcher activity under
 * Robolectric, prints the texts the screen shows (on screen) and writes target/screenshot.png.
 * Run with `mvn -B test -Dtest=StartApp`; `-Dport=N` picks the stand-in's port.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
class StartApp {
    /**
     * Advances the main looper by ms of Robolectric time and also sleeps ms of real time, so
     * background threads can progress between looper steps.
     */
    private fun idle(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(ms)
    }

    private fun texts(view: View, out: MutableList<String>) {
        // Views that are not shown or have no visible area on screen are skipped, together with
        // all their children.
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Test
    fun start() {
        // Port 0 lets the OS pick a free port, and a non-numeric -Dport fails with
        // NumberFormatException.
        val server = ApiServer.start(System.getProperty("port", "0").toInt())
        ApiClient.baseUrl = server.baseUrl()
        println("API stand-in at " + server.baseUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 15000
        // Polls every 100 ms for at most 15 s until home data arrives or the empty message shows,
        // so a dead server cannot hang the run.
        while (activity.home.data == null && activity.home.empty.visibility != View.VISIBLE && System.currentTimeMillis() < end) idle(100)
        // One more second of idling, for UI work posted after the data arrived.
        repeat(10) { idle(100) }
        val root = activity.window.decorView
        val shown = ArrayList<String>()
        texts(root, shown)
        println("Screen shows:")
        shown.forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
        server.stop()
    }
}
