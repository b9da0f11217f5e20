/*
 * Signs in, opens Dashboard against the backend and drives the main market, Gali Desawar and
 * Starline screens by tapping. Each started activity is built from the intent its parent queued.
 * Bids placed on AddMarketBid are checked through the wallet balance that is both shown and
 * stored. Other tests check chart addresses loaded in the WebView, history searches, which rates
 * sections show, and how lists and histories behave when the server is stopped or fails. The
 * helpers are layered: dashboard, then tapRow, bidScreen, add and submit, each relying on the
 * screen the one before it started.
 */
package com.selnelin.numbersresultapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.Activity.Game.AddMarketBid
import com.selnelin.numbersresultapp.Activity.Game.BidHistoryMain
import com.selnelin.numbersresultapp.Activity.Game.DemoPlayActivity
import com.selnelin.numbersresultapp.Activity.Game.GaliDesahawar
import com.selnelin.numbersresultapp.Activity.Game.MainBazar
import com.selnelin.numbersresultapp.Activity.Game.StarLineGame
import com.selnelin.numbersresultapp.Activity.Game.WinHistoryMain
import com.selnelin.numbersresultapp.Activity.More.GameRates
import com.selnelin.numbersresultapp.Activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Bids, demo play, chart, bid and win history, game rates, from Dashboard against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class GameJobsTest : AppTestSupport() {

    /** Builds the [type] screen that [from] started last. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Takes queued intents in order until one targets the given type, discarding the ones
        // skipped. If none matches, the sequence ends at the first null and first() throws
        // NoSuchElementException.
        val intent = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == type.name }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Signs Ravi in and opens Dashboard once its account check has stored the limits. */
    private fun dashboard(): Dashboard {
        signIn()
        val home = Robolectric.buildActivity(Dashboard::class.java).setup().get()
        // Waiting on min_bid means screens opened later start only after the account check has
        // finished.
        waitFor { prefs.getString("min_bid", null) != null }
        return home
    }

    /**
     * The entries sit in the navigation view's first header view, not its menu, and performClick
     * works without opening the drawer.
     */
    private fun drawer(home: Dashboard, id: Int) =
        home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<View>(id).performClick()

    /** Taps [view] of the market row [name] once the row is listed and playable. */
    private fun tapRow(screen: Activity, name: String, view: Int = R.id.linerback): View {
        // Rows are read from the RecyclerView's attached children, so only rows that have been
        // laid out can be found.
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        var row: View? = null
        waitFor {
            // row is reassigned on every pass, so after waitFor it holds the match from the last
            // pass.
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.txttitle).text == name }
            // Ready only when the named row exists and its play control is visible. A missing row
            // or a row without play ends in the timeout.
            row?.findViewById<View>(R.id.btnplimg)?.visibility == View.VISIBLE
        }
        // Pause shows only in play's place, once the market has closed.
        assertEquals(View.GONE, row!!.findViewById<View>(R.id.btnstimg).visibility)
        // The default, linerback, is the whole row; callers pass imgchart or btnplimg to tap those
        // instead.
        row!!.findViewById<View>(view).performClick()
        return row!!
    }

    private fun bidScreen(from: Activity, button: Int): AddMarketBid {
        // Tapping the row started MainBazar, which offers the game types.
        val market = next(from, MainBazar::class.java)
        // The button picks the game type, for example jodi_digit or left_digit_gali.
        market.findViewById<View>(button).performClick()
        return next(market, AddMarketBid::class.java)
    }

    private fun add(bid: AddMarketBid, digit: String, points: String) {
        // Tapping add checks both fields. A valid pair adds a row to R.id.list and updates the
        // totals; an invalid one shows digit_error or point_error instead.
        bid.findViewById<EditText>(R.id.et_digit).setText(digit)
        bid.findViewById<EditText>(R.id.et_point).setText(points)
        bid.findViewById<View>(R.id.add).performClick()
    }

    /** Submits the rows and waits for the new balance; returns the screen's texts. */
    private fun submit(bid: AddMarketBid, wallet: String): List<String> {
        bid.findViewById<View>(R.id.bid_submit).performClick()
        // The balance label changes only once the backend has replied, so this also waits for the
        // request to finish.
        waitFor { bid.findViewById<TextView>(R.id.tvwallet).text == wallet }
        // The new balance must also be stored under walletbalance, not only shown.
        assertEquals(wallet, prefs.getString("walletbalance", ""))
        return texts(bid.window.decorView)
    }

    /**
     * Waits until the text appears anywhere in the screen's visible view tree.
     */
    private fun shown(screen: Activity, text: String) = waitFor { text in texts(screen.window.decorView) }

    @Test
    fun mainMarketJodiBidOfTwoRowsLessOneDebitsTheRowLeft() {
        val home = dashboard()
        tapRow(home, "SRIDEVI")
        val bid = bidScreen(home, R.id.jodi_digit)
        assertEquals("JODI DIGIT", bid.findViewById<TextView>(R.id.title).text)
        // Two rows of 100 and 50 points, hence the 150 total asserted below.
        add(bid, "29", "100")
        add(bid, "47", "50")
        val list = bid.findViewById<ViewGroup>(R.id.list)
        assertEquals("150 Points use", bid.findViewById<TextView>(R.id.total).text)
        // Index 1 is the 50-point row; its cross removes it and leaves the 100-point bid.
        list.getChildAt(1).findViewById<View>(R.id.cross2).performClick()
        assertEquals("1 Bids", bid.findViewById<TextView>(R.id.no_of_bids).text)
        // Only the row left is debited: the 8405 balance Dashboard shows for this account minus
        // 100 gives 8305.
        assertTrue("1 bid(s) of 100 points placed on SRIDEVI" in submit(bid, "8305"))
    }

    @Test
    fun galiDesawarLeftDigitBid() {
        val home = dashboard()
        home.findViewById<View>(R.id.ll_galidesawar).performClick()
        val gali = next(home, GaliDesahawar::class.java)
        // The Gali Desawar list uses the same row layout, so tapRow works on it too.
        tapRow(gali, "DESAWAR")
        val bid = bidScreen(gali, R.id.left_digit_gali)
        add(bid, "4", "10")
        // A 10-point bid: 8405 − 10 = 8395.
        assertTrue("1 bid(s) of 10 points placed on DESAWAR" in submit(bid, "8395"))
    }

    @Test
    fun starlineSinglePanaBidFromARowShowingItsOpenTime() {
        val home = dashboard()
        home.findViewById<View>(R.id.ll_starline).performClick()
        val star = next(home, StarLineGame::class.java)
        val row = tapRow(star, "STARLINE 11:59 PM")
        // The row shows the market's open time in 24-hour form, with 11:59 PM as 23:59:00.
        assertEquals("23:59:00", row.findViewById<TextView>(R.id.opentime).text)
        val bid = bidScreen(star, R.id.single_panna_starline)
        add(bid, "128", "20")
        // A 20-point bid: 8405 − 20 = 8385.
        assertTrue("1 bid(s) of 20 points placed on STARLINE 11:59 PM" in submit(bid, "8385"))
    }

    @Test
    fun bidScreenRefusesAnEmptyDigitAndPointsOutsideMinMaxBid() {
        val home = dashboard()
        tapRow(home, "KALYAN")
        val bid = bidScreen(home, R.id.single_digit)
        val digitError = bid.findViewById<TextView>(R.id.digit_error)
        val pointError = bid.findViewById<TextView>(R.id.point_error)
        // An empty digit with valid points shows the digit error.
        add(bid, "", "100")
        assertEquals(View.VISIBLE, digitError.visibility)
        assertEquals("Enter a 1 digit number", digitError.text)
        // 9 and 5001 lie one step below and one step above the 10 to 5000 range.
        for (points in listOf("9", "5001")) {
            add(bid, "5", points)
            assertEquals(View.VISIBLE, pointError.visibility)
            assertEquals("Points must be between 10 and 5000", pointError.text)
        }
        // None of the refused entries added a row.
        assertEquals(0, bid.findViewById<ViewGroup>(R.id.list).childCount)
    }

    /** Opens the Gali Desawar or Starline list from Dashboard's [tile], once its rates (and chart) have arrived. */
    private fun <T : Activity> gameList(home: Dashboard, tile: Int, type: Class<T>): T {
        home.findViewById<View>(tile).performClick()
        val list = next(home, type)
        // rv_name fills once the list's rates reply has been handled, so the list is ready for
        // tapRow.
        waitFor { list.findViewById<RecyclerView>(R.id.rv_name).childCount > 0 }
        return list
    }

    /** Opens [game] from the market row [name] through its [play] control; returns the address the demo screen's chart opens. */
    private fun demoChart(list: Activity, name: String, play: Int, game: Int, title: String, icon: Int): String {
        // The play argument names the control tapped on the row: btnplimg on the Gali and Starline
        // lists, linerback on Dashboard.
        tapRow(list, name, play)
        val market = next(list, MainBazar::class.java)
        market.findViewById<View>(game).performClick()
        val demo = next(market, DemoPlayActivity::class.java)
        assertEquals(title, demo.findViewById<TextView>(R.id.title).text)
        // createdFromResId shows the icon came from the expected drawable resource.
        assertEquals(icon, shadowOf(demo.findViewById<ImageView>(R.id.img).drawable).createdFromResId)
        demo.findViewById<View>(R.id.chart).performClick()
        // lastLoadedUrl is the address the WebView was last asked to load.
        return shadowOf(next(demo, WebViewActivity::class.java).findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun demoPlayFromEachListShowsTheGameAndItsMarketsChart() {
        signIn()
        // The server stops Ravi's bets and lets him play demo games; Dashboard's account check stores that.
        backend.userWithMobile("9876543210").apply { betting_allow = "0"; demo_play = "1" }
        val home = Robolectric.buildActivity(Dashboard::class.java).setup().get()
        // demo_play reading "1" in preferences shows the check has stored the new flags.
        waitFor { prefs.getString("demo_play", null) == "1" }
        val base = prefs.getString("baseurl", "")
        val gali = gameList(home, R.id.ll_galidesawar, GaliDesahawar::class.java)
        // Each list's chart address is baseurl plus that list's own path.
        assertEquals(base + "chart/galidesawar", demoChart(gali, "DESAWAR", R.id.btnplimg, R.id.right_digit_gali, "Right Digit", R.drawable.icon_right_digit))
        val star = gameList(home, R.id.ll_starline, StarLineGame::class.java)
        assertEquals(base + "chart/starline", demoChart(star, "STARLINE 11:59 PM", R.id.btnplimg, R.id.double_pana_starline, "Double Pana", R.drawable.icon_double_pana))
        // KALYAN is played from Dashboard itself, by tapping the whole row.
        assertEquals(base + "chart/2", demoChart(home, "KALYAN", R.id.linerback, R.id.single_digit, "Single Digit", R.drawable.icon_single_digit))
    }

    @Test
    fun chartOpensWithTheMarketsChartUrl() {
        val home = dashboard()
        // imgchart on the row opens the chart instead of the market.
        tapRow(home, "KALYAN", R.id.imgchart)
        val web = next(home, WebViewActivity::class.java)
        val loaded = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // baseurl ends with a slash, so the chart path is appended directly.
        assertEquals(prefs.getString("baseurl", "") + "chart/2", loaded)
    }

    /** Searches a day without rows: the history says so, and the earlier search's [count] is gone. */
    private fun searchADayWithNothing(history: Activity, submit: Int, count: String) {
        // The same day goes into both fields, written as day-month-year, for a one-day range.
        history.findViewById<EditText>(R.id.et_start_date).setText("01-01-2020")
        history.findViewById<EditText>(R.id.et_end_date).setText("01-01-2020")
        history.findViewById<View>(submit).performClick()
        shown(history, "Nothing found")
        // The earlier count must be gone, so results from the old search are not left on screen.
        assertTrue(count !in texts(history.window.decorView))
    }

    @Test
    fun bidHistoryListsTheDaysBidsAndNothingForADateWithout() {
        val home = dashboard()
        drawer(home, R.id.bid_history)
        val history = next(home, BidHistoryMain::class.java)
        // Opening the history runs a search at once, which finds 3 bids.
        shown(history, "3 Bids Found")
        // Each row names the market, the game type and the digit played.
        assertTrue("RAJDHANI DAY Jodi Digit: 29" in texts(history.window.decorView))
        // The bid history's search button has this id.
        searchADayWithNothing(history, R.id.submit_starline_bid_history, "3 Bids Found")
    }

    @Test
    fun winHistoryListsEachCallersWinsAndNothingForADateWithout() {
        val home = dashboard()
        home.findViewById<View>(R.id.ll_galidesawar).performClick()
        val gali = next(home, GaliDesahawar::class.java)
        gali.findViewById<View>(R.id.win_history).performClick()
        // The win history opened from the Gali screen shows a Gali win.
        shown(next(gali, WinHistoryMain::class.java), "Won on GALI Jodi Digit: 47")
        // Dashboard is still alive after starting the other screens, so its drawer still works.
        drawer(home, R.id.lvwinning)
        val wins = next(home, WinHistoryMain::class.java)
        shown(wins, "2 Wins Found")
        assertTrue("Won on RAJDHANI DAY Single Digit (Open): 2" in texts(wins.window.decorView))
        searchADayWithNothing(wins, R.id.submit_win_history, "2 Wins Found")
    }

    @Test
    fun gameRatesListTheBackendsRatesAndOnlyTheCallersSection() {
        val home = dashboard()
        drawer(home, R.id.tvrates)
        val all = next(home, GameRates::class.java)
        // The drawer's GameRates lists rates of every game kind, here full sangam, triple pana and
        // right digit among them.
        for (rate in listOf("Full Sangam  :  10 - 100000", "Triple Pana  :  10 - 7000", "Right Digit  :  10 - 95")) shown(all, rate)
        home.findViewById<View>(R.id.ll_starline).performClick()
        val star = next(home, StarLineGame::class.java)
        // From Starline, the rates screen opens for that game alone.
        star.findViewById<View>(R.id.star_ratio).performClick()
        val rates = next(star, GameRates::class.java)
        val sections = listOf(R.id.main_game, R.id.starline_game, R.id.gali_desawar_game)
        // Only the Starline section is visible; the main and Gali sections are GONE.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), sections.map { rates.findViewById<View>(it).visibility })
    }

    /** A second search that fails on the network: the loader goes, the user is told, the emptied list shows. */
    @Test
    fun historiesHideTheLoaderSayWhyAndDropTheOldRowsWhenTheNetworkFails() {
        val home = dashboard()
        drawer(home, R.id.bid_history)
        val bids = next(home, BidHistoryMain::class.java)
        shown(bids, "3 Bids Found")
        drawer(home, R.id.lvwinning)
        val wins = next(home, WinHistoryMain::class.java)
        shown(wins, "2 Wins Found")
        // The backend is stopped after both lists have loaded, so the next searches fail on the
        // network.
        backend.stop()
        for ((screen, button) in listOf(bids to R.id.submit_starline_bid_history, wins to R.id.submit_win_history)) {
            screen.findViewById<View>(button).performClick()
            // The loader must close even though the request failed.
            waitFor { !loadingShown() }
            shown(screen, "Something went wrong")
            // The rows from the earlier successful search are cleared.
            assertEquals(0, screen.findViewById<RecyclerView>(R.id.rv_bid_history).childCount)
        }
    }

    @Test
    fun galiAndStarlineListsHideTheLoaderAndSayWhyWhenTheServerFails() {
        signIn()
        // From here every request gets HTTP 500 with no body.
        failingBackend(500)
        for (type in listOf(GaliDesahawar::class.java, StarLineGame::class.java)) {
            // Built directly, without going through Dashboard.
            val list = Robolectric.buildActivity(type).setup().get()
            waitFor { !loadingShown() }
            shown(list, "Something went wrong")
        }
    }

    /** A user who may neither bet nor play demo games gets no play control on a market not yet open. */
    @Test
    fun galiAndStarlineRowsOfferNoPlayWhenNeitherBetsNorDemoAreAllowed() {
        signIn()
        // Neither betting nor demo play is allowed.
        backend.userWithMobile("9876543210").apply { betting_allow = "0"; demo_play = "0" }
        val home = Robolectric.buildActivity(Dashboard::class.java).setup().get()
        // demo_play reading "0" shows the account check has finished.
        waitFor { prefs.getString("demo_play", null) == "0" }
        for ((tile, type, name) in listOf(Triple(R.id.ll_galidesawar, GaliDesahawar::class.java, "DESAWAR"),
                Triple(R.id.ll_starline, StarLineGame::class.java, "STARLINE 11:59 PM"))) {
            val screen = gameList(home, tile, type)
            val list = screen.findViewById<RecyclerView>(R.id.recycler)
            var row: View? = null
            // Waits only for the row to exist, not for a play control.
            waitFor { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.txttitle).text == name }; row != null }
            // idleFor moves the paused looper's clock forward, so callbacks posted with a delay of
            // up to 500 ms run before the play control is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the rows' countdowns tick
            // Any state other than VISIBLE passes, so both INVISIBLE and GONE are allowed.
            assertTrue(row!!.findViewById<View>(R.id.btnplimg).visibility != View.VISIBLE)
            row!!.findViewById<View>(R.id.linerback).performClick()
            // No queued intent may target MainBazar, and the queue is drained here so the next
            // list starts empty.
            assertTrue(generateSequence { shadowOf(screen).nextStartedActivity }.none { it.component?.className == MainBazar::class.java.name })
        }
    }
}
