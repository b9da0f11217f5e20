/*
 * Loads the URL passed in the "chart_url" extra into a WebView with JavaScript, DOM storage, wide
 * viewport and pinch zoom enabled, then reloads it on pull-to-refresh after clearing app and
 * WebView caches.
 */
package com.selnelin.numbersresultapp.Activity

import android.os.Bundle

import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.AppUtils
import com.selnelin.numbersresultapp.Utils.BaseActivity

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class WebViewActivity : BaseActivity() {

    var imgback: ImageView? = null
    var tvtitle: TextView? = null
    var mainlay: RelativeLayout? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        supportActionBar?.hide()
        mainlay = findViewById(R.id.mainlay)
        // Null when the extra is absent, and the later url!! calls then throw.
        val url = intent.getStringExtra("chart_url")

        swipeRefreshLayout = findViewById(R.id.refreshLayout)
        // Starts with the spinner off, and the refresh listener below resets it the same way.
        swipeRefreshLayout!!.isRefreshing = false
        val myWebView = findViewById<WebView>(R.id.webView)
        myWebView.settings.javaScriptEnabled = true
        val webSettings = myWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = true
        // Pinch zoom still works, but the on-screen zoom buttons stay hidden.
        webSettings.displayZoomControls = false
        webSettings.setSupportZoom(true)
        webSettings.defaultTextEncodingName = "utf-8"
        myWebView.loadUrl(url!!)


        // Pull-to-refresh clears the caches and reloads the page
        swipeRefreshLayout!!.setOnRefreshListener {
            val dir = cacheDir
            AppUtils.deleteCache(applicationContext)
            // The Boolean from deleteDir is passed as includeDiskFiles, so the WebView's disk
            // cache is cleared only when that call returns true.
            myWebView.clearCache(AppUtils.deleteDir(dir))
            myWebView.loadUrl(url!!)
            // Turned off straight away, because loadUrl returns before the page has finished
            // loading.
            swipeRefreshLayout!!.isRefreshing = false
        }

    }

}
