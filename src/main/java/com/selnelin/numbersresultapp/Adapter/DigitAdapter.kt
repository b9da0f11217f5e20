package com.selnelin.numbersresultapp.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.DigitModel
import com.selnelin.numbersresultapp.R

import java.util.ArrayList

/**
 * The list is public and mutable; after replacing or changing it, the adapter must be notified, or
 * rows stay stale.
 */
class DigitAdapter(var arrayList: ArrayList<DigitModel>) :
    RecyclerView.Adapter<DigitAdapter.ViewHolder>() {
    inner class ViewHolder( // Individual Views
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        var digit: TextView

        init {
            // The layout_digit layout must contain tv_digit, because the field is non-null.
            digit = itemView.findViewById(R.id.tv_digit)
        }
    }

    // Create New Views (Invoked by the Layout Manager)
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        // Inflate the Custom Layout
        val layoutView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.layout_digit, null)
        return ViewHolder(layoutView)
    }

    // Replace the Contents of a View (Invoked by the Layout Manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Get the Current item and Bind the data
        val digitModel = arrayList[position]
        // The digit text is shown as given, with no formatting.
        holder.digit.text = digitModel.digit
    }

    // Return the Size of your Dataset (Invoked by the Layout Manager)
    override fun getItemCount(): Int {
        // The row count always follows the current list, so an empty list shows no rows.
        return arrayList.size
    }
}
