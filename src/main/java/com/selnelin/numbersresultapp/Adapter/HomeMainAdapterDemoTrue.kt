/*
 * Fills each homelist row from a GaliDesawarListModel entry, showing its name, open and close
 * labels and result, and switches the row's icon from open to closed when today's close_time
 * passes. onCreateViewHolder reads the locale, and onBindViewHolder fills the text, hides two
 * optional buttons, slides the row in and replaces the holder's CountDownTimer. The timer lives on
 * the holder, so both onBindViewHolder and onViewRecycled can cancel it. Tapping a row vibrates
 * and shakes it, and tapping the chart image opens WebViewActivity with the entry's chart_url.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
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

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Activity.WebViewActivity
import com.selnelin.numbersresultapp.Model.GaliDesawarListModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.LocaleManager

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * lastPosition starts at -1 so that the row at position 0 already counts as new and gets the
 * slide-in animation.
 */
class HomeMainAdapterDemoTrue(
    private val context: Context,
    var nestedScrollView: NestedScrollView,
    private val categorylist: ArrayList<GaliDesawarListModel>,
    var user_demo: String,
    var betting_allow: String,
    var demo_play: String,
    private var lastPosition: Int = -1
) : RecyclerView.Adapter<HomeMainAdapterDemoTrue.MyViewHolder>() {

    var sharedpreferences: SharedPreferences? = null
    private var Timer: CountDownTimer? = null
    var vibe: Vibrator? = null
    var locale: Locale? = null
    val state = IntArray(1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.homelist, parent, false)
        val resources: Resources = context.resources
        // The locale is read again from the context's resources each time a holder is created.
        locale = LocaleManager.getLocale(resources)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.txttitle.text = categorylist[position].name
        holder.opentime.text = "Open " + categorylist[position].opentime_label
        holder.closetime.text = "Close " + categorylist[position].closetime_label
        holder.tvstar.text = categorylist[position].result

        // Both buttons are hidden on every bind. The null checks cover a layout where findViewById
        // found no view for those ids.
        if (holder.btnplimg != null) {
            holder.btnplimg!!.visibility = View.GONE
        }
        if (holder.stop != null) {

            holder.stop!!.visibility = View.GONE
        }

        // The row only animates when its position is higher than any position bound before (see
        // setAnimation).
        setAnimation(holder.card, position)
        AnimationUtils.loadAnimation(context, R.drawable.animation)
        // A recycled holder's countdown belongs to the row it showed before.
        holder.timer?.cancel()
        try {
            // The current time is formatted to HH:mm:ss and parsed back, so both dates fall on the
            // same day and their difference is only the time-of-day gap. For example, with
            // close_time 18:30:00 at 16:00:00, mills is 9,000,000 ms (2.5 hours). If close_time is
            // already past, mills is negative and the timer finishes at once.
            val date = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
            val formatter = SimpleDateFormat("HH:mm:ss")
            val date1 = formatter.parse(categorylist[position].close_time)
            val date2 = formatter.parse(date)
            val mills: Long = date1.time - date2.time
            Log.v("Data1", "" + date1.time)
            Log.v("Data2", "" + date2.time)
            val Hours = (mills / (1000 * 60 * 60)).toInt()
            val Mins = (mills % (1000 * 60 * 60)).toInt()
            val diff = "$Hours:$Mins"
            // Shows the open icon until the closing time is reached
            holder.timer = object : CountDownTimer(mills, 100) {
                override fun onTick(millisUntilFinished: Long) {
                    val f: NumberFormat = DecimalFormat("00")
                    val hour = millisUntilFinished / 3600000 % 24
                    val min = millisUntilFinished / 60000 % 60
                    val sec = millisUntilFinished / 1000 % 60

                    holder.image.setImageResource(R.drawable.icon_open_button)
                }

                override fun onFinish() {
                    holder.image.setImageResource(R.drawable.icon_close_button) }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        holder.linerback.setOnClickListener {
            // The vibrator service is fetched on every tap.
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Below API 26 the older overload vibrates for the same 500 ms.
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                v.vibrate(500)
            }

            val shake: Animation = AnimationUtils.loadAnimation(context, R.xml.shake)
            holder.linerback
                .startAnimation(shake)
        }

        holder.imgchart
            .setOnClickListener {
                // The listener uses the position captured when the row was bound.
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("chart_url", categorylist[position].chart_url)
                context.startActivity(intent)
            }

    }

    /**
     * Scrolling back up rebinds lower positions without animating them. For example, once
     * positions 0 to 5 are bound, lastPosition is 5 and rebinding position 3 does nothing.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        if (position > lastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.drawable.anim_slide_in)
            viewToAnimate.startAnimation(animation)
            lastPosition = position
        }
    }

    override fun getItemCount(): Int {
        return categorylist.size
    }

    /**
     * Cancelling here stops a detached holder's timer from changing the icon of a view that will
     * later show another row.
     */
    override fun onViewRecycled(holder: MyViewHolder) {
        holder.timer?.cancel()
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets their content.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var image: ImageView
        lateinit var opentime: TextView
        lateinit var closetime: TextView
        lateinit var txttitle: TextView
        var txttimemsg: TextView? = null
        lateinit var linerback: LinearLayout
        lateinit var imgchart: ImageView
        lateinit var tvstar: TextView
        var btnplimg: ImageView? = null
        var stop: ImageView? = null
        lateinit var card: CardView
        /**
         * The countdown currently driving this holder's icon, replaced on each bind.
         */
        var timer: CountDownTimer? = null

        init {
            image = itemView.findViewById(R.id.open_close_img)
            opentime = itemView.findViewById(R.id.opentime)
            closetime = itemView.findViewById(R.id.closetime)
            txttitle = itemView.findViewById(R.id.txttitle)
            linerback = itemView.findViewById(R.id.linerback)
            imgchart = itemView.findViewById(R.id.imgchart)
            tvstar = itemView.findViewById(R.id.tvstar)
            btnplimg = itemView.findViewById(R.id.btnplimg)
            stop = itemView.findViewById(R.id.btnstimg)
            card = itemView.findViewById(R.id.card)
        }
    }

    companion object {
        private const val PREFERENCES = "0"
    }
}
