/*
 * Feeds an image slider with popup banners, loading each picture with Picasso and reacting to a
 * tap according to the item's redirect type. Binding a page copies the user's keys and server
 * address from the "gameapp" preferences into adapter fields, then starts an asynchronous profile
 * request whose reply overwrites username and usernumber. Every page shares this one set of
 * fields. A tap reads them only at that moment, so the WhatsApp text holds whatever the last
 * finished request, or the preferences, left there.
 */
package com.selnelin.numbersresultapp.Adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Model.PopupModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.smarteist.autoimageslider.SliderViewAdapter
import com.squareup.picasso.Picasso

import java.util.ArrayList

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The list is held by reference, so getCount and binding follow any change the caller makes to it.
 */
class PopupSliderAdapter(var con: Context, private val mSliderItems: ArrayList<PopupModel>) : SliderViewAdapter<PopupSliderAdapter.SliderAdapterViewHolder>() {
    lateinit var sharedPreferences: SharedPreferences
    var base_url: String? = null
    var userid: String? = null
    var mid: String? = null
    var username: String? = null
    var usernumber: String? = null
    var apikey: String? = null
    var appkey: String? = null
    var llwithdrawpoint: LinearLayout? = null
    var ll: LinearLayout? = null
    var ll_wallet: LinearLayout? = null
    var lladdpoint: LinearLayout? = null


    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.popup_layout, null)
        return SliderAdapterViewHolder(inflate)
    }

    // Loads the user's name and mobile number, used in the WhatsApp message text
    private fun getProfile() {
        val jsonObject=JsonObject()
        jsonObject.addProperty("apikey",apikey)
        jsonObject.addProperty("appkey",appkey)
        jsonObject.addProperty("mid",mid)
        jsonObject.addProperty("userid",userid)

        // Builds a Retrofit client for the stored base_url and posts the four keys as one JSON
        // object; enqueue returns at once and the result arrives later in one of the two
        // callbacks.
        val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).profileGetList(jsonObject)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // Only a 200 reply with a body is read; any other code, and any parse exception
                // caught below, leaves username and usernumber as they were.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            val status = json.getString("status")
                            if (status == "success") {
                                val mainjsonArray = json.getJSONArray("data")
                                // Each entry in data overwrites the same two fields, so with
                                // several entries the last one wins, and an empty array changes
                                // nothing.
                                for (j in 0 until mainjsonArray.length()) {
                                    val jobject = mainjsonArray.getJSONObject(j)
                                    username = jobject.getString("username")
                                    usernumber = jobject.getString("mobile")
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // A failure only writes a log line, and usernumber stays null until a request
            // succeeds, so string concatenation puts the text null into the message.
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                Log.e("fail", "")

            }
        })

    }

    override fun onBindViewHolder(viewHolder: SliderAdapterViewHolder, position: Int) {
        val sliderItem = mSliderItems[position]
        // Preferences are read again on every bind, so a page bound after the stored keys change
        // uses the new values.
        sharedPreferences = con.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "").toString()
        username = sharedPreferences.getString("username", "").toString()
        appkey = sharedPreferences.getString("appkey", "").toString()
        userid = sharedPreferences.getString("id", "").toString()
        username = sharedPreferences.getString("username", "").toString()
        apikey = sharedPreferences.getString("apikey", "").toString()
        mid = sharedPreferences.getString("mid", "").toString()
        // Runs on every bind, and its reply may come after the tap handler below is set; this
        // still works because the handler reads the fields when tapped, not when bound.
        getProfile()

        Picasso.get().load(sliderItem.banner).into(viewHolder.imageViewBackground)
        val link = sliderItem.redirect_link
        viewHolder.imageViewBackground.setOnClickListener {
            // An empty link and the literal text null both make the tap do nothing.
            if (link != "" && link != "null") {
                // The three redirect types are checked separately, and any other type makes the
                // tap do nothing.
                if (sliderItem.redirect_type=="whatsapp") {
                    // The redirect link goes in as the phone number, and the text carries the name
                    // and number held at tap time, e.g. Username : u1, Number : 5550100.
                    con.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(String.format("https://api.whatsapp.com/send?phone=%s&text=%s", link,"Username : "+username+", Number : "+usernumber)))
                    )
                }
                if (sliderItem.redirect_type=="link") {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(link)
                    con.startActivity(i)
                }
                if (sliderItem.redirect_type=="call") {
                    // ACTION_DIAL opens the dialer with the number filled in after the tel:
                    // prefix; it does not place the call.
                    val callIntent = Intent(Intent.ACTION_DIAL)
                    callIntent.data = Uri.parse("tel:" + sliderItem.redirect_link)
                    con.startActivity(callIntent)
                }
            }
        }

    }

    override fun getCount(): Int {
        return mSliderItems.size
    }

    /**
     * Keeps the single ImageView from popup_layout, so binding does not look it up in the view
     * again.
     */
    class SliderAdapterViewHolder(var itemView1: View) : ViewHolder(itemView1) {
        var imageViewBackground: ImageView

        init {
            imageViewBackground = itemView1.findViewById(R.id.image)
        }

    }
}
