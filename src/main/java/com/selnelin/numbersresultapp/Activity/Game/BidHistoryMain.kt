/*
 * Shows a user's bids between a "from" and a "to" date, and refreshes the account settings stored
 * on the device. onCreate reads the session values from the "gameapp" preferences, starts an
 * account check, builds the views with today's date in both date fields, and then requests the bid
 * list once. The submit button sends that request again with whatever dates the fields hold. The
 * stored "bidpage" value picks one of three list endpoints, and all three fill the same arrayList
 * behind one adapter. A reply whose status is not "success", from the account check or from a list
 * call, removes the session keys and opens LoginScreen.
 */
package com.selnelin.numbersresultapp.Activity.Game

import android.app.DatePickerDialog
import android.content.Context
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
import com.selnelin.numbersresultapp.Adapter.BidHistoryMainAdapter
import com.selnelin.numbersresultapp.Model.BidListMainModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class BidHistoryMain : BaseActivity() {
    private lateinit var notification: ImageView
    /**
     * Shows "N Bids Found" after a successful reply with rows, and is set to "" at the start of
     * every list request, so an empty or failed result leaves it blank.
     */
    private var bidCount: TextView? = null
    private lateinit var back: LinearLayout
    private lateinit var title: TextView
    /**
     * Submit button whose click rebuilds the request body from the current field text and calls
     * the list method that bidpage selects.
     */
    private lateinit var btn: AppCompatButton

    /**
     * Date fields holding text in dd-MM-yyyy form; this text is sent unchanged as "from" and "to"
     * in every list request.
     */
    private lateinit var start: EditText
    private lateinit var end: EditText

    /**
     * Today's date as dd-MM-yyyy, set once in initialize and used as the first value of both date
     * fields.
     */
    var formattedDate: String? = null
    /**
     * Made visible only when a "success" reply has zero rows and hidden when it has at least one;
     * failed or offline calls leave it as it was.
     */
    private var nothingFound: LinearLayout? = null
    /**
     * Wallet balance view; initialize fills it from the stored balance, and the account check
     * later overwrites it or hides it.
     */
    private var tvwallet: TextView? = null

    lateinit var sharedPreferences: SharedPreferences
    /**
     * Session values copied from preferences in onCreate and sent as request fields; the reads
     * default to "", so none of these is null after onCreate.
     */
    var base_url: String? = null
    var appkey: String? = null
    var userid: String? = null
    var username: String? = null
    var mid: String? = null
    var wallet_amt: String? = null
    var user_demo: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    /**
     * Selects the list endpoint: "galidesawar", "starline", or any other value, including "", for
     * the market list.
     */
    var bidpage: String? = null
    var transfer_permission: String? = null
    var apikey: String? = null

    /**
     * Backing list shared with bidHistoryAdapter; the list methods clear and refill this same
     * instance instead of replacing it, so the adapter always holds the current rows.
     */
    private lateinit var arrayList: ArrayList<BidListMainModel>
    private lateinit var bidHistoryAdapter: BidHistoryMainAdapter

    private lateinit var recyclerView: RecyclerView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_game_bid_list)
        supportActionBar?.hide()

        // tvwallet is looked up before checkUserAccount runs because that call's response handler
        // writes to it.
        tvwallet = findViewById(R.id.tvwallet)

        // Same preferences file that the callbacks reopen to write or remove keys, so reads here
        // see what earlier screens and earlier checks stored.
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)

        // getString with a "" default returns "" for a missing key, and appending "" turns the
        // nullable result into plain text.
        base_url = sharedPreferences.getString("baseurl", "") + ""
        appkey = sharedPreferences.getString("appkey", "") + ""
        userid = sharedPreferences.getString("id", "") + ""
        username = sharedPreferences.getString("username", "") + ""
        user_demo = sharedPreferences.getString("user_demo", "") + ""
        screenshot = sharedPreferences.getString("screenshot_enable", "") + ""
        betting_allow = sharedPreferences.getString("betting_allow", "") + ""
        auto_deposit = sharedPreferences.getString("auto_deposit", "") + ""
        transfer_permission = sharedPreferences.getString("transferpoint_permission", "") + ""
        apikey = sharedPreferences.getString("apikey", "") + ""
        mid = sharedPreferences.getString("mid", "") + ""
        bidpage = sharedPreferences.getString("bidpage", "") + ""


        // checkUserAccount only enqueues the call; its reply arrives later on the main thread, so
        // nothing below waits for it. It has to come after the reads above because it sends
        // apikey, appkey, mid and userid.
        checkUserAccount()
        // Read before the account check can reply, so this is the balance stored by an earlier
        // check, not the one about to arrive.
        wallet_amt = sharedPreferences.getString("walletbalance", "") + ""


        // initialize must run before the first list request, because the request reads start and
        // end, and the list methods use arrayList and bidHistoryAdapter, which are lateinit and
        // would throw if still unset.
        initialize()

        // "galidesawar" goes to getGalidesawarBidsList, "starline" to getStarlineBid, and anything
        // else to marketGetBids; all three bodies carry the same six properties.
        if (bidpage == "galidesawar") {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            // At this point both fields hold the text initialize just set, so the first request
            // has "from" equal to "to", which is today's date.
            jsonObject.addProperty("from", start.text.toString())
            jsonObject.addProperty("to", end.text.toString())

            apigetdashboarddatagalidesawar(jsonObject)

        } else if (bidpage == "starline") {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("from", start.text.toString())
            jsonObject.addProperty("to", end.text.toString())



            apigetdashboarddatastarline(jsonObject)

        } else {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("from", start.text.toString())
            jsonObject.addProperty("to", end.text.toString())



            apigetdashboarddata(jsonObject)

        }

    }

    /**
     * Binds the views, puts today's date into both date fields, connects the button and date
     * pickers, and attaches an empty list to the RecyclerView before any request is sent.
     */
    private fun initialize() {

        notification = findViewById(R.id.notification_icon)
        // The notification icon is hidden on this screen and the back arrow is shown, and tapping
        // the arrow simply finishes the activity.
        notification.visibility = View.GONE

        bidCount = findViewById(R.id.bid_count)

        title = findViewById(R.id.title)
        title.setText(R.string.BidHistory)

        back = findViewById(R.id.back_arrow)
        back.visibility = View.VISIBLE
        back.setOnClickListener { finish() }

        // The button is found by the id submit_starline_bid_history, but its click handler serves
        // all three bidpage values.
        btn=findViewById(R.id.submit_starline_bid_history)

        nothingFound = findViewById(R.id.nothing_found)

        start = findViewById(R.id.et_start_date)
        end = findViewById(R.id.et_end_date)




        // dd-MM-yyyy pads day and month to two digits, so the ninth day of the second month is
        // written as "09-02-" followed by the four-digit year.
        val c = Calendar.getInstance().time
        val locale = Locale.getDefault()
        val df: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy", locale)
        formattedDate = df.format(c)
        // The hint and the text are both today's date, so an emptied start field still shows today
        // as its hint.
        start.hint = formattedDate
        start.setText(formattedDate)
        end.setText(formattedDate)

        // A new JsonObject is built on every click, so each request carries the field text as it
        // is at that moment.
        btn.setOnClickListener {
            if (bidpage == "galidesawar") {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("from", start.text.toString())
            jsonObject.addProperty("to", end.text.toString())

            apigetdashboarddatagalidesawar(jsonObject)

        } else if (bidpage == "starline") {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("from", start.text.toString())
            jsonObject.addProperty("to", end.text.toString())



            apigetdashboarddatastarline(jsonObject)

        } else {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("from", start.text.toString())
            jsonObject.addProperty("to", end.text.toString())



            apigetdashboarddata(jsonObject)

        }
        }

        // Both fields open a date picker on tap instead of being edited by hand, and the chosen
        // date is written back in dd-MM-yyyy form.
        start.setOnClickListener { showDateDialog(start) }
        end.setOnClickListener { showDateDialog(end) }

        // The list is created before the adapter, which keeps this same instance for the life of
        // the activity.
        arrayList = arrayListOf()
        // Shows the balance stored before this visit until the account check reply replaces it or
        // hides the view.
        tvwallet!!.text = wallet_amt

        bidHistoryAdapter = BidHistoryMainAdapter(arrayList, this)
        recyclerView = findViewById(R.id.rv_bid_history)
        // Fixed size tells the RecyclerView that its own size does not change when items change.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = bidHistoryAdapter


    }

    /**
     * Sends the session identifiers to checkUserAccount, and on "success" copies the user flags
     * and limits from the reply into preferences and updates the wallet view. Any other status
     * logs the user out the same way a failed list call does.
     */
    private fun checkUserAccount() {
        // When offline, only a snack bar appears; no request is made, and the stored values stay
        // as they are.
        if (isNetworkConnected) {

            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)


            val call1 = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                .checkUserAccount(jsonObject)
            call1.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // Only HTTP 200 with a body is handled; other codes and a null body end the
                    // callback without any change.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            try {
                                // string() consumes the response body, so it is read only once
                                // here, and that text is parsed into a JSONObject.
                                val s = response.body()!!.string()
                                val json = JSONObject(s)
                                if (json.getString("status") == "success") {

                                    // "data" is parsed as an object; each of its keys is handled
                                    // below as one user entry.
                                    val datajson = json.get("data").toString()
                                    val mainjson = JSONObject(datajson)
                                    val x = mainjson.keys()

                                    // Each key's user data is paired with the matching entry in "appsetting"
                                    while (x.hasNext()) {
                                        val key = x.next()
                                        val jsonobject = mainjson.get(key).toString()
                                        val json = JSONObject(jsonobject)
                                        // "appsetting" is read from the same data object on every
                                        // pass, and the settings under the current key are what
                                        // get stored as limits.
                                        val settingjson = mainjson.get("appsetting").toString()
                                        val jsonsetting = JSONObject(settingjson)

                                        val userdata = jsonsetting.get(key).toString()
                                        val jsonsetting2 = JSONObject(userdata)

                                        Log.e("json verfification$mainjson", "")
                                        // A user_demo of "0" shows the server's wallet balance;
                                        // any other value hides the wallet view.
                                        if (json.getString("user_demo") == "0") {
                                            tvwallet!!.text = json.getString("walletbalance")
                                        } else {
                                            tvwallet!!.visibility = View.GONE
                                        }
                                        val sharedPreferences =
                                            getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                        // Every field for this key is collected in one editor and
                                        // written together by apply(), so a key that fails partway
                                        // stores none of its fields.
                                        val editor = sharedPreferences.edit()
                                        editor.putString("user_demo", json.getString("user_demo"))
                                        editor.putString("screenshot_enable", json.getString("screenshot_enable"))
                                        editor.putString("betting_allow", json.getString("betting_allow"))
                                        editor.putString("auto_deposit", json.getString("auto_deposit"))
                                        editor.putString(
                                            "transferpoint_permission",
                                            json.getString("transferpoint_permission")
                                        )
                                        editor.putString("walletbalance", json.getString("walletbalance"))

                                        editor.putString("min_deposit", jsonsetting2.getString("min_deposit"))
                                        editor.putString("max_deposit", jsonsetting2.getString("max_deposit"))
                                        editor.putString("min_withdrawal", jsonsetting2.getString("min_withdrawal"))
                                        editor.putString("max_withdrawal", jsonsetting2.getString("max_withdrawal"))
                                        editor.putString("min_transfer", jsonsetting2.getString("min_transfer"))
                                        editor.putString("max_transfer", jsonsetting2.getString("max_transfer"))
                                        editor.putString("min_bid", jsonsetting2.getString("min_bid"))
                                        editor.putString("max_bid", jsonsetting2.getString("max_bid"))
                                        editor.putString("withdraw_opentime", jsonsetting2.getString("withdraw_opentime"))
                                        editor.putString("withdraw_closetime", jsonsetting2.getString("withdraw_closetime"))


                                        editor.apply()
                                    }


                                } else {
                                    // The server message is shown, and then the session is cleared
                                    // and the login screen opened.
                                    showSnackBarRed(json.getString("message"))
                                    hideLoading()

                                    val sharedPreferences =
                                        getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                    val editor = sharedPreferences.edit()
                                    // Only these keys are removed; baseurl, mid, bidpage,
                                    // user_demo and the stored limits remain in the file.
                                    editor.remove("id")
                                    editor.remove("appkey")
                                    editor.remove("apikey")
                                    editor.remove("walletbalance")
                                    editor.remove("calling")
                                    editor.remove("whatsapp")
                                    editor.remove("username")
                                    editor.remove("mobile")
                                    editor.remove("email")
                                    editor.remove("account_number")
                                    editor.remove("account_name")
                                    editor.remove("ifsc_code")
                                    editor.remove("bank_name")
                                    editor.remove("paytm")
                                    editor.remove("googlepay")
                                    editor.remove("phonepe")
                                    editor.apply()


                                    // LoginScreen is started, but finish() is not called, so this
                                    // activity stays open beneath it.
                                    val intent = Intent(this@BidHistoryMain, LoginScreen::class.java)
                                    startActivity(intent)
                                }
                            } catch (e: Exception) {
                                hideLoading()
                            }
                        }
                    }

                }


                // A network failure only logs and hides the loader; unlike the list calls, it
                // shows no message.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()

                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }


    /**
     * True only when an active network exists and reports itself connected; it is checked once
     * just before each request is sent.
     */
    private val isNetworkConnected: Boolean
        get() {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
        }

    /**
     * Sends the market bid request and rebuilds arrayList from the "data" array of a "success"
     * reply. Each array element becomes one BidListMainModel, and the count and empty view are
     * updated afterwards.
     */
    private fun apigetdashboarddata(internalObject:JsonObject) {
        if (isNetworkConnected) {

            // The loader shown here is hidden on every path below: success, non-success status,
            // parse error, HTTP error and network failure.
            showLoading()
            // The old rows and their count are dropped before the request, and the adapter is
            // told at once, whatever the reply.
            arrayList.clear()
            bidHistoryAdapter.notifyDataSetChanged()
            bidCount!!.text = ""
            // The body passed in is sent as it is; this method does not check that the dates are
            // in order or not empty.
            val call1 = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                .marketGetBids(internalObject)
            call1.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        try {
                            hideLoading()

                            // The Gson body is turned back into JSON text and parsed with
                            // org.json. A null body becomes the text "null", which JSONObject
                            // rejects with a JSONException that the catch below handles.
                            val jsob = JSONObject(Gson().toJson(response.body()))
                            if (jsob.getString("status") == "success") {
                                hideLoading()

                                // Every element must contain all seven bid_ keys; a missing one
                                // throws JSONException partway through, and rows added before it
                                // stay in arrayList.
                                val mainjsonArray = jsob.getJSONArray("data")
                                val length = mainjsonArray.length()
                                for (j in 0 until length) {
                                    val json = mainjsonArray.getJSONObject(j)

                                    // The seven strings are passed in the order bid_id, bid_text,
                                    // bid_amount, bid_refid, bid_date, bid_time, bid_datetime, and
                                    // the "" prefix makes each one a new string.
                                    val model = BidListMainModel(
                                        "" + json.getString("bid_id"),
                                        "" + json.getString("bid_text"),
                                        "" + json.getString("bid_amount"),
                                        "" + json.getString("bid_refid"),
                                        "" + json.getString("bid_date"),
                                        "" + json.getString("bid_time"),
                                        "" + json.getString("bid_datetime")
                                    )
                                    arrayList.add(model)
                                    hideLoading()
                                }


                                // A reply with 3 elements leaves arrayList with 3 rows, so
                                // bidCount reads "3 Bids Found" and the empty view is hidden.
                                if (arrayList.size > 0) {
                                    val size = arrayList.size
                                    Log.e("size$size", "")
                                    bidCount!!.text = "$size Bids Found"
                                    nothingFound!!.visibility = View.GONE
                                } else {
                                    nothingFound!!.visibility = View.VISIBLE
                                    hideLoading()

                                }

                                // The same adapter is attached again with a new
                                // LinearLayoutManager before the data change is reported.
                                recyclerView.adapter = bidHistoryAdapter
                                recyclerView.layoutManager = LinearLayoutManager(this@BidHistoryMain)
                                bidHistoryAdapter.notifyDataSetChanged()


                                hideLoading()
                            } else {
                                // A non-success status means logout here: the message is shown,
                                // the session keys are removed, and LoginScreen is started.
                                showSnackBarRed(jsob.getString("message"))

                                val sharedPreferences =
                                    getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.remove("id")
                                editor.remove("appkey")
                                editor.remove("apikey")
                                editor.remove("walletbalance")
                                editor.remove("calling")
                                editor.remove("whatsapp")
                                editor.remove("username")
                                editor.remove("mobile")
                                editor.remove("email")
                                editor.remove("account_number")
                                editor.remove("account_name")
                                editor.remove("ifsc_code")
                                editor.remove("bank_name")
                                editor.remove("paytm")
                                editor.remove("googlepay")
                                editor.remove("phonepe")
                                editor.apply()

                                val intent = Intent(this@BidHistoryMain, LoginScreen::class.java)
                                startActivity(intent)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            hideLoading()

                        }
                    } else {
                        // For a non-2xx HTTP code the loader is hidden without a message, and the
                        // list stays cleared.
                        hideLoading()

                    }
                }

                // A transport failure leaves the cleared list and blank count in place and shows a
                // generic error.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideLoading()
                    showSnackBarRed("Something went wrong")
                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }

    /**
     * Same flow as apigetdashboarddata, but it calls getStarlineBid; the reply is expected in the
     * same shape with the same seven bid fields.
     */
    private fun apigetdashboarddatastarline(internalObject: JsonObject) {

        if (isNetworkConnected) {

            showLoading()
            // The list is cleared and the adapter notified before sending, so stale rows from
            // another date range never show during the request.
            arrayList.clear()
            bidHistoryAdapter.notifyDataSetChanged()
            bidCount!!.text = ""
            val call1 = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                .getStarlineBid(internalObject)
            call1.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        try {
                            hideLoading()
                            // As in the market list, a null body reaches the JSONException catch
                            // through the "null" text.
                            val jsob = JSONObject(Gson().toJson(response.body()))
                            if (jsob.getString("status") == "success") {
                                hideLoading()
                                val mainjsonArray = jsob.getJSONArray("data")
                                val length = mainjsonArray.length()
                                for (j in 0 until length) {
                                    val json = mainjsonArray.getJSONObject(j)
                                    val model = BidListMainModel(
                                        "" + json.getString("bid_id"),
                                        "" + json.getString("bid_text"),
                                        "" + json.getString("bid_amount"),
                                        "" + json.getString("bid_refid"),
                                        "" + json.getString("bid_date"),
                                        "" + json.getString("bid_time"),
                                        "" + json.getString("bid_datetime")
                                    )
                                    arrayList.add(model)
                                    hideLoading()
                                }


                                // The count and empty view follow the same rule as the market
                                // list: "N Bids Found" when N > 0, the empty view otherwise.
                                if (arrayList.size > 0) {
                                    val size = arrayList.size
                                    Log.e("size$size", "")
                                    bidCount!!.text = "$size Bids Found"
                                    nothingFound!!.visibility = View.GONE
                                } else {
                                    nothingFound!!.visibility = View.VISIBLE
                                    hideLoading()

                                }

                                recyclerView.adapter = bidHistoryAdapter
                                recyclerView.layoutManager = LinearLayoutManager(this@BidHistoryMain)
                                bidHistoryAdapter.notifyDataSetChanged()


                                hideLoading()
                            } else {
                                // Logout on a non-success status, just as in the market list
                                // method.
                                showSnackBarRed(jsob.getString("message"))

                                val sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.remove("id")
                                editor.remove("appkey")
                                editor.remove("apikey")
                                editor.remove("walletbalance")
                                editor.remove("calling")
                                editor.remove("whatsapp")
                                editor.remove("username")
                                editor.remove("mobile")
                                editor.remove("email")
                                editor.remove("account_number")
                                editor.remove("account_name")
                                editor.remove("ifsc_code")
                                editor.remove("bank_name")
                                editor.remove("paytm")
                                editor.remove("googlepay")
                                editor.remove("phonepe")
                                editor.apply()

                                val intent = Intent(this@BidHistoryMain, LoginScreen::class.java)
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

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideLoading()
                    showSnackBarRed("Something went wrong")
                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }

    /**
     * Same flow as the other two list methods, but it calls getGalidesawarBidsList and fills the
     * same arrayList, so only the latest reply's rows are shown.
     */
    private fun apigetdashboarddatagalidesawar(internalObject: JsonObject) {

        if (isNetworkConnected) {

            showLoading()
            arrayList.clear()
            bidHistoryAdapter.notifyDataSetChanged()
            bidCount!!.text = ""
            // The request body has the same six properties as the others, built by the caller from
            // the current field text.
            val call1 = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                .getGalidesawarBidsList(internalObject)
            call1.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        try {
                            hideLoading()
                            val jsob = JSONObject(Gson().toJson(response.body()))
                            if (jsob.getString("status") == "success") {
                                hideLoading()

                                val mainjsonArray = jsob.getJSONArray("data")
                                val length = mainjsonArray.length()
                                for (j in 0 until length) {
                                    val json = mainjsonArray.getJSONObject(j)
                                    val model = BidListMainModel(
                                        "" + json.getString("bid_id"),
                                        "" + json.getString("bid_text"),
                                        "" + json.getString("bid_amount"),
                                        "" + json.getString("bid_refid"),
                                        "" + json.getString("bid_date"),
                                        "" + json.getString("bid_time"),
                                        "" + json.getString("bid_datetime")
                                    )
                                    arrayList.add(model)
                                    hideLoading()
                                }


                                // Count and empty-view handling match the other list methods.
                                if (arrayList.size > 0) {
                                    val size = arrayList.size
                                    Log.e("size$size", "")
                                    bidCount!!.text = "$size Bids Found"
                                    nothingFound!!.visibility = View.GONE
                                } else {
                                    nothingFound!!.visibility = View.VISIBLE
                                    hideLoading()

                                }

                                recyclerView.adapter = bidHistoryAdapter
                                recyclerView.layoutManager = LinearLayoutManager(this@BidHistoryMain)
                                bidHistoryAdapter.notifyDataSetChanged()


                                hideLoading()
                            } else {
                                // A non-success status clears the session keys and opens
                                // LoginScreen, as in the other two list methods.
                                showSnackBarRed(jsob.getString("message"))

                                val sharedPreferences =
                                    getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.remove("id")
                                editor.remove("appkey")
                                editor.remove("apikey")
                                editor.remove("walletbalance")
                                editor.remove("calling")
                                editor.remove("whatsapp")
                                editor.remove("username")
                                editor.remove("mobile")
                                editor.remove("email")
                                editor.remove("account_number")
                                editor.remove("account_name")
                                editor.remove("ifsc_code")
                                editor.remove("bank_name")
                                editor.remove("paytm")
                                editor.remove("googlepay")
                                editor.remove("phonepe")
                                editor.apply()

                                val intent = Intent(this@BidHistoryMain, LoginScreen::class.java)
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

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideLoading()
                    showSnackBarRed("Something went wrong")
                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }

    /**
     * Opens a date picker set to today, not to the field's current date, and writes the picked
     * date into the given field as dd-MM-yyyy.
     */
    private fun showDateDialog(date_in: EditText) {
        val calendar = Calendar.getInstance()
        val dateSetListener = DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth ->
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth

            // This constructor uses the default locale, the same one initialize uses, so picked
            // dates and today's date come out in the same form.
            val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
            date_in.setText(simpleDateFormat.format(calendar.time))
        }


        // The picker starts at the calendar's fields, which are still today's date because the
        // listener has not run yet.
        DatePickerDialog(
            this,
            dateSetListener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]).show()
    }

    companion object {
        private const val PREFERENCES = "0"
    }
}
