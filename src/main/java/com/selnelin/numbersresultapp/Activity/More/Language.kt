/*
 * Shows, in a WebView, the page whose address is saved under "display_url" in the "gameapp"
 * preferences, with JavaScript, DOM storage and zoom turned on. Pulling down wipes the app's
 * caches and reloads the same address. Back needs two presses within one second, then opens the
 * home screen and ends the process.
 */
package com.selnelin.numbersresultapp.Activity.More

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.AppUtils
import com.selnelin.numbersresultapp.Utils.BaseActivity

class Language : BaseActivity() {
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always only
     * shows the toast.
     */
    private var Timeback: Long = 0
    var title: TextView? = null
    var logout :TextView? = null
   var wallet :LinearLayout? = null
    lateinit var prefs : SharedPreferences
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        supportActionBar?.hide()
        supportActionBar?.hide()
        swipeRefreshLayout = findViewById(R.id.refreshLayout)
        // Starts with the spinner off; the listener below turns it off again after each reload.
        swipeRefreshLayout!!.isRefreshing = false
        prefs = getSharedPreferences("gameapp",
            Context.MODE_PRIVATE)
        val URL: String?
        URL = prefs.getString("display_url", "")
        val myWebView = findViewById<WebView>(R.id.webView)
        myWebView.settings.javaScriptEnabled = true
        val ws = myWebView.settings
        ws.javaScriptEnabled = true
        ws.domStorageEnabled = true
        ws.loadWithOverviewMode = true
        ws.useWideViewPort = true
        ws.builtInZoomControls = true
        ws.displayZoomControls = false
        ws.setSupportZoom(true)
        ws.defaultTextEncodingName = "utf-8"
        myWebView.loadUrl(URL!!)
        // Pull to refresh clears the cache and reloads the page
        swipeRefreshLayout!!.setOnRefreshListener {
            val dir = cacheDir
            AppUtils.deleteCache(applicationContext)
            // WebView.clearCache takes the boolean returned by deleteDir as its includeDiskFiles
            // flag.
            myWebView.clearCache(AppUtils.deleteDir(dir))
            myWebView.loadUrl(URL)
            // loadUrl returns without waiting for the page, so the spinner stops before loading
            // ends.
            swipeRefreshLayout!!.isRefreshing = false
        }
    }

    override fun onBackPressed() {
        // A second press within one second leaves the app
        if (System.currentTimeMillis() - Timeback > 1000) {
            Timeback = System.currentTimeMillis()
            Toast.makeText(this, "Press Again to Exit", Toast.LENGTH_SHORT).show()
            return
        }
        // Brings up the home screen in a new task, finishes this activity, then ends the process
        // with System.exit(0).
        val a = Intent(Intent.ACTION_MAIN)
        a.addCategory(Intent.CATEGORY_HOME)
        a.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(a)
        finish()
        System.exit(0)
        super.onBackPressed()
    }


}
