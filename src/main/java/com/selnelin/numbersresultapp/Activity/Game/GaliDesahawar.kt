/*
 * Shows the Gali Desawar game screen: a list of markets from the server, a table of game rates,
 * and entry points to bid history, win history, wallet, notices, rates and a results chart.
 * onCreate reads connection and account values from the "gameapp" preferences and starts an
 * account check. It then builds the lists and adapters in setUpRecyclerView, attaches the market
 * adapter in rv, and fires ListData and GamePoint. All three server calls run asynchronously
 * through Retrofit and fill the shared lists from their callbacks, so setUpRecyclerView must run
 * before the others. A swipe to refresh repeats the sequence with fresh lists.
 */
package com.selnelin.numbersresultapp.Activity.Game

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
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
import com.selnelin.numbersresultapp.Adapter.GaliDesawarAdapter
import com.selnelin.numbersresultapp.Adapter.GameNameAdapter
import com.selnelin.numbersresultapp.Adapter.GameRateAdapter
import com.selnelin.numbersresultapp.Model.GamePointModel
import com.selnelin.numbersresultapp.Model.StarLineListModel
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
 * Every screen action goes through listeners set up in onCreate and setUpRecyclerView; the three
 * network methods share the connection fields filled from preferences.
 */
class GaliDesahawar : BaseActivity() {

    companion object {
        private const val PREFERENCES = "0"
    }

    /**
     * Handle to the "gameapp" preferences, which hold the server address, keys, user id and the
     * account flags read in onCreate.
     */
    lateinit var sharedPreferences: SharedPreferences
    var base_url: String? = null
    var appkey: String? = null
    var userid: String? = null
    var username: String? = null
    var apikey: String? = null
    var mid: String? = null
    lateinit var notification: ImageView
    var wallet_amt: String? = null
    /**
     * Compared with "0" in onCreate; only that value turns on the secure window flag.
     */
    lateinit var screenshot: String
    /**
     * Market rows filled by ListData; setUpRecyclerView replaces it with a new empty list on each
     * refresh, so rows from an earlier load are not kept.
     */
    lateinit var arrayList: ArrayList<StarLineListModel>
    /**
     * Shared by gameRateAdapter and gameNameAdapter, so one fill in GamePoint feeds both the name
     * column and the rate column.
     */
    lateinit var gamePointModelArrayList: ArrayList<GamePointModel>
    lateinit var adapter: GaliDesawarAdapter
    lateinit var gameRateAdapter: GameRateAdapter
    lateinit var gameNameAdapter: GameNameAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var recyclerViewRate: RecyclerView
    lateinit var recyclerViewName: RecyclerView
    lateinit var bidHistory: LinearLayout
    lateinit var rlwallet: RelativeLayout
    lateinit var winHistory: LinearLayout
    lateinit var gali_ratio: TextView
    var galiDesawar: ImageView? = null
    var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    private var rate: TextView? = null
    lateinit var tvtitl: TextView
    lateinit var tvwallet: TextView
    /**
     * Passed unchanged to GaliDesawarAdapter together with user_demo and demo_play when the
     * adapter is built.
     */
    lateinit var betting_allow: String
    lateinit var demo_play: String
    lateinit var user_demo: String
    lateinit var banner:LinearLayout
    lateinit var auto_deposit:String
    lateinit var transfer_permission:String
    var gameChart: LinearLayout? = null
    /**
     * Starts as the empty string given to the adapter; GamePoint overwrites it with the reply's
     * chart_url, and the chart click listener reads it when tapped.
     */
    lateinit var url:String
    lateinit var imgback:ImageView
    var starline: ImageView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var toolbar: Toolbar? = null
    var webView: WebView? = null
    /**
     * Wires the header buttons, reads stored values, applies the screenshot and demo rules, then
     * loads the screen's data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gali_desahawar)
        // The layout supplies its own toolbar row with title, back and wallet views, so the
        // default action bar is hidden.
        if (supportActionBar != null) supportActionBar!!.hide()
        notification=findViewById(R.id.imgnotificat);
        notification.setOnClickListener {
            val intent= Intent(this, Notice::class.java)
            startActivity(intent)
        }
        gali_ratio = findViewById(R.id.gali_ratio)
        rlwallet=findViewById(R.id.rlwallet)
        banner= findViewById(R.id.banner_layout)
        imgback=findViewById(R.id.imgback)
        imgback.setOnClickListener{
            onBackPressed()
        }

        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // Loads run in callbacks, so the spinner is not tied to them; it is switched off here and
        // again right after each refresh starts.
        swipeRefreshLayout!!.isRefreshing = false

        //shared preference
        sharedPreferences =
            getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        // The check is asynchronous: the flag values read on the following lines are the ones
        // stored earlier, and the reply only updates them for later reads.
        checkUserAccount()
        wallet_amt = sharedPreferences.getString("walletbalance", "")
        user_demo = sharedPreferences.getString("user_demo","").toString()
        screenshot = sharedPreferences.getString("screenshot_enable", "").toString()
        betting_allow = sharedPreferences.getString("betting_allow","").toString()
        auto_deposit = sharedPreferences.getString("auto_deposit", "").toString()
        transfer_permission = sharedPreferences.getString("transferpoint_permission","").toString()
        demo_play = sharedPreferences.getString("demo_play","").toString()
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent apps view.
        if (screenshot=="0")
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE)

        gali_ratio.setOnClickListener {
            val intent = Intent(this, GameRates::class.java)
            intent.putExtra("ratio","galidesawar")
            startActivity(intent)
        }
        setUpRecyclerView()
        // For "0" the wallet row and banner are shown and the wallet text is set from the stored
        // balance; any other value hides the banner and leaves the wallet row as the layout
        // defines it. tvwallet is assigned in setUpRecyclerView, which is why that call comes
        // first.
        if (user_demo=="0"){
            rlwallet.visibility=View.VISIBLE
            tvwallet.text=wallet_amt
            banner.visibility=View.VISIBLE
        }
        else{
            banner.visibility=View.GONE
        }
        rv()
        ListData()
        GamePoint()
        // A refresh rebuilds lists and adapters first, then reloads; ListData runs before rv, but
        // its rows arrive in a later callback, after rv has attached the new adapter.
        swipeRefreshLayout!!.setOnRefreshListener {
            setUpRecyclerView()
            ListData()
            rv()
            GamePoint()
            swipeRefreshLayout!!.isRefreshing = false
        }
    }

    /**
     * Looks up the title, wallet and list views, sets the history and wallet click handlers, and
     * creates new lists and adapters; called again on each refresh, so all adapters then point at
     * fresh empty lists.
     */
    private fun setUpRecyclerView() {
        tvtitl=findViewById(R.id.tvtitl)
        tvwallet=findViewById(R.id.tvwallet)
        tvtitl.setText(R.string.GALIDESAWAR)
        // The adapter is built with this empty url. GamePoint hands it the reply's chart_url.
        url=""

        bidHistory = findViewById(R.id.ll_bid_history)
        winHistory = findViewById(R.id.win_history)
        gameChart = findViewById(R.id.game_chart)
        // One editor is captured by both history listeners; each click writes its page key and
        // applies before starting the next screen.
        val preferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor
        editor = preferences.edit()

        bidHistory.setOnClickListener {
            val intent = Intent(this, BidHistoryMain::class.java)
            editor.putString("bidpage", "galidesawar")
            // apply updates the in-memory preferences at once, so the value is already visible to
            // any read of "gameapp" from the screen being started.
            editor.apply()
            startActivity(intent)
        }

        winHistory.setOnClickListener {
            val intent = Intent(this, WinHistoryMain::class.java)
            editor.putString("winpage", "galidesawar")
            editor.apply()
            startActivity(intent)
        }

        // New lists here mean the adapters built below must be recreated too, since each adapter
        // is given the list instance that exists at construction.
        arrayList = ArrayList()
        gamePointModelArrayList = ArrayList()
        recyclerViewRate = findViewById(R.id.rv_rate)
        recyclerViewName = findViewById(R.id.rv_name)
        recyclerView = findViewById(R.id.recycler)
        gameRateAdapter = GameRateAdapter(gamePointModelArrayList)
        gameNameAdapter = GameNameAdapter(gamePointModelArrayList)
        // The adapter receives the current user_demo, betting_allow and demo_play values; a later
        // change to these fields does not reach an adapter built before it.
        adapter = GaliDesawarAdapter(arrayList, this@GaliDesahawar,user_demo,betting_allow,demo_play,url)
        if (rlwallet != null) {
            rlwallet.setOnClickListener {
                val intent = Intent(this, WalletMain::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Attaches the market adapter with a vertical layout; nested scrolling is turned off so the
     * list scrolls together with its parent instead of on its own.
     */
    private fun rv() {
        //set the adapter and layout manager
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        val mLinearLayoutManagerVertical = LinearLayoutManager(this)
        mLinearLayoutManagerVertical.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = mLinearLayoutManagerVertical
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the first check stops the evaluation.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * Posts the four stored credentials to the market list endpoint and, on a success status, adds
     * one StarLineListModel per element of "data" to arrayList. With no network it only shows a
     * message and sends nothing.
     */
    fun ListData() {
        if (isNetworkConnected()) {
            showLoading()
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("userid",userid)
            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).galiDesawarGameList(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>) {
                    // Any status other than 200 hides the loader and shows a generic error; a 200
                    // with no body only hides the loader.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            try {
                                val result = response.body()!!.string()
                                val json = JSONObject(result)
                                // Only a non-success "status" reaches the else branch, which
                                // treats the reply as a rejected session.
                                if (json.getString("status") == "success") {
                                    Log.e("json$json", "")
                                    Log.e("status", "success")

                                    val mainjsonArray = json.getJSONArray("data")
                                    val length = mainjsonArray.length()
                                    // An empty "data" array adds no rows and leaves the list
                                    // empty; the loader is hidden after the loop either way.
                                    for (j in 0 until length) {
                                        val jobject = mainjsonArray.getJSONObject(j)
                                        Log.e("json2$jobject", "")
                                        // Each field is read with getString; a missing key throws
                                        // JSONException, which the catch below handles after
                                        // keeping the rows added so far. For a "data" array of
                                        // three objects, three rows are added and the adapter is
                                        // reattached and notified three times.
                                        arrayList.add(
                                            StarLineListModel(
                                                "" + jobject.getString("gameid"),
                                                "" + jobject.getString("name"),
                                                "" + jobject.getString("name_hindi"),
                                                "" + jobject.getString("open_time"),
                                                "" + jobject.getString("opentime_label"),
                                                "" + jobject.getString("game_status"),
                                                "" + jobject.getString("market_status"),
                                                "" + jobject.getString("open_result_status"),
                                                "" + jobject.getString("result")
                                            )
                                        )
                                        recyclerView.adapter = adapter
                                        recyclerView.layoutManager = LinearLayoutManager(this@GaliDesahawar)
                                        adapter.notifyDataSetChanged()
                                    }
                                    hideLoading()
                                } else {
                                    // Removes the stored login, wallet, contact and payment keys,
                                    // then opens the login screen; the server address and other
                                    // keys are kept.
                                    showSnackBarRed(json.getString("message") )
                                    val editor = getSharedPreferences("gameapp", Context.MODE_PRIVATE).edit()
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
                                    val intent = Intent(this@GaliDesahawar, LoginScreen::class.java)
                                    startActivity(intent)
                                }
                            } catch (e: JSONException) {
                                // Parse or read failures only print the trace and hide the loader,
                                // so the list keeps whatever rows were added before the error.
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

                // A transport failure only logs and hides the loader; no message is shown.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.d("fail", "")
                    hideLoading()
                }
            })

        } else {
            showSnackBarRed("No Internet!!")
        }
    }


    /**
     * Posts the same credentials to the game point endpoint and, on success, adds one
     * GamePointModel per entry of the "rates" object, then sets up the chart link and both rate
     * columns. It shows no loader of its own and skips the network check.
     */
    fun GamePoint() {

        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", apikey)
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid",mid)
        jsonObject.addProperty("userid",userid)
        val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).getGamePoint(jsonObject)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            val result = response.body()!!.string()
                            val json = JSONObject(result)
                            // A non-success status, a non-200 code or an empty body fall through
                            // with no message and no change to the screen.
                            if (json.getString("status") == "success") {
                                Log.e("json$json", "")
                                Log.e("status", "success")
                                // "rates" is an object keyed by arbitrary names; each value is
                                // parsed again as an object with id, game_type, value and rate.
                                // For rates holding two keys, two models are added and the column
                                // adapters are attached twice.
                                val rates1 = json["rates"].toString()
                                val json1 = JSONObject(rates1)
                                Log.e("json1$json1", "")
                                val x = json1.keys()
                                while (x.hasNext()) {
                                    val key = x.next()
                                    val rates2 = json1[key].toString()
                                    val json2 = JSONObject(rates2)
                                    Log.e("json2$json2", "")
                                    gamePointModelArrayList.add(
                                        GamePointModel(
                                            "" + json2.getString("id"),
                                            "" + json2.getString("game_type"),
                                            "" + json2.getString("value"),
                                            "" + json2.getString("rate")
                                        )
                                    )

                                    // Read once per rate entry, so the last assignment wins; if
                                    // "rates" is empty, the url, the chart listener and both
                                    // columns are never set up.
                                    url = json.getString("chart_url")
                                    adapter.url = url
                                    // The chart opens only for user_demo equal to "0"; for other
                                    // values the tap does nothing.
                                    gameChart!!.setOnClickListener {
                                        if (user_demo=="0") {
                                            val intent =
                                                Intent(this@GaliDesahawar, WebViewActivity::class.java)
                                            intent.putExtra("chart_url", url)
                                            startActivity(intent)
                                        }

                                    }
                                    // Both columns share gamePointModelArrayList, so attaching the
                                    // adapters here shows the rows added so far.
                                    recyclerViewName.adapter = gameNameAdapter
                                    recyclerViewName.layoutManager = LinearLayoutManager(this@GaliDesahawar)

                                    recyclerViewRate.adapter = gameRateAdapter
                                    recyclerViewRate.layoutManager = LinearLayoutManager(this@GaliDesahawar)
                                    // Hides the loader that ListData may have shown, since this
                                    // call never shows one itself.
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

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                Log.d("fail", "")
            }
        })
    }


    /**
     * refreshActivity runs first and finishes this screen after starting the dashboard; the
     * default back handling then runs on the finishing activity.
     */
    override fun onBackPressed() {
        refreshActivity()
        super.onBackPressed()
    }

    fun refreshActivity() {
        val i = Intent(this, Dashboard::class.java)
        // CLEAR_TOP brings back an existing Dashboard and closes the activities stacked above it
        // instead of adding a second copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
        finish()
    }

    /**
     * Posts the credentials to the account check endpoint and, on success, saves the account flags
     * from the reply into preferences for later reads; it does not change the current screen's
     * fields.
     */
    private fun checkUserAccount(){
        if(isNetworkConnected()){
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("userid",userid)
            val call = APIClient.getInstance(base_url)
                .create(ApiPlaceHolder::class.java).checkUserAccount(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    // Only a 200 reply with a body is processed; any other code is ignored without
                    // a message.
                    if(response.code()==200) {
                        if (response.body()!=null) {
                            // Hides the loader as soon as a body arrives, before parsing, even
                            // though this method never shows one.
                            hideLoading()
                            try {
                                val result = response.body()!!.string()
                                val json = JSONObject(result)
                                if (json.getString("status") == "success") {
                                    // "data" is an object whose values are each parsed as an
                                    // object; every entry writes the same five keys, so with
                                    // several entries the last one processed wins.
                                    val verfy1 = json["data"].toString()
                                    val json1 = JSONObject(verfy1)
                                    val x: Iterator<String> = json1.keys()
                                    while (x.hasNext()) {
                                        val key = x.next()
                                        val verfify2 = json1[key].toString()
                                        val json2 = JSONObject(verfify2)
                                        Log.e("json verfification$json1", "")

                                        val editor =
                                            getSharedPreferences("gameapp", Context.MODE_PRIVATE).edit()
                                        // demo_play is not written here, so onCreate keeps reading
                                        // the value stored elsewhere.
                                        editor.putString("user_demo", json2.getString("user_demo"))
                                        editor.putString(
                                            "screenshot_enable",
                                            json2.getString("screenshot_enable")
                                        )
                                        editor.putString(
                                            "betting_allow",
                                            json2.getString("betting_allow")
                                        )
                                        editor.putString(
                                            "auto_deposit",
                                            json2.getString("auto_deposit")
                                        )
                                        editor.putString(
                                            "transferpoint_permission",
                                            json2.getString("transferpoint_permission")
                                        )
                                        editor.apply()
                                    }
                                } else {
                                    // A non-success status shows the server message but, unlike
                                    // ListData, keeps the stored login data.
                                    showSnackBarRed(json.getString("message") )
                                    hideLoading()
                                }
                            } catch (e: Exception) {
                                // Any parse or read error is swallowed after hiding the loader,
                                // leaving the previously stored flags unchanged.
                                hideLoading()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        }else{
            // Without a network the check is skipped, so the flags read in onCreate keep their
            // stored values.
            showSnackBarRed("No Intenet!!")
        }
    }


}
