/*
 * Tests the dialog that shows tent style pages for tent 4 of user 7, whose stored style is "b".
 * The stub serves a zip whose `material/styles.json` lists a, b and c. When the stored MD5 matches
 * that zip, `localStyles` leaves a styles file in the resource directory as if already downloaded.
 * `open` shows the dialog and waits until the pager has the expected number of pages and sits on
 * "b". The tests cover when the material is downloaded again, tab and indicator behaviour, back
 * press, and choosing a style, which updates the stub and calls the listener.
 */
package com.dradenix.mainmodule.dialog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.dradenix.http.tent.bean.TentWidgetsBean
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.preferences.ProcessPrefer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.ApiStub
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyTentDialogFragmentTest {
    /**
     * Created with each test instance and stopped in `tearDown`.
     */
    private val stub = ApiStub.start(0)
    /**
     * The activity is already resumed, so the dialog can be shown at once.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    /**
     * The directory the dialog reads styles from and unzips the material into.
     */
    private val dir = File(EMMaterialResourcesDownloadUnzipManager.getResourceDir())
    private val md5Key = DefaultPrefer.KeyConstant.TENT_SOURCEMD5_VALUE.name
    /**
     * Records every style change the dialog reports.
     */
    private val changed = mutableListOf<TentWidgetsBean>()
    /**
     * The zip is built in memory once, and its bytes are both served and hashed.
     */
    private val zip = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use {
            it.putNextEntry(ZipEntry("material/styles.json"))
            it.write(styles("a", "b", "c").toByteArray())
        }
    }.toByteArray()
    private lateinit var dialog: MyTentDialogFragment

    /**
     * For example, `styles("a", "b")` gives `[{"id":"a","name":"a"},{"id":"b","name":"b"}]`.
     */
    private fun styles(vararg ids: String) = ids.joinToString(",", "[", "]") { "{\"id\":\"$it\",\"name\":\"$it\"}" }

    @Before
    fun setUp() {
        System.setProperty("mj.api.host", stub.url())
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.SNS_ID, "7")
        stub.addUser("7", "seven", "Seven", 1)
        stub.seat(4, "7")
        stub.styles[4] = "b"
        // Makes the stub serve this zip as the tent material.
        stub.setMaterial(zip)
    }

    @After
    fun tearDown() {
        activity.pause().stop().destroy()
        stub.stop()
    }

    // the material as the last download left it
    private fun localStyles(vararg ids: String) {
        // `%032x` pads the hash to 32 hex digits, since `BigInteger` drops leading zero bytes. A
        // stored hash that matches the served zip marks the local copy as current.
        DefaultPrefer().setString(md5Key, "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(zip))))
        dir.mkdirs()
        File(dir, "styles.json").writeText(styles(*ids))
    }

    private fun open(pages: Int) {
        dialog = MyTentDialogFragment()
        // The dialog reads the tent id from this key.
        dialog.arguments = bundleOf("key_tent_id" to "4")
        dialog.listener = object : MyTentDialogFragment.Listener {
            override fun onTentWidgetsChanged(tentWidgetsBean: TentWidgetsBean) {
                changed.add(tentWidgetsBean)
            }
        }
        dialog.show(activity.get().supportFragmentManager, "mytentdialog")
        // the config puts the pager on the tent's style, "b"
        waitFor { dialog.binding.viewpager.adapter!!.itemCount == pages && dialog.binding.viewpager.currentItem == 1 }
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done() && System.currentTimeMillis() < end)
        // Checks once more after the deadline, so a timeout fails here.
        assertTrue(done())
    }

    @Test
    fun downloadsWhenUpdatedOrFolderMissing() {
        open(3)
        // With no stored hash, the zip is downloaded and its styles file unzipped into the
        // directory.
        assertEquals(styles("a", "b", "c"), File(dir, "styles.json").readText())
        val md5 = DefaultPrefer().getString(md5Key, "")
        // An MD5 hex string is 32 characters.
        assertEquals(32, md5.length)
        dir.deleteRecursively()
        // Even with a matching hash, a missing folder makes it download again.
        open(3)
        assertTrue(File(dir, "styles.json").exists())
    }

    @Test
    fun showsLocalStylesOtherwise() {
        localStyles("x", "b")
        open(2)
        // A matching hash and an existing folder keep the local styles, so two pages show and no
        // download occurs.
        assertEquals(styles("x", "b"), File(dir, "styles.json").readText())
    }

    @Test
    fun tabsSwitchPagesAndBackKeepsItOpen() {
        localStyles("a", "b", "c")
        open(3)
        dialog.binding.tabs.getChildAt(2).performClick()
        assertEquals(2, dialog.binding.viewpager.currentItem)
        val indicator = dialog.binding.indicator
        val bitmap = Bitmap.createBitmap(indicator.width, indicator.height, Bitmap.Config.ARGB_8888)
        indicator.draw(Canvas(bitmap))
        // With three tabs, 5/6 of the width is the centre of the third slot and 1/2 is the centre
        // of the second.
        assertEquals(0xFF41ACF2.toInt(), bitmap.getPixel(indicator.width * 5 / 6, 1))
        assertEquals(0xFFDDDDDD.toInt(), bitmap.getPixel(indicator.width / 2, 1))
        dialog.requireDialog().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Back press does not close the dialog.
        assertTrue(dialog.requireDialog().isShowing)
    }

    @Test
    fun choosingAStyleReachesTheStandInAndTheListener() {
        localStyles("a", "b", "c")
        open(3)
        dialog.binding.viewpager.currentItem = 2
        // Uses the style on the current page, "c".
        dialog.binding.tvUse.performClick()
        waitFor { changed.isNotEmpty() }
        // The stub's style for tent 4 is now "c".
        assertEquals("c", stub.styles[4])
        assertEquals("4" to "c", changed[0].tentId to changed[0].tentInfo)
    }
}
