/*
 * Loads the signed-in user's wallet history from the server and shows it as a scrolling list.
 * onCreateView first builds an empty list, its adapter and the RecyclerView, then reads the user's
 * credentials from the "gameapp" preferences and passes them as a JSON body to ListData. ListData
 * sends the walletHistory request asynchronously. The Retrofit callback turns each entry of the
 * reply's data array into a HistoryModel, appends it to the shared list and notifies the adapter.
 * A progress card stays visible only while a request is in flight.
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
import com.selnelin.numbersresultapp.Adapter.AllFrgamentAdapter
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

class AllFragment : Fragment() {
    /**
     * Backing list for the rows. It is created empty in initialize and only appended to by the
     * response handler, so it grows with each successful reply for the life of this fragment
     * instance.
     */
    private var arrayList: ArrayList<HistoryModel>? = null
    private var allFrgamentAdapter: AllFrgamentAdapter? = null
    private lateinit var recyclerView: RecyclerView
    var userid: String? = null
    var username: String? = null
    var base_url: String? = null
    var appkey: String? = null
    var apikey: String? = null
    var mid: String? = null
    var betting_allow: String? = null
    var transfer_permission: String? = null
    var auto_deposit: String? = null
    var screenshot: String? = null
    var user_demo: String? = null
    lateinit var sharedPreferences: SharedPreferences
    /**
     * ListData shows this card before sending and every completion path hides it. It must
     * therefore be found in initialize before ListData runs, because each use dereferences it with
     * !!.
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
        val v= inflater.inflate(R.layout.fragment_all, container, false)
        // Has to come before ListData, which uses the list, adapter, recycler view and progress
        // card that this call sets up.
        initialize(v,container)

        // Every field falls back to an empty string, so a missing preference is still sent in the
        // request as an empty value rather than left out.
        sharedPreferences = requireContext().getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        val jsonObject= JsonObject()
        jsonObject.addProperty("apikey", apikey)
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid", mid)
        jsonObject.addProperty("userid", userid)
        ListData(jsonObject)
        return v
    }
    /**
     * The container!! means this must be called with a non-null parent view, as onCreateView
     * receives when the fragment is placed in a layout.
     */
    private fun initialize(v: View, container: ViewGroup?) {
        arrayList = ArrayList<HistoryModel>()
        allFrgamentAdapter = AllFrgamentAdapter(arrayList!!, requireContext())
        recyclerView = v.findViewById(R.id.rv_onetime)
        progress=v.findViewById(R.id.cv_progress)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(container!!.context)
        recyclerView.adapter = allFrgamentAdapter
    }

    /**
     * True only when an active network exists and reports itself connected; when there is none,
     * the && stops before the second lookup.
     */
    private fun isNetworkConnected(): Boolean {
        val cm =requireContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getActiveNetworkInfo() != null && cm.activeNetworkInfo!!.isConnected
    }
    private fun ListData(internalObject: JsonObject) {
        if (isNetworkConnected()) {
            progress!!.visibility=View.VISIBLE
            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                    .walletHistory(internalObject)
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        try {
                            progress!!.visibility = View.GONE
                            // Serialises the Gson tree to text and reparses it as an org.json
                            // object. A null body becomes the text null, which JSONObject rejects
                            // with a JSONException that the catch below handles.
                            val jsob= JSONObject(Gson().toJson(response.body()))
                            // Any status other than "success" leaves the list unchanged and only
                            // hides the progress card.
                            if (jsob.getString("status")== "success") {
                                progress!!.visibility=View.GONE
                                val mainjsonArray=jsob.getJSONArray("data")
                                // Each element yields one HistoryModel with eight string fields. A
                                // missing key makes getString throw and ends the loop early, but
                                // rows already added stay in the list. For a three-entry array,
                                // three rows are appended.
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
                                    ), "" +jobject.getString("bid_date"), ""+jobject.getString("bid_time")
                                        ))
                                    // The adapter and layout manager are set again and the whole
                                    // data set is notified once per parsed row, so the list
                                    // redraws after every entry.
                                    recyclerView.adapter = allFrgamentAdapter
                                    recyclerView.layoutManager = LinearLayoutManager(context)
                                    allFrgamentAdapter!!.notifyDataSetChanged()
                                }
                            }else{
                                progress!!.visibility=View.GONE
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            progress!!.visibility=View.GONE
                        }
                    }else{
                        progress!!.visibility=View.GONE
                    }
                }

                // Called for transport errors such as a timeout or unreachable host; nothing is
                // added and only the spinner is cleared.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    progress!!.visibility=View.GONE
                }
            })
        } else {
            // When offline no request is sent, so the list stays empty.
            progress!!.visibility=View.GONE
        }
    }
    companion object {
        private val PREFERENCES = "0"
    }
}
