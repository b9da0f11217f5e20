/*
 * Checks the network once, when constructed, and shows a long toast when there is no active
 * connected network. It keeps no state.
 */
package com.selnelin.numbersresultapp.Utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

/** Tells the user at once when the device has no network. */
class Internet(activity: Activity) {

    init {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        if (cm.activeNetworkInfo?.isConnected != true) {
            Toast.makeText(activity, "No Internet!!", Toast.LENGTH_LONG).show()
        }
    }
}
