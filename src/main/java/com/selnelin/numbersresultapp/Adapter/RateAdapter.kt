/*
 * Shows each game point entry as one line of text on a button in a RecyclerView, with one row per
 * list item.
 */
package com.selnelin.numbersresultapp.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.GamePointModel
import com.selnelin.numbersresultapp.R

import java.util.ArrayList

class RateAdapter(   var arrayList: ArrayList<GamePointModel>) : RecyclerView.Adapter<RateAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.rate, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrayList[position]
        // Joins three fields with fixed separators, e.g. game_type Single, value 1 and rate 10
        // give Single  :  1 - 10.
        holder.rate.text = item.game_type + "  :  " + item.value + " - " + item.rate
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rate: AppCompatButton = itemView.findViewById(R.id.game)
    }
}
