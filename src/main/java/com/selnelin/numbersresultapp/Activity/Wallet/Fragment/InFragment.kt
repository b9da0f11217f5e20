/*
 * Fetches the user's wallet transaction history and lists it in a RecyclerView backed by
 * InFragmentAdapter. onCreateView creates the empty list and adapter, finds the progress card, and
 * loads apikey, appkey, mid, userid and the base URL from the "gameapp" preferences. It then hands
 * a JSON body with those four fields to ListData. ListData queues the walletHistory call when a
 * network is up, and its callback appends one HistoryModel per returned entry and refreshes the
 * adapter. The progress card is visible only between sending and any outcome.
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
import com.selnelin.numbersresultapp.Adapter.InFragmentAdapter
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

class InFragment : Fragment() {
    /**
     * Holds the displayed rows. It starts empty in initialize and is only added to when a reply
     * with status "success" arrives, so it is never cleared here.
     */
    private var arrayList: ArrayList<HistoryModel>? = null
    private var inFragmentAdapter: InFragmentAdapter? = null
    private lateinit var recyclerView: RecyclerView
    var userid: String? = null
    var username: String? = null
    var appkey: String? = null
    var apikey: String? = null
    var mid: String? = null
    var base_url: String? = null
    var betting_allow: String? = null
    var transfer_permission: String? = null
    var auto_deposit: String? = null
    var screenshot: String? = null
    var user_demo: String? = null
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Assigned in onCreateView right after initialize and before ListData. Moving that assignment
     * below the ListData call would make the !! uses there throw.
     */
    var progress: CardView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_in, container, false)
        initialize(v,container)
        // Set here rather than in initialize, but still ahead of ListData, which needs it.
        progress= v.findViewById(R.id.cv_progress)
        sharedPreferences = requireContext().getSharedPreferences(
            "gameapp",
            Context.MODE_PRIVATE
        )
        // Missing keys default to an empty string, so the request always carries all four
        // properties, possibly empty.
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", apikey)
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid", mid)
        jsonObject.addProperty("userid", userid)
        ListData(jsonObject)
        return v
    }

    /**
     * Requires a non-null container because of container!!; the layout manager is built from that
     * parent's context.
     */
    private fun initialize(v: View, container: ViewGroup?) {
        arrayList = ArrayList<HistoryModel>()
        inFragmentAdapter = InFragmentAdapter(arrayList!!, requireContext())
        recyclerView = v.findViewById(R.id.rv_onetime)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(container!!.context)
        recyclerView.adapter = inFragmentAdapter
    }

    /**
     * Reports a connection only if there is an active network that also says it is connected.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = requireContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * Takes the prepared request body. With no network it just hides the progress card and makes
     * no call, leaving the list empty.
     */
    private fun ListData(internalObject: JsonObject) {
        if (isNetworkConnected()) {
            progress!!.visibility=View.VISIBLE
            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                    .walletHistory(internalObject)
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    if (response.isSuccessful) {
                        try {
                            progress!!.visibility= View.GONE
                            // Retrofit's Gson JsonObject is turned into a JSON string and reparsed
                            // with org.json. A null body serialises to null, which fails to parse
                            // and is handled by the JSONException catch.
                            val jsob = JSONObject(Gson().toJson(response.body()))
                            // A missing status key throws JSONException; a present but different
                            // value only hides the card.
                            if (jsob.getString("status")== "success") {
                                progress!!.visibility= View.GONE
                                val mainjsonArray = jsob.getJSONArray("data")
                                // Each entry becomes a HistoryModel from id, amount, trxn_type,
                                // trxn_status, trxn_note, txn_ref, bid_date and bid_time. If any
                                // key is absent, getString throws partway through, and earlier
                                // rows remain.
                                for (j in 0 until mainjsonArray.length()) {
                                    val jobject = mainjsonArray.getJSONObject(j)
                                    arrayList!!.add(
                                        HistoryModel(
                                            "" + jobject.getString("id"),  "" + jobject.getString(
                                        "amount"
                                    ), "" + jobject.getString("trxn_type"), "" + jobject.getString(
                                        "trxn_status"
                                    ), "" + jobject.getString("trxn_note"), "" + jobject.getString(
                                        "txn_ref"
                                    ), "" +jobject.getString("bid_date"), ""+jobject.getString("bid_time")   ))
                                    // The adapter is reattached and a full refresh is triggered
                                    // once per entry; a reply with five entries refreshes five
                                    // times.
                                    recyclerView.adapter = inFragmentAdapter
                                    recyclerView.layoutManager = LinearLayoutManager(context)
                                    inFragmentAdapter!!.notifyDataSetChanged()
                                }
                            }else{
                                progress!!.visibility= View.GONE

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            progress!!.visibility= View.GONE
                        }
                    } else {
                        // A non-2xx HTTP reply leaves the list as it was.
                        progress!!.visibility= View.GONE

                    }
                }

                // Invoked when the request could not complete at all; only the progress card is
                // hidden.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    progress!!.visibility= View.GONE
                }
            })
        } else {
            progress!!.visibility= View.GONE

        }
    }

    companion object {
        private val PREFERENCES = "0"
    }
}
