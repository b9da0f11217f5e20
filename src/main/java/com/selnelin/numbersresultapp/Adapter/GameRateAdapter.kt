/*
 * Shows each GamePointModel as one row of layout_rate, putting its value followed by " - " in one
 * text view and its rate in another. Rows are read from arrayList by position at bind time, so
 * list changes appear only after the adapter is notified.
 */
package com.selnelin.numbersresultapp.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.GamePointModel
import com.selnelin.numbersresultapp.R

class GameRateAdapter(var arrayList: ArrayList<GamePointModel>) : RecyclerView.Adapter<GameRateAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.layout_rate, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gamePointModel = arrayList[position]
        holder.rate.text = gamePointModel.rate
        // The separator is added only for display; the model's value string is left as it is.
        holder.value.text = gamePointModel.value+" - "
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var value: TextView = itemView.findViewById(R.id.tv_value)
        var rate: TextView = itemView.findViewById(R.id.tv_rate)
    }
}
