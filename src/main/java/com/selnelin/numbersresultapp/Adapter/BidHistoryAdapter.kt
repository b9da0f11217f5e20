/*
 * Lists BidListMainModel bids in a RecyclerView using the layout_bid_history row.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the id, heading, point and date
 * views once. onBindViewHolder then copies the item at the given position into them, and
 * getItemCount limits positions to the list size.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.BidListMainModel
import com.selnelin.numbersresultapp.R

import java.util.ArrayList

class BidHistoryAdapter(private val arrayList: ArrayList<BidListMainModel>, var context : Context) : RecyclerView.Adapter<BidHistoryAdapter.ViewHolder>() {
    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view.
        val view: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_bid_history, null)
        return ViewHolder(view)
    }

    /**
     * The four looked-up views are declared non-null, so each id must exist in layout_bid_history.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var digit: TextView? = null
        var heading: TextView
        var id: TextView
        var status: TextView? = null
        var point: TextView
        var date: TextView
        init {
            id = itemView.findViewById(R.id.bid_id)
            heading = itemView.findViewById(R.id.heading)
            point = itemView.findViewById(R.id.point)
            date = itemView.findViewById(R.id.bid_date)
        }
    }

    /**
     * The reference gets a leading # and the amount a Points suffix, e.g. bid_refid 1024 and
     * bid_amount 50 give "#1024" and "50 Points".
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data: BidListMainModel = arrayList[position]
        holder.id.text = "#${data.bid_refid}"
        holder.heading.text = data.bid_text
        holder.point.text = "${data.bid_amount} Points"
        // Date and time are joined by one space.
        holder.date.text = data.bid_date + " " + data.bid_time
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
}
