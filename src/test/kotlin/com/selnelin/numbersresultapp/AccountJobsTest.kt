/*
 * Robolectric tests that drive the sign-in, registration, password reset, logout and
 * password-change screens against AppTestSupport's backend, following each startActivity to the
 * next screen. Helpers open a started screen from its Intent, type into views and click them by
 * id, and wait for the loading dialog to close and a message to appear. prefs is the same
 * preferences file LoginScreen writes, so the tests read the stored session there. failingBackend,
 * backend.stop and offline change the replies so that each screen's error branches are reached in
 * turn.
 */
package com.selnelin.numbersresultapp

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.Activity.More.ChangePasswordMore
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : AppTestSupport() {

    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // The class is looked up from the Intent's component name, so screens this test does not
        // import can be opened too. setup takes the screen through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Waits for [from] to start a screen and opens it. */
    private fun <T : Activity> next(from: Activity): T {
        // Replies arrive asynchronously, so the test polls for the started screen.
        // nextStartedActivity then takes it off the queue.
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return open(shadowOf(from).nextStartedActivity)
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Waits until [activity] hides its loading indicator and shows [text]. */
    private fun says(activity: Activity, text: String) =
        waitFor { !loadingShown() && text in texts(activity.window.decorView) }

    /** Lets an OTP screen's one-minute countdown run out, so it offers resend. */
    private fun countdownEnds() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

    private fun loginScreen(): LoginScreen {
        val login = Robolectric.buildActivity(LoginScreen::class.java).setup().get()
        // securitypin is the last value LoginScreen stores from appSettings, so waiting for it
        // keeps that write from landing in the middle of a test.
        waitFor { prefs.contains("securitypin") }
        return login
    }

    @Test
    fun startShowsTheFormOrOpensDashboardForAStoredSession() {
        // The stored URL is read before LoginScreen runs, to show that a stored baseurl is kept
        // rather than reset to the default.
        val url = prefs.getString("baseurl", "")
        val login = loginScreen()
        assertTrue(login.findViewById<View>(R.id.userephone).isShown)
        assertEquals(url, prefs.getString("baseurl", ""))
        assertEquals("9000012345", prefs.getString("contact", ""))
        assertTrue(prefs.getString("appkey", "")!!.isNotEmpty() && prefs.getString("mid", "")!!.isNotEmpty())

        // id and apikey alone are enough for LoginScreen to treat the session as stored.
        prefs.edit().putString("id", "1").putString("apikey", "key").commit()
        val again = Robolectric.buildActivity(LoginScreen::class.java).setup().get()
        assertEquals(Dashboard::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        // isFinishing shows that the form was skipped and the screen closed itself.
        assertTrue(again.isFinishing)
    }

    /** Opens RegisterPage from [login] and submits a new account with a PIN. */
    private fun register(login: Activity): Activity {
        click(login, R.id.not_registered)
        val register = next<Activity>(login)
        type(register, R.id.name, "Suresh")
        type(register, R.id.phone, "9988776655")
        type(register, R.id.password, "suresh@1")
        type(register, R.id.pin, "5678")
        click(register, R.id.btn_register)
        return register
    }

    @Test
    fun registersWithOtpAndOpensDashboard() {
        val verify = next<Activity>(register(loginScreen()))
        // The code is read from what the backend sent to this number, so the test does not depend
        // on a fixed code.
        type(verify, R.id.otp, backend.otpSentTo("9988776655")!!)
        click(verify, R.id.textView_reg)
        waitFor { shadowOf(verify).peekNextStartedActivity() != null }
        assertEquals(Dashboard::class.java.name, shadowOf(verify).nextStartedActivity.component!!.className)
        assertEquals("Suresh", prefs.getString("username", ""))
        assertTrue(prefs.getString("apikey", "")!!.isNotEmpty())
    }

    @Test
    fun forgotPasswordSetsANewPasswordThatSignsIn() {
        val login = loginScreen()
        click(login, R.id.textView_forgot)
        val forgot = next<Activity>(login)
        type(forgot, R.id.mobile_no, "9876543210")
        click(forgot, R.id.request_password)
        val verify = next<Activity>(forgot)
        type(verify, R.id.otp, backend.otpSentTo("9876543210")!!)
        click(verify, R.id.textView_reg)
        val change = next<Activity>(verify)
        type(change, R.id.old_pwd, "fresh@99")
        type(change, R.id.new_pwd, "fresh@99")
        click(change, R.id.change_pwd)
        // Changing the password returns to a new LoginScreen instance.
        val back = next<LoginScreen>(change)

        // The old password now gets the backend's refusal, and the new password then signs in.
        type(back, R.id.userephone, "9876543210")
        type(back, R.id.userpassword, "ravi@123")
        click(back, R.id.btn_login)
        waitFor { "Invalid mobile number or password" in texts(back.window.decorView) }
        type(back, R.id.userpassword, "fresh@99")
        click(back, R.id.btn_login)
        waitFor { shadowOf(back).peekNextStartedActivity() != null }
        assertEquals(Dashboard::class.java.name, shadowOf(back).nextStartedActivity.component!!.className)
    }

    @Test
    fun logOutFromTheDrawerRemovesTheSession() {
        signIn()
        val dashboard = Robolectric.buildActivity(Dashboard::class.java).setup().get()
        click(dashboard, R.id.logout)
        // The screens started by signing in and opening Dashboard are cleared, so the next started
        // screen is the one opened by confirming the dialog.
        shadowOf(dashboard).clearNextStartedActivities()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(dashboard).peekNextStartedActivity() != null }
        assertEquals(LoginScreen::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
        assertFalse(prefs.contains("id") || prefs.contains("apikey"))
        // Logout keeps the app-level keys, so a later launch still knows the backend and app
        // values.
        assertTrue(prefs.contains("baseurl") && prefs.contains("mid"))
    }

    @Test
    fun aSessionTheBackendRejectsIsLoggedOut() {
        // The apikey is one the backend rejects, so Dashboard's first request must send the user
        // to LoginScreen and remove the session keys.
        prefs.edit().putString("id", "1").putString("apikey", "stale").putString("appkey", "nra-android-1")
            .putString("mid", "1").putString("user_demo", "0").putString("betting_allow", "1").commit()
        val dashboard = Robolectric.buildActivity(Dashboard::class.java).setup().get()
        waitFor { shadowOf(dashboard).peekNextStartedActivity()?.component?.className == LoginScreen::class.java.name }
        assertFalse(prefs.contains("id") || prefs.contains("apikey"))
    }

    @Test
    fun refusesEmptyAndShortInputs() {
        val login = loginScreen()
        val error = login.findViewById<TextView>(R.id.error_mobile)
        // Each click shows only the first failing check, which walks through LoginScreen's three
        // messages in order.
        click(login, R.id.btn_login)
        assertEquals("Enter Mobile Number", error.text.toString())
        type(login, R.id.userephone, "98765")
        click(login, R.id.btn_login)
        assertEquals("Mobile number not valid", error.text.toString())
        type(login, R.id.userephone, "9876543210")
        click(login, R.id.btn_login)
        assertEquals("Enter Password", login.findViewById<TextView>(R.id.error_password).text.toString())

        click(login, R.id.not_registered)
        val register = next<Activity>(login)
        type(register, R.id.name, "Suresh")
        type(register, R.id.phone, "9988776655")
        type(register, R.id.password, "suresh@1")
        // With no PIN typed, RegisterPage stops at its PIN check and starts nothing.
        click(register, R.id.btn_register)
        assertEquals("Enter M-Pin", register.findViewById<TextView>(R.id.error_pin).text.toString())
        assertEquals(null, shadowOf(register).nextStartedActivity)
    }

    @Test
    fun registerStepsThatFailSaySoAndStopLoading() {
        val login = loginScreen()
        // form opens a new RegisterPage from the same LoginScreen each time, while register and
        // verify stay open for later clicks.
        fun form() = register(login)
        val register = form()
        val verify = next<Activity>(register)
        // A wrong code gets the backend's refusal message.
        type(verify, R.id.otp, "000000")
        click(verify, R.id.textView_reg)
        says(verify, "Invalid OTP")

        // From here on each phase changes the replies for every screen still open. failingBackend
        // gives the generic parse error, stop gives the onFailure message, and offline gives the
        // network check that runs before any request.
        failingBackend()
        says(form(), "Something Error!!")

        backend.stop()
        click(verify, R.id.textView_reg)
        says(verify, "Fail")
        click(register, R.id.btn_register)
        says(register, "Fail")

        offline()
        click(register, R.id.btn_register)
        // The message waits behind "Fail"; a collection meanwhile must not lose it.
        System.gc()
        says(register, "No Internet...")
        // Resend is offered only after the countdown, so the countdown is run out before the
        // click.
        countdownEnds()
        click(verify, R.id.btn_resendotp)
        says(verify, "No Intenet...")
    }

    @Test
    fun forgotPasswordStepsThatFailSaySoAndStopLoading() {
        val login = loginScreen()
        fun form(mobile: String): Activity {
            click(login, R.id.textView_forgot)
            val forgot = next<Activity>(login)
            type(forgot, R.id.mobile_no, mobile)
            click(forgot, R.id.request_password)
            return forgot
        }
        val forgot = form("9000000001")
        // An unregistered number gets the backend's message, and no next screen opens.
        says(forgot, "Mobile number 9000000001 is not registered")
        type(forgot, R.id.mobile_no, "9876543210")
        click(forgot, R.id.request_password)
        val verify = next<Activity>(forgot)
        // The code is not handed to the verify screen in its Intent, so the test reads it from the
        // backend instead.
        assertFalse(verify.intent.hasExtra("otp"))
        type(verify, R.id.otp, "000000")
        click(verify, R.id.textView_reg)
        says(verify, "Invalid OTP")
        type(verify, R.id.otp, backend.otpSentTo("9876543210")!!)
        click(verify, R.id.textView_reg)
        val change = next<Activity>(verify)
        click(change, R.id.change_pwd)
        // Submitting with the fields left empty is refused with a message, and no screen opens.
        says(change, "Enter a new password")

        failingBackend()
        says(form("9876543210"), "Something Error!!")

        backend.stop()
        click(verify, R.id.textView_reg)
        says(verify, "Fail")
        countdownEnds()
        // After the countdown all three screens are still open, so each button is retried against
        // a stopped backend and then offline.
        val buttons = listOf(forgot to R.id.request_password, verify to R.id.btn_resendotp, change to R.id.change_pwd)
        for ((screen, button) in buttons) {
            click(screen, button)
            says(screen, "Fail")
        }
        offline()
        for ((screen, button) in buttons) {
            click(screen, button)
            says(screen, "No Intenet...")
        }
    }

    @Test
    fun changePasswordWhileSignedInSaysWhatFailed() {
        signIn()
        // Builds a new ChangePasswordMore by default, or reuses one that is passed in. The first
        // screen is reused for the stopped backend.
        fun submit(screen: ChangePasswordMore = Robolectric.buildActivity(ChangePasswordMore::class.java).setup().get()) =
            screen.also {
                type(it, R.id.old_password, "not-mine")
                type(it, R.id.new_password, "new@123")
                type(it, R.id.confirm_password, "new@123")
                click(it, R.id.submit)
            }
        val more = submit()
        // A wrong old password gets the backend's refusal message.
        says(more, "Old password is incorrect")
        failingBackend()
        says(submit(), "Something Error!!")
        backend.stop()
        says(submit(more), "Fail")
    }
}
