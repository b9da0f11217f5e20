/*
 * Shows the Starline game screen. It reads the stored session (base URL, keys, user id, mid) and
 * account flags from the "gameapp" preferences, then sends three Retrofit requests to that base
 * URL, each with the same four-field JSON body. checkUserAccount saves fresh account flags to
 * preferences, ListData fills the market list behind StarLineAdapter, and GamePoint fills one rate
 * list shared by the name and rate adapters and passes the chart URL to the adapter and the chart
 * button. setUpRecyclerView must run before rv, ListData and GamePoint, because it creates the
 * lists and adapters those methods use. Swipe-to-refresh rebuilds the market list, and back
 * navigation returns to Dashboard.
 */
package com.selnelin.numbersresultapp.Activity.Game

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.Activity.More.GameRates
import com.selnelin.numbersresultapp.Activity.More.Notice
import com.selnelin.numbersresultapp.Activity.Wallet.WalletMain
import com.selnelin.numbersresultapp.Activity.WebViewActivity
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import com.selnelin.numbersresultapp.Adapter.GameNameAdapter
import com.selnelin.numbersresultapp.Adapter.GameRateAdapter
import com.selnelin.numbersresultapp.Adapter.StarLineAdapter
import com.selnelin.numbersresultapp.Model.GamePointModel
import com.selnelin.numbersresultapp.Model.Model
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity

import java.io.IOException
import java.util.ArrayList

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * BaseActivity's showLoading, hideLoading and showSnackBarRed drive the loader and error messages
 * of every request here.
 */
class StarLineGame : BaseActivity() {
    lateinit var tvwallet: TextView
    /**
     * Balance text copied from preferences; it is written to tvwallet only when user_demo is "0".
     */
    var wallet_amt: String?=null
    lateinit var sharedPreferences: SharedPreferences
    var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    private var toolbar: Toolbar? = null

    /**
     * Session values read in onCreate. Every request sends apikey, appkey, mid and userid as its
     * JSON body, and base_url selects the server passed to APIClient.
     */
    var userid: String? = null
    var appkey: String? = null
    var base_url: String? = null
    var apikey: String? = null



    lateinit var tvtitl: TextView
    var mid: String? = null
    var ll: LinearLayout? = null
    var back: LinearLayout? = null
    /**
     * Chart link. It starts as "" and takes chart_url from the GamePoint reply, which the chart
     * button and StarLineAdapter then use.
     */
    lateinit var url: String

    var galiDesawar: ImageView? = null
    var starline: ImageView? = null
    var rlwallet: RelativeLayout? = null
    lateinit var banner: LinearLayout
    lateinit var imgback: ImageView
    lateinit var notification: ImageView
    lateinit var bidHistory: LinearLayout
    lateinit var winHistory: LinearLayout
    var gameChart: LinearLayout? = null

    /**
     * Copied from preferences and handed to StarLineAdapter together with user_demo and
     * betting_allow.
     */
    lateinit var demo_play: String

    var recyclerView: RecyclerView? = null

    var recyclerViewName: RecyclerView? = null
    var recyclerViewRate: RecyclerView? = null

    /**
     * Market rows from getStarlineList. setUpRecyclerView replaces it with a new empty list and
     * builds StarLineAdapter over that list, so the list and the adapter are always swapped
     * together.
     */
    lateinit var arrayList: ArrayList<Model>
    /**
     * Rate rows from getStarlineDetail. One list backs both GameNameAdapter and GameRateAdapter,
     * so each row appears in both columns at the same position.
     */
    lateinit var gamePointModelArrayList: ArrayList<GamePointModel>
    var username: String? = null

    lateinit var star_ratio: TextView
    var adapter: StarLineAdapter? = null
    var gameRateAdapter: GameRateAdapter? = null
    private var rate: TextView?=null
    var gameNameAdapter: GameNameAdapter?=null
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Account flags read once in onCreate. They hold what an earlier checkUserAccount reply saved,
     * not the reply to the request started in this onCreate.
     */
    lateinit var user_demo: String
    lateinit var screenshot: String
    lateinit var betting_allow: String
    lateinit var auto_deposit: String
    lateinit var transfer_permission: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_star_line_game)
        swipeRefreshLayout = findViewById(R.id.refreshLayout)
        // Starts with the spinner off; the refresh listener below also clears it straight away
        // rather than waiting for replies.
        swipeRefreshLayout!!.isRefreshing = false
        banner = findViewById(R.id.banner_layout)

        if (supportActionBar != null) supportActionBar!!.hide()

      notification=findViewById(R.id.imgnotificat)
        notification.setOnClickListener {
            val intent = Intent(this, Notice::class.java)
            startActivity(intent)
        }
        star_ratio = findViewById(R.id.star_ratio)

        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }

        tvtitl = findViewById(R.id.tvtitl)
        tvwallet = findViewById(R.id.tvwallet)
        tvtitl.setText(R.string.starline)

        // Every value below comes from the "gameapp" file, and missing keys read as "". The string
        // templates turn the nullable results into non-null Strings for the lateinit fields.
        sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
        base_url = "${sharedPreferences.getString("baseurl", "")}"
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        demo_play = "${sharedPreferences.getString("demo_play", "")}"

        // The request is asynchronous, so the flag reads below see what is already stored. Any
        // flags this reply saves only take effect the next time the screen reads preferences.
        checkUserAccount()

        // Must be assigned before setUpRecyclerView, which reads url when building
        // StarLineAdapter; reading an unassigned lateinit throws.
        url = ""
        wallet_amt = "${sharedPreferences.getString("walletbalance", "")}"
        user_demo = "${sharedPreferences.getString("user_demo", "")}"
        screenshot = "${sharedPreferences.getString("screenshot_enable", "")}"
        betting_allow = "${sharedPreferences.getString("betting_allow", "")}"
        auto_deposit = "${sharedPreferences.getString("auto_deposit", "")}"
        transfer_permission = "${sharedPreferences.getString("transferpoint_permission", "")}"

        // Has to run before the visibility branch, because that branch uses rlwallet, which is
        // only looked up in setUpRecyclerView.
        setUpRecyclerView()

        // Only "0" shows the wallet and banner. Any other value, including "" when the key is
        // missing, hides the banner and leaves the wallet at its layout default.
        if (user_demo != "0") {
            banner.visibility = View.GONE
        } else {
            rlwallet!!.visibility = View.VISIBLE
            tvwallet.text = wallet_amt
            banner.visibility = View.VISIBLE

        }

        // Sends "starline" under the "ratio" extra to GameRates.
        star_ratio.setOnClickListener { val intent=Intent(this,GameRates::class.java)
            intent.putExtra("ratio","starline")
            startActivity(intent)
        }

        // rv attaches the still-empty adapter before ListData's reply adds rows. GamePoint is sent
        // without a network check.
        rv()
        ListData()
        GamePoint()

        // Refresh makes new lists and adapters, reloads the markets and reattaches the new
        // adapter. GamePoint is not rerun, so the rate columns keep the adapters and rows from the
        // first load. url already holds any chart_url received earlier, so the new StarLineAdapter
        // gets it directly.
        swipeRefreshLayout!!.setOnRefreshListener {
            setUpRecyclerView()
            ListData()
            rv()
            swipeRefreshLayout!!.isRefreshing = false
        }
        rlwallet?.setOnClickListener {
            val intent = Intent(this, WalletMain::class.java)
            startActivity(intent)
        }


    }

    /**
     * Posts the session body to checkUserAccount. On status "success" it writes user_demo,
     * screenshot_enable, betting_allow, auto_deposit, transferpoint_permission and demo_play to
     * preferences. Only a 200 reply with a body is read. Other codes are ignored, and any
     * exception while parsing only hides the loader.
     */
    private fun checkUserAccount() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val api = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val call = api.checkUserAccount(jsonObject)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            try {
                                val responseStringData = response.body()!!.string()
                                val json2 = JSONObject(responseStringData)
                                val jsonStatus = json2.getString("status")

                                if (jsonStatus == "success") {
                                    // "data" is an object whose values are objects. Every entry
                                    // writes to the same keys, so with several entries the last
                                    // one iterated wins. For {"a":{...}}, a single pass stores
                                    // that entry's six flags. A missing flag throws before that
                                    // entry's apply, and the catch ends the loop.
                                    val dataText = json2.get("data").toString()
                                    val dataObject = JSONObject(dataText)
                                    val keysItr: Iterator<String> = dataObject.keys()

                                    while (keysItr.hasNext()) {
                                        val keyDataList = keysItr.next()
                                        val valueDataList = dataObject[keyDataList].toString()
                                        val objectDataList = JSONObject(valueDataList)
                                        Log.e("json verfification$dataObject", "")
                                        val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                        editor.putString("user_demo", objectDataList.getString("user_demo"))
                                        editor.putString("screenshot_enable", objectDataList.getString("screenshot_enable"))
                                        editor.putString("betting_allow", objectDataList.getString("betting_allow"))
                                        editor.putString("auto_deposit", objectDataList.getString("auto_deposit"))
                                        editor.putString("transferpoint_permission", objectDataList.getString("transferpoint_permission"))
                                        editor.putString("demo_play", objectDataList.getString("demo_play"))
                                        editor.apply()
                                    }
                                } else {
                                    showSnackBarRed(json2.getString("message"))
                                    hideLoading()
                                }

                            } catch (e: Exception) {
                                hideLoading()
                            }
                        }
                    }

                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })

        } else {
            // Without a network the stored flags stay as they are.
            showSnackBarRed("No Intenet!!")

        }
    }

    /**
     * Looks up the wallet, history and chart views, wires the history buttons, and creates fresh
     * empty lists with new adapters over them. It runs again on every refresh, so each call resets
     * both lists and replaces all three adapters.
     */
    private fun setUpRecyclerView() {
        rlwallet = findViewById(R.id.rlwallet)
        tvwallet = findViewById(R.id.tvwallet)
        bidHistory = findViewById(R.id.ll_bid_history)
        winHistory = findViewById(R.id.win_history)
        gameChart = findViewById(R.id.game_chart)

        // Both click listeners share one editor. Each click writes its key and applies it before
        // starting the next screen, so the value is already in the in-memory preferences when that
        // activity reads them.
        val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()

        bidHistory.setOnClickListener {
            val intent = Intent(this, BidHistoryMain::class.java)

            editor.putString("bidpage", "starline")
            editor.apply()
            startActivity(intent)

        }

        winHistory.setOnClickListener {
            val intent = Intent(this, WinHistoryMain::class.java)

            editor.putString("winpage", "starline")
            editor.apply()

            startActivity(intent)

        }

        arrayList = ArrayList()
        gamePointModelArrayList = ArrayList()
        recyclerViewRate = findViewById(R.id.rv_rate)
        recyclerViewName = findViewById(R.id.rv_name)
        recyclerView = findViewById(R.id.recycler)

        gameRateAdapter = GameRateAdapter(gamePointModelArrayList)
        gameNameAdapter = GameNameAdapter(gamePointModelArrayList)
        // The adapter gets url while it is still "". GamePoint hands it the reply's chart_url.
        adapter = StarLineAdapter(arrayList, this, user_demo, betting_allow, demo_play, url)

    }

    /**
     * Attaches whichever adapter setUpRecyclerView last created, with a vertical layout. Nested
     * scrolling is off so the list scrolls together with its parent.
     */
    private fun rv() {
        recyclerView!!.adapter = adapter
        recyclerView!!.isNestedScrollingEnabled = false

        val mLinearLayoutManagerVertical = LinearLayoutManager(this)
        mLinearLayoutManagerVertical.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = mLinearLayoutManagerVertical
        recyclerView!!.itemAnimator = DefaultItemAnimator()
    }

    /**
     * activeNetworkInfo is null when there is no default network. This checks only that a network
     * is connected, not that the server answers.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * refreshActivity starts Dashboard and finishes this activity before the default back handling
     * runs.
     */
    override fun onBackPressed() {
        refreshActivity()
        super.onBackPressed()
    }

    fun refreshActivity() {
        // With CLEAR_TOP, if Dashboard is already in the task, the activities above it are closed
        // and that instance comes to the front instead of a second copy.
        val i = Intent(this, Dashboard::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)

        finish()
    }

    /**
     * Loads the markets. It shows the loader, posts the session body and, on "success", turns each
     * element of "data" into a Model appended to arrayList. Any other status is treated as an
     * invalid session. HTTP errors show "Something went wrong", and read or parse errors only hide
     * the loader.
     */
    fun ListData() {
        if (isNetworkConnected()) {
            showLoading()

            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val api = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val call = api.getStarlineList(jsonObject)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            try {
                                val responseStringData = response.body()!!.string()
                                val json2 = JSONObject(responseStringData)
                                val jsonStatus = json2.getString("status")

                                if (jsonStatus == "success") {

                                    Log.e("json$json2", "")
                                    Log.e("status", "success")

                                    val mainjsonArray = json2.getJSONArray("data")
                                    val length = mainjsonArray.length()

                                    // Rows are appended without clearing arrayList, so this relies
                                    // on setUpRecyclerView having created a new list. Adapter and
                                    // layout manager are redone for every row; with an empty
                                    // "data" array they don't run, but the loader is still hidden.
                                    for (j in 0 until length) {

                                        val jobject = mainjsonArray.getJSONObject(j)
                                        Log.e("json2$jobject", "")

                                        // Model takes gameid, name, open_time, game_status,
                                        // market_status, result and open_result_status in that
                                        // order, and "" + turns each into a plain String. A
                                        // missing key throws JSONException, which is caught below,
                                        // and the rows added so far are kept.
                                        arrayList.add(
                                            Model(
                                                "" + jobject.getString("gameid"),
                                                "" + jobject.getString("name"),
                                                "" + jobject.getString("open_time"),
                                                "" + jobject.getString("game_status"),
                                                "" + jobject.getString("market_status"),
                                                "" + jobject.getString("result"),
                                                "" + jobject
                                                    .getString("open_result_status")
                                            )
                                        )

                                        recyclerView!!.adapter = adapter
                                        recyclerView!!.layoutManager = LinearLayoutManager(this@StarLineGame)
                                        adapter!!.notifyDataSetChanged()
                                    }
                                    hideLoading()
                                } else {
                                    // Removes the login, contact and payment keys, then opens
                                    // LoginScreen. baseurl, mid and the account flags stay stored,
                                    // and this activity is not finished.
                                    showSnackBarRed(json2.getString("message"))
                                    val editor =
                                        this@StarLineGame.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                            .edit()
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
                                    val intent = Intent(this@StarLineGame, LoginScreen::class.java)
                                    startActivity(intent)
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                                hideLoading()
                            } catch (e: IOException) {
                                e.printStackTrace()
                                hideLoading()
                            }
                        } else {
                            hideLoading()
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail", "")
                    hideLoading()

                }

            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }

    /**
     * Loads the rate table and chart link with the session body. Unlike the other two requests, it
     * shows no loader and checks no network. Failures, non-200 codes and non-success statuses
     * change nothing on screen.
     */
    fun GamePoint() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", apikey)
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid", mid)
        jsonObject.addProperty("userid", userid)

        val api = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
        val call = api.getStarlineDetail(jsonObject)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {

                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            val responseStringData = response.body()!!.string()
                            val json2 = JSONObject(responseStringData)
                            val jsonStatus = json2.getString("status")

                            if (jsonStatus == "success") {

                                Log.e("json$json2", "")
                                Log.e("status", "success")

                                // "rates" is an object whose values are objects, and each value
                                // becomes GamePointModel(id, game_type, value, rate). For example,
                                // two entries give two rows, each shown at the same index in both
                                // the name list and the rate list.
                                val ratesText = json2.get("rates").toString()
                                val ratesObject = JSONObject(ratesText)
                                Log.e("json1$ratesObject", "")
                                val keysItr: Iterator<String> = ratesObject.keys()

                                while (keysItr.hasNext()) {
                                    val keyDataList = keysItr.next()
                                    val valueDataList = ratesObject[keyDataList].toString()
                                    val objectDataList = JSONObject(valueDataList)
                                    Log.e("json2$objectDataList", "")
                                    gamePointModelArrayList.add(
                                        GamePointModel(
                                            "" + objectDataList.getString("id"),
                                            "" + objectDataList.getString("game_type"),
                                            "" + objectDataList.getString("value"),
                                            "" + objectDataList.getString("rate")
                                        )
                                    )
                                    // chart_url comes from the top level of the reply but is read
                                    // inside the loop, so it is set again on each pass. With an
                                    // empty rates object, url, the chart listener, the adapters
                                    // and hideLoading are all skipped.
                                    url = json2.getString("chart_url")
                                    adapter!!.url = url
                                    gameChart!!.setOnClickListener {
                                        // For users whose user_demo is not "0", the listener does
                                        // nothing. For "0", it opens WebViewActivity with the
                                        // current url.
                                        if (user_demo != "0") {
                                        } else {
                                            val intent =
                                                Intent(this@StarLineGame, WebViewActivity::class.java)
                                            intent.putExtra("chart_url", url)
                                            startActivity(intent)
                                        }
                                    }

                                    // The adapters are set again on each pass. Setting an adapter
                                    // rebinds the view, so after the last pass both views show
                                    // every entry without a separate notify call.
                                    recyclerViewName!!.adapter = gameNameAdapter
                                    recyclerViewName!!.layoutManager =
                                        LinearLayoutManager(this@StarLineGame)

                                    recyclerViewRate!!.adapter = gameRateAdapter
                                    recyclerViewRate!!.layoutManager =
                                        LinearLayoutManager(this@StarLineGame)
                                    hideLoading()
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d("fail", "")

            }

        })
    }
}
