/*
 * Shows one icon per StarLineGameListModel and turns a tap on an icon into a launch of the
 * AddMarketBid screen. Before each launch the item's game_type and tag are written to the
 * "gameapp" shared preferences under "marketname" and "tag", since the Intent itself carries no
 * extras. Items with id "2", "6" or "7" are first checked against the opentime cutoff given to the
 * constructor, and show a toast instead once the current time of day is past it. An id outside "1"
 * to "7" matches no branch, so that icon ignores taps.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Activity.Game.AddMarketBid
import com.selnelin.numbersresultapp.Model.StarLineGameListModel
import com.selnelin.numbersresultapp.R
import com.squareup.picasso.Picasso

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads items by position from the given list and does not change the list, so the caller decides
 * when its contents change and must notify the adapter.
 */
class MarketGameAdapter(
    private val arrayList: ArrayList<StarLineGameListModel>,
    var context: Context, open: String, close: String,opentime:String
) : RecyclerView.Adapter<MarketGameAdapter.ViewHolder>() {

    var vibe: Vibrator? = null
    var openrb: String? = null
    var closerb: String? = null
    var sharedPreferences: SharedPreferences? = null
    var open: String
    var close: String
    /**
     * Cutoff time of day in "HH:mm:ss" form. Branches "2", "6" and "7" parse it with that pattern
     * on every tap, so a value in any other form makes those taps do nothing.
     */
    var opentime:String


    /**
     * Copies the constructor arguments into mutable properties, so they can be reassigned after
     * the adapter is built.
     */
    init {
        this.open = open
        this.close = close
        this.opentime=opentime
    }

    /**
     * With a null root the inflater does not apply the layout root's own layout_* attributes, so
     * the LayoutManager gives each cell its default layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_startline_game, null)
        return ViewHolder(view)
    }

    /**
     * Holders are recycled, so the click listener is replaced on every bind; it captures this
     * position's item, and a tap acts on the item now shown rather than one bound earlier.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        vibe =
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val recyclerData = arrayList[position]
        // Picasso loads the image asynchronously. Loading into the same ImageView again cancels
        // any pending request for the item it showed before.
        Picasso.get().load(recyclerData.icon_image).into(holder.courseIV)
        holder.courseIV.setOnClickListener {
            // Matches the id as a string, so "01" or " 1" falls through to no branch.
            when (recyclerData.id) {
                "1" -> {
                    val intent = Intent(context, AddMarketBid::class.java)
                    val sharedPreferences: SharedPreferences =
                        context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putString("marketname", recyclerData.game_type)
                    editor.putString("tag", recyclerData.tag)
                    editor.commit()
                    context.startActivity(intent)
                }
                "2" -> try {
                    // The current time is formatted to "HH:mm:ss" and parsed back with the same
                    // pattern as opentime, so both Dates fall on the same base day and compare by
                    // time of day only. Example: with opentime "14:30:00" and now 15:05:10 the
                    // current time is later and the toast shows. At exactly 14:30:00 the check is
                    // not "greater", so the bid screen opens.
                    val time: String =
                        SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                    val sdf: SimpleDateFormat = SimpleDateFormat("HH:mm:ss")
                    val currenttime = sdf.parse(time)
                    val open_time = sdf.parse(opentime)
                    if (currenttime > open_time) {
                        Toast.makeText(context,"Bid can't be place!!", Toast.LENGTH_SHORT).show()
                    } else {
                        val intent = Intent(context, AddMarketBid::class.java)
                        val sharedPreferences: SharedPreferences =
                            context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        // Only this branch also stores the item id under "marketgameid". Taps on
                        // other ids leave whatever value an earlier tap stored there.
                        editor.putString("marketgameid", recyclerData.id)
                        editor.putString("marketname", recyclerData.game_type)
                        editor.putString("tag", recyclerData.tag)
                        // commit writes synchronously, so the values are in storage before the
                        // activity is started.
                        editor.commit()
                        context.startActivity(intent)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                "3" -> {
                    val intent = Intent(context, AddMarketBid::class.java)
                    val sharedPreferences: SharedPreferences =
                        context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putString("marketname", recyclerData.game_type)
                    editor.putString("tag", recyclerData.tag)
                    editor.commit()
                    context.startActivity(intent)
                }
                "4" -> {
                    val intent = Intent(context, AddMarketBid::class.java)
                    val sharedPreferences: SharedPreferences =
                        context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putString("marketname", recyclerData.game_type)
                    editor.putString("tag", recyclerData.tag)
                    editor.commit()
                    context.startActivity(intent)
                }
                "5" -> {
                    val intent = Intent(context, AddMarketBid::class.java)
                    val sharedPreferences: SharedPreferences =
                        context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putString("marketname", recyclerData.game_type)
                    editor.putString("tag", recyclerData.tag)
                    editor.commit()
                    context.startActivity(intent)
                }
                "6" -> try {
                    val time1: String =
                        SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                    val sdf1: SimpleDateFormat = SimpleDateFormat("HH:mm:ss")
                    val currenttime1 = sdf1.parse(time1)
                    val open_time1 = sdf1.parse(opentime)
                    if (currenttime1 > open_time1) {
                        Toast.makeText(context,"Bid can't be place!!", Toast.LENGTH_SHORT).show()
                    } else {
                        val intent = Intent(context, AddMarketBid::class.java)
                        val sharedPreferences: SharedPreferences =
                            context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putString("marketname", recyclerData.game_type)
                        editor.putString("tag", recyclerData.tag)
                        editor.commit()
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                }
                "7" -> try {
                    val time1: String =
                        SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                    val sdf1: SimpleDateFormat = SimpleDateFormat("HH:mm:ss")
                    val currenttime1 = sdf1.parse(time1)
                    val open_time1 = sdf1.parse(opentime)
                    if (currenttime1 > open_time1) {
                        Toast.makeText(context,"Bid can't be place!!", Toast.LENGTH_SHORT).show()
                    } else {
                        val intent = Intent(context, AddMarketBid::class.java)
                        val sharedPreferences: SharedPreferences =
                            context.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putString("marketname", recyclerData.game_type)
                        editor.putString("tag", recyclerData.tag)
                        editor.commit()
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Looks up the icon view once per inflated cell, so binding does not repeat findViewById.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val courseIV: ImageView
        private val courseTV: TextView? = null

        init {
            courseIV = itemView.findViewById(R.id.idIVcourseIV)
        }
    }

    companion object {
        private const val PREFERENCES = "0"
    }
}
