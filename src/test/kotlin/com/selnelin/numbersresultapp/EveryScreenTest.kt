package com.selnelin.numbersresultapp

import android.content.Intent
import android.content.pm.PackageManager
import android.widget.EditText
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EveryScreenTest : AppTestSupport() {

    /** Signs in through LoginScreen, so the stored session is the one the backend issued. */
    fun signIn(mobile: String = "9876543210", password: String = "ravi@123") {
        val login = Robolectric.buildActivity(LoginScreen::class.java).setup().get()
        login.findViewById<EditText>(R.id.userephone).setText(mobile)
        login.findViewById<EditText>(R.id.userpassword).setText(password)
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
    }

    @Test
    fun everyActivityOfTheManifestOpens() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val failed = activities.mapNotNull { info ->
            // The extras the screens read from their starters.
            val intent = Intent().setClassName(app, info.name)
                .putExtra("phone", "9876543210").putExtra("otp", "123456").putExtra("chart_url", "about:blank")
                .putExtra("url", "about:blank").putExtra("amount", "100").putExtra("rupees", "100")
                .putExtra("paymentmode", "paytm").putExtra("value", "9876543210").putExtra("target", "paytm")
            try {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(info.name) as Class<android.app.Activity>
                Robolectric.buildActivity(type, intent).setup()
                repeat(25) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
                null
            } catch (e: Throwable) { e.printStackTrace()
                "${info.name.substringAfterLast('.')}: $e"
            }
        }
        assertEquals("screens that do not open", emptyList<String>(), failed)
    }
}
