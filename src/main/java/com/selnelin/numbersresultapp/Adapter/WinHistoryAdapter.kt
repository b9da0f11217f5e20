/*
 * Shows win records in a RecyclerView, one row per WinListModel in the given list. RecyclerView
 * calls onCreateViewHolder to inflate a row and look up its text views once, then onBindViewHolder
 * for each visible position to fill them from the entry at that index. The list is held by
 * reference and its size is the row count, so the adapter must be notified after the list changes.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.WinListModel
import com.selnelin.numbersresultapp.R

import java.util.ArrayList

class WinHistoryAdapter(
    private val arrayList: ArrayList<WinListModel>,
    var context: Context
) : RecyclerView.Adapter<WinHistoryAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_win_history, null)//Inflating the layout
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes positions in 0 until getItemCount(), so direct indexing stays in
        // range while list and adapter agree.
        val data = arrayList[position]


        // The reference number gets a '#' prefix, e.g. 1042 shows as '#1042'.
        holder.id.text= "#${data?.win_referenceno}"
        holder.heading.text= data?.win_message
        holder.point.text= data?.win_amount
        // Date and time are joined with one space, e.g. date D and time T show as 'D T'.
        holder.date.text = "${data.win_date} ${data.win_time}"

    }


    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Caches the row's views when the row is inflated, so rebinding a recycled row skips
     * findViewById.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var id: TextView = itemView.findViewById(R.id.win_id)
        var heading: TextView = itemView.findViewById(R.id.heading)
        var point: TextView = itemView.findViewById(R.id.point)
        var date: TextView = itemView.findViewById(R.id.date)

        var status: TextView? = null
        var digit: TextView? = null
        var bidTime: TextView? = null

    }

}
