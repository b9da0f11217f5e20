/*
 * Exercises the wallet screens reached from Dashboard against a backend seeded from
 * stubs/backend/seed.json, driving each screen through Robolectric. wallet signs in, lets
 * Dashboard store the account's settings in prefs and opens WalletMain. next taps a view, takes
 * the intent that tap started and builds that screen, so a test walks from screen to screen as a
 * user would. reseed and ravi swap in a backend with an edited seed and must run before wallet,
 * since sign-in and Dashboard talk to whatever server the "baseurl" pref names. Balances are
 * checked against 8405.
 */
package com.selnelin.numbersresultapp

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StandInBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sangcomz.fishbun.AlbumActivity
import com.selnelin.numbersresultapp.Activity.BankDetails.BankDetails
import com.selnelin.numbersresultapp.Activity.BankDetails.ManageGooglePay
import com.selnelin.numbersresultapp.Activity.BankDetails.ManagePayTm
import com.selnelin.numbersresultapp.Activity.BankDetails.ManagePhonePe
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.Activity.Wallet.AddPoint
import com.selnelin.numbersresultapp.Activity.Wallet.History
import com.selnelin.numbersresultapp.Activity.Wallet.TransferPoints
import com.selnelin.numbersresultapp.Activity.Wallet.WalletMain
import com.selnelin.numbersresultapp.Activity.Wallet.WithdrawSecurityPoint
import com.selnelin.numbersresultapp.Activity.Wallet.WithdrawalPoint
import com.selnelin.numbersresultapp.Activity.Wallet.WvActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The wallet, bank and UPI-handle screens from Dashboard's wallet entry. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest : AppTestSupport() {
    /**
     * Holds the edited seed files; JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @get:Rule val tmp = TemporaryFolder()

    /** A backend whose seed [edit] changed, as another server's data. */
    private fun reseed(edit: (JsonObject) -> Unit) {
        // The old backend is stopped first; the new one answers at whatever URL start returns,
        // which is why the pref is rewritten after it.
        backend.stop()
        // The shared seed is read fresh on every call, so edits only change this parsed copy,
        // never the file on disk.
        val seed = JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject.also(edit)
        backend = StandInBackend(tmp.newFile("seed.json").apply { writeText(seed.toString()) })
        // commit writes synchronously, so screens built next already read the new base URL.
        prefs.edit().putString("baseurl", backend.start()).commit()
    }

    /**
     * Edits, as a receiver, the first entry of the seed's users array; for example ravi {
     * addProperty("auto_deposit", "0") } sets that user's auto_deposit to "0".
     */
    private fun ravi(edit: JsonObject.() -> Unit) = reseed { it.getAsJsonArray("users")[0].asJsonObject.edit() }

    /** Signs in, lets Dashboard store the account's settings, and opens its wallet entry. */
    private fun wallet(): WalletMain {
        signIn()
        val home = Robolectric.buildActivity(Dashboard::class.java).setup().get()
        // Waiting on upi_id and securitypin lets Dashboard's settings land before the wallet
        // opens; WalletMain is handed back only once withdraw_closetime is stored too.
        waitFor { prefs.contains("upi_id") && prefs.contains("securitypin") }
        return (next(home, R.id.rlwallet) as WalletMain).also { waitFor { prefs.contains("withdraw_closetime") } }
    }

    /** Taps [id] and opens the screen the tap starts. */
    private fun next(from: Activity, id: Int): Activity {
        // Each nextStartedActivity read removes one queued intent, so this loop drains what
        // earlier taps left; the intent read after the tap is then the one this tap started.
        while (shadowOf(from).nextStartedActivity != null) continue
        from.findViewById<View>(id).performClick()
        // Peeking waits without consuming; the read below takes the intent off the queue.
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // The started intent goes to buildActivity so the new screen sees its extras, and setup
        // brings it to the resumed state.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Types into the field, which then holds the focus as a typed-in field does. */
    private fun type(on: Activity, id: Int, text: String) = on.findViewById<EditText>(id).let { shadowOf(on).setCurrentFocus(it); it.setText(text) }
    private fun tap(on: Activity, id: Int) = on.findViewById<View>(id).performClick()
    private fun text(on: Activity, id: Int) = on.findViewById<TextView>(id).text.toString()
    private fun shown(on: Activity) = texts(on.window.decorView)
    /**
     * Runs the main looper 50 ms ahead so posted work and layout passes go through.
     */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The amounts the history list shows, after the frames that lay it out. */
    private fun rows(on: Activity): List<String> {
        frames()
        // History rows print their amount with a "+ " or "- " prefix; every other text on screen
        // is dropped.
        return shown(on).filter { it.startsWith("+ ") || it.startsWith("- ") }
    }

    /**
     * Reads the latest AlertDialog, so each check after a payment result sees the popup that
     * result raised.
     */
    private fun popup() = texts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView)

    @Test
    fun walletHomeShowsTheBalanceAndOpensEachEntry() {
        val home = wallet()
        // 8405 is the seeded balance every wallet test starts from.
        assertEquals("8405", text(home, R.id.point))
        for ((id, screen) in listOf(R.id.add_fund to AddPoint::class, R.id.withraw_points to WithdrawalPoint::class,
                R.id.transfer_points to TransferPoints::class, R.id.wallet_history to History::class, R.id.bank to BankDetails::class,
                R.id.paytm to ManagePayTm::class, R.id.phonepe to ManagePhonePe::class, R.id.googlepay to ManageGooglePay::class)) {
            // The read below consumes this tap's intent, so each loop pass checks only its own
            // entry.
            tap(home, id)
            assertEquals(screen.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun addPointsPaysTheStoredPayeeAndOnlyASuccessRaisesTheBalance() {
        val home = wallet()
        val add = next(home, R.id.add_fund)
        assertEquals("8405", text(add, R.id.walletbalance))
        // 50 is below the 100-point minimum.
        type(add, R.id.addamount, "50")
        tap(add, R.id.addcash)
        waitFor { "Minimum deposit is 100 points" in shown(add) }
        // Eleven digits exceed Int's 2147483647, yet the screen still answers with the maximum
        // message.
        type(add, R.id.addamount, "99999999999")
        tap(add, R.id.addcash)
        waitFor { "Maximum deposit is 50000 points" in shown(add) }
        type(add, R.id.addamount, "1000")
        tap(add, R.id.addcash)
        assertEquals("No UPI app found, please install one to continue", ShadowToast.getTextOfLatestToast())
        // The test's payment app: it answers only through the test's own receiveResult calls.
        val app = ComponentName("test.upi", "test.upi.Pay")
        // Registering an activity with an ACTION_VIEW filter for the upi scheme gives the screen a
        // payment app to find.
        shadowOf(add.packageManager).addActivityIfNotPresent(app)
        shadowOf(add.packageManager).addIntentFilterForActivity(app,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("upi") })
        tap(add, R.id.addcash)
        // The upi: intent sits in the EXTRA_INTENT of the intent started for result.
        val pay = shadowOf(add).nextStartedActivityForResult.intent
        val upi = pay.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!
        // The query carries the stored payee address and name, the mcc and the typed amount of
        // 1000.
        assertEquals(listOf("numbersresult@upi", "Numbers Result", "5816", "1000"), listOf("pa", "pn", "mcc", "am").map(upi::getQueryParameter))
        // The user backs out of the payment app, which answers with no data.
        shadowOf(add).receiveResult(pay, Activity.RESULT_OK, null)
        assertTrue("Payment Failed" in popup())
        // A Status of FAILURE is treated the same as no data at all.
        shadowOf(add).receiveResult(pay, Activity.RESULT_OK, Intent().putExtra("Status", "FAILURE"))
        assertTrue("Payment Failed" in popup())
        // Retry starts the payment again, and that new intent is answered with SUCCESS and
        // transaction ids.
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.retry).performClick()
        val again = shadowOf(add).nextStartedActivityForResult.intent
        shadowOf(add).receiveResult(again, Activity.RESULT_OK,
            Intent().putExtra("Status", "SUCCESS").putExtra("txnId", "T100").putExtra("ApprovalRefNo", "R100"))
        waitFor { "1000 points added to your wallet" in shown(add) }
        // 8405 + 1000 = 9405, both on screen and in prefs.
        assertEquals("9405", text(add, R.id.walletbalance))
        assertEquals("9405", prefs.getString("walletbalance", ""))
        // From here the server fails, so a SUCCESS without ids can't be recorded and the new
        // screen must show the error with the loader gone.
        failingBackend()
        val other = next(home, R.id.add_fund)
        type(other, R.id.addamount, "1000")
        tap(other, R.id.addcash)
        shadowOf(other).receiveResult(shadowOf(other).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("Status", "SUCCESS"))
        waitFor { !loadingShown() && "Something went wrong" in shown(other) }
    }

    @Test
    fun addPointRequestUploadsThePickedScreenshotWithTheAmount() {
        // auto_deposit "0" makes addcash open a request screen instead of a payment app.
        ravi { addProperty("auto_deposit", "0") }
        val add = next(wallet(), R.id.add_fund)
        type(add, R.id.addamount, "500")
        val request = next(add, R.id.addcash)
        assertTrue(shown(request).containsAll(listOf("Transfer to: 1 ", "Selected mode: paytm", "Add Points: 500")))
        // Granted up front so tapping upload_image goes straight to the picker intent.
        shadowOf(request.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(request, R.id.upload_image)
        val pick = shadowOf(request).nextStartedActivityForResult.intent
        // FishBun's AlbumActivity handles the picker intent and in turn starts its own pick for
        // result.
        val album = Robolectric.buildActivity(AlbumActivity::class.java, pick).setup().get()
        val shot = tmp.newFile("payment.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Registers Gallery under the authority "gallery", so the Uri below resolves through its
        // _data column to the temp file's path.
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        shadowOf(album).receiveResult(shadowOf(album).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://gallery" + shot.path)))
        // The album's result is handed back to the request screen as if AlbumActivity had
        // finished.
        shadowOf(request).receiveResult(pick, shadowOf(album).resultCode, shadowOf(album).resultIntent)
        tap(request, R.id.add_point_request)
        waitFor { "Requested Points Added" in shown(request) }
        assertTrue("Success" in popup())
    }

    @Test
    fun aWebDepositMethodOpensTheStoredPaymentPage() {
        // automethod "web" sends addcash to WvActivity instead of a UPI app.
        reseed { it.getAsJsonObject("settings").addProperty("automethod", "web") }
        val add = next(wallet(), R.id.add_fund)
        type(add, R.id.addamount, "1000")
        val page = next(add, R.id.addcash) as WvActivity
        assertEquals(prefs.getString("baseurl", "") + "page/pay", shadowOf(page.web).lastLoadedUrl)
    }

    @Test
    fun withdrawWithThePinLowersTheBalanceAndMoreThanTheBalanceIsRefused() {
        val withdraw = next(wallet(), R.id.withraw_points)
        // The withdraw screen has loaded once nothing_found shows and the paytm handle is stored.
        waitFor { withdraw.findViewById<View>(R.id.nothing_found).visibility == View.VISIBLE && prefs.contains("paytm") }
        tap(withdraw, R.id.paytm)
        // No wait follows these taps: the limit and balance checks answer at once, before any
        // request.
        type(withdraw, R.id.withdrawal_point, "99999999999")
        tap(withdraw, R.id.submit_withdraw_point)
        assertTrue("Maximum withdrawal is 25000 points" in shown(withdraw))
        // 9000 exceeds the 8405 balance.
        type(withdraw, R.id.withdrawal_point, "9000")
        tap(withdraw, R.id.submit_withdraw_point)
        assertTrue("Wallet doesn't have sufficient points" in shown(withdraw))
        type(withdraw, R.id.withdrawal_point, "500")
        // 500 passes both checks, so submit opens the pin screen.
        val pin = next(withdraw, R.id.submit_withdraw_point)
        type(pin, R.id.pin, "1234")
        val done = next(pin, R.id.submit_pin)
        assertTrue(text(done, R.id.ref).startsWith("#W"))
        // 8405 − 500 = 7905 once the server confirms.
        waitFor { prefs.getString("walletbalance", "") == "7905" }
    }

    @Test
    fun transferMovesThePointsToAnotherUserAndAnUnknownMobileIsRefused() {
        val transfer = next(wallet(), R.id.transfer_points)
        type(transfer, R.id.edtphone1, "9000000000")
        type(transfer, R.id.edtpoints, "300")
        // The pin screen opens even for an unknown mobile; the refusal only comes once the pin is
        // submitted.
        val refused = next(transfer, R.id.btnnext)
        type(refused, R.id.pin, "1234")
        tap(refused, R.id.submit_pin)
        waitFor { "No user with mobile number 9000000000" in shown(refused) }
        // The same transfer screen is reused with a known mobile; next drains the intent the first
        // tap left.
        type(transfer, R.id.edtphone1, "9123456780")
        val pin = next(transfer, R.id.btnnext)
        type(pin, R.id.pin, "1234")
        val done = next(pin, R.id.submit_pin)
        assertTrue(text(done, R.id.ref).startsWith("#TR"))
        // 8405 − 300 = 8105.
        waitFor { prefs.getString("walletbalance", "") == "8105" }
        // Clearing id and apikey drops the first session so signIn can log in the receiving
        // account, whose Dashboard then stores its own balance of 500.
        prefs.edit().remove("id").remove("apikey").commit()
        signIn("9123456780", "anita@123")
        Robolectric.buildActivity(Dashboard::class.java).setup()
        waitFor { prefs.getString("walletbalance", "") == "500" }
    }

    @Test
    fun aWithdrawalOrTransferThatFailsOrFindsNoNetworkSaysSoAndHidesTheLoader() {
        val home = wallet()
        val withdraw = next(home, R.id.withraw_points)
        waitFor { withdraw.findViewById<View>(R.id.nothing_found).visibility == View.VISIBLE && prefs.contains("paytm") }
        tap(withdraw, R.id.paytm)
        type(withdraw, R.id.withdrawal_point, "500")
        // Both forms are filled while the backend still works, so only the pin submissions meet
        // the failure.
        val transfer = next(home, R.id.transfer_points)
        type(transfer, R.id.edtphone1, "9123456780")
        type(transfer, R.id.edtpoints, "300")
        failingBackend()
        val pins = listOf(next(withdraw, R.id.submit_withdraw_point), next(transfer, R.id.btnnext))
        for (pin in pins) {
            type(pin, R.id.pin, "1234")
            tap(pin, R.id.submit_pin)
            waitFor { !loadingShown() && "Something went wrong" in shown(pin) }
        }
        // Offline, the same pin screens are submitted again with the pin still typed, and the
        // message is matched only by its prefix.
        offline()
        for (pin in pins) {
            tap(pin, R.id.submit_pin)
            waitFor { !loadingShown() && shown(pin).any { it.startsWith("No Inte") } }
        }
    }

    @Test
    fun withoutAPinAnOfflineWithdrawalSaysSoAndHidesTheLoader() {
        // securitypin "0" skips the pin screen, so submit sends the withdrawal straight away.
        reseed { it.getAsJsonObject("settings").addProperty("securitypin", "0") }
        val withdraw = next(wallet(), R.id.withraw_points)
        waitFor { withdraw.findViewById<View>(R.id.nothing_found).visibility == View.VISIBLE && prefs.contains("paytm") }
        tap(withdraw, R.id.paytm)
        type(withdraw, R.id.withdrawal_point, "500")
        offline()
        tap(withdraw, R.id.submit_withdraw_point)
        waitFor { !loadingShown() && "No Internet!!" in shown(withdraw) }
    }

    @Test
    fun historyTabsListTheInAndOutRows() {
        val history = next(wallet(), R.id.wallet_history)
        val tabs = history.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        tabs.selectedItemId = R.id.out
        // frames runs inside the wait so the list gets laid out between checks.
        waitFor { frames(); history.findViewById<RecyclerView>(R.id.rv_onetime).childCount > 0 }
        // Rows of the other kind keep their slots, so the user scrolls down to the debits, and back up.
        history.findViewById<RecyclerView>(R.id.rv_onetime).scrollBy(0, 5000)
        // Only debits show: "- 50" is there and no row starts with "+ ".
        assertTrue(rows(history).let { "- 50" in it && it.none { row -> row.startsWith("+ ") } })
        tabs.selectedItemId = R.id.`in`
        waitFor { rows(history).isNotEmpty() }
        // Scrolling down and back up re-lays the top, so take(3) reads the first credits in order.
        history.findViewById<RecyclerView>(R.id.rv_onetime).run { scrollBy(0, 5000); scrollBy(0, -5000) }
        assertEquals(listOf("+ 950", "+ 190", "+ 1900"), rows(history).take(3))
        // Each row spans the list and its note's view holds every line of the note.
        val list = history.findViewById<RecyclerView>(R.id.rv_onetime)
        // Rows that are not VISIBLE hold the other tab's slots and are skipped.
        for (row in (0 until list.childCount).map(list::getChildAt).filter { it.visibility == View.VISIBLE }) {
            val note = row.findViewById<TextView>(R.id.heading)
            assertEquals(list.width, row.width)
            // The note's view must be at least as tall as its laid-out text, so no line is cut;
            // the failure message is the note itself.
            assertTrue(note.text.toString(), note.height >= note.layout.height)
        }
    }

    @Test
    fun bankDetailsAreSavedShownAgainAndLetAWithdrawalGoToTheBank() {
        // An empty bank object leaves the account with no bank details to start from.
        ravi { add("bank", JsonObject()) }
        val home = wallet()
        val bank = next(home, R.id.bank)
        waitFor { prefs.contains("account_number") }
        // confirm_acc_no gets the bank name here and is read back unchanged below.
        for ((id, value) in listOf(R.id.acc_no to "998877665544", R.id.holder_name to "Ravi K", R.id.ifsc_code to "HDFC0000001", R.id.confirm_acc_no to "HDFC Bank")) type(bank, id, value)
        tap(bank, R.id.submit)
        waitFor { "Bank details updated" in shown(bank) }
        val withdraw = next(home, R.id.withraw_points)
        waitFor { withdraw.findViewById<View>(R.id.nothing_found).visibility == View.VISIBLE }
        // With details now saved, a bankaccount withdrawal of 500 leads on to
        // WithdrawSecurityPoint.
        tap(withdraw, R.id.bankaccount)
        type(withdraw, R.id.withdrawal_point, "500")
        assertTrue(next(withdraw, R.id.submit_withdraw_point) is WithdrawSecurityPoint)
        val again = next(home, R.id.bank)
        // Reopened, the screen shows the saved details once its load finishes.
        waitFor { text(again, R.id.holder_name) == "Ravi K" }
        assertEquals(listOf("998877665544", "HDFC0000001", "HDFC Bank"), listOf(R.id.acc_no, R.id.ifsc_code, R.id.confirm_acc_no).map { text(again, it) })
    }

    @Test
    fun eachUpiHandleIsSavedAndShownAgain() {
        val home = wallet()
        for ((id, number) in listOf(R.id.paytm to "9000000001", R.id.phonepe to "9000000002", R.id.googlepay to "9000000003")) {
            val handle = next(home, id)
            // Each handle screen has loaded once the phonepe pref is stored.
            waitFor { prefs.contains("phonepe") }
            type(handle, R.id.number, number)
            // A saved handle goes on to WithdrawalPoint.
            assertTrue(next(handle, R.id.submit) is WithdrawalPoint)
            val again = next(home, id)
            waitFor { text(again, R.id.number) == number }
        }
    }

    @Test
    fun bankAndHandleScreensSayWhenTheServerFailsAndSubmitWithNoFocusedField() {
        val home = wallet()
        // The server fails before each screen opens, so its first load already errors.
        failingBackend()
        for ((id, fields) in listOf(R.id.bank to listOf(R.id.acc_no, R.id.holder_name, R.id.ifsc_code, R.id.confirm_acc_no),
                R.id.paytm to listOf(R.id.number), R.id.phonepe to listOf(R.id.number), R.id.googlepay to listOf(R.id.number))) {
            val screen = next(home, id)
            waitFor { !loadingShown() && "Something went wrong" in shown(screen) }
            // The fields are filled in and nothing holds the focus when submit is tapped.
            for (field in fields) screen.findViewById<EditText>(field).setText("9000000001")
            // With no field focused, submit must still run its request and end with the loader
            // hidden.
            tap(screen, R.id.submit)
            waitFor { !loadingShown() }
        }
    }
}

/** The gallery a picked image comes from: its "_data" column is the file path the Uri names. */
class Gallery : ContentProvider() {
    /**
     * Nothing to set up; true reports the provider as loaded.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(uri.path)) }
    override fun getType(uri: Uri) = "image/png"
    /**
     * Writes are not supported: insert returns null and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}
