/*
 * Places bids on a numbers game from one screen. onCreate loads the chosen game, the user's
 * credentials and the bid limits from the "gameapp" preferences, picks the session, shows only the
 * inputs the tag needs, and starts a background account refresh. The add button runs entryIsValid,
 * whose checks follow the visibility set by showInputs, and then addView appends a row to the list
 * while keeping count and the running total amt in step. Submit turns every row into a JSON object
 * and sends them together to one of three endpoints chosen by the tag's suffix. A success reply
 * writes the new wallet balance to the screen and the preferences and empties the list.
 */
package com.selnelin.numbersresultapp.Activity.Game

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Adapter.DigitAdapter
import com.selnelin.numbersresultapp.Model.DigitModel
import com.selnelin.numbersresultapp.Model.ItemsModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The loading and snack bar helpers called here, hideLoading, showSnackBarGreen and
 * showSnackBarRed, come from BaseActivity. The bid rows are held only as child views of list, and
 * submit reads them back from those views.
 */
class AddMarketBid : BaseActivity() {

    companion object {
        private const val TRIGGER_AUTO_COMPLETE = 100
        private const val AUTO_COMPLETE_DELAY: Long = 300
        private const val PREFERENCES = "0"
    }

    lateinit var back: LinearLayout
    private lateinit var digitTitle: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var etpoint: EditText
    private lateinit var etdigit: AutoCompleteTextView
    private lateinit var etOpenPana: AutoCompleteTextView
    private lateinit var etClosePana: AutoCompleteTextView
    private lateinit var submit: CircularProgressButton
    private lateinit var apikey: String
    private lateinit var add: AppCompatButton
    private lateinit var tvwallet: TextView
    private lateinit var userid: String
    private lateinit var gameid: String
    private lateinit var gametype: String
    private lateinit var progressBar: ProgressBar
    private lateinit var gamename: String
    private lateinit var market: String
    private lateinit var mid: String
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var opentime: String
    private lateinit var base_url: String
    private lateinit var closetime: String
    private lateinit var withclose: String
    private lateinit var witjhopen: String
    private lateinit var total: TextView
    private lateinit var radioGroup: RadioGroup

    /**
     * One of "open", "close" or "" for games without a session; showInputs and addView read it,
     * and each row stores it as the bid's session.
     */
    private var sessionstatus = "open"

    private lateinit var bids: TextView
    private lateinit var addpoint: TextView

    private lateinit var minbid: String
    private lateinit var maxbid: String

    private lateinit var currentDate: TextView
    private lateinit var formattedDate: String

    private lateinit var recyclerView: RecyclerView
    private lateinit var arrayList: ArrayList<DigitModel>
    private lateinit var digitAdapter: DigitAdapter

    /**
     * Running total of the points in the list, kept as a decimal string; it is first assigned when
     * count reaches 1 in addView, so it must not be read before a row exists.
     */
    private lateinit var amt: String
    var get: Int = 0

    private var closepana = ""
    private var openpana = ""

    private lateinit var username: String
    private var available = ""

    var view = "0"

    private lateinit var tag: String
    private lateinit var title: TextView

    private lateinit var digit: ConstraintLayout
    private lateinit var oepnPana: ConstraintLayout
    private lateinit var closePana: ConstraintLayout

    private var opendigit = ""
    private var closedigit = ""

    private lateinit var openpanaerror: TextView
    private lateinit var closepanaerror: TextView

    private lateinit var digiterror: TextView
    private lateinit var pointerror: TextView

    private lateinit var list: LinearLayout

    private var paymentnameclose = ArrayList<String>()
    private var paymentname = ArrayList<String>()
    private var payment = ArrayList<String>()
    /**
     * Number of rows in list; addView raises it, a row's cross button lowers it, and a successful
     * submit sets it back to 0.
     */
    var count: Int = 0

    private var items = ArrayList<ItemsModel>()
    private lateinit var selectedItem: String
    private lateinit var transfer_permission: String
    private lateinit var mindep: String
    private lateinit var maxdep: String
    private lateinit var minwith: String
    private lateinit var maxwith: String
    private lateinit var mintrans: String
    private lateinit var maxtrans: String
    private lateinit var open_result_status: String
    private lateinit var close_result_status: String
    private lateinit var user_demo: String
    private lateinit var auto_deposit: String
    /**
     * Inclusive points limits parsed in onCreate from min_bid and max_bid; a missing or
     * non-numeric value gives 0 for min and Int.MAX_VALUE for max, which removes that bound.
     */
    var min: Int = 0
    var max: Int = 0
    private lateinit var rg: RadioGroup
    private lateinit var appkey: String
    private lateinit var screenshot: String

    private lateinit var betting_allow: String
    private lateinit var wallet_amt: String

    private lateinit var session: ConstraintLayout

    private lateinit var open: RadioButton
    private lateinit var close: RadioButton

    private lateinit var notification: ImageView
    private lateinit var selectedRbText: String

    private var selectedValueId = 0

    private lateinit var timeofopen: String



    /**
     * The session state has to be settled before the first showInputs call, because showInputs
     * reads sessionstatus and tag to decide which inputs exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_bid)
        supportActionBar?.hide()

        // MainBazar and the market lists hand the game over through the "gameapp" preferences.
        sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
        // Each getString falls back to "" for a missing key, and toString turns the nullable
        // result into a String for the lateinit fields.
        base_url = sharedPreferences.getString("baseurl", "").toString()
        appkey = sharedPreferences.getString("appkey", "").toString()
        apikey = sharedPreferences.getString("apikey", "").toString()
        userid = sharedPreferences.getString("id", "").toString()
        mid = sharedPreferences.getString("mid", "").toString()
        gameid = sharedPreferences.getString("marketgameid", "").toString()
        gamename = sharedPreferences.getString("marketname", "").toString()
        tag = sharedPreferences.getString("tag", "").toString()
        gametype = sharedPreferences.getString("gametype", "").toString()
        wallet_amt = sharedPreferences.getString("walletbalance", "").toString()
        minbid = sharedPreferences.getString("min_bid", "").toString()
        maxbid = sharedPreferences.getString("max_bid", "").toString()
        open_result_status = sharedPreferences.getString("open_result_status", "").toString()
        // Example: min_bid "10" and max_bid "5000" give min 10 and max 5000. These are read once
        // here; the min_bid and max_bid that checkUserAccount writes later reach them only when
        // the activity is created again.
        min = minbid.toIntOrNull() ?: 0
        max = maxbid.toIntOrNull() ?: Int.MAX_VALUE

        back = findViewById(R.id.back_arrow)
        title = findViewById(R.id.title)
        tvwallet = findViewById(R.id.tvwallet)
        etdigit = findViewById(R.id.et_digit)
        etpoint = findViewById(R.id.et_point)
        etOpenPana = findViewById(R.id.et_open_pana)
        etClosePana = findViewById(R.id.et_close_pana)
        digiterror = findViewById(R.id.digit_error)
        pointerror = findViewById(R.id.point_error)
        openpanaerror = findViewById(R.id.open_pana_error)
        closepanaerror = findViewById(R.id.close_pana_error)
        digit = findViewById(R.id.layout_digit)
        oepnPana = findViewById(R.id.layout_open_pana)
        closePana = findViewById(R.id.layout_close_pana)
        session = findViewById(R.id.layout_session)
        radioGroup = findViewById(R.id.radioGroup)
        open = findViewById(R.id.radioOpen)
        close = findViewById(R.id.radioClose)
        add = findViewById(R.id.add)
        submit = findViewById(R.id.bid_submit)
        list = findViewById(R.id.list)
        total = findViewById(R.id.total)
        bids = findViewById(R.id.no_of_bids)
        addpoint = findViewById(R.id.add_point)
        progressBar = findViewById(R.id.progressBar)

        title.text = gamename.uppercase()
        tvwallet.text = wallet_amt
        back.setOnClickListener { finish() }
        // Runs asynchronously and only writes preferences, so the views set just above are not
        // changed by its result.
        checkUserAccount()

        // Only the main market's digit, pana and half sangam bids have an open/close session;
        // once the open result is out only the close session is left.
        if (tag in listOf("singledigit", "singlepana", "doublepana", "triplepana", "halfsangam")) {
            // The flag is stored as a string, so only the exact text "true" counts; anything else,
            // including "", leaves the open session selectable and checked.
            if (open_result_status == "true") {
                open.isEnabled = false
                close.isChecked = true
                sessionstatus = "close"
            } else {
                open.isChecked = true
            }
        } else {
            // Games without a session hide the chooser and keep sessionstatus empty, so their rows
            // carry an empty session value.
            session.visibility = View.GONE
            sessionstatus = ""
        }
        showInputs()
        // Any checked id other than radioClose maps to "open", and the inputs are laid out again
        // at once so validation follows the new session.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            sessionstatus = if (checkedId == R.id.radioClose) "close" else "open"
            showInputs()
        }

        add.setOnClickListener {
            // Nothing is added when a check fails; entryIsValid has already shown the matching
            // error text.
            if (entryIsValid()) addView()
        }

        submit.setOnClickListener {
            // Each row of the list is one bid; its keys are the backend's bid contract.
            val rows = JsonArray()
            // Rows are read in the order they were added. Each child was inflated by addView, so
            // every lookup below finds a view from the add_cam1 layout.
            for (i in 0 until list.childCount) {
                val row = list.getChildAt(i)
                // pana and close_pana are filled only for the sangam tags; for other tags these
                // keys carry whatever text the row layout starts with.
                rows.add(JsonObject().apply {
                    addProperty("game_type", gametype)
                    addProperty("session", row.findViewById<TextView>(R.id.session).text.toString())
                    addProperty("digit", row.findViewById<TextView>(R.id.digit).text.toString())
                    addProperty("pana", row.findViewById<TextView>(R.id.pana).text.toString())
                    addProperty("close_pana", row.findViewById<TextView>(R.id.close_pana).text.toString())
                    addProperty("points", row.findViewById<TextView>(R.id.points).text.toString())
                })
            }
            // With no rows, nothing is sent and the progress bar stays hidden.
            if (rows.size() == 0) return@setOnClickListener
            progressBar.visibility = View.VISIBLE
            // A tag ending in "gali" goes to the gali desawar endpoint and one ending in "star" to
            // the starline endpoint. Any other tag, such as "singledigit", goes to the main market
            // endpoint.
            when {
                tag.endsWith("gali") -> AddMultipleBidGalidesawar(rows)
                tag.endsWith("star") -> AddMultipleBidStarline(rows)
                else -> AddMultipleBid(rows)
            }
        }
    }

    /** Half sangam takes a digit and the other session's pana, full sangam both panas, the rest a digit or pana. */
    private fun showInputs() {
        // Example: tag "halfsangam" with session "open" shows the digit and the close pana and
        // hides the open pana. "fullsangam" shows both panas and no digit, and every other tag
        // shows the digit alone.
        digit.visibility = if (tag == "fullsangam") View.GONE else View.VISIBLE
        oepnPana.visibility =
            if (tag == "fullsangam" || (tag == "halfsangam" && sessionstatus == "close")) View.VISIBLE else View.GONE
        closePana.visibility =
            if (tag == "fullsangam" || (tag == "halfsangam" && sessionstatus == "open")) View.VISIBLE else View.GONE
    }

    /** Shows the error of the first wrong input; the digit's length follows the game type. */
    private fun entryIsValid(): Boolean {
        // Errors from an earlier attempt are cleared first, so only the current failure is shown.
        pointerror.visibility = View.GONE
        digiterror.visibility = View.GONE
        openpanaerror.visibility = View.GONE
        closepanaerror.visibility = View.GONE
        // Example: a tag starting with "jodi" needs 2 characters. "singlepana", "doublepana" and
        // "triplepana" contain "pana" and need 3, while "singledigit" and "halfsangam" fall
        // through to 1.
        val length = when {
            tag.startsWith("jodi") -> 2
            tag.contains("pana") -> 3
            else -> 1
        }
        // Returns true when the input is wrong. The text must be exactly size characters long and
        // all digits, so an empty field, or "12" where a pana of 3 is needed, fails. Char.isDigit
        // accepts any Unicode decimal digit, not only ASCII.
        fun wrong(input: EditText, size: Int, error: TextView, message: String): Boolean {
            val text = input.text.toString()
            if (text.length == size && text.all { it.isDigit() }) return false
            error.text = message
            error.visibility = View.VISIBLE
            return true
        }
        // Only visible inputs are checked, so validation follows the layout chosen by showInputs,
        // and checking stops at the first failure.
        if (digit.visibility == View.VISIBLE && wrong(etdigit, length, digiterror, "Enter a $length digit number")) return false
        if (oepnPana.visibility == View.VISIBLE && wrong(etOpenPana, 3, openpanaerror, "Enter a 3 digit open pana")) return false
        if (closePana.visibility == View.VISIBLE && wrong(etClosePana, 3, closepanaerror, "Enter a 3 digit close pana")) return false
        // toIntOrNull gives null for an empty field, for non-numeric text and for a value outside
        // the Int range. The range is inclusive: with min 10 and max 5000, "9" fails while "10"
        // and "5000" pass.
        val points = etpoint.text.toString().toIntOrNull()
        if (points == null || points < min || points > max) {
            pointerror.text = "Points must be between $minbid and $maxbid"
            pointerror.visibility = View.VISIBLE
            return false
        }
        return true
    }

    /**
     * Sends every row to the main market endpoint in one request and updates the screen from the
     * reply; the gali desawar and starline variants below follow the same steps against their own
     * endpoints.
     */
    private fun AddMultipleBid(bid_value: JsonArray) {

        // Submit is disabled and the inputs are locked before the request goes out, so another tap
        // cannot send the same rows again while the reply is pending.
        submit.isEnabled = false
        etdigit.isFocusableInTouchMode = false
        etpoint.isFocusableInTouchMode = false

        submit.startAnimation()

        if (isNetworkConnected()) {
            // Retrofit's create builds the endpoint methods from the ApiPlaceHolder interface,
            // using the client returned for base_url.
            val api = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)

            //API LINK  Add Bid
            val call: Call<ResponseBody> = api.marketSubmitBidMultiple(JsonObject().apply {
                addProperty("apikey", apikey)
                addProperty("appkey", appkey)
                addProperty("mid", mid)
                addProperty("userid", userid)
                addProperty("gameid", gameid)
                addProperty("game_type", gametype)
                add("bid", bid_value)
            })

            // enqueue runs the call off the main thread; on Android, Retrofit delivers these
            // callbacks on the main thread, which is why they can touch views directly.
            call.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail", "")
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    Log.e("onResponse" + response.code(), "")

                    // Only a 200 reply with a body is handled; any other code leaves the screen as
                    // it is.
                    if (response.code() == 200 && response.body() != null) {

                        hideLoading()

                        submit.stopAnimation()
                        submit.revertAnimation()

                        // The button, list, bid count and total are hidden before the status is
                        // read, so they stay hidden on both outcomes until the next addView shows
                        // them again.
                        submit.setBackgroundDrawable(getDrawable(R.drawable.circular_border_shape))
                        submit.visibility = View.GONE
                        list.visibility = View.GONE
                        bids.visibility = View.GONE
                        total.visibility = View.GONE

                        Log.e("onResponse" + response.code(), "")

                        try {
                            hideLoading()
                            // The body stream is turned into a string once here and parsed from
                            // that string.
                            val jsonRESULTS = JSONObject(response.body()!!.string())
                            Log.e("onResponse" + response.body()!!.string(), "")
                            Log.e("onResponse" + response.code(), "")
                            Log.e("onResponse" + jsonRESULTS.getString("status"), "")
                            Log.e("onResponse" + jsonRESULTS.getString("message"), "")

                            // On "success" the reply must include "walletbalance". It is shown and
                            // also saved to the "gameapp" preferences, so the next screen that
                            // reads walletbalance sees the new amount.
                            if (jsonRESULTS.getString("status") == "success") {

                                Log.e("json res" + jsonRESULTS, "")

                                hideLoading()

                                showSnackBarGreen(jsonRESULTS.getString("message"))
                                tvwallet.text = jsonRESULTS.getString("walletbalance")
                                val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                editor.putString("walletbalance", jsonRESULTS.getString("walletbalance"))
                                editor.apply()

                                submit.isEnabled = true

                                // amt is not cleared here; addView reassigns it when count goes
                                // from 0 to 1, so the next total starts fresh.
                                list.removeAllViews()
                                count = 0
                                progressBar.visibility = View.GONE

                                etdigit.setText(null)
                                etpoint.setText(null)

                                etdigit.isFocusableInTouchMode = true
                                etpoint.isFocusableInTouchMode = true


                            } else {
                                // On any other status the server's message is shown and the rows
                                // stay in list, hidden, so a later submit sends them again along
                                // with any new rows.
                                showSnackBarRed(jsonRESULTS.getString("message"))
                                submit.isEnabled = true
                            }
                        } catch (e: JSONException) {
                            // A parse failure or an I/O error while reading the body only
                            // re-enables submit.
                            e.printStackTrace()
                            submit.isEnabled = true
                        } catch (e: IOException) {
                            e.printStackTrace()
                            submit.isEnabled = true
                        }
                    }
                }

            })
        } else {
            showSnackBarRed("No Internet!!")
        }


    }

    private fun isNetworkConnected(): Boolean {
        // Returns true only when there is an active network and it reports itself connected.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm!!.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }





    /**
     * Same request shape and reply handling as AddMultipleBid, posted through submitMultipleBid
     * for tags ending in "gali".
     */
    private fun AddMultipleBidGalidesawar(submitList: JsonArray) {
        submit.isEnabled = false
        etdigit.isFocusableInTouchMode = false
        etpoint.isFocusableInTouchMode = false
        submit.startAnimation()

        if (isNetworkConnected()) {
            val obj = JsonObject()
            obj.addProperty("apikey",apikey)
            obj.addProperty("appkey",appkey)
            obj.addProperty("mid",mid)
            obj.addProperty("userid",userid)
            obj.addProperty("gameid",gameid)
            obj.addProperty("game_type",gametype)
            obj.add("bid", submitList)

            val apiService = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val call: Call<ResponseBody> = apiService.submitMultipleBid(obj)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    Log.e("onResponse" + response.code(), "")
                    // Non-200 replies and empty bodies are not handled, so the button stays in
                    // whatever state it was left.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            submit.stopAnimation()
                            submit.revertAnimation()
                            submit.visibility = View.GONE
                            submit.setBackgroundDrawable(getDrawable(R.drawable.circular_border_shape))
                            list.visibility = View.GONE
                            bids.visibility = View.GONE
                            total.visibility = View.GONE
                            Log.e("onResponse" + response.code(), "")
                            try {

                                hideLoading()
                                val jsonString = response.body()!!.string()
                                val js = JSONObject(jsonString)
                                Log.e("onResponse" + response.body()!!.string(), "")
                                Log.e("onResponse" + response.code(), "")
                                Log.e("onResponse" + js.getString("status"), "")
                                Log.e("onResponse" + js.getString("message"), "")

                                if (js.getString("status") == "success") {
                                    Log.e("json res" + js, "")
                                    hideLoading()
                                    showSnackBarGreen(js.getString("message"))
                                    tvwallet.text = js.getString("walletbalance")

                                    // this@AddMarketBid names the activity, because inside the
                                    // anonymous Callback a plain this refers to the callback
                                    // object.
                                    val preferences = this@AddMarketBid.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                    val editor = preferences.edit()
                                    editor.putString("walletbalance", js.getString("walletbalance"));
                                    editor.apply()

                                    submit.isEnabled = true
                                    list.removeAllViews()
                                    count = 0
                                    progressBar.visibility = View.GONE
                                    etdigit.setText(null)
                                    etpoint.setText(null)
                                    etdigit.isFocusableInTouchMode = true
                                    etpoint.isFocusableInTouchMode = true

                                } else {
                                    showSnackBarRed(js.getString("message"))
                                    submit.isEnabled = true

                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                                submit.isEnabled = true
                            } catch (e: IOException) {
                                e.printStackTrace()
                                submit.isEnabled = true
                            }
                        }

                    }
                }


                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail", "")

                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }

    }

    /**
     * Same flow as the gali desawar variant, posted through submitStarlineMultipleBid for tags
     * ending in "star".
     */
    private fun AddMultipleBidStarline(submitList: JsonArray) {
        submit.isEnabled = false
        etdigit.isFocusableInTouchMode = false
        etpoint.isFocusableInTouchMode = false
        submit.startAnimation()

        if (isNetworkConnected()) {
            val obj = JsonObject()
            obj.addProperty("apikey",apikey)
            obj.addProperty("appkey",appkey)
            obj.addProperty("mid",mid)
            obj.addProperty("userid",userid)
            obj.addProperty("gameid",gameid)
            obj.addProperty("game_type",gametype)
            obj.add("bid", submitList)

            val apiService = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val call: Call<ResponseBody> = apiService.submitStarlineMultipleBid(obj)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    Log.e("onResponse" + response.code(), "")
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            submit.stopAnimation()
                            submit.revertAnimation()
                            submit.visibility = View.GONE
                            submit.setBackgroundDrawable(getDrawable(R.drawable.circular_border_shape))
                            list.visibility = View.GONE
                            bids.visibility = View.GONE
                            total.visibility = View.GONE
                            Log.e("onResponse" + response.code(), "")
                            try {

                                hideLoading()
                                val jsonString = response.body()!!.string()
                                val js = JSONObject(jsonString)
                                Log.e("onResponse" + response.body()!!.string(), "")
                                Log.e("onResponse" + response.code(), "")
                                Log.e("onResponse" + js.getString("status"), "")
                                Log.e("onResponse" + js.getString("message"), "")

                                if (js.getString("status") == "success") {
                                    Log.e("json res" + js, "")
                                    showSnackBarGreen(js.getString("message"))
                                    hideLoading()
                                    submit.visibility = View.GONE
                                    tvwallet.text = js.getString("walletbalance")

                                    val preferences = this@AddMarketBid.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                    val editor = preferences.edit()
                                    editor.putString("walletbalance", js.getString("walletbalance"));
                                    editor.apply()

                                    submit.isEnabled = true
                                    list.removeAllViews()
                                    count = 0
                                    progressBar.visibility = View.GONE
                                    etdigit.setText(null)
                                    etpoint.setText(null)
                                    etdigit.isFocusableInTouchMode = true
                                    etpoint.isFocusableInTouchMode = true

                                } else {
                                    showSnackBarRed(js.getString("message"))
                                    submit.isEnabled = true

                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                                submit.isEnabled = true
                            } catch (e: IOException) {
                                e.printStackTrace()
                                submit.isEnabled = true
                            }
                        }

                    }
                }


                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail", "")

                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }

    }


    /**
     * finish ends the activity, and the default back handling that follows would close it as well.
     */
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

/**
 * Returns to MainBazar; FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainBazar
 * in the task, and finish closes this screen too.
 */
fun refreshActivity() {
    val intent = Intent(this, MainBazar::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
    finish()
}

    /**
     * Refreshes the user's flags, wallet balance and app limits from the server into the "gameapp"
     * preferences; nothing on this screen is updated from the result.
     */
    private fun checkUserAccount() {
        val con = isNetworkConnected()
        if (con){
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            val retrofit = APIClient.getInstance(base_url)
            val service = retrofit.create(ApiPlaceHolder::class.java)
            val call = service.checkUserAccount(jsonObject)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Only a 200 reply with a body is read; other codes end the call without any
                    // change.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            try {
                                val s = response.body()!!.string()
                                val jsonObject2 = JSONObject(s)
                                if (jsonObject2.getString("status") == "success") {
                                    val jsonObjectverification =
                                        jsonObject2["data"].toString()
                                    val json_verfification = JSONObject(
                                        jsonObjectverification
                                    )
                                    // Each key k of data is visited: data[k] is read as the user
                                    // object, and data["appsetting"][k] as the matching settings
                                    // object.
                                    val iterator = json_verfification.keys()
                                    while (iterator.hasNext()) {
                                        val verfication = iterator.next()
                                        val user_data = json_verfification[verfication].toString()
                                        val user_data2 = JSONObject(user_data)
                                        val setting1 =
                                            json_verfification["appsetting"].toString()
                                        val setting = JSONObject(setting1)
                                        val setting2 = setting[verfication].toString()
                                        val setting3 = JSONObject(setting2)
                                        Log.e("json verfification$json_verfification", "")
                                        val sharedPreferences: SharedPreferences =
                                            getSharedPreferences("gameapp", MODE_PRIVATE)
                                        // Each pass writes into its own editor and applies it, so
                                        // a field missing on a later key throws into the catch
                                        // below after earlier passes have already been saved.
                                        val preferenceseditor = sharedPreferences.edit()
                                        preferenceseditor.putString(
                                            "user_demo",
                                            user_data2.getString("user_demo")
                                        )
                                        preferenceseditor.putString(
                                            "screenshot_enable",
                                            user_data2.getString("screenshot_enable")
                                        )
                                        preferenceseditor.putString(
                                            "betting_allow",
                                            user_data2.getString("betting_allow")
                                        )
                                        preferenceseditor.putString(
                                            "auto_deposit",
                                            user_data2.getString("auto_deposit")
                                        )
                                        preferenceseditor.putString(
                                            "transferpoint_permission",
                                            user_data2.getString("transferpoint_permission")
                                        )
                                        // The walletbalance saved here is not copied to tvwallet;
                                        // the view keeps the value read in onCreate until a submit
                                        // succeeds.
                                        preferenceseditor.putString(
                                            "walletbalance",
                                            user_data2.getString("walletbalance")
                                        )
                                        preferenceseditor.putString(
                                            "min_deposit",
                                            setting3.getString("min_deposit")
                                        )
                                        preferenceseditor.putString(
                                            "max_deposit",
                                            setting3.getString("max_deposit")
                                        )
                                        preferenceseditor.putString(
                                            "min_withdrawal",
                                            setting3.getString("min_withdrawal")
                                        )
                                        preferenceseditor.putString(
                                            "max_withdrawal",
                                            setting3.getString("max_withdrawal")
                                        )
                                        preferenceseditor.putString(
                                            "min_transfer",
                                            setting3.getString("min_transfer")
                                        )
                                        preferenceseditor.putString(
                                            "max_transfer",
                                            setting3.getString("max_transfer")
                                        )
                                        preferenceseditor.putString(
                                            "min_bid",
                                            setting3.getString("min_bid")
                                        )
                                        preferenceseditor.putString(
                                            "max_bid",
                                            setting3.getString("max_bid")
                                        )
                                        preferenceseditor.putString(
                                            "withdraw_opentime",
                                            setting3.getString("withdraw_opentime")
                                        )
                                        preferenceseditor.putString(
                                            "withdraw_closetime",
                                            setting3.getString("withdraw_closetime")
                                        )
                                        preferenceseditor.apply()
                                    }
                                } else {
                                    // A non-success status shows the server's message; an
                                    // exception while parsing only hides the loading indicator.
                                    showSnackBarRed(jsonObject2.getString("message"))
                                    hideLoading()
                                }
                            } catch (e: Exception) {
                                hideLoading()
                            }
                        }
                    }
                }

                override fun onFailure(
                    call: Call<ResponseBody>,
                    t: Throwable
                ) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        }
        else {
            showSnackBarRed("No Intenet!!")
        }
    }

    /**
     * Opens a date picker set to today and writes the chosen day into date_in as a two-digit year,
     * month and day separated by dashes. The picker's zero-based month goes into Calendar
     * unchanged, and the formatter prints it one-based.
     */
    private fun showDateDialog(date_in: EditText) {
        val newCalendar = Calendar.getInstance()
        val dialog = DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
            newCalendar.set(Calendar.YEAR, year)
            newCalendar.set(Calendar.MONTH, monthOfYear)
            newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // SimpleDateFormat built without a Locale uses the device's default locale.
            val dateFormatter = SimpleDateFormat("yy-MM-dd")
            date_in.setText(dateFormatter.format(newCalendar.time))
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)
        )
        dialog.show()
    }

    /**
     * Turns the validated inputs into a row in list, updates the bid count and total, and wires
     * the row's cross button to undo both. It relies on entryIsValid having passed, because the
     * points text is parsed with toInt.
     */
    @SuppressLint("InflateParams")
    private fun addView() {
        pointerror.visibility = View.GONE
        digiterror.visibility = View.GONE
        openpanaerror.visibility = View.GONE
        closepanaerror.visibility = View.GONE

       // Inflating with a null parent drops the row root's layout parameters from XML, which is
       // what the InflateParams suppression refers to.
       val row= layoutInflater.inflate(R.layout.add_cam1, null,false)


        val gametype : TextView = row.findViewById(R.id.game_type)
        gametype.text = gamename

        count += 1

        bids.visibility = View.VISIBLE
        list.visibility = View.VISIBLE
        bids.text = "$count Bids"

        // The button is shown and re-enabled here because a submit reply hides it, and
        // revertAnimation returns it from its progress state.
        submit.isEnabled = true
        submit.revertAnimation()
        submit.visibility = View.VISIBLE
        submit.background = getDrawable(R.drawable.circular_border_shape)



        val digit : TextView = row.findViewById(R.id.digit)
        digit.text = etdigit.text.toString()

        val sesion : TextView = row.findViewById(R.id.session)
        sesion.text = sessionstatus

        // For half sangam, the row's pana holds the input that was visible: the close pana in the
        // open session and the open pana in the close session.
        if (tag == "halfsangam"){
            val opsnclosepana : TextView = row.findViewById(R.id.pana)
            if (sessionstatus == "open"){
                opsnclosepana.text = etClosePana.text.toString()
            }
            else if (sessionstatus == "close"){
                opsnclosepana.text = etOpenPana.text.toString()
            }
        }
        else if (tag == "fullsangam"){
            // Full sangam fills both pana fields and clears the session, since this game has no
            // session.
            val openpana : TextView = row.findViewById(R.id.pana)
            val closepana : TextView = row.findViewById(R.id.close_pana)

            openpana.text= etOpenPana.text.toString()
            closepana.text = etClosePana.text.toString()

            sesion.text = ""
        }

        val points : TextView = row.findViewById(R.id.points)
        points.text = etpoint.text.toString()


        val camcross : ImageView = row.findViewById(R.id.cross2)
        camcross.visibility = View.VISIBLE

        val mainlayout : LinearLayoutCompat = row.findViewById(R.id.main_layout)
        mainlayout.visibility = View.VISIBLE

        // Example: adding 30 points and then 45 sets amt to "30" and then to "75".
        if (count == 1) {
            amt  = etpoint.text.toString()
        }

        else if (count > 1){
            amt = (amt.toInt() + points.text.toString().toInt()).toString()
        }

        total.visibility = View.VISIBLE
        total.text = "$amt Points use"


        // Only the digit and points are cleared; the pana inputs keep their text for the next row.
        etdigit.setText(null)
        etpoint.setText(null)
        etdigit.isFocusableInTouchMode = true
        etpoint.isFocusableInTouchMode = true

        // Each listener captures its own `row` and `points`. Removing a row subtracts that row's
        // points, so removing the 20 row turns "70" into "50".
        camcross.setOnClickListener {
            count -= 1
            addpoint.visibility = View.GONE
            bids.text = "$count Bids"

            amt = (amt.toInt() - points.text.toString().toInt()).toString()
            total.visibility = View.VISIBLE
            total.text = "$amt Points use"
            removeView(row)
            // When the last row is removed, the count, total and submit button are hidden again.
            if (count == 0){
                bids.visibility = View.GONE
                submit.visibility = View.GONE
                total.visibility = View.GONE
                list.removeAllViews()
            }
        }

        list.addView(row)
    }


    /**
     * Removes one row view; the cross button's listener adjusts the count and total before calling
     * this.
     */
    private fun removeView(view: View) {
        list.removeView(view)
    }
}
