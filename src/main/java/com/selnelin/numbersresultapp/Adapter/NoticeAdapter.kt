/*
 * Shows each NotificationModel as a row with its title, its content, and one line that joins
 * notice_date and notice_time with a single space (for example "12-05 10:30"). Each row maps
 * directly to one list element, in list order.
 */
package com.selnelin.numbersresultapp.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selnelin.numbersresultapp.Model.NotificationModel
import com.selnelin.numbersresultapp.R

class NoticeAdapter(var arrayList: ArrayList<NotificationModel>) :
    RecyclerView.Adapter<NoticeAdapter.ViewHolder>() {
    /**
     * With a null root, the layout root's own layout_* attributes are not applied. The
     * LayoutManager supplies the row's params instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(R.layout.layout_notice, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recyclerData = arrayList[position]
        holder.title.setText(recyclerData.title)
        holder.content.setText(recyclerData.content)
        holder.date.setText(recyclerData.notice_date + " " + recyclerData.notice_time)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Finds the three TextViews once per inflated row. Each later bind only sets their text.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var content: TextView
        var date: TextView

        init {
            title = itemView.findViewById(R.id.notice_title)
            content = itemView.findViewById(R.id.notice_content)
            date = itemView.findViewById(R.id.notice_date)
        }
    }
}
