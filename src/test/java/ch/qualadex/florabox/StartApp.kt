/*
 * Native graphics mode lets draw() paint real pixels into the bitmap. The text walk and the
 * drawing both start at the window's decor view, which is measured and laid out at a fixed 1080 by
 * 1920 before it is drawn.
 */
package ch.qualadex.florabox

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command: launches MainActivity as Android would, prints the texts the window
 * shows and writes a picture of it to target/start.png. Not part of the test run (no *Test name).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        fun texts(v: View): List<String> = when {
            // A view that is not VISIBLE hides its whole subtree, so none of its texts are listed.
            v.visibility != View.VISIBLE -> emptyList()
            // Buttons and other TextView subclasses count too; blank texts are skipped.
            v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        println("MainActivity shows: " + texts(root).joinToString(" | "))
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The target folder must already exist, or opening the stream throws.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the window: target/start.png")
    }
}
