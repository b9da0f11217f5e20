/*
 * Shows the game menu for one market and sends the user to a bid screen for the game type they
 * pick. onCreate copies session and setting values from the "gameapp" preferences and starts an
 * account check against the server. It then uses the stored currentgame value to show one of three
 * button layouts and wire its buttons. Every button writes marketname and tag, and for real bids
 * gametype, into the same preferences before it starts AddMarketBid or DemoPlayActivity, so those
 * screens read the choice from preferences and not from the Intent. checkUserAccount refreshes the
 * stored account flags and limits, or clears the session and opens the login screen. ListData
 * fills a two-column grid of game rates and needs initialize to have run first.
 */
package com.selnelin.numbersresultapp.Activity.Game

import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import com.selnelin.numbersresultapp.Adapter.MarketGameAdapter
import com.selnelin.numbersresultapp.Model.StarLineGameListModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainBazar : BaseActivity() {
    /**
     * Grid for the rates list. ListData dereferences it with !!, so it must hold a view before
     * ListData runs.
     */
    private var recyclerView: RecyclerView? = null
    private lateinit var wallet: TextView
    private lateinit var notification: ImageView

    /**
     * Backing list given to the adapter in initialize. ListData appends to this same list object,
     * so the adapter shows new rows once it is notified.
     */
    private lateinit var arrayList: ArrayList<StarLineGameListModel>
    private var starLineGameAdapter: MarketGameAdapter? = null

    /**
     * Session values copied from preferences in onCreate. apikey, appkey, mid and userid form the
     * JSON body of both server requests, and base_url selects the server passed to
     * APIClient.getInstance.
     */
    var base_url: String? = null
    var market: String? = null
    var appkey: String? = null
    var userid: String? = null
    var apikey: String? = null
    private lateinit var title:TextView
    private var btn: AppCompatButton? = null
    lateinit var sharedPreferences: SharedPreferences
    private var toolbar: Toolbar? = null
    private lateinit var back:LinearLayout

    var wallet_amt: String? = null
    var mid: String? = null
    var mintrans: String? = null
    var maxtrans: String? = null
    var minwith: String? = null
    var maxwith: String? = null
    var mindep: String? = null
    var maxdep: String? = null
    var minbid: String? = null
    var maxbid: String? = null
    var username: String? = null

    lateinit var layout:LinearLayout
    lateinit var gali_layout_:LinearLayout
    lateinit var star_layout:LinearLayout
    lateinit var singledigit: ImageView
    lateinit var jodidigit:ImageView
    lateinit var singlepana:ImageView
    lateinit var doublepana:ImageView
    lateinit var triplepana:ImageView
    lateinit var halfsangam:ImageView
    lateinit var fullsangam:ImageView
    lateinit var leftdigit:ImageView
    lateinit var rightdigit:ImageView
    lateinit var jodididgit:ImageView
    lateinit var jodidigitgalidesawar:ImageView
    lateinit var singledigitstar: ImageView
    lateinit var singlepnastar:ImageView
    lateinit var doublepanastar:ImageView
    lateinit var triplepanastar:ImageView
    /**
     * Chooses which of the three layouts onCreate shows: "main", "galidesawar" or "starline". Any
     * other value leaves every layout as inflated and attaches no game listeners.
     */
    var currentgame: String? = null
    var witjhopen: String? = null
    var withopen: String? = null
    var withclose: String? = null
    var user_demo: String? = null
    var screenshot: String? = null
    var transfer_permission: String? = null
    /**
     * When this is "1", the game buttons open AddMarketBid. Any other value sends them to
     * DemoPlayActivity with no gametype written.
     */
    var betting_allow: String? = null
    var auto_deposit: String? = null
    /**
     * Market open time as an "HH:mm:ss" string. The jodi digit and both sangam buttons compare it
     * with the current time of day. It must be set before initialize, because the adapter receives
     * it there.
     */
    lateinit var opentime:String
    /**
     * openresult and closeresult come from the stored result statuses and are passed to
     * MarketGameAdapter in initialize, together with opentime.
     */
    lateinit var openresult:String
    lateinit var closeresult: String
    var open_result_status: String? = null
    var close_result_status: String? = null
    companion object {
        private const val PREFERENCES = "0"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_bazar)
        // The layout has its own toolbar and title view, so the action bar is hidden rather than
        // used for the market name.
        if (supportActionBar != null)
        {
            supportActionBar!!.hide()
        }
        layout = findViewById(R.id.layout_main)
        gali_layout_ = findViewById(R.id.layout_galidesawar)
        star_layout = findViewById(R.id.layout_starline)

        singledigit = findViewById(R.id.single_digit)
        jodidigit = findViewById(R.id.jodi_digit)
        singlepana = findViewById(R.id.single_pana)
        doublepana = findViewById(R.id.double_pana)
        triplepana = findViewById(R.id.triple_pana)
        halfsangam = findViewById(R.id.sangam_half)
        fullsangam = findViewById(R.id.sangam_full)
        leftdigit = findViewById(R.id.left_digit_gali)
        rightdigit = findViewById(R.id.right_digit_gali)
        jodididgit = findViewById(R.id.jodi_digit)
        jodidigitgalidesawar = findViewById(R.id.jodi_digit_galidesawar)
        singledigitstar = findViewById(R.id.single_digit_starline)
        singlepnastar = findViewById(R.id.single_panna_starline)
        doublepanastar = findViewById(R.id.double_pana_starline)
        triplepanastar = findViewById(R.id.triple_pana_starline)
        notification = findViewById(R.id.notification_icon)
        notification.visibility = View.GONE
        wallet = findViewById(R.id.tvwallet)

        // "gameapp" is the preference file shared with the other screens,
        // and every read here falls back to "" when a key is absent.
        sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "").toString()
        market = sharedPreferences.getString("marketnamedash", "").toString()
        appkey = sharedPreferences.getString("appkey", "").toString()
        userid = sharedPreferences.getString("id", "").toString()
        apikey = sharedPreferences.getString("apikey", "").toString()
        mid = sharedPreferences.getString("mid", "").toString()
        currentgame = sharedPreferences.getString("currentgame", "").toString()
        openresult = sharedPreferences.getString("open_result_status", "").toString()
        closeresult = sharedPreferences.getString("close_result_status", "").toString()
        opentime = sharedPreferences.getString("open_time", "").toString()
        Log.e("status" + openresult + "  " + closeresult, "")
        // The request is enqueued asynchronously, and its callback cannot run until onCreate
        // returns on the main thread. So the wallet, flags and withdraw times read below are the
        // values stored before this call. Whatever the check writes only takes effect the next
        // time this screen is created.
        checkUserAccount()

        wallet_amt = sharedPreferences.getString("walletbalance", "").toString()
        withopen = sharedPreferences.getString("withdraw_opentime", "").toString()
        withclose = sharedPreferences.getString("withdraw_closetime", "").toString()
        user_demo = sharedPreferences.getString("user_demo", "").toString()
        screenshot = sharedPreferences.getString("screenshot_enable", "").toString()
        betting_allow = sharedPreferences.getString("betting_allow", "").toString()
        auto_deposit = sharedPreferences.getString("auto_deposit", "").toString()
        transfer_permission = sharedPreferences.getString("transferpoint_permission", "").toString()
        // Shows the stored balance once. The label is not updated when the account check later
        // writes a new walletbalance.
        wallet.text = wallet_amt
        // Block screenshots unless the account allows them
        if (screenshot == "0") {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        back = findViewById(R.id.back_arrow)

        // The branches below differ only in which layout is visible, which buttons get listeners
        // and which marketname, tag and gametype strings are stored.
        if (currentgame == "main") {
            layout.visibility = View.VISIBLE
            gali_layout_.visibility = View.GONE
            star_layout.visibility = View.GONE
            // Betting branch. Each listener stores gametype as well as marketname and tag, and
            // opens AddMarketBid, which reads them back from preferences.
            if (betting_allow == "1") {
                singledigit.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Single Digit")
                    editor.putString("tag", "singledigit")
                    editor.putString("gametype", "singledigit")
                    // commit writes synchronously, so the three keys are stored before
                    // startActivity and the next screen reads the values for this tap.
                    editor.commit()

                    startActivity(intent)
                }
                jodidigit.setOnClickListener {
                    // Jodi digit, half sangam and full sangam are blocked once the market has
                    // opened. Single digit and the pana games open the bid screen at any time.
                    try{
                        val currentTime: String =
                            SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(
                                Date()
                            )
                        val format = SimpleDateFormat("HH:mm:ss")
                        val currenttime = format.parse(currentTime)
                        // Both strings are parsed with the same pattern and no date, so they fall
                        // on the same day and only the time of day is compared. Example: at
                        // 14:05:00 with opentime 13:30:00 the current time is greater, so the
                        // toast shows. At exactly 13:30:00 it is not greater, so the bid screen
                        // still opens.
                        val open_time = format.parse(opentime)
                        if (currenttime > open_time) {
                            Toast.makeText(this@MainBazar, "Bid can't be place!!", Toast.LENGTH_SHORT).show()
                        } else {
                            val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                            val editor: SharedPreferences.Editor =
                                getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                            editor.putString("marketname", "Jodi Digit")
                            editor.putString("tag", "jodidigit")
                            editor.putString("gametype", "jodidigit")
                            editor.commit()
                            startActivity(intent)
                        }
                    }
                    catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
                singlepana.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Single Pana")
                    editor.putString("tag", "singlepana")
                    editor.putString("gametype", "singlepana")
                    editor.commit()

                    startActivity(intent)
                }
                doublepana.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Double Pana")
                    editor.putString("tag", "doublepana")
                    editor.putString("gametype", "doublepana")
                    editor.commit()

                    startActivity(intent)
                }
                triplepana.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Triple Pana")
                    editor.putString("tag", "triplepana")
                    editor.putString("gametype", "triplepana")
                    editor.commit()

                    startActivity(intent)
                }
                // Uses the same open-time rule as jodi digit. Here any exception is caught and
                // nothing is done, so a failed parse leaves the tap with no visible effect.
                halfsangam.setOnClickListener {
                    try{val currentTime: String =
                        SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(
                            Date()
                        )
                        val format = SimpleDateFormat("HH:mm:ss")
                        val currenttime = format.parse(currentTime)
                        val open_time = format.parse(opentime)
                        if (currenttime > open_time) {
                            Toast.makeText(
                                this@MainBazar,
                                "Bid can't be place!!",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                            val editor: SharedPreferences.Editor =
                                getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                            editor.putString("marketname", "Half Sangam")
                            editor.putString("tag", "halfsangam")
                            editor.putString("gametype", "halfsangam")
                            editor.commit()

                            startActivity(intent)
                        }
                    } catch (e: Exception) {

                    }
                }
                // Uses the same open-time rule as half sangam, with the same empty catch for any
                // exception.
                fullsangam.setOnClickListener {
                    try {
                      val currentTime: String =
                          SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(
                              Date()
                          )
                      val format = SimpleDateFormat("HH:mm:ss")
                      val currenttime = format.parse(currentTime)
                      val open_time = format.parse(opentime)
                      if (currenttime > open_time) {
                        Toast.makeText(this@MainBazar, "Bid can't be place!!", Toast.LENGTH_SHORT)
                            .show()
                      } else {
                        val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                        val editor: SharedPreferences.Editor =
                            getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                        editor.putString("marketname", "Full Sangam")
                        editor.putString("tag", "fullsangam")
                        editor.putString("gametype", "fullsangam")
                        editor.commit()

                        startActivity(intent)
                      }
                    } catch (e: Exception) {
                    }
                }
            }
            else {
                // Demo branch. These listeners open DemoPlayActivity and write only marketname and
                // tag, so gametype keeps whatever value was stored earlier. No open-time check
                // applies here, including for jodi and the sangams.
                singledigit.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Single Digit")
                    editor.putString("tag", "singledigit")
                    editor.commit()
                    startActivity(intent)
                }
                jodidigit.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Jodi Digit")
                    editor.putString("tag", "jodidigit")
                    editor.commit()
                    startActivity(intent)
                }
                singlepana.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Single Pana")
                    editor.putString("tag", "singlepana")
                    editor.commit()
                    startActivity(intent)
                }
                doublepana.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Double Pana")
                    editor.putString("tag", "doublepana")
                    editor.commit()
                    startActivity(intent)
                }
                triplepana.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Triple Pana")
                    editor.putString("tag", "triplepana")
                    editor.commit()
                    startActivity(intent)
                }
                halfsangam.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Half Sangam")
                    editor.putString("tag", "halfsangam")
                    editor.commit()
                    startActivity(intent)
                }
                fullsangam.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Full Sangam")
                    editor.putString("tag", "fullsangam")
                    editor.commit()
                    startActivity(intent)
                }
            }
        }
        else if(currentgame == "galidesawar")
        {
            // The main layout is hidden here, but star_layout's visibility is not changed by this
            // branch.
            gali_layout_.visibility = View.VISIBLE
            layout.visibility = View.GONE
            if (betting_allow == "1") {
                // Gali desawar betting tags carry a "gali" suffix, while gametype uses the plain
                // names. Example: the left digit button stores tag "leftdigitgali" and gametype
                // "leftdigit".
                leftdigit.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Left Digit")
                    editor.putString("tag", "leftdigitgali")
                    editor.putString("gametype", "leftdigit")
                    editor.commit()

                    startActivity(intent)
                }
                rightdigit.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Right Digit")
                    editor.putString("tag", "rightdigitgali")
                    editor.putString("gametype", "rightdigit")
                    editor.commit()

                    startActivity(intent)
                }
                jodidigitgalidesawar.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Jodi Digit")
                    editor.putString("tag", "jodidigitgali")
                    editor.putString("gametype", "jodidigit")
                    editor.commit()

                    startActivity(intent)
                }
            }
            else {
                // In gali desawar demo mode "tag" has no "gali" suffix.
                leftdigit.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Left Digit")
                    editor.putString("tag", "leftdigit")
                    editor.commit()
                    startActivity(intent)
                }
                rightdigit.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Right Digit")
                    editor.putString("tag", "rightdigit")
                    editor.commit()
                    startActivity(intent)
                }
                jodidigitgalidesawar.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Jodi Digit")
                    editor.putString("tag", "jodidigit")
                    editor.commit()
                    startActivity(intent)
                }
            }

        }
        else if(currentgame == "starline")
        {
            // Starline shows its own layout and hides the other two. It offers single digit and
            // the three pana games only.
            star_layout.visibility = View.VISIBLE
            layout.visibility = View.GONE
            gali_layout_.visibility = View.GONE
            if (betting_allow == "1") {
                // Starline betting tags end in "star", for example "singledigitstar", while
                // gametype uses the same plain names as the main market, such as "singledigit".
                singledigitstar.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Single Digit")
                    editor.putString("tag", "singledigitstar")
                    editor.putString("gametype", "singledigit")
                    editor.commit()

                    startActivity(intent)
                }
                singlepnastar.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Single Pana")
                    editor.putString("tag", "singlepanastar")
                    editor.putString("gametype", "singlepana")
                    editor.commit()

                    startActivity(intent)
                }
                doublepanastar.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Double Pana")
                    editor.putString("tag", "doublepanastar")
                    editor.putString("gametype", "doublepana")
                    editor.commit()

                    startActivity(intent)
                }
                triplepanastar.setOnClickListener {
                    val intent = Intent(this@MainBazar, AddMarketBid::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Triple Pana")
                    editor.putString("tag", "triplepanastar")
                    editor.putString("gametype", "triplepana")
                    editor.commit()

                    startActivity(intent)
                }
            }
            else {
                // Starline demo buttons store the plain tags used by the main market's demo
                // buttons, so DemoPlayActivity gets the same values for either market type.
                singledigitstar.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Single Digit")
                    editor.putString("tag", "singledigit")
                    editor.commit()
                    startActivity(intent)
                }
                singlepnastar.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Single Pana")
                    editor.putString("tag", "singlepana")
                    editor.commit()
                    startActivity(intent)
                }
                doublepanastar.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Double Pana")
                    editor.putString("tag", "doublepana")
                    editor.commit()
                    startActivity(intent)
                }
                triplepanastar.setOnClickListener {
                    val intent = Intent(this@MainBazar, DemoPlayActivity::class.java)
                    val editor: SharedPreferences.Editor =
                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                    editor.putString("marketname", "Triple Pana")
                    editor.putString("tag", "triplepana")
                    editor.commit()
                    startActivity(intent)
                }
            }
        }
        // The toolbar arrow only finishes this screen. The system back button instead goes through
        // onBackPressed and reopens Dashboard.
        back.setOnClickListener {
            finish()
        }

        toolbar = findViewById(R.id.tool)
        title = findViewById(R.id.title)

        // This looks up the same view as before, so the finish listener attached above stays in
        // place. The arrow is made visible here.
        back = findViewById(R.id.back_arrow)
        back.visibility = View.VISIBLE

        // market is the result of toString on the preference read, so it is never null and the !!
        // cannot throw.
        title.text = (market!!.uppercase())

        // Runs after opentime, openresult and closeresult are assigned above. Those are lateinit,
        // so calling initialize earlier would throw when the adapter is built.
        initialize()
    }

    /**
     * The Dashboard is started before the superclass handles back, so back from this screen always
     * returns to Dashboard.
     */
    override fun onBackPressed() {
        refreshActivity()
        super.onBackPressed()
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing Dashboard in this task to the top and closes the
     * activities above it. This screen is also finished explicitly.
     */
    fun refreshActivity() {
        val i = Intent(this@MainBazar, Dashboard::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
        finish()
    }
    /**
     * Creates the empty list and an adapter over it. ListData depends on both: it appends to
     * arrayList and installs starLineGameAdapter on the grid.
     */
    private fun initialize() {
        arrayList = ArrayList()
        starLineGameAdapter = MarketGameAdapter(arrayList, this,openresult,closeresult,opentime)
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Both requests
     * check this first and show a red snackbar instead of sending when it is false.
     */
    private fun isNetworkConnected(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
    }

    /**
     * Posts the session identifiers to checkUserAccount. On success it rewrites account flags,
     * wallet balance, limits and withdraw times in preferences. On any other status it removes the
     * login and account keys and opens LoginScreen.
     */
    private fun checkUserAccount() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid",userid)

            val call: Call<ResponseBody> = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).checkUserAccount(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    // A non-200 code or an empty body takes no action at all, so preferences keep
                    // their earlier values.
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            // string() reads the body once, so the whole reply is taken here
                            // before it is parsed.
                            val jsonString: String = response.body()!!.string()
                            val json = JSONObject(jsonString)
                            var status = json.getString("status")
                            if(status=="success") {
                                val data = json["data"].toString()
                                val json_data = JSONObject(data)
                                // For each key under data, that key's own object gives the account
                                // flags, and the entry with the same key inside data.appsetting
                                // gives the limits and withdraw times.
                                val iterator: Iterator<String> = json_data.keys()
                                while (iterator.hasNext()) {
                                    val keys = iterator.next()
                                    val new_val = json_data.get(keys).toString()
                                    val new_val2 = JSONObject(new_val)
                                    // The limits and withdraw times are read from this key's entry
                                    // in the "appsetting" object.
                                    val new_val3 = json_data.get("appsetting").toString()
                                    val new_val4 = JSONObject(new_val3)
                                    val new_val5 = new_val4.get(keys).toString()
                                    val new_val6 = JSONObject(new_val5)
                                    Log.e("json verfification" + json_data, "")
                                    // Each key gets its own editor and apply. If data holds
                                    // several keys, the values from the last key processed are the
                                    // ones left stored.
                                    val editor: SharedPreferences.Editor =
                                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                    editor.putString("user_demo", new_val2.getString("user_demo"))
                                    editor.putString(
                                        "screenshot_enable",
                                        new_val2.getString("screenshot_enable")
                                    )
                                    editor.putString(
                                        "betting_allow",
                                        new_val2.getString("betting_allow")
                                    )
                                    editor.putString(
                                        "auto_deposit",
                                        new_val2.getString("auto_deposit")
                                    )
                                    editor.putString(
                                        "transferpoint_permission",
                                        new_val2.getString("transferpoint_permission")
                                    )
                                    editor.putString(
                                        "walletbalance",
                                        new_val2.getString("walletbalance")
                                    )
                                    // Deposit, withdrawal, transfer and bid limits are stored as
                                    // the server's strings, with no conversion or range check.
                                    editor.putString("min_deposit", new_val6.getString("min_deposit"))
                                    editor.putString("max_deposit", new_val6.getString("max_deposit"))
                                    editor.putString(
                                        "min_withdrawal",
                                        new_val6.getString("min_withdrawal")
                                    )
                                    editor.putString(
                                        "max_withdrawal",
                                        new_val6.getString("max_withdrawal")
                                    )
                                    editor.putString("min_transfer", new_val6.getString("min_transfer"))
                                    editor.putString("max_transfer", new_val6.getString("max_transfer"))
                                    editor.putString("min_bid", new_val6.getString("min_bid"))
                                    editor.putString("max_bid", new_val6.getString("max_bid"))
                                    editor.putString(
                                        "withdraw_opentime",
                                        new_val6.getString("withdraw_opentime")
                                    )
                                    editor.putString(
                                        "withdraw_closetime",
                                        new_val6.getString("withdraw_closetime")
                                    )
                                    editor.apply()
                                }
                            }
                            else {
                                // Any status other than "success" is treated as an ended session.
                                // The server's message is shown, the login and payment keys are
                                // removed, and the login screen is started.
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                                val editor: SharedPreferences.Editor =
                                    getSharedPreferences("gameapp", MODE_PRIVATE).edit()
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

                                var intent = Intent(this@MainBazar, LoginScreen::class.java)
                                startActivity(intent)
                            }
                        } catch (e: java.lang.Exception) {
                            hideLoading()
                        }
                    }
                }

                // On a network failure nothing in preferences changes, and the values already read
                // by onCreate stay in use.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Intenet!!")
        }
    }

    /**
     * Fetches the market's game rates and adds one StarLineGameListModel per entry to the shared
     * list. It shows the loader first, and every path through the response handler hides it again.
     */
    fun ListData()
    {
        if(isNetworkConnected()) {
            showLoading()
            var jsonObject = JsonObject()
            jsonObject.addProperty("apikey",apikey)
            jsonObject.addProperty("appkey",appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("userid",userid)

            var call: Call<ResponseBody> = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).marketGetGame(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    // A non-200 code or an empty body leaves the list unchanged. The loader shown
                    // above is not hidden on that path.
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val jsonString: String = response.body()!!.string()
                            val json = JSONObject(jsonString)
                            val status = json.getString("status")
                            if (status == "success") {
                                hideLoading()
                                Log.e("json$json", "")
                                Log.e("status", "success")
                                // rates is a JSON object whose values are the game entries. Each
                                // value is converted to a string and parsed again as its own
                                // JSONObject.
                                val rates = json["rates"].toString()
                                val json1 = JSONObject(rates)
                                Log.e("json1$json1", "")
                                val iterator: Iterator<String> = json1.keys()
                                while (iterator.hasNext()) {
                                    val keys = iterator.next()
                                    val rate = json1.get(keys).toString()
                                    val json2 = JSONObject(rate)
                                    Log.e("json2$json2", "")
                                    // id, game_type, tag and icon_image are read as strings. If
                                    // one is missing, getString throws JSONException, which ends
                                    // the loop and keeps the rows already added.
                                    arrayList.add(
                                        StarLineGameListModel(
                                            "" + json2.getString("id"),
                                            "" + json2.getString("game_type"),
                                            "" + json2.getString("tag"),
                                            "" + json2.getString("icon_image")
                                        )
                                    )
                                    // The two-column layout manager and the adapter are reassigned
                                    // and notified on every row, so the grid redraws after each
                                    // addition and not once at the end.
                                    recyclerView!!.layoutManager = GridLayoutManager(this@MainBazar, 2)
                                    recyclerView!!.adapter = starLineGameAdapter
                                    starLineGameAdapter!!.notifyDataSetChanged()
                                }
                            }
                            // This is also reached when the status is not "success", so the loader
                            // is hidden in that case too without adding any rows.
                            hideLoading()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            hideLoading()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            hideLoading()
                        }
                    }
                }

                // A transport failure logs and hides the loader, and leaves arrayList as it was.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.d("fail", "")
                    hideLoading()
                }
            })

        }else{
            showSnackBarRed("No Internet!!")
        }
    }
}
