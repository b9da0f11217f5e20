/*
 * Shows the custom error layout; pressing back opens Dashboard and then lets the default back
 * handling close this screen.
 */
package com.selnelin.numbersresultapp.Activity

import android.content.Intent
import android.os.Bundle

import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.BaseActivity

class CustomErrorActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_error)
    }

    override fun onBackPressed() {
        val intent = Intent(this, Dashboard::class.java)
        startActivity(intent)
        // Runs after startActivity, so Dashboard is already launched when the default handling
        // finishes this activity.
        super.onBackPressed()
    }
}
