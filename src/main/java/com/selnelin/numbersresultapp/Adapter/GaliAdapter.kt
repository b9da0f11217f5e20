package com.selnelin.numbersresultapp.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.GameMainModel
import com.selnelin.numbersresultapp.R

import java.util.ArrayList

/**
 * Shows one button per game, each holding its type, value and rate in one line.
 */
class GaliAdapter(var arrayList: ArrayList<GameMainModel>) : RecyclerView.Adapter<GaliAdapter.ViewHolder>() {
    inner class ViewHolder( // Individual Views
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        var rate: AppCompatButton

        init {
            // The view with id game in the rate layout must be an AppCompatButton, or this
            // assignment throws.
            rate = itemView.findViewById(R.id.game)
        }
    }

    // Create New Views (Invoked by the Layout Manager)
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        // Inflate the Custom Layout
        val layoutInflater =
            LayoutInflater.from(viewGroup.context)
        val layoutView: View =
            layoutInflater.inflate(R.layout.rate, null)
        // Each row is one rate layout, holding a single button.
        return ViewHolder(layoutView)
    }

    // Replace the Contents of a View (Invoked by the Layout Manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Get the Current item and Bind the data
        val gamePointModel: GameMainModel = arrayList.get(position)
        // For example, type "Single", value "1" and rate "10" read "Single  :  1 - 10", with two
        // spaces on each side of the colon.
        holder.rate.text =
            gamePointModel.game_type + "  :  " + gamePointModel.value + " - " + gamePointModel.rate
    }

    // Return the Size of your Dataset (Invoked by the Layout Manager)
    override fun getItemCount(): Int {
        return arrayList.size
    }
}
