/*
 * Runs the whole app against StandInServer as one test: it starts the app through its launch
 * intent, polls until two cards have images, then prints the shown texts and draws the decor view
 * into a bitmap saved as PNG. Native graphics mode makes drawing yield real pixels, and the fixed
 * qualifiers fix the screen size, mdpi mapping one dp to one pixel.
 */
package org.renlevex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.flood.cam.StandInServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the stand-in server with the sample data, the app pointed at it and
 * launched; once the list and its images show, it prints the screen's texts and saves a picture of
 * the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class AppLauncher {
    @Test
    fun start() {
        StandInServer().use { standIn ->
            println("Stand-in camera server: ${standIn.server.baseUrl()}")
            val activity = launchApp().get()
            waitUntil("the cameras and their images show") {
                // Counts bound card holders whose image view has a drawable; two are enough, so a
                // card still loading does not hold up the picture.
                activity.listAdapter.holders.count { (it as app.flood.cam.ForecastViewHolder).imageView.drawable != null } >= 2
            }
            val screen = activity.window.decorView
            println("Screen texts:")
            screen.shownTexts().filter { it.isNotBlank() }.forEach { println("  $it") }
            val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(picture))
            val file = File("target/screen.png")
            file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture of the screen: ${file.absolutePath}")
        }
    }
}
