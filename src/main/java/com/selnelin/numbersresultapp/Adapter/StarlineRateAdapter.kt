/*
 * Shows the game rates as a list, one button per GamePointModel, whose label joins the model's
 * game type, value and rate. The adapter holds no other state.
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

class StarlineRateAdapter(var arrayList: ArrayList<GamePointModel>) :
    RecyclerView.Adapter<StarlineRateAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val inflate = layoutInflater.inflate(R.layout.rate, null)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mainModel = arrayList[position]
        // For game_type "Single", value "10" and rate "95", the label reads "Single  :  10 - 95".
        holder.rate.text =
            mainModel.game_type + "  :  " + mainModel.value + " - " + mainModel.rate
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rate: AppCompatButton = itemView.findViewById(R.id.game)

    }
}
