/*
 * Lists BidListModel bids in a RecyclerView using the shared layout_bid_history row. The
 * ViewHolder caches five views, including status, when onCreateViewHolder inflates a row.
 * onBindViewHolder then writes the bid id, game name, points, digit and date for the item at the
 * position. Unlike the main-bid adapters, it labels the id with "Bid #" and shows only the date.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.BidListModel
import com.selnelin.numbersresultapp.R

import java.util.ArrayList

class BidHistoryStarLineAdapter(private val arrayList: ArrayList<BidListModel>, var context : Context) : RecyclerView.Adapter<BidHistoryStarLineAdapter.ViewHolder>() {

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view.
        val view: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_bid_history, null)
        return ViewHolder(view)
    }

    /**
     * Status is also looked up as non-null, so the row layout must contain a status view or
     * construction throws.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var digit: TextView? = null
        var heading: TextView
        var id: TextView
        var status: TextView
        var point: TextView
        var date: TextView
        init {
            id = itemView.findViewById(R.id.bid_id)
            heading = itemView.findViewById(R.id.heading)
            point = itemView.findViewById(R.id.point)
            date = itemView.findViewById(R.id.bid_date)
            status = itemView.findViewById(R.id.status)
        }
    }

    /**
     * For example, bid_id 7 with game_name "Open" shows "Bid #7" and "Open".
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data: BidListModel = arrayList[position]
        holder.id.text = "Bid #${data.bid_id}"
        holder.heading.text = data.game_name
        // bid_point is shown as given, with no unit suffix added.
        holder.point.text = data.bid_point
        // The digit view is optional and not bound from the layout
        holder.digit?.text = data.bid_digit
        // Only bid_date is shown, with no time appended.
        holder.date.text = data.bid_date
    }

    /**
     * This bounds the positions to the list indices.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }
}
