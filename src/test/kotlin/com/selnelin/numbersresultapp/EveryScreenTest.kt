/*
 * Signs in, reads every activity the manifest declares and launches each one with the same set of
 * extras. The main looper is idled after each launch so the screen's first replies are handled.
 * Failures are collected instead of thrown, so one run names every screen that cannot open, and
 * the test asserts that this list is empty.
 */
package com.selnelin.numbersresultapp

import android.content.Intent
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EveryScreenTest : AppTestSupport() {

    @Test
    fun everyActivityOfTheManifestOpens() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // GET_ACTIVITIES fills the activities array; the !! fails the test outright if it is null.
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val failed = activities.mapNotNull { info ->
            // The extras the screens read from their starters.
            val intent = Intent().setClassName(app, info.name)
                .putExtra("phone", "9876543210").putExtra("otp", "123456").putExtra("chart_url", "about:blank")
                .putExtra("url", "about:blank").putExtra("amount", "100").putExtra("rupees", "100")
                .putExtra("paymentmode", "paytm").putExtra("value", "9876543210").putExtra("target", "paytm")
            // Anything thrown while loading the class, during setup or in the idle passes is
            // caught and reported for this screen alone, as its short class name followed by the
            // exception.
            try {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(info.name) as Class<android.app.Activity>
                // The screen receives the intent with its extras, so onCreate can read them.
                Robolectric.buildActivity(type, intent).setup()
                // 25 passes of idle plus 10 ms give replies at least 250 ms to arrive and be run.
                repeat(25) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
                // null means the screen opened; mapNotNull keeps only the failure messages.
                null
            } catch (e: Throwable) { e.printStackTrace()
                "${info.name.substringAfterLast('.')}: $e"
            }
        }
        // Comparing against an empty list puts every failure text into the assertion message.
        assertEquals("screens that do not open", emptyList<String>(), failed)
    }
}
