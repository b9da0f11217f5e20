/*
 * Shows a read-only screen for one game picked earlier. It reads the market name, game tag, status
 * and chart URL from the "gameapp" shared preferences, puts the name and status into text views,
 * and picks an icon by tag. Tapping the chart view opens WebViewActivity with the stored URL, the
 * back arrow closes the screen, and the wallet view is hidden.
 */
package com.selnelin.numbersresultapp.Activity.Game

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selnelin.numbersresultapp.Activity.WebViewActivity
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.BaseActivity

class DemoPlayActivity : BaseActivity() {
    lateinit var back : LinearLayout
    lateinit var wallet : LinearLayout

    lateinit var title: TextView
    var status: String? = null
    var chart: String? = null
    var gamename: String? = null
    var tag: String? = null
    var img: ImageView? = null
    lateinit var txtstatus : TextView
    lateinit var txtchart : TextView
    lateinit var sharedPreferences : SharedPreferences
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo_play)
        
        // Hide the action bar
        supportActionBar?.hide()
        
        // Each value falls back to an empty string when its key is absent, so a missing name or
        // status shows as blank text.
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        gamename = sharedPreferences.getString("marketname", "")
        tag = sharedPreferences.getString("tag", "")
        status = sharedPreferences.getString("status", "")
        chart = sharedPreferences.getString("chart", "")
        txtchart = findViewById(R.id.chart)
        txtstatus = findViewById(R.id.status)
        img = findViewById(R.id.img)
        title = findViewById(R.id.title)

        back = findViewById(R.id.back_arrow)
        wallet = findViewById(R.id.wallet_cart)
        // INVISIBLE still keeps the wallet's space in the layout, so the header's other views do
        // not shift.
        wallet.visibility = View.INVISIBLE
        back.visibility = View.VISIBLE
        back.setOnClickListener {
            finish()
        }

        title.text = gamename
        txtstatus.text = status
        txtchart.setOnClickListener {

            val intent = Intent(this, WebViewActivity::class.java)
            // The URL goes through unchanged under the "chart_url" key, even when it is empty.
            intent.putExtra("chart_url", chart)
            startActivity(intent)
        }
        // Must run after img is looked up above, since setImage uses img without a null check.
        setImage()
    }
    private fun setImage() {
        // Only these nine tags set an image; any other tag, empty included, leaves the layout's
        // own image in place.
        when (tag) {
            "singledigit" -> img!!.setImageResource(R.drawable.icon_single_digit)
            "jodidigit" -> img!!.setImageResource(R.drawable.icon_jodi_digit)
            "singlepana" -> img!!.setImageResource(R.drawable.icon_single_pana)
            "doublepana" -> img!!.setImageResource(R.drawable.icon_double_pana)
            "triplepana" -> img!!.setImageResource(R.drawable.icon_triple_pana)
            "halfsangam" -> img!!.setImageResource(R.drawable.icon_sangam_half)
            "fullsangam" -> img!!.setImageResource(R.drawable.icon_sangam_full)
            "leftdigit" -> img!!.setImageResource(R.drawable.icon_left_digit)
            "rightdigit" -> img!!.setImageResource(R.drawable.icon_right_digit)
        }
    }


}
