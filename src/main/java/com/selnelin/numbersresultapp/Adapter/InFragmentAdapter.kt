/*
 * Lists HistoryModel entries in layout_all rows and fills only credit transactions, with the note,
 * a green "+ amount", the bid date and time, and the reference. Other entries still take a row,
 * but their ll container is hidden.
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

import java.util.ArrayList

class InFragmentAdapter(private val arrayList: ArrayList<HistoryModel>, var context: Context) :RecyclerView.Adapter<InFragmentAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with a null parent means the layout_* attributes on the root of layout_all are
        // not applied as RecyclerView layout params.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_all, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = arrayList[position]

        // The match is exact and case-sensitive, so a trxn_type of "Credit" falls into the hidden
        // branch. Visibility is set in both branches because a reused holder may still be hidden
        // from a non-credit row.
        if (data.trxn_type == "credit"){
                holder.linearLayout.visibility = View.VISIBLE
                holder.heading.text = data.trxn_note
                holder.point.text = "+ " + data.amount
                holder.point.setTextColor(Color.parseColor("#37b64b"))
                holder.date.text = data.bid_date +" "+ data.bid_time
                holder.ref.text = data.txn_ref
        }
        else
        {
            // The text views keep their old values from a previous bind, but they are not visible
            // while the container is gone.
            holder.linearLayout.visibility = View.GONE
        }
    }

    /**
     * The count includes non-credit entries, which take up positions as hidden rows.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var linearLayout: LinearLayout
        lateinit var heading: TextView
        lateinit var point: TextView
        lateinit var date: TextView
        lateinit var ref: TextView

        init {
            linearLayout = itemView.findViewById(R.id.ll)
            heading = itemView.findViewById(R.id.heading)
            point = itemView.findViewById(R.id.point)
            date = itemView.findViewById(R.id.date)
            ref = itemView.findViewById(R.id.ref)
        }
    }
}
