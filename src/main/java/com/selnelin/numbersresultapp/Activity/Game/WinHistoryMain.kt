/*
 * Shows a user's win history for a date range, fetched from one of three server endpoints chosen
 * by the "winpage" value in the "gameapp" preferences. onCreate reads the session values from
 * those preferences, initialize wires the views and fills both date fields with today, and one
 * request goes out at once; the submit button later sends the same request with whatever dates the
 * fields hold. Each of the three request methods clears the shared arrayList, enqueues a Retrofit
 * call, and in the callback rebuilds the list from the reply's "data" array before refreshing the
 * RecyclerView through the single WinHistoryAdapter. A reply whose status is not "success" removes
 * the stored session keys and opens LoginScreen.
 */
package com.selnelin.numbersresultapp.Activity.Game

import android.app.DatePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import com.selnelin.numbersresultapp.Adapter.WinHistoryAdapter
import com.selnelin.numbersresultapp.Model.WinListModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Uses showLoading, hideLoading and showSnackBarRed inherited from BaseActivity; every path
 * through each request callback calls hideLoading at least once, so a loader shown before a call
 * is hidden whatever the reply.
 */
class WinHistoryMain : BaseActivity() {
    lateinit var sharedPreferences: SharedPreferences
    private lateinit var recyclerView: RecyclerView
    /**
     * Backing list for winHistoryAdapter, created once in initialize; the request methods clear
     * and refill this same instance rather than replacing it, then call notifyDataSetChanged on
     * the adapter it was given to.
     */
    private lateinit var arrayList: ArrayList<WinListModel>
    /**
     * Nullable but assigned in initialize; the request methods dereference it with !!, so they may
     * only run after initialize, which onCreate guarantees by calling initialize first.
     */
    private var winHistoryAdapter: WinHistoryAdapter? = null
    /**
     * Holds "N Wins Found" after a successful non-empty reply and is emptied at the start of each
     * request, so an empty reply leaves it blank.
     */
    private var winCount: TextView? = null
    /**
     * Made visible only when a successful reply carries an empty "data" array, and hidden when at
     * least one row arrives.
     */
    private var nothingFound: LinearLayout? = null
    private lateinit var title:TextView
    private lateinit var cart:LinearLayout
    private lateinit var notification:ImageView
    private lateinit var back: LinearLayout
    /**
     * Both date fields hold text in dd-MM-yyyy form, sent unchanged as the "from" and "to" values
     * of each request body.
     */
    private lateinit var start:EditText
    private lateinit var end:EditText
    private lateinit var btn:AppCompatButton
    /**
     * Today's date in dd-MM-yyyy using the default locale, set in initialize and used only to
     * prefill both date fields.
     */
    var formattedDate: String? = null
    var appkey: String? = null
    var base_url: String? = null
    /**
     * Chooses the endpoint: "galidesawar" uses getGalidesawarWinList, "starline" uses
     * getStarlineWin, and any other value, including a missing key, falls through to
     * marketGetWins.
     */
    var winpage: String? = null
    var userid: String? = null
    var username: String? = null
    var mid: String? = null
    var user_demo: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var transfer_permission: String? = null
    var apikey: String? = null

    /**
     * Reads preferences first because the request body needs apikey, appkey, mid and userid, then
     * calls initialize, then sends one request for the prefilled range.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_win_history_main)
        supportActionBar?.hide()

        // Every field below is read once here; later changes to the preferences, including the
        // session keys removed in the callbacks, do not update these fields.
        sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        user_demo = sharedPreferences.getString("user_demo", "")
        screenshot = sharedPreferences.getString("screenshot_enable", "")
        betting_allow = sharedPreferences.getString("betting_allow", "")
        auto_deposit = sharedPreferences.getString("auto_deposit", "")
        transfer_permission = sharedPreferences.getString("transferpoint_permission", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        winpage = sharedPreferences.getString("winpage", "")



        // Must come before the request body is built, because start and end are lateinit and
        // assigned in initialize; reading their text earlier would throw
        // UninitializedPropertyAccessException.
        initialize()
        // Because initialize just set both fields to today, this first request asks for a single
        // day, with "from" and "to" equal.
        if (winpage=="galidesawar"){
            // The body carries the same six keys in all three branches and in the submit handler:
            // apikey, appkey, mid, userid, from and to.
            val jsonObject=JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("userid",userid)
            jsonObject.addProperty("from",start.text.toString())
            jsonObject.addProperty("to",end.text.toString())
            apigetdashboarddatagali(jsonObject)
        }

        else if (winpage=="starline"){
            val jsonObject=JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("userid",userid)
            jsonObject.addProperty("from",start.text.toString())
            jsonObject.addProperty("to",end.text.toString())
            apigetdashboarddatastarline(jsonObject)
        }
        else{
            val jsonObject=JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("userid",userid)
            jsonObject.addProperty("from",start.text.toString())
            jsonObject.addProperty("to",end.text.toString())
            apigetdashboarddata(jsonObject)
        }

    }

    /**
     * Builds the adapter around arrayList before attaching it to the RecyclerView, and assigns
     * start and end, which onCreate reads right after this returns.
     */
    private fun initialize() {
        winCount = findViewById<TextView>(R.id.win_count)
        arrayList = ArrayList()
        winHistoryAdapter = WinHistoryAdapter(arrayList,this)
        recyclerView = findViewById<RecyclerView>(R.id.rv_bid_history)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = winHistoryAdapter
        start=findViewById(R.id.et_start_date)
        end=findViewById(R.id.et_end_date)

        title = findViewById(R.id.title)
        cart = findViewById(R.id.wallet_cart)
        back = findViewById(R.id.back_arrow)
        notification = findViewById(R.id.notification_icon)
        // GONE removes the icon from layout entirely, while INVISIBLE on the cart keeps its space
        // in the toolbar row.
        notification.visibility=View.GONE
        cart.visibility = View.INVISIBLE
        title.setText(R.string.winninghistory)
        back.visibility = View.VISIBLE

        // Back only finishes this screen; no result is returned to the caller.
        back.setOnClickListener {
            finish()
        }
        nothingFound = findViewById(R.id.nothing_found)
        // Pattern dd-MM-yyyy pads day and month to two digits and writes a four-digit year, the
        // same pattern the picker uses when the user changes a date.
        val c = Calendar.getInstance().time
        val locale = Locale.getDefault()
        val df = SimpleDateFormat("dd-MM-yyyy", locale)
        formattedDate = df.format(c)
        start.setText(formattedDate)
        end.setText(formattedDate)

        btn=findViewById(R.id.submit_win_history)
        // Rebuilds the body from the fields' current text on each tap and repeats the endpoint
        // choice made in onCreate, so a change to that choice has to be made in both places.
        btn.setOnClickListener {
            val jsonObject=JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("userid",userid)
            jsonObject.addProperty("from",start.text.toString())
            jsonObject.addProperty("to",end.text.toString())
            if (winpage=="galidesawar") {
                apigetdashboarddatagali(jsonObject)
            } else if (winpage=="starline") {
                apigetdashboarddatastarline(jsonObject)
            } else {
                apigetdashboarddata(jsonObject)
            }
        }

        // Tapping either field opens the picker instead of relying on typed text; the chosen date
        // replaces the field's text.
        start.setOnClickListener{
            showDateDialog(start)
        }
        end.setOnClickListener{
            showDateDialog(end)
        }
    }

    /**
     * The picker always opens on today's date, not on the date already in the field, and writes
     * the chosen day into date_in only when the user confirms.
     */
    private fun showDateDialog(date_in: EditText) {
        val calendar = Calendar.getInstance()
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            calendar[Calendar.YEAR] = year
            // DatePickerDialog reports months from 0, matching Calendar.MONTH, so the value is
            // stored as is; picking the first month (0) is formatted as "01".
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            // Created without a locale, so it uses the default locale, as formattedDate does in
            // initialize.
            val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
            date_in.setText(simpleDateFormat.format(calendar.time))
        }
        DatePickerDialog(
            this,
            dateSetListener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).show()
    }


    /**
     * True only when an active network exists and reports itself connected; each request method
     * checks it before touching the list.
     */
    private val isNetworkConnected: Boolean
        private get() {
            val cm =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
        }

    /**
     * Default path for any winpage other than "galidesawar" or "starline", calling marketGetWins
     * with the caller's body.
     */
    private fun apigetdashboarddata(internalObject: JsonObject) {
         if (isNetworkConnected) {

            showLoading()

            // Cleared before the call is sent, so the rows rebuilt in the callback never mix with
            // an earlier query's results; the adapter is told at once, whatever the reply, and
            // the earlier query's count goes with its rows.
            arrayList.clear()
            winHistoryAdapter!!.notifyDataSetChanged()
            winCount!!.text = ""
            var recall: Call<JsonObject>
            // A Retrofit service is created from base_url on each call, so the base URL read in
            // onCreate applies to every request from this screen.
            val apihit: ApiPlaceHolder = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
             recall = apihit.marketGetWins(internalObject)
             // enqueue sends the call asynchronously; the list and counter stay cleared until
             // onResponse or onFailure runs.
             recall.enqueue(object : Callback<JsonObject> {
                 override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                     // A non-2xx response only hides the loader; the cleared list and counter
                     // text stay empty.
                     if (response.isSuccessful) {
                         try {
                             hideLoading()
                             // The Gson tree is turned back into text and parsed by org.json; a
                             // null body becomes the text "null", which JSONObject rejects with a
                             // JSONException, handled by the catch below.
                             val jsob = JSONObject(Gson().toJson(response.body()))
                             // A reply without a "status" key throws JSONException here and skips
                             // both branches, leaving the list empty with no message shown.
                             if (jsob.getString("status") == "success") {
                                 Log.e("win resp" + jsob.getString("status"), "")
                                 hideLoading()
                                 val jsonArray = jsob.getJSONArray("data")
                                 var i = 0
                                 // Each entry becomes one WinListModel with seven fields in a
                                 // fixed order; the "" + prefix forces each value to a String. A
                                 // missing key in any entry throws JSONException, so the rows
                                 // added before it stay in arrayList but the counter,
                                 // nothing-found view and adapter are not refreshed.
                                 while (i < jsonArray.length()) {
                                     val win = jsonArray.getJSONObject(i)
                                         Log.e("win list" + win, "")

                                         arrayList.add(
                                             WinListModel(
                                                 "" + win.getString("win_id"),
                                                 "" + win.getString("win_message"),
                                                 "" + win.getString("win_amount"),
                                                 "" + win.getString("win_referenceno"),
                                                 "" + win.getString("win_date"),
                                                 "" + win.getString("win_time"),
                                                 "" + win.getString("win_datetime"),
                                             )
                                         )
                                     hideLoading()
                                     i++
                                 }
                                 // Checked once after the loop, so an empty "data" array shows
                                 // the nothing-found view.
                                 if (arrayList.size > 0) {
                                     val count = arrayList.size
                                     Log.e("size$count", "")
                                     // With three items in "data" this reads "3 Wins Found".
                                     winCount!!.text = "$count Wins Found"
                                     nothingFound!!.visibility = View.GONE
                                 } else {
                                     nothingFound!!.visibility = View.VISIBLE
                                     hideLoading()
                                 }
                                 // Reattaches the same adapter and a new LinearLayoutManager on
                                 // each successful reply, then notifies the adapter so the rebuilt
                                 // rows are drawn.
                                 recyclerView.adapter = winHistoryAdapter
                                 recyclerView.layoutManager = LinearLayoutManager(this@WinHistoryMain)
                                 winHistoryAdapter!!.notifyDataSetChanged()
                                 hideLoading()
                             } else {
                                 // Any non-success status clears the stored session and returns to login
                                 val msg = jsob.getString("message")
                                 showSnackBarRed(msg)
                                 // Removes sixteen keys from the same "gameapp" file; baseurl,
                                 // mid, winpage and the permission values read in onCreate are
                                 // kept. apply writes to disk asynchronously, so LoginScreen reads
                                 // the updated in-memory values.
                                 val sp = getSharedPreferences("gameapp", MODE_PRIVATE)
                                 val ed = sp.edit()
                                 ed.remove("id")
                                 ed.remove("appkey")
                                 ed.remove("apikey")
                                 ed.remove("walletbalance")
                                 ed.remove("calling")
                                 ed.remove("whatsapp")
                                 ed.remove("username")
                                 ed.remove("mobile")
                                 ed.remove("email")
                                 ed.remove("account_number")
                                 ed.remove("account_name")
                                 ed.remove("ifsc_code")
                                 ed.remove("bank_name")
                                 ed.remove("paytm")
                                 ed.remove("googlepay")
                                 ed.remove("phonepe")
                                 ed.apply()
                                 val intent = Intent(this@WinHistoryMain, LoginScreen::class.java)
                                 startActivity(intent)
                             }
                         } catch (e: JSONException) {
                             e.printStackTrace()
                             hideLoading()
                         }
                     } else {
                         hideLoading()
                     }
                 }

                 // Runs on a network error or when the reply cannot be converted; the list stays
                 // as cleared before the call, so the screen shows no rows and no count.
                 override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                     hideLoading()
                     showSnackBarRed("Something went wrong")
                 }
             })
        } else {
            // The offline check comes before the list is cleared, so a failed check leaves the
            // previous results and count on screen.
            showSnackBarRed("No Internet!!")
        }
    }
    /**
     * Same flow as apigetdashboarddata, with the same parsing of "status" and "data", but sends
     * the body to getGalidesawarWinList.
     */
    private fun apigetdashboarddatagali(internalObject: JsonObject) {
        if (isNetworkConnected) {

            showLoading()

            // Cleared and the adapter notified before the call is sent, so each query starts from
            // an empty list.
            arrayList.clear()
            winHistoryAdapter!!.notifyDataSetChanged()
            winCount!!.text = ""
            var recall: Call<JsonObject>
            val apihit: ApiPlaceHolder = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            recall = apihit.getGalidesawarWinList(internalObject)
            recall.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // A non-2xx response only hides the loader, leaving the list and counter
                    // cleared.
                    if (response.isSuccessful) {
                        try {
                            hideLoading()
                            val jsob = JSONObject(Gson().toJson(response.body()))
                            if (jsob.getString("status") == "success") {
                                Log.e("win resp" + jsob.getString("status"), "")
                                hideLoading()
                                val jsonArray = jsob.getJSONArray("data")
                                var i = 0
                                // Each entry is read with the same seven keys as the default path;
                                // a missing key throws JSONException and ends the loop.
                                while (i < jsonArray.length()) {
                                    val win = jsonArray.getJSONObject(i)
                                    Log.e("win list" + win, "")

                                    arrayList.add(
                                        WinListModel(
                                            "" + win.getString("win_id"),
                                            "" + win.getString("win_message"),
                                            "" + win.getString("win_amount"),
                                            "" + win.getString("win_referenceno"),
                                            "" + win.getString("win_date"),
                                            "" + win.getString("win_time"),
                                            "" + win.getString("win_datetime"),
                                        )
                                    )
                                    hideLoading()
                                    i++
                                }
                                // Tested once after the loop, so an empty "data" array shows the
                                // nothing-found view and leaves the counter blank.
                                if (arrayList.size > 0) {
                                    val count = arrayList.size
                                    Log.e("size$count", "")
                                    winCount!!.text = "$count Wins Found"
                                    nothingFound!!.visibility = View.GONE
                                } else {
                                    nothingFound!!.visibility = View.VISIBLE
                                    hideLoading()
                                }
                                recyclerView.adapter = winHistoryAdapter
                                recyclerView.layoutManager = LinearLayoutManager(this@WinHistoryMain)
                                winHistoryAdapter!!.notifyDataSetChanged()
                                hideLoading()
                            } else {
                                // Any non-success status clears the stored session and returns to login
                                val msg = jsob.getString("message")
                                showSnackBarRed(msg)
                                val sp = getSharedPreferences("gameapp", MODE_PRIVATE)
                                val ed = sp.edit()
                                ed.remove("id")
                                ed.remove("appkey")
                                ed.remove("apikey")
                                ed.remove("walletbalance")
                                ed.remove("calling")
                                ed.remove("whatsapp")
                                ed.remove("username")
                                ed.remove("mobile")
                                ed.remove("email")
                                ed.remove("account_number")
                                ed.remove("account_name")
                                ed.remove("ifsc_code")
                                ed.remove("bank_name")
                                ed.remove("paytm")
                                ed.remove("googlepay")
                                ed.remove("phonepe")
                                ed.apply()
                                val intent = Intent(this@WinHistoryMain, LoginScreen::class.java)
                                startActivity(intent)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            hideLoading()
                        }
                    } else {
                        hideLoading()
                    }
                }

                // On failure the list stays cleared and only the loader and a red snackbar change.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    hideLoading()
                    showSnackBarRed("Something went wrong")
                }
            })
        } else {
            // Offline, the previous results stay on screen because the list is cleared only after
            // the check passes.
            showSnackBarRed("No Internet!!")
        }
    }
    /**
     * Same flow as apigetdashboarddata, with the same parsing of "status" and "data", but sends
     * the body to getStarlineWin.
     */
    private fun apigetdashboarddatastarline(internalObject: JsonObject) {
        if (isNetworkConnected) {

            showLoading()

            arrayList.clear()
            winHistoryAdapter!!.notifyDataSetChanged()
            winCount!!.text = ""
            var recall: Call<JsonObject>
            val apihit: ApiPlaceHolder = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            // The same six-key body built by the caller is sent unchanged to this endpoint.
            recall = apihit.getStarlineWin(internalObject)
            recall.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        try {
                            hideLoading()
                            val jsob = JSONObject(Gson().toJson(response.body()))
                            if (jsob.getString("status") == "success") {
                                Log.e("win resp" + jsob.getString("status"), "")
                                hideLoading()
                                val jsonArray = jsob.getJSONArray("data")
                                var i = 0
                                while (i < jsonArray.length()) {
                                    val win = jsonArray.getJSONObject(i)
                                    Log.e("win list" + win, "")

                                    arrayList.add(
                                        WinListModel(
                                            "" + win.getString("win_id"),
                                            "" + win.getString("win_message"),
                                            "" + win.getString("win_amount"),
                                            "" + win.getString("win_referenceno"),
                                            "" + win.getString("win_date"),
                                            "" + win.getString("win_time"),
                                            "" + win.getString("win_datetime"),
                                        )
                                    )
                                    hideLoading()
                                    i++
                                }
                                // Tested once after the loop; with two entries in "data" the
                                // counter reads "2 Wins Found" and the nothing-found view is
                                // hidden.
                                if (arrayList.size > 0) {
                                    val count = arrayList.size
                                    Log.e("size$count", "")
                                    winCount!!.text = "$count Wins Found"
                                    nothingFound!!.visibility = View.GONE
                                } else {
                                    nothingFound!!.visibility = View.VISIBLE
                                    hideLoading()
                                }
                                // Reattaches the adapter and a new layout manager, as the other
                                // two request methods do, before notifying it.
                                recyclerView.adapter = winHistoryAdapter
                                recyclerView.layoutManager = LinearLayoutManager(this@WinHistoryMain)
                                winHistoryAdapter!!.notifyDataSetChanged()
                                hideLoading()
                            } else {
                                // Any non-success status clears the stored session and returns to login
                                val msg = jsob.getString("message")
                                // The message comes from the reply's "message" key; if that key is
                                // absent, getString throws, the catch below runs, and the session
                                // is kept.
                                showSnackBarRed(msg)
                                val sp = getSharedPreferences("gameapp", MODE_PRIVATE)
                                val ed = sp.edit()
                                ed.remove("id")
                                ed.remove("appkey")
                                ed.remove("apikey")
                                ed.remove("walletbalance")
                                ed.remove("calling")
                                ed.remove("whatsapp")
                                ed.remove("username")
                                ed.remove("mobile")
                                ed.remove("email")
                                ed.remove("account_number")
                                ed.remove("account_name")
                                ed.remove("ifsc_code")
                                ed.remove("bank_name")
                                ed.remove("paytm")
                                ed.remove("googlepay")
                                ed.remove("phonepe")
                                ed.apply()
                                val intent = Intent(this@WinHistoryMain, LoginScreen::class.java)
                                startActivity(intent)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            hideLoading()
                        }
                    } else {
                        hideLoading()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    hideLoading()
                    showSnackBarRed("Something went wrong")
                }
            })
        } else {
            // Shown whenever isNetworkConnected is false, whether the call came from onCreate or
            // from the submit button.
            showSnackBarRed("No Internet!!")
        }
    }

    companion object {

        private const val PREFERENCES = "0"

    }
}
