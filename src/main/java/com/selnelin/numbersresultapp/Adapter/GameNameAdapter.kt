/*
 * Shows each GamePointModel's game_type as one text row from R.layout.layout_game_name. Because
 * arrayList is a public var, replacing or changing it needs a notify call on the adapter before
 * the list on screen follows.
 */
package com.selnelin.numbersresultapp.Adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.GamePointModel
import com.selnelin.numbersresultapp.R

import java.util.ArrayList

class GameNameAdapter(
    var arrayList: ArrayList<GamePointModel>,
    ) : RecyclerView.Adapter<GameNameAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val inflate: View = layoutInflater.inflate(R.layout.layout_game_name, null)
        val viewHolder = ViewHolder(inflate)
        return viewHolder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Only game_type is bound, so the model's other fields are not shown.
        val gamePointModel = arrayList.get(position)
        holder.name.text=gamePointModel.game_type


    }

    override fun getItemCount(
    ): Int {
        return arrayList.size
    }

    /**
     * tv_name is found once per holder, so each bind only sets its text.
     */
    inner class ViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView
        init {
            name= itemView.findViewById(R.id.tv_name)

        }
    }


}
