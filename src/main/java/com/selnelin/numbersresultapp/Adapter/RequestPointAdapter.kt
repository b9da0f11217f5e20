/*
 * Lists the user's point requests in a RecyclerView, filling six text views per row from a
 * RequestedPointsModel and wrapping most values in fixed labels. A row's remark line is shown only
 * when the remark has text.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.RequestedPointsModel
import com.selnelin.numbersresultapp.R

import java.util.ArrayList

class RequestPointAdapter(
    private val arrayList: ArrayList<RequestedPointsModel>,
    var context: Context) : RecyclerView.Adapter<RequestPointAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_add_point_request, null)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrayList[position]
        holder.note.text = item.display_note
        // The amount and request number get labels, e.g. amount 500 shows as 500 Points and
        // request_number 12 as #12.
        holder.point.text = item.amount + " Points"
        holder.status.text = "Status: " + item.request_status
        holder.req_num.text = "#" + item.request_number
        // Both branches set visibility because rows are reused: a row hidden for an empty remark
        // must be shown again when it is bound to an item that has one. Only the exact empty
        // string hides it.
        if (item.remark == "") {
            holder.remark.visibility = View.GONE
        } else {
            holder.remark.visibility = View.VISIBLE
            holder.remark.text = item.remark
        }
        // Date and time are joined with a colon between them, giving Date & Time: followed by the
        // date, a colon and the time.
        holder.datetime.text = "Date & Time: " + item.addpoint_date + " : " + item.addpoint_time

    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var note: TextView = itemView.findViewById(R.id.display_note)
        var point: TextView = itemView.findViewById(R.id.point)
        var status: TextView = itemView.findViewById(R.id.status)
        var req_num: TextView = itemView.findViewById(R.id.req_number)
        var remark: TextView = itemView.findViewById(R.id.remark)
        var datetime: TextView = itemView.findViewById(R.id.date_time)

    }
}
