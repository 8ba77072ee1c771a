/*
 * Runs the app on the folder named by the data property, or stubs/data by default, and waits until
 * the Wallpaper grid's images are drawn. It then renders the whole window into a bitmap and saves
 * it as target/main-screen.png. NATIVE graphics mode makes Robolectric draw real pixels.
 */
package com.talnetor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start (see README), not a test: the app on -Ddata (stubs/data), then a PNG of the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        serve(File(System.getProperty("data", "stubs/data")))
        val main = launch()
        val list = list(main)
        // Rows that are not ImageViews, such as ad rows, pass this check at once.
        waitUntil { (0 until list.childCount).map(list::getChildAt).all { it !is ImageView || it.drawable != null } }
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/main-screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Main screen: $file")
    }
}
