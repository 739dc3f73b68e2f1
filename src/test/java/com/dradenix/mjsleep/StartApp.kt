/*
 * Each test builds a screen through Robolectric's setup, which takes the activity to resumed, and
 * hands it to show. show gives background requests about two seconds to land, then prints the
 * screen's texts and draws it. The companion object starts the server once, on a port the OS picks
 * (0), and puts its address in the mj.api.host property before any activity is built.
 */
package com.dradenix.mjsleep

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradenix.webview.user.UserInfoActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.ApiStub
import java.io.File
import java.util.concurrent.TimeUnit
import android.app.Activity
import android.os.Looper

/**
 * The start: the host's part only. Starts the API stand-in, points the app at it, launches a screen,
 * prints its visible texts top to bottom and writes a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class StartApp {
    @Test
    fun mainScreen() = show(Robolectric.buildActivity(MainActivity::class.java).setup().get(), "main")

    @Test
    fun userInfo() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserInfoActivity::class.java)
        // Each partner extra comes from the JVM system property of the same name; a missing
        // property is put as a null extra.
        listOf("partner_id", "partner_icon", "partner_instructions").forEach { intent.putExtra(it, System.getProperty(it)) }
        show(Robolectric.buildActivity(UserInfoActivity::class.java, intent).setup().get(), "user_info")
    }

    private fun show(activity: Activity, name: String) {
        // the requests answer off the main thread: let them land
        repeat(20) {
            // Real time lets the server's threads answer, then 100 ms of the main looper's clock
            // runs what they posted; 20 rounds give about two seconds of each.
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
        val root = activity.window.decorView
        val texts = mutableListOf<Pair<IntArray, String>>()
        collect(root, texts)
        println("---- $name screen ----")
        // Sorted by y and then by x, so the texts print in reading order.
        texts.sortedWith(compareBy({ it.first[1] }, { it.first[0] })).forEach { println(it.second) }
        // The window size comes from the qualifiers: 360×740 dp at xxhdpi (3×) gives 1080×2220 px.
        // NATIVE graphics mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        // PNG is lossless, so the quality argument of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to ${file.absolutePath}")
    }

    private fun collect(view: View, texts: MutableList<Pair<IntArray, String>>) {
        // Returning here prunes the whole subtree: isShown fails for every descendant of a hidden
        // view, and alpha 0 hides the children too.
        if (!view.isShown || view.alpha == 0f) return
        if (view is TextView && view.text.isNotEmpty()) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            texts.add(location to view.text.toString())
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    companion object {
        private val stub = ApiStub.start(0).also { System.setProperty("mj.api.host", it.url()) }
    }
}
