/*
 * Shows withdrawal records in a RecyclerView, one row per WalletListModel in the given list.
 * onCreateViewHolder inflates a row and finds its five text views once, and onBindViewHolder fills
 * them from the entry at the bound position. The list is held by reference and its size is the row
 * count, so the adapter must be notified after the list changes.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.WalletListModel
import com.selnelin.numbersresultapp.R

import java.util.ArrayList

class WithdrawListAdapter(
    private val arrayList: ArrayList<WalletListModel>,
    var context: Context
) : RecyclerView.Adapter<WithdrawListAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_wallet_list, null)//Inflating the layout
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = arrayList[position]


        // The withdrawal id gets a '#' prefix, e.g. 77 shows as '#77'.
        holder.id.text= "#${data?.withdrawal_id}"
        holder.number.text= data?.payment_note
        // The amount text gets a leading minus by string concatenation, e.g. '500' shows as
        // '-500'.
        holder.point.text= "-"+data?.withdraw_amount
        holder.status.text = data?.withdraw_status
        // Date and time are joined with one space into one label.
        holder.date.text = "${data.withdraw_date} ${data.withdraw_time}"



    }


    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Caches the row's views once per inflated row for reuse across binds.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var id: TextView = itemView.findViewById(R.id.id)
        var number: TextView = itemView.findViewById(R.id.number)
        var status: TextView = itemView.findViewById(R.id.status)
        var point: TextView = itemView.findViewById(R.id.point)
        var date: TextView= itemView.findViewById(R.id.bid_date)

    }

}
