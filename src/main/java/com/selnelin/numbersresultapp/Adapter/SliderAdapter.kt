/*
 * Feeds an image slider with banners, loading each picture with Picasso and opening the banner's
 * redirect link in a viewing app when tapped. It reads no preferences and has only one tap
 * behaviour.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.selnelin.numbersresultapp.Model.SliderModel
import com.selnelin.numbersresultapp.R
import com.smarteist.autoimageslider.SliderViewAdapter
import com.squareup.picasso.Picasso

import java.util.ArrayList

class SliderAdapter(var con: Context, sliderDataArrayList: ArrayList<SliderModel>) : SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder>() {
    /**
     * Keeps the caller's list reference, so later changes to that list show up in getCount and
     * binding.
     */
    private val mSliderItems: List<SliderModel> = sliderDataArrayList

    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.slider_layout, null)
        return SliderAdapterViewHolder(inflate)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterViewHolder, position: Int) {
        val sliderItem = mSliderItems[position]
        Picasso.get().load(sliderItem.banner).into(viewHolder.imageViewBackground)
        val link = sliderItem.redirect_link
        // A new listener is set on each bind and replaces the one a reused view had for an earlier
        // item.
        viewHolder.imageViewBackground.setOnClickListener {
            // An empty link and the literal text null are skipped, so such a banner does nothing
            // on tap; any other string is parsed as a URI and sent with ACTION_VIEW.
            if (link != "" && link != "null") {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(link)
                con.startActivity(i)
            }
        }
    }

    override fun getCount(): Int {
        return mSliderItems.size
    }

    class SliderAdapterViewHolder(var itemView1: View) : ViewHolder(itemView1) {
        var imageViewBackground: ImageView

        init {
            imageViewBackground = itemView1.findViewById(R.id.myimage)
        }
    }
}
