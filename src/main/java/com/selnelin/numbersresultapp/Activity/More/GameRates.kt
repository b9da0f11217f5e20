/*
 * Shows rate tables on one screen by fetching three rate lists from the server and filling a
 * RecyclerView for each. initialize reads the "ratio" extra to decide which sections stay visible,
 * loads the stored session values, and binds each adapter to a list that lives as long as the
 * screen. main, Galidesawar and starline then each post the same four session fields. In their
 * Retrofit callbacks they clear and refill their shared list from the response's "rates" object.
 * The three requests run independently, so their lists can fill in any order, and only the
 * main-rates request clears stored session keys and opens LoginScreen on a non-success status.
 */
package com.selnelin.numbersresultapp.Activity.More

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.CustomErrorActivity
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import com.selnelin.numbersresultapp.Adapter.GaliAdapter
import com.selnelin.numbersresultapp.Adapter.RateAdapter
import com.selnelin.numbersresultapp.Adapter.StarlineRateAdapter
import com.selnelin.numbersresultapp.Model.GameMainModel
import com.selnelin.numbersresultapp.Model.GamePointModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody

/**
 * Holds its adapters, the lists behind them and the session strings as fields, so the callbacks
 * enqueued in onCreate can still reach them after it returns.
 */
class GameRates : BaseActivity() {
    /**
     * RateAdapter is built over galidesawararraylist and GaliAdapter over mainarraylist, so these
     * adapter names do not match the lists they show; see initialize.
     */
    var gameRateAdapter: RateAdapter? = null
    var starlineRateAdapter: StarlineRateAdapter? = null
    var galiAdapter: GaliAdapter? = null
    /**
     * These lists are created once in initialize and handed to the adapters. The callbacks only
     * clear and add to them, because assigning a new list here would leave the adapter still
     * holding the old one.
     */
    lateinit var galidesawararraylist: ArrayList<GamePointModel>
    lateinit var mainarraylist: ArrayList<GameMainModel>
    lateinit var starlinearraylist: ArrayList<GamePointModel>
    lateinit var ratio:String
    var main: RecyclerView? = null
    var galidesawar: RecyclerView? = null
    var starline: RecyclerView? = null
    lateinit var sharedPreferences: SharedPreferences
    var appkey: String? = null
    var userid: String? = null
    var base_url: String? = null
    var username: String? = null
    var user_demo: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var transfer_permission: String? = null
    var mid: String? = null
    var apikey: String? = null
    var withopen: String? = null
    var withclose:String?=null
    /**
     * Read when the activity object is built, before onCreate installs its own handler, so it
     * holds whatever default handler was in place at that moment; onDestroy restores it.
     */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    lateinit var galilayout:LinearLayout
    lateinit var starlayout:LinearLayout
    lateinit var mainlayoutn: LinearLayout
    private lateinit var notification:ImageView
    private lateinit var cart: LinearLayout
    private lateinit var bidCount:TextView
    private lateinit var title: TextView
    private lateinit var back:LinearLayout
    companion object{
        private const val PREFERENCES = "0"
    }
    /**
     * initialize has to run before the three requests, since the request bodies read apikey,
     * appkey, mid and userid, and the callbacks use the adapters and lists it creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_rates)
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        initialize()
        showLoading()
        // Each of these calls only enqueues its request and returns. Rows arrive later through the
        // callbacks, which Retrofit runs on the main thread on Android, so they can touch views
        // directly.
        main()
        Galidesawar()
        starline()
        hideLoading()
        // This replaces the default handler for every thread in the process while this screen lives;
        // onDestroy puts the earlier one back. It is installed only after the three requests are enqueued.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> handleUncaughtException(thread, e)
        }

    }

    override fun onDestroy() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
        super.onDestroy()
    }

    /**
     * The error screen opens with no extras; the throwable and thread then go on to the handler that
     * was set before, which ends the process.
     */
    private fun handleUncaughtException(thread: Thread, e: Throwable) {
        val intent = Intent(applicationContext, CustomErrorActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        previousHandler?.uncaughtException(thread, e)
    }

    /**
     * Creates the lists and adapters the callbacks fill, and reads from the "gameapp" preferences
     * the values sent in each request body, using an empty string for any missing key.
     */
    private fun initialize() {
        galilayout = findViewById(R.id.gali_desawar_game)
        starlayout = findViewById(R.id.starline_game)
        mainlayoutn = findViewById(R.id.main_game)
        ratio =""
        // A missing extra counts as empty. Empty shows all three sections; "galidesawar" hides the
        // starline and main sections; "starline" hides the galidesawar and main sections. Any
        // other value leaves every section as the layout declares it.
        val position = intent.getStringExtra("ratio") ?: ""
        if (position.equals("")) {
            starlayout.visibility = View.VISIBLE
            galilayout.visibility = View.VISIBLE
            mainlayoutn.visibility = View.VISIBLE
        } else if (position.equals("galidesawar")) {
            starlayout.visibility = View.GONE
            mainlayoutn.visibility = View.GONE
        } else if (position.equals("starline")) {
            galilayout.visibility = View.GONE
            mainlayoutn.visibility = View.GONE
        }
        galidesawararraylist = ArrayList()
        starlinearraylist = ArrayList()
        mainarraylist = ArrayList()
        // The pairing is gameRateAdapter over the galidesawar list, galiAdapter over the main
        // list, and starlineRateAdapter over the starline list; the callbacks attach them in that
        // same pairing.
        gameRateAdapter = RateAdapter(galidesawararraylist)
        galiAdapter = GaliAdapter(mainarraylist)
        starlineRateAdapter = StarlineRateAdapter(starlinearraylist)
        galidesawar = findViewById(R.id.rv_galidesawar)
        starline = findViewById(R.id.rv_starline)
        main = findViewById(R.id.rv_main)
        sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl","")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username","")
        apikey = sharedPreferences.getString("apikey","")
        mid = sharedPreferences.getString("mid","")
        notification = findViewById(R.id.notification_icon)
        notification.visibility = View.GONE
        cart = findViewById(R.id.wallet_cart)
        bidCount = findViewById(R.id.bid_count)
        title = findViewById(R.id.title)
        back = findViewById(R.id.back_arrow)
        back.visibility = View.VISIBLE
        // Back closes this screen. The cart is set INVISIBLE rather than GONE, so it still takes
        // up its space in the header.
        back.setOnClickListener { finish() }
        cart.visibility = View.INVISIBLE
        title.text = "Game Rates"
    }

    /**
     * Posts apikey, appkey, mid and userid to getMainPoint, using the base URL read from
     * preferences in initialize.
     */
    private fun main() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", apikey)
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid",mid)
        jsonObject.addProperty("userid",userid)

        val call: Call<ResponseBody> =
            APIClient.getInstance(base_url).create(
                ApiPlaceHolder::class.java
            ).getMainPoint(jsonObject)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Only HTTP 200 with a body is handled. Any other status leaves the list and
                // screen as they are, and no message is shown.
                if (response.code() == 200 && response.body() != null) {
                    try {
                        // string() reads the whole body once; a read error lands in the
                        // IOException catch below.
                        val s = response.body()!!.string()
                        val jsonObject = JSONObject(s)
                        // A missing "status" key throws JSONException, which is caught below, so
                        // neither the rows nor the logout branch run.
                        if (jsonObject.getString("status") == "success") {
                            Log.e("json$jsonObject", "")
                            Log.e("status", "success")
                            // "rates" is expected to be an object whose values are objects. Each
                            // value is turned back into text and parsed again as its own
                            // JSONObject, so a non-object value throws and ends the loop, keeping
                            // the rows added so far.
                            val jsonMain = jsonObject.get("rates").toString()
                            val json1 = JSONObject(jsonMain)
                            Log.e("json1$json1", "")
                            val x: Iterator<String> = json1.keys()
                            // Cleared before adding, so a repeated response replaces the rows
                            // instead of appending to them.
                            mainarraylist.clear()
                            while (x.hasNext()) {
                                val key = x.next()
                                val json2 = json1.get(key).toString()
                                val jsonObject2 = JSONObject(json2)
                                Log.e("json2$jsonObject2", "")
                                // Example: rates {"a":{...},"b":{...}} gives two GameMainModel
                                // rows, one per key; the keys themselves are not kept. A missing
                                // id, game_type, value or rate makes getString throw
                                // JSONException.
                                mainarraylist.add(
                                    GameMainModel(
                                        "" + jsonObject2.getString("id"),
                                        "" + jsonObject2.getString("game_type"),
                                        "" + jsonObject2.getString("value"),
                                        "" + jsonObject2.getString("rate")
                                    )
                                )
                                // The adapter and layout manager are assigned inside the loop,
                                // once per entry. An empty rates object therefore leaves this
                                // RecyclerView with no adapter, and no notify method is called on
                                // the adapter after rows are added.
                                main!!.adapter = galiAdapter
                                main!!.layoutManager = LinearLayoutManager(this@GameRates)
                                // Runs once per row; onCreate has already called hideLoading once
                                // right after enqueuing the requests.
                                hideLoading()
                            }
                        } else {
                            // On this request, any status other than "success" is treated as an
                            // ended session. The message is shown, the listed session and profile
                            // keys are removed from "gameapp", and LoginScreen opens. A missing
                            // "message" key throws first, so then none of that happens.
                            showSnackBarRed(jsonObject.getString("message"))
                            val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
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
                            // apply writes to disk in the background, but the in-memory
                            // preferences already lack these keys by the time LoginScreen starts.
                            editor.apply()
                            // This screen is not finished here, so it stays under LoginScreen in
                            // the back stack.
                            val i = Intent(this@GameRates, LoginScreen::class.java)
                            startActivity(i)
                        }
                    } catch (e: JSONException) {
                        // Parse and read errors are only printed; the list keeps whatever rows
                        // were added before the error.
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }

            // A network failure is only logged, with no message to the user and the lists left
            // unchanged.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d("fail", "")
            }
        })
    }



    /**
     * Follows the same flow as main, but against getStarlineDetail, filling starlinearraylist for
     * StarlineRateAdapter. A non-success status only shows the message and clears no session keys.
     */
    private fun starline() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", apikey)
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid",mid)
        jsonObject.addProperty("userid",userid)

        val call: Call<ResponseBody> =
            APIClient.getInstance(base_url).create(
                ApiPlaceHolder::class.java
            ).getStarlineDetail(jsonObject)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        val s = response.body()!!.string()
                        val jsonObject = JSONObject(s)
                        if (jsonObject.getString("status") == "success") {
                            Log.e("json$jsonObject", "")
                            Log.e("status", "success")
                            val jsonMain = jsonObject.get("rates").toString()
                            val json1 = JSONObject(jsonMain)
                            Log.e("json1$json1", "")
                            val x: Iterator<String> = json1.keys()
                            starlinearraylist.clear()
                            while (x.hasNext()) {
                                val key = x.next()
                                val json2 = json1.get(key).toString()
                                val jsonObject2 = JSONObject(json2)
                                Log.e("json2$jsonObject2", "")
                                // Builds GamePointModel rows here, not GameMainModel, from the
                                // same four fields; a missing field throws JSONException as in
                                // main.
                                starlinearraylist.add(
                                    GamePointModel(
                                        "" + jsonObject2.getString("id"),
                                        "" + jsonObject2.getString("game_type"),
                                        "" + jsonObject2.getString("value"),
                                        "" + jsonObject2.getString("rate")
                                    )
                                )
                                // Assigned once per entry, as in main, so an empty rates object
                                // leaves this list without an adapter.
                                starline!!.adapter = starlineRateAdapter
                                starline!!.layoutManager = LinearLayoutManager(this@GameRates)
                                hideLoading()
                            }
                        } else {
                            showSnackBarRed(jsonObject.getString("message"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }

            // Logs only; the starline section stays as it was.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d("fail", "")
            }
        })
    }

    /**
     * Follows the same flow again, against getGamePoint, filling galidesawararraylist, which backs
     * the RateAdapter held in gameRateAdapter. Unlike the other two request methods, it is public.
     */
    fun Galidesawar() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", apikey)
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid",mid)
        jsonObject.addProperty("userid",userid)

        val call: Call<ResponseBody> =
            APIClient.getInstance(base_url).create(
                ApiPlaceHolder::class.java
            ).getGamePoint(jsonObject)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        val s = response.body()!!.string()
                        val jsonObject = JSONObject(s)
                        if (jsonObject.getString("status") == "success") {
                            Log.e("json$jsonObject", "")
                            Log.e("status", "success")
                            val jsonMain = jsonObject.get("rates").toString()
                            val json1 = JSONObject(jsonMain)
                            Log.e("json1$json1", "")
                            val x: Iterator<String> = json1.keys()
                            // Cleared only after "rates" parses, so a malformed response keeps the
                            // rows from any earlier response.
                            galidesawararraylist.clear()
                            while (x.hasNext()) {
                                val key = x.next()
                                val json2 = json1.get(key).toString()
                                val jsonObject2 = JSONObject(json2)
                                Log.e("json2$jsonObject2", "")
                                galidesawararraylist.add(
                                    GamePointModel(
                                        "" + jsonObject2.getString("id"),
                                        "" + jsonObject2.getString("game_type"),
                                        "" + jsonObject2.getString("value"),
                                        "" + jsonObject2.getString("rate")
                                    )
                                )
                                // Assigned once per entry, as in the other two callbacks, with
                                // hideLoading repeated for each row.
                                galidesawar!!.adapter = gameRateAdapter
                                galidesawar!!.layoutManager = LinearLayoutManager(this@GameRates)
                                hideLoading()
                            }
                        } else {
                            // Unlike main, no session keys are cleared here and no login screen
                            // opens.
                            showSnackBarRed(jsonObject.getString("message"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }

            // Logs only; the galidesawar section stays as it was.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d("fail", "")
            }
        })
    }
}
