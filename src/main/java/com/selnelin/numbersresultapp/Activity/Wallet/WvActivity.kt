/*
 * Shows the page at the "url" extra in a WebView with JavaScript and zoom enabled. The plain
 * WebViewClient keeps followed links inside this WebView.
 */
package com.selnelin.numbersresultapp.Activity.Wallet

import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.BaseActivity

class WvActivity : BaseActivity() {
    lateinit var web: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wv)
        this.supportActionBar?.hide();
        web = findViewById(R.id.web)
        web.webViewClient = WebViewClient()
        web.settings.setSupportZoom(true);
        web.settings.javaScriptEnabled = true;
        val url = intent.getStringExtra("url")
        Log.e("url$url", "")
        // The !! throws NullPointerException when the activity is started without a "url" extra.
        web.loadUrl(url!!)
    }
}
