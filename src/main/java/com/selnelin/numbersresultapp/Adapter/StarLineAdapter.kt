/*
 * Shows a list of markets, one row per Model, each with its name, open time, result and an
 * open/closed icon driven by a countdown to that market's open time. onBindViewHolder picks a
 * display branch from user_demo, betting_allow, demo_play and the row's game_status and
 * market_status, then may start a CountDownTimer kept on the ViewHolder. The timer's ticks keep
 * the play icon visible, and its finish swaps in the close icon. A tap on a row reads that play
 * icon's visibility plus the row's status fields, then either opens MainBazar after writing the
 * chosen market into the "gameapp" SharedPreferences or vibrates and shakes the row.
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

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Activity.Game.MainBazar
import com.selnelin.numbersresultapp.Model.Model
import com.selnelin.numbersresultapp.R

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * The flag strings are only compared against "0" and "1". url is stored as "chart" only by the
 * demo play button. lastPosition starts at -1 so that row 0 still passes the slide-in check.
 */
class StarLineAdapter(
    private val arrayList: ArrayList<Model>,
    var context: Context,
    var user_demo: String,
    var betting_allow: String,
    var demo_play: String,
    var url: String,
    private var lastPosition: Int = -1
) :
    RecyclerView.Adapter<StarLineAdapter.ViewHolder>() {
    var isfinish = false
    var vibe: Vibrator? = null
    var sharedpreferences: SharedPreferences? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val inflate = layoutInflater.inflate(R.layout.layout_gali_desawar, null)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.marketName.text= arrayList[position].name

        holder.opentime?.let {
            it.text = arrayList[position].open_time
        }

        // Close time is always hidden, because the countdown only targets the open time.
        holder.closetime?.let {
            it.visibility = View.GONE
        }
        // A recycled holder's countdown belongs to the row it showed before.
        holder.timer?.cancel()



        // Runs before the branches, so every row gets the slide-in check whatever its status.
        setAnimation(holder.layout, position)
        // user_demo "0" with betting_allow "1" needs both statuses to be "1" before a timer
        // starts. user_demo "0" without betting permission depends on demo_play. Any other
        // user_demo always starts the timer.
        if (user_demo == "0") {
            if (betting_allow=="1") {
                // No timer is started on this path, so play stays invisible and a tap on the row
                // shakes it.
                if (arrayList[position].game_status != "1") {
                    holder.play.visibility = View.INVISIBLE
                    holder.close.visibility = View.GONE
                    holder.status.visibility = View.INVISIBLE

                } else {
                    // A game can be active while its market is not. Both must be "1" for the
                    // countdown.
                    if (arrayList[position].market_status != "1") {
                        holder.play.visibility = View.INVISIBLE
                        holder.close.visibility = View.GONE
                        holder.status.visibility = View.INVISIBLE

                    } else {
                        holder.score.visibility = View.VISIBLE
                        holder.score.setText(arrayList[position].result)
                        holder.close.visibility = View.GONE

                        try {
                            // Both times are parsed with the same pattern, so they fall on the
                            // same epoch day and d is just the time-of-day gap. For example,
                            // open_time "14:30:00" at a current time of "14:00:00" gives d =
                            // 1,800,000 ms. Open_time "09:00:00" at "10:00:00" gives d =
                            // -3,600,000.
                            val startTime =
                                SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                            val sdf = SimpleDateFormat("HH:mm:ss")
                            val Date1 = sdf.parse(arrayList[position].open_time)
                            val Date2 = sdf.parse(startTime)
                            val d = Date1.time - Date2.time
                            Log.v("Data1", "" + Date1.time)
                            Log.v("Data2", "" + Date2.time)
                            val diffhours = (d / (60 * 60 * 1000)).toInt()
                            val diffMinutes = (d % (60 * 60 * 1000)).toInt()
                            val time = diffhours.toString() + ":" + diffMinutes

                            // Market stays open until its open time is reached
                            holder.timer = object : CountDownTimer(d, 100) {
                                // Called about every 100 ms. It re-applies the open state each
                                // time, so a holder reused from a closed row shows as open while
                                // time remains.
                                override fun onTick(millisUntilFinished: Long) {
                                    val format: NumberFormat = DecimalFormat("00")
                                    val hour = millisUntilFinished / 3600000 % 24
                                    val minute = millisUntilFinished / 60000 % 60
                                    val second = millisUntilFinished / 1000 % 60
                                    holder.play.visibility = View.VISIBLE
                                    holder.image.setImageResource(R.drawable.icon_open_button)
                                }

                                // CountDownTimer.start calls this at once when d is zero or
                                // negative, so a market whose open time has passed today shows as
                                // closed straight away.
                                override fun onFinish() {
                                    holder.play.visibility = View.INVISIBLE
                                    holder.close.visibility = View.VISIBLE
                                    holder.image.setImageResource(R.drawable.icon_close_button)
                                }
                            }.start()

                        } catch (e: Exception) {
                            // A null or malformed open_time ends up here with no timer set,
                            // leaving the row's icons as they were.
                            e.printStackTrace()
                        }
                    }
                }
            }else {
                // Only in this branch does the play button itself get a listener. It stores the
                // market plus the chart url, then opens MainBazar.
                if (demo_play == "1") {
                    holder.play.visibility = View.VISIBLE
                    holder.close.visibility = View.GONE
                    holder.play.setOnClickListener {
                        val intent = Intent(context, MainBazar::class.java)
                        val sharedpreferences = context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                        val editor = sharedpreferences.edit()
                        editor.putString("currentgame", "starline")
                        editor.putString("marketgameid", arrayList[position].gameid)
                        editor.putString("marketnamedash", arrayList[position].name)
                        editor.putString("chart", url)
                        // commit writes synchronously, so the keys are stored before startActivity
                        // is called.
                        editor.commit()
                        context.startActivity(intent)

                    }
                } else {
                    // With demo play off, play starts invisible, and the ticks below keep it that
                    // way.
                    holder.close.visibility = View.GONE
                    holder.play.visibility = View.INVISIBLE
                }
                // Same countdown as the betting path. Its ticks show play only when demo_play is
                // "1".
                holder.score.setText(arrayList[position].result)
                try {
                    val startTime =
                        SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                    val sdf = SimpleDateFormat("HH:mm:ss")
                    val Date1 = sdf.parse(arrayList[position].open_time)
                    val Date2 = sdf.parse(startTime)
                    val d = Date1.time - Date2.time
                    Log.v("Data1", "" + Date1.time)
                    Log.v("Data2", "" + Date2.time)
                    val diffhours = (d / (60 * 60 * 1000)).toInt()
                    val diffMinutes = (d % (60 * 60 * 1000)).toInt()
                    val time = diffhours.toString() + ":" + diffMinutes

                    holder.timer = object : CountDownTimer(d, 100) {
                        override fun onTick(millisUntilFinished: Long) {
                            val format: NumberFormat = DecimalFormat("00")
                            val hour = millisUntilFinished / 3600000 % 24
                            val minute = millisUntilFinished / 60000 % 60
                            val second = millisUntilFinished / 1000 % 60
                            // Without this guard, the ticks would make play visible and the row
                            // tap handler would treat the market as open.
                            if (demo_play == "1") holder.play.visibility = View.VISIBLE
                            holder.image.setImageResource(R.drawable.icon_open_button)
                        }

                        override fun onFinish() {
                            holder.play.visibility = View.INVISIBLE
                            holder.close.visibility = View.VISIBLE
                            holder.image.setImageResource(R.drawable.icon_close_button)
                        }
                    }.start()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else {
            // Any user_demo other than "0" gets the countdown regardless of game or market status,
            // but the row tap below still always shakes for such users.
            holder.score.setText(arrayList[position].result)
            try {
                val startTime =
                    SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                val sdf = SimpleDateFormat("HH:mm:ss")
                val Date1 = sdf.parse(arrayList[position].open_time)
                val Date2 = sdf.parse(startTime)
                val d = Date1.time - Date2.time
                Log.v("Data1", "" + Date1.time)
                Log.v("Data2", "" + Date2.time)
                val diffhours = (d / (60 * 60 * 1000)).toInt()
                val diffMinutes = (d % (60 * 60 * 1000)).toInt()
                val time = diffhours.toString() + ":" + diffMinutes

                holder.timer = object : CountDownTimer(d, 100) {
                    override fun onTick(millisUntilFinished: Long) {
                        val format: NumberFormat = DecimalFormat("00")
                        val hour = millisUntilFinished / 3600000 % 24
                        val minute = millisUntilFinished / 60000 % 60
                        val second = millisUntilFinished / 1000 % 60
                        holder.play.visibility = View.VISIBLE
                        holder.image.setImageResource(R.drawable.icon_open_button)
                    }

                    override fun onFinish() {
                        holder.play.visibility = View.INVISIBLE
                        holder.close.visibility = View.VISIBLE
                        holder.image.setImageResource(R.drawable.icon_close_button)
                    }
                }.start()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // position is captured at bind time, so the status fields are read from the row as bound.
        holder.layout.setOnClickListener {
            if (user_demo == "0") {
                // The play icon's visibility is set by the timer callbacks and the branches above,
                // so it also encodes whether the open time is still ahead.
                if (holder.play.visibility == View.VISIBLE) {
                    if (arrayList[position].market_status == "1") {
                        if (arrayList[position].game_status == "1") {
                            // open_result_status is compared as the string "false", so any other
                            // value, including null, blocks bidding.
                            if (arrayList[position].open_result_status == "false") {
                                // Unlike the demo play button, this path does not store the
                                // "chart" url.
                                val intent = Intent(context, MainBazar::class.java)
                                context.startActivity(intent)
                                Log.e("game idd" + arrayList[position].gameid, "")
                                val sharedpreferences = context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                val editor = sharedpreferences.edit()
                                editor.putString("currentgame", "starline")
                                editor.putString("marketgameid", arrayList[position].gameid)
                                editor.putString("marketnamedash", arrayList[position].name)
                                editor.commit()
                            } else {
                                Toast.makeText(
                                    context,
                                    "Open result is declared, no bidding allowed",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            // Vibrates for 500 ms. API 26 and later need a VibrationEffect, and
                            // older versions use the millisecond overload.
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(
                                    VibrationEffect.createOneShot(
                                        500,
                                        VibrationEffect.DEFAULT_AMPLITUDE
                                    )
                                )
                            } else {
                                vibrator.vibrate(500)
                            }
                            // The shake runs on the row layout, so the whole row moves.
                            val shake = AnimationUtils.loadAnimation(context, R.xml.shake)
                            holder.layout.startAnimation(shake)
                        }
                    } else {
                        // Reached when market_status is not "1" even though play is visible.
                        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(
                                VibrationEffect.createOneShot(
                                    500,
                                    VibrationEffect.DEFAULT_AMPLITUDE
                                )
                            )
                        } else {
                            vibrator.vibrate(500)

                        }
                        val shake = AnimationUtils.loadAnimation(context, R.xml.shake)
                        holder.layout.startAnimation(shake)
                    }
                } else {
                    // Reached when play is not visible, meaning no running countdown or a finished
                    // one.
                    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                500,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibrator.vibrate(500)
                    }
                    val shake = AnimationUtils.loadAnimation(context, R.xml.shake)
                    holder.layout.startAnimation(shake)
                }
            } else {
                // Users with user_demo other than "0" can never open a market from a row tap.
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    vibrator.vibrate(500)
                }
                val shake = AnimationUtils.loadAnimation(context, R.xml.shake)
                holder.layout.startAnimation(shake)
            }

        }
    }

    /**
     * Animates only rows beyond the furthest one animated so far. With lastPosition at 5, binding
     * row 3 on a scroll back does nothing, while binding row 6 animates it and sets lastPosition
     * to 6.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        if (position > lastPosition) {
            val animation: Animation =
                AnimationUtils.loadAnimation(context, R.drawable.anim_slide_in)
            viewToAnimate.startAnimation(animation)
            lastPosition = position
        }
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows and starts no timers.
        return arrayList.size
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Stops the countdown of a row leaving the screen, so its callbacks no longer change views
        // that will be rebound.
        holder.timer?.cancel()
    }

    /**
     * Inner class, so each holder keeps a reference to the adapter instance.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var marketName: TextView = itemView.findViewById(R.id.txttitle)
        var play: ImageView = itemView.findViewById(R.id.btnplimg)
        var close: ImageView = itemView.findViewById(R.id.btnstimg)
        var status: TextView = itemView.findViewById(R.id.tvstar)
        var layout: LinearLayout = itemView.findViewById(R.id.linerback)
        /**
         * Uses the same view id as status, so both fields point to one TextView and a visibility
         * change through either applies to the result text.
         */
        var score: TextView = itemView.findViewById(R.id.tvstar)
        /**
         * Nullable because findViewById returns null when the inflated layout has no view with
         * that id.
         */
        var opentime: TextView? = itemView.findViewById(R.id.opentime)
        var closetime: TextView? =itemView.findViewById(R.id.closetime)
        var image:ImageView=itemView.findViewById(R.id.open_close_img)
        /**
         * Set by onBindViewHolder and cancelled there and in onViewRecycled, so each holder has at
         * most one countdown running.
         */
        var timer: CountDownTimer? = null

    }

    companion object {
        private val PREFERENCES: String? = "0"
    }
}
