/*
 * Drives the login screen under Robolectric. submit fills the mobile and password fields on a
 * freshly set-up LoginScreen and clicks login; each test then waits for the backend's answer. A
 * good pair must start Dashboard and leave an id and API key in prefs. A wrong password must show
 * the server's message and start no screen.
 */
package com.selnelin.numbersresultapp

import android.widget.EditText
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest : AppTestSupport() {

    private fun submit(mobile: String, password: String): LoginScreen {
        // setup runs the activity through create, start and resume, so its views exist before they
        // are filled.
        val activity = Robolectric.buildActivity(LoginScreen::class.java).setup().get()
        activity.findViewById<EditText>(R.id.userephone).setText(mobile)
        activity.findViewById<EditText>(R.id.userpassword).setText(password)
        activity.findViewById<android.view.View>(R.id.btn_login).performClick()
        return activity
    }

    @Test
    fun signsInAndOpensDashboard() {
        val activity = submit("9876543210", "ravi@123")
        // Peeking leaves the intent queued for the nextStartedActivity read below, which consumes
        // it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Dashboard::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("1", prefs.getString("id", ""))
        assertTrue(prefs.getString("apikey", "")!!.isNotEmpty())
    }

    @Test
    fun wrongPasswordShowsTheBackendsMessage() {
        val activity = submit("9876543210", "wrong")
        waitFor { "Invalid mobile number or password" in texts(activity.window.decorView) }
        // Null here means the failed login started no screen at all.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
