/*
 * Gives each Robolectric test a fresh StandInBackend and stores its address under "baseurl" in the
 * app's "gameapp" preferences. Helpers can then point that address at a loopback server that
 * always fails, or cut the network. Others drive the login screen and pump the main looper until a
 * condition holds, because backend replies come back on other threads and are handed to it.
 * loadingShown and texts inspect view trees, so tests can assert on what the user sees.
 */
package com.selnelin.numbersresultapp

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import backend.StandInBackend
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.InetSocketAddress

/** Each test runs the app against its own stand-in backend, whose address is the stored "baseurl". */
abstract class AppTestSupport {
    /**
     * Reassignable: a test may stop this backend and put another in its place, and stopBackend
     * then stops whichever one is current.
     */
    lateinit var backend: StandInBackend
    lateinit var prefs: SharedPreferences
    private var failing: HttpServer? = null

    @Before
    fun startBackend() {
        // A phone starts the manifest's providers with the app; Robolectric only on first use.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Started before the preference write, because start() returns the address stored below.
        backend = StandInBackend()
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the address is in place before any activity is built.
        prefs.edit().putString("baseurl", backend.start()).commit()
    }

    @After
    fun stopBackend() {
        backend.stop()
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        failing?.stop(0)
    }

    /** Points "baseurl" at a server on this machine that answers every request with HTTP [code] and no body. */
    fun failingBackend(code: Int = 500) {
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 takes the system
        // default.
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        // A response length of -1 tells HttpServer there is no body, so each reply is only the
        // status line and headers.
        s.createContext("/") { ex -> ex.sendResponseHeaders(code, -1); ex.close() }
        s.start()
        failing = s
        // The port is read after binding. The trailing slash matters because callers append paths
        // such as "chart/2" straight onto baseurl.
        prefs.edit().putString("baseurl", "http://127.0.0.1:${s.address.port}/").commit()
    }

    /** The device has no network from now on. */
    fun offline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the app's connectivity check sees no network for the rest
        // of the test.
        shadowOf(cm).setActiveNetworkInfo(null)
    }

    /** Whether a loading indicator (BaseActivity's progress dialog) still shows. */
    fun loadingShown(): Boolean = ShadowDialog.getShownDialogs().any { it.isShowing && hasProgressBar(it.window!!.decorView) }

    /**
     * A depth-first search of the dialog's view tree that returns true as soon as any descendant
     * is a ProgressBar.
     */
    private fun hasProgressBar(view: View): Boolean =
        view is ProgressBar || view is ViewGroup && (0 until view.childCount).any { hasProgressBar(view.getChildAt(it)) }

    /** Signs in through LoginScreen, so the stored session is the one the backend issued. */
    fun signIn(mobile: String = "9876543210", password: String = "ravi@123") {
        // Each call builds a fresh LoginScreen, whatever screens exist already.
        val login = Robolectric.buildActivity(LoginScreen::class.java).setup().get()
        login.findViewById<EditText>(R.id.userephone).setText(mobile)
        login.findViewById<EditText>(R.id.userpassword).setText(password)
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        // peek leaves the started intent queued, so callers can still take it with
        // nextStartedActivity. Credentials that start nothing end in the 10 s timeout.
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
    }

    /** Runs the main looper until [done] holds (the backend's replies arrive on it), for at most 10 s. */
    fun waitFor(done: () -> Boolean) {
        // The deadline uses wall-clock time, 10 000 ms, not the looper's own clock.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Because the looper idles first, done is always checked at least once after the
            // posted work has run.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The short sleep lets the backend and the app's network threads move on before the
            // next pass.
            Thread.sleep(20)
        }
        // Fails the test with a plain assertion instead of letting it hang.
        throw AssertionError("timed out")
    }

    /** Every text the view tree shows, snackbars included. */
    fun texts(view: View): List<String> = when {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // TextView subclasses such as EditText and Button are listed too. A TextView's own
        // children are not visited, because it is no ViewGroup.
        view is TextView -> listOf(view.text.toString())
        // Children are visited in index order, so the list follows the layout depth-first.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
