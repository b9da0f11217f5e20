/*
 * Shows a list of HistoryModel transactions in a RecyclerView, one layout_all row per item. The
 * layout manager asks getItemCount for the row count, calls onCreateViewHolder to inflate a row
 * whose ViewHolder looks up its four text views once, and then calls onBindViewHolder to fill
 * those views from the item at each position. The list is kept by reference, so the caller has to
 * notify the adapter after changing it.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.HistoryModel
import com.selnelin.numbersresultapp.R

import java.util.ArrayList

class AllFrgamentAdapter(
    private val arrayList: ArrayList<HistoryModel>,
    var context: Context
) : RecyclerView.Adapter<AllFrgamentAdapter.ViewHolder>() {
    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): AllFrgamentAdapter.ViewHolder {
        // Create a new view.
        val view: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_all, null)
        return ViewHolder(view)
    }

    /**
     * Caches the row views so binding does not search the view tree again; since the fields are
     * non-null, each id must exist in layout_all or construction throws.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var heading: TextView
        var point: TextView
        var date: TextView
        var ref: TextView

        init {
            heading = itemView.findViewById(R.id.heading)
            point = itemView.findViewById(R.id.point)
            date = itemView.findViewById(R.id.date)
            ref = itemView.findViewById(R.id.ref)
        }
    }

    /**
     * The amount is first written plain, then given a sign and color only for known types, e.g. 50
     * becomes "+ 50" for credit, "- 50" for debit, and stays "50" for any other type.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data: HistoryModel = arrayList[position]
        holder.heading.text = data.trxn_note
        holder.point.text = data.amount
        // This is an exact, case-sensitive string match, so "Credit" gets no sign.
        if (data.trxn_type == "credit") {
            holder.point.text = "+ " + data.amount
            holder.point.setTextColor(Color.parseColor("#37b64b"))
        } else if (data.trxn_type == "debit") {
            holder.point.text = "- " + data.amount
            holder.point.setTextColor(Color.parseColor("#c1282d"))
        }
        // Date and time are joined by a single space.
        holder.date.text = data.bid_date + " " + data.bid_time
        holder.ref.text = data.txn_ref
    }

    /**
     * This bounds the positions passed to onBindViewHolder to the list indices.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }
}
