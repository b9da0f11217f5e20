/*
 * Shows a wallet history list. When the view is created, it reads credentials from the "gameapp"
 * shared preferences, posts them as a JSON body to the walletHistory endpoint, and appends each
 * returned entry to the list behind a RecyclerView adapter. A CardView progress indicator is shown
 * while the request runs and hidden in each branch handled below. initialize and the progress
 * lookup must both run before ListData, because the request path uses progress, arrayList,
 * recyclerView and the adapter.
 */
package com.selnelin.numbersresultapp.Activity.Wallet.Fragment

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Adapter.OutFragmentAdapter
import com.selnelin.numbersresultapp.Model.HistoryModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OutFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Starts empty in initialize and only grows when the response callback adds rows; nothing here
     * clears it.
     */
    private lateinit var arrayList: ArrayList<HistoryModel>
    private lateinit var outFragmentAdapter: OutFragmentAdapter
    var progress: CardView? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var transfer_permission: String? = null
    var auto_deposit: String? = null
    var user_demo: String? = null
    var base_url: String? = null
    var appkey: String? = null
    var apikey: String? = null
    var mid: String? = null
    var userid: String? = null
    var username: String? = null
    lateinit var sharedPreferences: SharedPreferences

    companion object {
        private const val PREFERENCES: String = "0"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_out, container, false)
        initialize(view, container)
        progress = view.findViewById(R.id.cv_progress)

        // Any key that is absent comes back as an empty string rather than null, so the request is
        // still sent with blank values.
        sharedPreferences = requireContext().getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        base_url = sharedPreferences.getString("baseurl", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")

        // Only these four values go into the request body; base_url picks the server, and username
        // is read but not sent.
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", apikey)
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid", mid)
        jsonObject.addProperty("userid", userid)

        ListData(jsonObject)


        return view
    }

    /**
     * Creates the list, builds the adapter over it and attaches both to the RecyclerView. This
     * must happen before the response callback uses them.
     */
    private fun initialize(view: View, container: ViewGroup?) {

        arrayList = ArrayList()

        outFragmentAdapter = OutFragmentAdapter(arrayList, requireContext())

        recyclerView = view.findViewById(R.id.rv_onetime)
        recyclerView.setHasFixedSize(true)
        // The !! requires a non-null parent container; with a null container this line throws.
        recyclerView.setLayoutManager(LinearLayoutManager(container!!.getContext()))
        recyclerView.adapter = outFragmentAdapter
    }

    /**
     * Reports false when there is no active network, and otherwise reports whether that network is
     * connected.
     */
    private val isNetworkConnected: Boolean
        get() {
            val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return if (cm.activeNetworkInfo != null) cm.activeNetworkInfo!!.isConnected else false
        }

    /**
     * Runs the history request asynchronously and fills arrayList from the callback.
     */
    private fun ListData(internalObject: JsonObject?) {

        if (isNetworkConnected) {
            progress!!.visibility = View.VISIBLE
            val call: Call<JsonObject> =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                    .walletHistory(internalObject)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        try {
                            progress!!.visibility = View.GONE
                            // Turns the Gson tree back into text and reparses it with org.json. A
                            // missing "status" or "data" key, or a "data" value that is not an
                            // array, raises JSONException, which the catch below handles.
                            val gson = Gson().toJson(response.body())
                            val jsob = JSONObject(gson)
                            // For example, {"status":"success","data":[{...},{...}]} adds two
                            // rows. Any other status only hides the progress indicator.
                            if (jsob.getString("status") == "success") {
                                progress!!.visibility = View.GONE
                                val mainjsonArray = jsob.getJSONArray("data")
                                for (j in 0 until mainjsonArray.length()) {
                                    // Each entry needs all eight keys. If an entry lacks one,
                                    // getString throws and the loop stops, but rows from earlier
                                    // entries stay in the list.
                                    val jobject = mainjsonArray.getJSONObject(j)
                                    arrayList.add(
                                        HistoryModel(
                                            "" + jobject.getString("id"),
                                            "" + jobject.getString("amount"),
                                            "" + jobject.getString("trxn_type"),
                                            "" + jobject.getString("trxn_status"),
                                            "" + jobject.getString("trxn_note"),
                                            "" + jobject.getString("txn_ref"),
                                            "" + jobject.getString("bid_date"),
                                            "" + jobject.getString("bid_time")
                                        )
                                    )
                                    // This sits inside the loop, so the adapter and layout manager
                                    // are set again and a refresh is requested once per entry. A
                                    // three-entry response refreshes three times.
                                    recyclerView.adapter = outFragmentAdapter
                                    recyclerView.layoutManager = LinearLayoutManager(context)
                                    outFragmentAdapter.notifyDataSetChanged()

                                }
                            }else {
                                progress!!.visibility = View.GONE
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            progress!!.visibility = View.GONE
                        }
                    } else {
                        progress!!.visibility = View.GONE
                    }
                }

                // On a transport failure the indicator is hidden and the list keeps whatever it
                // already holds; no message is shown.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    progress!!.visibility = View.GONE
                }
            })
        } else {
            // When offline, no request is made and the list stays empty.
            progress!!.visibility = View.GONE
        }
    }
}
