/*
 * Binds market rows for a home list, taking a title, open and close labels, a result, play or stop
 * icons and a per-row countdown to the close time from each GaliDesawarListModel. When the
 * countdown ends, the row switches to the stop icon and a closed image, which blocks play taps
 * because a tap is accepted only while the play icon is visible. An accepted tap stores the
 * market's id, name, result statuses, open time and chart link in the "gameapp" preferences and
 * opens MainBazar, while a refused tap vibrates for 500 ms and shakes the row. The chart icon
 * opens WebViewActivity with the row's chart URL. Each holder owns its timer, which is cancelled
 * on rebind and on recycling.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Activity.Game.MainBazar
import com.selnelin.numbersresultapp.Activity.WebViewActivity
import com.selnelin.numbersresultapp.Model.GaliDesawarListModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.LocaleManager

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A row tap is accepted only when user_demo equals "0". lastPosition holds the last animated
 * position and starts at -1, so the row at position 0 animates on its first bind.
 */
class HomeMainAdapter(
    private val context: Context,
   var nestedScrollView: NestedScrollView,
    private val categorylist: ArrayList<GaliDesawarListModel>,
    var user_demo: String,
    var betting_allow:String,
    var demo_play:String,
    private var lastPosition: Int = -1
) : RecyclerView.Adapter<HomeMainAdapter.MyViewHolder>() {
    var vibe: Vibrator? = null

    var sharedpreferences: SharedPreferences? = null
    var locale: Locale? = null

    private var Timer: CountDownTimer? = null
    val state = IntArray(1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.homelist, parent, false)
        val resources = context.resources
        // Read again from the adapter context's resources for every new holder.
        locale = LocaleManager.getLocale(resources)

        return MyViewHolder(layoutView)
    }


    /**
     * Text is filled straight from the model, with "Open " and "Close " prefixes. Visibility, the
     * timer and both listeners are set again on every bind, because holders are reused across
     * rows.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.txttitle.text = categorylist[position].name
        holder.opentime.text = "Open " + categorylist[position].opentime_label
        holder.closetime.text = "Close " + categorylist[position].closetime_label
        holder.tvstar.text = categorylist[position].result



        AnimationUtils.loadAnimation(context, R.drawable.anim_slide_in)
        // Slides the row in only when the bound position differs from the previous one.
        setAnimation(holder.linerback, position)
        // Flags are compared as the string "1". If game_status is not "1" the play button shows.
        // Otherwise, if market_status is not "1", it goes INVISIBLE, keeping its layout space.
        // When both are "1" play shows, as in the layout, until the timer below closes the row.
        if (categorylist[position].game_status != "1") {
            holder.btnplimg.visibility = View.VISIBLE
            holder.stop.visibility = View.GONE
        } else if (categorylist[position].market_status != "1") {
            holder.btnplimg.visibility = View.INVISIBLE

            holder.stop.visibility = View.GONE

        } else {
            holder.btnplimg.visibility = View.VISIBLE
            holder.stop.visibility = View.GONE
        }


        // Any parse failure, such as a malformed close_time, is caught and logged, and no timer
        // starts for this row. A recycled holder's countdown belongs to the row it showed before.
        holder.timer?.cancel()
        try {

            // Both strings use the HH:mm:ss pattern with no date and are parsed in the same time
            // zone, so their difference is the time left until closing within one day.
            val currentTime =
                SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
            val format = SimpleDateFormat("HH:mm:ss")
            val date1 = format.parse(categorylist[position].close_time)
            val date2 = format.parse(currentTime)
            // Example: close_time "15:30:00" at 14:00:00 gives 5,400,000 ms, a 90-minute
            // countdown. A close time that has already passed gives a negative value, and
            // CountDownTimer then calls onFinish as soon as it is started.
            val mills = date1.time - date2.time
            Log.v("Data1", "" + date1.time)
            Log.v("Data2", "" + date2.time)
            val Hours = (mills / (1000 * 60 * 60)).toInt()
            val Mins = (mills % (1000 * 60 * 60)).toInt()
            val diff = "$Hours:$Mins"
            // counts down to the closing time, then marks the market as closed
            holder.timer = object : CountDownTimer(mills, 100) {
                // Called about every 100 ms until the close time and keeps the open image on the
                // row.
                override fun onTick(millisUntilFinished: Long) {
                    val f: NumberFormat = DecimalFormat("00")
                    val hour = millisUntilFinished / 3600000 % 24
                    val min = millisUntilFinished / 60000 % 60
                    val sec = millisUntilFinished / 1000 % 60
                    holder.image.setImageResource(R.drawable.icon_open_button)
                }

                // Shows stop, hides play and sets the closed image. Because the tap handler checks
                // that play is VISIBLE, taps on this row are refused until the row is bound again.
                override fun onFinish() {
                    holder.stop.visibility = View.VISIBLE
                    holder.btnplimg.visibility = View.GONE
                    holder.image.setImageResource(R.drawable.icon_close_button)
                }
            }.start()


        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Checks run outermost first: user_demo, then play icon visibility, then market_status
        // "1", then game_status "1". Failing any check gives the same vibrate-and-shake feedback.
        // Example: a row whose game_status is "0" still shows play, but a tap reaches the
        // game_status check and shakes.
        holder.linerback.setOnClickListener {

            // Result statuses are compared with the string "true".
            val open = categorylist[position].open_result_status
            val close = categorylist[position].close_result_status
            if (user_demo == "0") {
                if (holder.btnplimg.visibility == View.VISIBLE) {
                    if (categorylist[position].market_status == "1") {
                        if (categorylist[position].game_status == "1") {

                            // A toast refuses the tap only when both results are declared, so a
                            // row with one declared result still opens the game.
                            if (open == "true" && close == "true") {

                                Toast.makeText(
                                    context,
                                    "Open and Close results are declared, no bidding allowed",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {

                                Log.e(
                                    "game iddd" + categorylist[position].gameid,
                                    ""
                                )
                                val intent = Intent(context, MainBazar::class.java)

                                // The same keys are overwritten on each accepted tap, so they hold
                                // only the most recently chosen market; "currentgame" is always
                                // "main" from this adapter.
                                val prefs: SharedPreferences =
                                    context.getSharedPreferences(
                                        "gameapp",
                                        Context.MODE_PRIVATE
                                    )
                                val editor = prefs.edit()
                                editor.putString("currentgame", "main")
                                editor.putString("marketgameid", categorylist[position].gameid)
                                editor.putString("marketnamedash", categorylist[position].name)
                                editor.putString(
                                    "open_result_status",
                                    categorylist[position].open_result_status
                                )
                                editor.putString(
                                    "close_result_status",
                                    categorylist[position].close_result_status
                                )
                                editor.putString("open_time", categorylist[position].open_time)
                                editor.putString("chart", categorylist[position].chart_url)
                                // commit writes synchronously, so the values are stored before
                                // MainBazar is started on the next line.
                                editor.commit()
                                context.startActivity(intent)

                            }


                        } else {

                            // API 26 and later take a VibrationEffect for the 500 ms pulse, and
                            // older versions use the long-argument vibrate call.
                            val vibe =
                                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))

                            } else {
                                vibe.vibrate(500)
                            }
                            // R.xml.shake is loaded as a view animation and played on the whole
                            // row.
                            val animShake = AnimationUtils.loadAnimation(context, R.xml.shake)
                            holder.linerback.startAnimation(animShake)
                        }
                    } else {

                        // Market closed: same feedback as an inactive game.
                        val vibe = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))

                        } else {
                            vibe.vibrate(500)
                        }
                        val animShake = AnimationUtils.loadAnimation(context, R.xml.shake)
                        holder.linerback.startAnimation(animShake)

                    }
                } else {

                    // Play icon not visible, for example after the countdown has finished.
                    val vibe = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))

                    } else {
                        vibe.vibrate(500)
                    }
                    val animShake = AnimationUtils.loadAnimation(context, R.xml.shake)
                    holder.linerback.startAnimation(animShake)

                }
            } else {

                // Reached whenever user_demo is anything but "0", whatever the row's state.
                val vibe = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibe.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )

                } else {
                    vibe.vibrate(500)
                }
                val animShake = AnimationUtils.loadAnimation(context, R.xml.shake)
                holder.linerback.startAnimation(animShake)

            }
        }
        // Sends the bound row's chart_url as the "chart_url" extra. This tap works in any market
        // state.
        holder.imgchart.setOnClickListener {

            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("chart_url", categorylist.get(position).chart_url)
            context.startActivity(intent)

        }

    }


    /**
     * Compares position with lastPosition. A higher position plays slide_in_left over 1000 ms, a
     * lower one plays it at its default duration, and an equal one plays nothing; either animation
     * then updates lastPosition. Example: binding 0, 1, 2 while scrolling down gives three 1000 ms
     * slides, and rebinding 2 right after gives none.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        if (position > lastPosition) {
            val animation: Animation =
                AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left)
            animation.duration = 1000
            viewToAnimate.startAnimation(animation)
            lastPosition = position
        } else if (position < lastPosition) {
            val animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left)

            viewToAnimate.startAnimation(animation)
            lastPosition = position
        }
    }





    override fun getItemCount(): Int {
        return categorylist.size

    }

    /**
     * Stops the countdown as the holder is recycled, so the previous row's onFinish cannot later
     * hide play on whatever row the holder shows next.
     */
    override fun onViewRecycled(holder: MyViewHolder) {
        holder.timer?.cancel()
    }

    class MyViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        var opentime: TextView = itemView.findViewById(R.id.opentime)
        var closetime: TextView = itemView.findViewById(R.id.closetime)
        var btnplimg: ImageView = itemView.findViewById(R.id.btnplimg)
        var txttitle: TextView = itemView.findViewById(R.id.txttitle)
        var image: ImageView = itemView.findViewById(R.id.open_close_img)
        var linerback: LinearLayout = itemView.findViewById(R.id.linerback)
        var imgchart: ImageView = itemView.findViewById(R.id.imgchart)
        var stop: ImageView = itemView.findViewById(R.id.btnstimg)

        var tvstar: TextView = itemView.findViewById(R.id.tvstar)
        /**
         * Set on each successful bind and cancelled before rebinding and in onViewRecycled.
         */
        var timer: CountDownTimer? = null
    }

    companion object {
        private const val PREFERENCES = "0"
    }
}
