/*
 * Covers Dashboard and the screens reached from its tiles, drawer and dialogs, all against the
 * backend. These include markets, banners, support links, logout, the demo account, the language
 * switch, the web home, profile, how-to-play, notices, enquiry, contact and password change, plus
 * failure handling and the error screen for uncaught exceptions. Each test signs in through the
 * shared helper and builds each next screen from the intent its parent queued, so assertions cover
 * both what is shown and what is started. Failures come from stopping the backend, pointing at a
 * 500 server or going offline.
 */
package com.selnelin.numbersresultapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.StandInBackend
import com.google.android.material.navigation.NavigationView
import com.selnelin.numbersresultapp.Activity.CustomErrorActivity
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.Activity.Game.BidHistoryMain
import com.selnelin.numbersresultapp.Activity.Game.GaliDesahawar
import com.selnelin.numbersresultapp.Activity.Game.StarLineGame
import com.selnelin.numbersresultapp.Activity.Game.WinHistoryMain
import com.selnelin.numbersresultapp.Activity.More.ChangePasswordMore
import com.selnelin.numbersresultapp.Activity.More.ContactUs
import com.selnelin.numbersresultapp.Activity.More.Enquiry
import com.selnelin.numbersresultapp.Activity.More.GameRates
import com.selnelin.numbersresultapp.Activity.More.HowToPlay
import com.selnelin.numbersresultapp.Activity.More.Language
import com.selnelin.numbersresultapp.Activity.More.Notice
import com.selnelin.numbersresultapp.Activity.Profile.ProfileScreen
import com.selnelin.numbersresultapp.Activity.Wallet.AddPoint
import com.selnelin.numbersresultapp.Activity.Wallet.History
import com.selnelin.numbersresultapp.Activity.Wallet.WalletMain
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The home screen and the More screens, each from Dashboard. */
@RunWith(RobolectricTestRunner::class)
class HomeAndMoreTest : AppTestSupport() {

    private fun dashboard(mobile: String = "9876543210", password: String = "ravi@123"): Dashboard {
        signIn(mobile, password)
        // The Dashboard intent queued after signIn, so Dashboard gets the same extras a login
        // gives it.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(Dashboard::class.java, intent).setup().get()
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Unlike GameJobsTest's helper, this takes exactly the next queued intent and fails if it
        // targets another screen.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Returns the entry without clicking it, so callers can read its label or click it themselves.
     */
    private fun drawer(dash: Activity, id: Int): View =
        dash.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById(id)

    private fun <T : Activity> fromDrawer(dash: Activity, id: Int, type: Class<T>): T {
        drawer(dash, id).performClick()
        return next(dash, type)
    }

    private fun shown(a: Activity) = texts(a.window.decorView)

    private fun tapped(a: Activity, id: Int): Intent {
        a.findViewById<View>(id).performClick()
        // null if the tap started nothing.
        return shadowOf(a).nextStartedActivity
    }

    /**
     * A getter, read on every use, so it follows any change a test makes to baseurl.
     */
    private val base get() = prefs.getString("baseurl", "")!!

    @Test
    fun dashboardShowsMarketsBannersWalletSupportAndEveryEntry() {
        val dash = dashboard()
        // Finds the popup banner dialog by its slider view; null until that dialog is shown.
        fun popup() = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<View>(R.id.image_slider1) }
        // Waits for three things: the wallet balance, the market list, and a popup that can be
        // clicked.
        waitFor { "8405" in shown(dash) && "SRIDEVI" in shown(dash) && popup()?.hasOnClickListeners() == true }
        // The market list shows each market's name, result text and open time, along with the Menu
        // and Chart controls.
        assertTrue(shown(dash).containsAll(listOf("KALYAN", "***-**-***", "RAJDHANI DAY", "138-29-568", "Open 03:00 PM", "Menu", "Chart")))
        // Pull to refresh after a result is declared shows it.
        backend.declareResult("1", "128")
        val refresh = dash.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // The listener is a private field of the widget, read by reflection. Calling its onRefresh
        // runs the same callback a pull gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The reloaded list now shows the result declared above.
        waitFor { "128-1*-***" in shown(dash) }
        // Banner slider page and popup banner (type "app" opens AddPoint).
        val slider = dash.findViewById<View>(R.id.image_slider) as android.view.ViewGroup
        // A single banner page appears once the banners have arrived.
        waitFor { slider.childCount == 1 }
        slider.getChildAt(0).findViewById<View>(R.id.myimage).performClick()
        // Tapping the banner opens baseurl plus the banner's page path.
        assertEquals("${base}page/offers", shadowOf(dash).nextStartedActivity.dataString)
        popup()!!.performClick()
        assertEquals(AddPoint::class.java.name, shadowOf(dash).nextStartedActivity.component!!.className)
        // Support, share and rate.
        assertEquals("tel:9000012345", tapped(dash, R.id.ll_call).dataString)
        // The chat link carries the signed-in user's name and number in its text.
        assertEquals("https://api.whatsapp.com/send?phone=9000012345&text=Username : Ravi Kumar, Number : 9876543210",
            tapped(dash, R.id.ll_chat).dataString)
        // This tile targets its app by package name.
        assertEquals("org.telegram.messenger", tapped(dash, R.id.ll_telegram).`package`)
        drawer(dash, R.id.tvshare).performClick()
        // Share sends a fixed text as EXTRA_TEXT.
        assertEquals("Play Numbers Result and check results live", shadowOf(dash).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
        drawer(dash, R.id.tvratespp).performClick()
        assertEquals("${base}page/app", shadowOf(dash).nextStartedActivity.dataString)
        // Home tiles and every drawer entry.
        assertEquals(WalletMain::class.java.name, tapped(dash, R.id.rlwallet).component!!.className)
        assertEquals(GaliDesahawar::class.java.name, tapped(dash, R.id.ll_galidesawar).component!!.className)
        assertEquals(StarLineGame::class.java.name, tapped(dash, R.id.ll_starline).component!!.className)
        // Each drawer entry must start exactly its own screen.
        mapOf(R.id.wallet_main to WalletMain::class.java, R.id.tvprofile to ProfileScreen::class.java,
            R.id.history to History::class.java, R.id.lvwinning to WinHistoryMain::class.java,
            R.id.bid_history to BidHistoryMain::class.java, R.id.tvrates to GameRates::class.java,
            R.id.tvplay to HowToPlay::class.java, R.id.tvnotices to Notice::class.java, R.id.help to Enquiry::class.java,
            R.id.contact_us to ContactUs::class.java, R.id.change_password to ChangePasswordMore::class.java,
        ).forEach { (id, type) ->
            drawer(dash, id).performClick()
            assertEquals(type.name, shadowOf(dash).nextStartedActivity.component!!.className)
        }
        drawer(dash, R.id.logout).performClick()
        // Logout asks for confirmation before anything happens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // The login screen starts only once logout's work has finished.
        waitFor { shadowOf(dash).peekNextStartedActivity() != null }
        assertEquals(LoginScreen::class.java.name, shadowOf(dash).nextStartedActivity.component!!.className)
        // The stored apikey is cleared to an empty string.
        assertEquals("", prefs.getString("apikey", ""))
    }

    @Test
    fun demoAccountGetsTheDemoListAndAProfileEntry() {
        // A second seeded account, which is a demo user.
        val dash = dashboard("9123456780", "anita@123")
        val demoList = dash.findViewById<View>(R.id.recycler_demo_true)
        // The demo account's markets appear in the demo-only list.
        waitFor { "SRIDEVI" in texts(demoList) }
        assertEquals(View.GONE, dash.findViewById<View>(R.id.demo_user_false).visibility)
        assertEquals(View.GONE, dash.findViewById<View>(R.id.rlwallet).visibility)
        // The same drawer entry is relabelled "Profile" and opens the profile screen.
        assertEquals("Profile", (drawer(dash, R.id.wallet_main) as TextView).text.toString())
        fromDrawer(dash, R.id.wallet_main, ProfileScreen::class.java)
    }

    @Test
    fun languagePopupAppliesTellsTheBackendSavesAndRestartsHome() {
        val dash = dashboard()
        dash.findViewById<View>(R.id.tvlang).performClick()
        val popup = ShadowAlertDialog.getLatestAlertDialog()
        popup.findViewById<View>(R.id.btn_hi).performClick()
        popup.findViewById<View>(R.id.btnNext).performClick()
        // Waiting on the toast waits until the language request's reply has been handled.
        waitFor { ShadowToast.getTextOfLatestToast() == "Language set to hindi" }
        // The language is saved in the preferences file named "0", not in "gameapp".
        assertEquals("hi", dash.getSharedPreferences("0", 0).getString("language", ""))
        // Dashboard finishes itself and starts a new one.
        assertTrue(dash.isFinishing)
        // The new Dashboard's configuration uses the saved locale.
        assertEquals("hi", next(dash, Dashboard::class.java).resources.configuration.locales[0].language)
    }

    @Test
    fun webHomeOpensFromDashboardWhenTheAccountsShowWebIsOn() {
        // The first backend is stopped here, because @After stops only the one held in the field.
        backend.stop()
        val seed = File.createTempFile("seed", ".json")
        // Copies the seed file with show_web switched to "1"; the replace depends on the exact
        // spacing in the file.
        seed.writeText(File("stubs/backend/seed.json").readText().replace("\"show_web\": \"0\"", "\"show_web\": \"1\""))
        // Assigned to the field, so @After stops this backend.
        backend = StandInBackend(seed)
        prefs.edit().putString("baseurl", backend.start()).commit()
        // With show_web on, the first screen Dashboard starts is Language, whose WebView shows the
        // web home.
        val web = next(dashboard(), Language::class.java)
        assertEquals("${base}page/home", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun profileShowsAndUpdatesNameAndEmail() {
        val profile = fromDrawer(dashboard(), R.id.tvprofile, ProfileScreen::class.java)
        val name = profile.findViewById<EditText>(R.id.name)
        waitFor { name.text.toString() == "Ravi Kumar" }
        assertEquals("ravi@example.com", profile.findViewById<EditText>(R.id.email).text.toString())
        name.setText("Ravi K")
        profile.findViewById<View>(R.id.submit_profile).performClick()
        waitFor { "Profile updated" in shown(profile) }
        // A fresh ProfileScreen loads from the backend, which shows the change was stored.
        val again = Robolectric.buildActivity(ProfileScreen::class.java).setup().get()
        waitFor { again.findViewById<EditText>(R.id.name).text.toString() == "Ravi K" }
    }

    @Test
    fun emptyNameAndEmptyEnquiryAreRefusedWithTheirOwnMessage() {
        val dash = dashboard()
        val profile = fromDrawer(dash, R.id.tvprofile, ProfileScreen::class.java)
        val name = profile.findViewById<EditText>(R.id.name)
        waitFor { name.text.isNotEmpty() }
        // Cleared after the profile loads, so the submit sends an empty name.
        name.setText("")
        profile.findViewById<View>(R.id.submit_profile).performClick()
        waitFor { "Enter name" in shown(profile) }
        val enquiry = fromDrawer(dash, R.id.help, Enquiry::class.java)
        // Submitted without typing a question.
        enquiry.findViewById<View>(R.id.submit).performClick()
        waitFor { "Add your query" in shown(enquiry) }
    }

    @Test
    fun howToPlayShowsTheBackendsTextOnTheFirstVisitAndOpensItsVideo() {
        val how = fromDrawer(dashboard(), R.id.tvplay, HowToPlay::class.java)
        waitFor { shown(how).any { it.startsWith("Pick a market, choose a game type") } }
        // The watch button opens the backend's how-to-play page address.
        assertEquals("${base}page/how-to-play", tapped(how, R.id.watch).dataString)
    }

    @Test
    fun noticesListTheBackendsNotices() {
        val notice = fromDrawer(dashboard(), R.id.tvnotices, Notice::class.java)
        waitFor { "Holiday" in shown(notice) }
        assertTrue(shown(notice).containsAll(listOf("Withdrawals", "01-06-2025 10:00 AM", "Markets stay closed on national holidays.")))
    }

    @Test
    fun enquirySendsTheTypedQuestion() {
        val enquiry = fromDrawer(dashboard(), R.id.help, Enquiry::class.java)
        enquiry.findViewById<EditText>(R.id.enquiry).setText("When is the KALYAN result declared?")
        enquiry.findViewById<View>(R.id.submit).performClick()
        // The enquiry number comes from the backend, so any digits are accepted.
        waitFor { shown(enquiry).any { Regex("Your enquiry #\\d+ is submitted").matches(it) } }
    }

    @Test
    fun contactUsShowsTheSupportNumbersAndOpensCallWhatsAppAndMail() {
        val contact = fromDrawer(dashboard(), R.id.contact_us, ContactUs::class.java)
        waitFor { "Call us at 9000012345" in shown(contact) }
        assertTrue("Email us at support@numbersresult.example" in shown(contact))
        assertEquals("tel:9000012345", tapped(contact, R.id.call).dataString)
        assertEquals("http://api.whatsapp.com/send?phone=9000012345", tapped(contact, R.id.whatsapp).dataString)
        // The mail tap starts a chooser whose EXTRA_INTENT holds the mail intent; this typed
        // getParcelableExtra overload needs API level 33.
        val mail = tapped(contact, R.id.email).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The mail must have exactly one recipient.
        assertEquals("support@numbersresult.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun changePasswordSendsTheOldPasswordForTheBackendToCheck() {
        val screen = fromDrawer(dashboard(), R.id.change_password, ChangePasswordMore::class.java)
        fun submit(old: String, new: String) {
            screen.findViewById<EditText>(R.id.old_password).setText(old)
            screen.findViewById<EditText>(R.id.new_password).setText(new)
            screen.findViewById<EditText>(R.id.confirm_password).setText(new)
            screen.findViewById<View>(R.id.submit).performClick()
            // Right after the click, the latest dialog is the loading dialog this submit opened.
            val loading = ShadowDialog.getLatestDialog()
            waitFor { !loading.isShowing }
        }
        submit("not-mine", "first@123")
        // With a wrong old password the backend refuses the change and nothing is started.
        assertNull(shadowOf(screen).nextStartedActivity)
        submit("ravi@123", "new@123")
        // A successful change sends the user back to login.
        assertEquals(LoginScreen::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue("Password changed successfully" in shown(screen))
        // Removing apikey ends the session, so the sign-in below starts from scratch.
        prefs.edit().remove("apikey").commit()
        // This sign-in would time out if the new password had not been stored.
        signIn("9876543210", "new@123")
    }

    @Test
    fun failedRequestsHideTheLoaderAndSayWhyAndChatNeedsNoProfile() {
        signIn()
        // Stopped after sign-in, so Dashboard's first requests fail.
        backend.stop()
        val dash = Robolectric.buildActivity(Dashboard::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        // The chat link is built even though the profile never loaded, so its number part is
        // empty.
        assertTrue(tapped(dash, R.id.ll_chat).dataString!!.endsWith("Number : "))
        waitFor { !loadingShown() && "Something went wrong" in shown(dash) }
        // From here every request gets HTTP 500.
        failingBackend()
        val how = Robolectric.buildActivity(HowToPlay::class.java).setup().get()
        waitFor { !loadingShown() && "Something went wrong" in shown(how) }
        how.findViewById<View>(R.id.watch).performClick()
        // With no video address loaded, tapping watch starts nothing.
        assertNull(shadowOf(how).nextStartedActivity)
        val profile = Robolectric.buildActivity(ProfileScreen::class.java).setup().get()
        waitFor { !loadingShown() && "Something went wrong" in shown(profile) }
        // The name and email are filled so the submit passes the input checks and reaches the
        // server.
        profile.findViewById<EditText>(R.id.name).setText("Ravi")
        profile.findViewById<EditText>(R.id.email).setText("ravi@example.com")
        val enquiry = Robolectric.buildActivity(Enquiry::class.java).setup().get()
        enquiry.findViewById<EditText>(R.id.enquiry).setText("When is the KALYAN result declared?")
        val submits = listOf(profile.findViewById<View>(R.id.submit_profile), enquiry.findViewById(R.id.submit))
        // Each submit fails on the 500 server, and the loader must still close.
        submits.forEach { it.performClick(); waitFor { !loadingShown() } }
        assertTrue("Something went wrong" in shown(enquiry))
        // From now on no request reaches the network.
        offline()
        // The same submits now run with no network and must still close the loader.
        submits.forEach { it.performClick(); waitFor { !loadingShown() } }
        val contact = Robolectric.buildActivity(ContactUs::class.java).setup().get()
        // ContactUs shows its no-network message instead of loading.
        waitFor { !loadingShown() && "No Intenet!!" in shown(contact) }
    }

    @Test
    fun anUncaughtErrorInGameRatesOrHistoryOpensTheErrorScreenAndBackGoesHome() {
        // Saved here and put back in the finally block.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The platform's handler, which ends the process.
        val crashes = mutableListOf<String?>()
        // Records each error's message instead of ending the process.
        val platform = Thread.UncaughtExceptionHandler { _, e -> crashes += e.message }
        Thread.setDefaultUncaughtExceptionHandler(platform)
        try {
            val dash = dashboard()
            // Both screens install the app's uncaught-exception handler.
            for ((id, type) in listOf(R.id.tvrates to GameRates::class.java, R.id.history to History::class.java)) {
                drawer(dash, id).performClick()
                val screen = Robolectric.buildActivity(type, shadowOf(dash).nextStartedActivity).setup()
                // An exception on a new thread goes to the default handler, which the open screen
                // has replaced.
                Thread { throw IllegalStateException("boom") }.apply { start(); join() }
                val intent = shadowOf(screen.get()).peekNextStartedActivity()
                // The error screen is started with FLAG_ACTIVITY_NEW_TASK set.
                assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
                val error = next(screen.get(), CustomErrorActivity::class.java)
                // Pressing back on the error screen must start Dashboard.
                error.onBackPressed()
                assertEquals(Dashboard::class.java.name, shadowOf(error).nextStartedActivity.component!!.className)
                // The screen's handler also passes the error on to the handler it replaced,
                // exactly once per crash.
                assertEquals(listOf("boom"), crashes)
                crashes.clear()
                // Leaving the screen gives the process its own handler back.
                screen.pause().stop().destroy()
                // Identity, not equality: the exact recorder installed above must be back.
                assertTrue(Thread.getDefaultUncaughtExceptionHandler() === platform)
            }
        } finally {
            // Puts back the JVM's earlier handler, even if the test fails.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
