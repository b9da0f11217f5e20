/*
 * Lists HistoryModel transactions but shows content only for debits. A row whose trxn_type is
 * exactly "debit" shows the note, the amount as a red negative, the bid date and time, and the
 * reference. Any other type hides the row's LinearLayout. The item count is still the full list
 * size, so hidden entries keep their positions and take up no visible space.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.HistoryModel
import com.selnelin.numbersresultapp.R

class OutFragmentAdapter(private val arrayList: ArrayList<HistoryModel>, var context: Context) :
    RecyclerView.Adapter<OutFragmentAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_all, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recyclerData = arrayList[position]
        // The match is exact and case-sensitive, so "Debit" or "credit" takes the hidden branch.
        // Both branches set visibility, so a recycled holder shown for a debit is hidden again for
        // a non-debit, and the reverse.
        if (recyclerData.trxn_type == "debit") {
            holder.linearLayout.visibility = View.VISIBLE
            holder.heading.text = recyclerData.trxn_note
            // Adds a minus sign to the stored amount. For example, an amount of "50" is shown as
            // "- 50".
            holder.point.text = "- " + recyclerData.amount
            holder.point.setTextColor(Color.parseColor("#c1282d"))
            holder.date.text = recyclerData.bid_date + " " + recyclerData.bid_time
            holder.ref.text = recyclerData.txn_ref
        } else {
            // The text views keep whatever an earlier bind put in them. They are inside the hidden
            // layout, so nothing stale shows.
            holder.linearLayout.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var heading: TextView
        var point: TextView
        var linearLayout: LinearLayout
        var date: TextView
        var ref: TextView

        init {
            heading = itemView.findViewById(R.id.heading)
            point = itemView.findViewById(R.id.point)
            linearLayout = itemView.findViewById(R.id.ll)
            date = itemView.findViewById(R.id.date)
            ref = itemView.findViewById(R.id.ref)
        }
    }
}
