/*
 * Launches the login activity under Robolectric against the backend that AppTestSupport starts. It
 * draws that activity's window into a bitmap, saves it as target/screen.png and prints every
 * visible text that is not blank. Native graphics mode makes the drawing produce real pixels. The
 * qualifiers fix the screen at 360x640 dp at xhdpi, which is 720x1280 pixels.
 */
package com.selnelin.numbersresultapp

import android.graphics.Bitmap
import android.graphics.Canvas
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the launcher activity under Robolectric, the app's host here, against
 * the stand-in backend; writes target/screen.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart : AppTestSupport() {

    @Test
    fun start() {
        // setup() runs create, start and resume and makes the window visible, so the decor view is
        // laid out before its size is read below.
        val activity = Robolectric.buildActivity(LoginScreen::class.java).setup().get()
        // The condition holds at once, so this runs exactly one idle pass of the main looper,
        // which runs the work posted during setup.
        waitFor { true }
        val root = activity.window.decorView
        // The bitmap takes the laid-out decor view's size, 720x1280 pixels with the configured
        // qualifiers.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument has no effect; use closes the stream even if
        // compress throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Blank texts are dropped, so empty fields and labels do not pad the printed list.
        println("${activity.javaClass.simpleName} shows: " + texts(root).filter { it.isNotBlank() })
        println("screen written to target/screen.png")
    }
}
