/*
 * Binds a list of StarLineListModel markets to rows that show the market name, the open-time label
 * and the result, and decides for each row whether a play button appears. That choice depends on
 * the constructor strings user_demo, betting_allow and demo_play, and on each row's game_status
 * and market_status. Open markets get a CountDownTimer, kept on the ViewHolder, that keeps play
 * visible until open_time and then swaps in stop. A row click checks the play button's visibility
 * again, then either opens MainBazar after writing the market into the "gameapp" preferences or
 * vibrates. Timers are cancelled when a row is rebound or recycled.
 */
package com.selnelin.numbersresultapp.Adapter

import android.annotation.SuppressLint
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

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Activity.Game.MainBazar
import com.selnelin.numbersresultapp.Model.StarLineListModel
import com.selnelin.numbersresultapp.R

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Only the demo play button stores url, under "chart". lastPosition starts at -1, so position 0 is
 * the first row that gets the slide-in.
 */
class GaliDesawarAdapter(
    private val arrayList: ArrayList<StarLineListModel>,
    var context: Context,
    var user_demo: String,
    var  betting_allow:String,
    var demo_play: String,
    var url: String,
    private var lastPosition: Int = -1,

    )  :
    RecyclerView.Adapter<GaliDesawarAdapter.ViewHolder>() {



    var vibe: Vibrator? = null
    var sharedpreferences: SharedPreferences? = null
    var isfinish = false




    @NonNull
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Each row comes from R.layout.homelist, and its views are looked up once in ViewHolder's
        // init.
        val inflate: View = layoutInflater.inflate(R.layout.homelist, null)
        val viewHolder = ViewHolder(inflate)
        return viewHolder
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(@NonNull holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        holder.txttitle.setText(arrayList[position].name)
        holder.opentime.setText(arrayList[position].opentime_label)
        // The close-time view is hidden on every row, so only the open-time label shows.
        holder.closetime.visibility = View.GONE
        // A recycled holder's countdown belongs to the row it showed before.
        holder.timer?.cancel()
        setAnimation(holder.linerback, position)

        // Only user_demo "0" can ever show play. Any other value falls to the last branch, which
        // shows the result with both buttons hidden.
        if (user_demo == "0")
        {
            if (betting_allow == "1") {
                // A game_status or market_status other than "1" shows the result with play
                // INVISIBLE, which keeps its layout space, unlike GONE. Only when both are "1"
                // does the row reach the countdown.
                if (arrayList[position].game_status != "1") {
                    holder.tvstar.visibility = View.VISIBLE
                    holder.tvstar.text = arrayList[position].result
                    holder.btnplimg.visibility = View.INVISIBLE

                } else {
                    if (arrayList[position].market_status != "1") {
                        holder.tvstar.visibility = View.VISIBLE
                        holder.tvstar.text = arrayList[position].result
                        holder.btnplimg.visibility = View.INVISIBLE


                    } else {
                        holder.tvstar.visibility = View.VISIBLE
                        holder.tvstar.text = arrayList[position].result
                        holder.stop.visibility = View.GONE



                        try {
                            // Both times are parsed with the same HH:mm:ss pattern, so both land
                            // on the same epoch day and difference is the gap in time of day. An
                            // open_time of 14:30:00 at 12:00:00 gives 9,000,000 ms, or 2.5 hours.
                            // An open_time that has already passed gives a negative value. One
                            // that does not parse throws into the catch below, leaving the buttons
                            // as set above.
                            val currentTime: String = SimpleDateFormat(
                                "HH:mm:ss",
                                Locale.getDefault()
                            ).format(
                                Date()
                            )

                            val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
                            val date1 = simpleDateFormat.parse(arrayList[position].open_time)
                            val date2 = simpleDateFormat.parse(currentTime)
                            val difference = date1.time - date2.time
                            Log.v("Data1", "" + date1.time)
                            Log.v("Data2", "" + date2.time)
                            val hours = (difference / 3600000).toInt()
                            val min = (difference % 3600000).toInt()
                            var time = "$hours:$min"

                            // Play button stays visible until the market's open time is reached
                            holder.timer = object : CountDownTimer(difference, 100) {
                                @SuppressLint("SetTextI18n")
                                override fun onTick(millisUntilFinished: Long) {
                                    val f: NumberFormat = DecimalFormat("00")
                                    val hour = millisUntilFinished / 3600000 % 24
                                    val min = millisUntilFinished / 60000 % 60
                                    val sec = millisUntilFinished / 1000 % 60


                                    // Every tick, each 100 ms, sets play visible and the open icon
                                    // again, so play appears on the first tick rather than at bind
                                    // time.
                                    holder.btnplimg.setVisibility(View.VISIBLE)
                                    holder.image.setImageResource(R.drawable.icon_open_button)

                                }

                                // Runs once the open time is reached. It also runs straight away
                                // when difference was zero or negative, that is, when open_time
                                // has already passed today. Play goes, and stop, which was set
                                // GONE above, appears with the close icon.
                                override fun onFinish() {
                                    holder.btnplimg.setVisibility(View.GONE)
                                    holder.stop.visibility = View.VISIBLE
                                    holder.image.setImageResource(R.drawable.icon_close_button)
                                }
                            }.start()
                        } catch (e: Exception) {
                            e.printStackTrace();
                        }


                    }
                }
            } else {
                // Betting is not allowed here. With demo_play "1", play shows at once and gets its
                // own click handler, which stores the chart url as well.
                if (demo_play == "1") {

                    holder.btnplimg.visibility = View.VISIBLE
                    holder.stop.visibility = View.GONE
                    holder.btnplimg.setOnClickListener {
                        val in1 = Intent(context, MainBazar::class.java)


                        // Writes currentgame, marketgameid, marketnamedash and chart to the
                        // private "gameapp" preferences with a synchronous commit, then starts
                        // MainBazar for the position captured at bind time.
                        val sharedPreferences =
                            context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putString("currentgame", "galidesawar")
                        editor.putString("marketgameid", arrayList[position].gameid);
                        editor.putString("marketnamedash", arrayList[position].name)
                        editor.putString("chart", url)
                        editor.commit()

                        context.startActivity(in1)
                    }


                } else {

                    // With neither betting nor demo play allowed, play and stop are hidden until
                    // the open time, when the timer shows stop.
                    holder.stop.visibility = View.GONE
                    holder.btnplimg.visibility = View.GONE
                }

                // The result shows in both demo_play cases, and the countdown below runs for both
                // as well.
                holder.tvstar.setText(arrayList[position].result)



                try {
                    val currentTime: String = SimpleDateFormat(
                        "HH:mm:ss",
                        Locale.getDefault()
                    ).format(
                        Date()
                    )

                    val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
                    val date1 = simpleDateFormat.parse(arrayList[position].open_time)
                    val date2 = simpleDateFormat.parse(currentTime)
                    val difference = date1.time - date2.time
                    Log.v("Data1", "" + date1.time)
                    Log.v("Data2", "" + date2.time)
                    val hours = (difference / 3600000).toInt()
                    val min = (difference % 3600000).toInt()
                    var time = "$hours:$min"

                    // With demo play, the play button stays visible until the market's open time
                    holder.timer = object : CountDownTimer(difference, 100) {
                        @SuppressLint("SetTextI18n")
                        override fun onTick(millisUntilFinished: Long) {
                            val f: NumberFormat = DecimalFormat("00")
                            val hour = millisUntilFinished / 3600000 % 24
                            val min = millisUntilFinished / 60000 % 60
                            val sec = millisUntilFinished / 1000 % 60


                            // Play comes back on a tick only when demo play is on, while the open
                            // icon shows either way.
                            if (demo_play == "1") holder.btnplimg.setVisibility(View.VISIBLE)
                            holder.image.setImageResource(R.drawable.icon_open_button)

                        }

                        // At finish, stop appears and play is removed whatever demo_play is.
                        override fun onFinish() {
                            holder.btnplimg.setVisibility(View.GONE)
                            holder.stop.visibility = View.VISIBLE
                            holder.image.setImageResource(R.drawable.icon_close_button)
                        }
                    }.start()
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
        } else {
            // Demo users see only the result. Both buttons are gone, and the row click below only
            // vibrates.
            holder.tvstar.setText(arrayList[position].result)

            holder.stop.visibility = View.GONE
            holder.btnplimg.visibility = View.GONE
            holder.tvstar.setText(arrayList[position].result)

        }




        // The outcome is decided at click time from btnplimg's visibility, which the timers
        // change, and then from the row's market_status, game_status and open_result_status. Every
        // failed check except an already declared open result vibrates for 500 ms instead of
        // opening a screen.
        holder.linerback.setOnClickListener {
            if (user_demo == "0") {
                if (holder.btnplimg.visibility == View.VISIBLE) {

                    if(arrayList[position].market_status=="1")
                    {
                        if(arrayList[position].game_status=="1")
                        {
                            // open_result_status is compared with the string "true". Any other
                            // value, including null, lets the bid screen open.
                            if(arrayList[position].open_result_status=="true")
                            {
                                Toast.makeText(context, "Open result is declared, no bidding allowed", Toast.LENGTH_SHORT).show()

                            }
                            else
                            {
                                // This path starts MainBazar first and then commits the market
                                // keys. Unlike the play button, it writes no chart entry.
                                val in1 = Intent(context, MainBazar::class.java)
                                context.startActivity(in1)


                                val sharedPreferences = context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.putString("currentgame", "galidesawar")
                                editor.putString("marketgameid", arrayList[position].gameid);
                                editor.putString("marketnamedash", arrayList[position].name)
                                editor.commit()
                            }

                        }
                        else
                        {
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            // VibrationEffect exists from API 26. Before that, only the
                            // duration-based vibrate is available.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                            } else {
                                vibrator.vibrate(500)
                            }
                            val shake = AnimationUtils.loadAnimation(context, R.xml.shake)

                        }
                    }
                    else
                    {
                        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                        } else {
                            vibrator.vibrate(500)
                        }
                        val shake = AnimationUtils.loadAnimation(context, R.xml.shake)
                    }


                } else {

                    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(500)
                    }
                    val shake = AnimationUtils.loadAnimation(context, R.xml.shake)
                }
            }
            else
            {
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(500)
                }
                val shake = AnimationUtils.loadAnimation(context, R.xml.shake)
            }
        }

    }

    /**
     * A row slides in only when its position is above every position animated so far. Scrolling
     * down animates new rows, but scrolling back up or rebinding does not, because lastPosition is
     * shared by all rows.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        if (position > lastPosition) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.drawable.anim_slide_in)
            viewToAnimate.startAnimation(animation)
            lastPosition = position
        }
    }

    override fun getItemCount(
    ): Int {
        return arrayList.size
    }

    /**
     * Stops a detached row's countdown, so its ticks no longer change views that may now be bound
     * to another row.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        holder.timer?.cancel()
    }

    /**
     * Holds a row's views and the countdown currently driving them. timer is replaced on each bind
     * of an open market and cancelled on rebind and on recycle.
     */
    inner class ViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txttitle: TextView
        var tvstar: TextView
        var opentime: TextView
        var closetime: TextView
        var image: ImageView
        var btnplimg: ImageView
        var stop: ImageView
        var linerback: LinearLayout
        var imgchart: ImageView
        var timer: CountDownTimer? = null


        init {
            opentime = itemView.findViewById(R.id.opentime)
            closetime = itemView.findViewById(R.id.closetime)
            btnplimg = itemView.findViewById(R.id.btnplimg)
            txttitle = itemView.findViewById(R.id.txttitle)
            image = itemView.findViewById(R.id.open_close_img)
            linerback = itemView.findViewById(R.id.linerback)
            imgchart = itemView.findViewById(R.id.imgchart)
            stop = itemView.findViewById(R.id.btnstimg)
            tvstar = itemView.findViewById(R.id.tvstar)

        }
    }

    companion object {
        private const val PREFERENCES = "0"
    }


}
