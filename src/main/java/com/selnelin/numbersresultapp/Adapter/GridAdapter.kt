/*
 * Shows each ModelGridPoints as a tappable text cell from layout_grid and reports taps through the
 * senddatajava callback passed in at construction. A tap hands the cell's points text and its
 * adapter position to points(), and the caller decides what a selection does.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.ModelGridPoints
import com.selnelin.numbersresultapp.R

/**
 * onsenddata receives every tap from every cell, and the list is used as passed in, not copied.
 */
class GridAdapter(private val courseDataArrayList: ArrayList<ModelGridPoints>, private val mcontext: Context, private val onsenddata: senddatajava) :
    RecyclerView.Adapter<GridAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_grid, parent, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return courseDataArrayList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val recyclerData = courseDataArrayList[position]
        // calling the method to set text to the view holder of recycler view.
        holder.courseTV.text = recyclerData.points
        // The listener is set again on each bind, so a recycled cell reports the item it now
        // shows.
        holder.courseTV.setOnClickListener {

            onsenddata.points(recyclerData.points, position)
        }
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val courseTV: TextView

        init {
            courseTV = itemView.findViewById(R.id.idTVCourse)
        }
    }

    /**
     * Callback for taps: value is the tapped item's points text and pos is its index in
     * courseDataArrayList at bind time.
     */
    interface senddatajava {
        fun points(value: String, pos: Int): Unit
    }
}
