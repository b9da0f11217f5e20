/*
 * Runs the signed-in home screen: onCreate reads session and settings strings from the "gameapp"
 * preferences, binds the drawer, contact buttons and two market lists, then starts independent
 * Retrofit requests whose callbacks write preferences, fields and views as each reply arrives. The
 * user_demo and betting_allow flags read during onCreate choose between the full layout with
 * HomeMainAdapter and the demo layout with HomeMainAdapterDemoTrue, and both adapters share one
 * arrayList. setUpDrawer must run before the demo branch, which uses views it binds, and
 * setUpRecyclerView must run after the flags it hands to the adapters are read. Picking a language
 * saves it to the PREFERENCES file and restarts the activity.
 */
package com.selnelin.numbersresultapp.Activity.Dashboard

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.Game.BidHistoryMain
import com.selnelin.numbersresultapp.Activity.Game.GaliDesahawar
import com.selnelin.numbersresultapp.Activity.Game.StarLineGame
import com.selnelin.numbersresultapp.Activity.Game.WinHistoryMain
import com.selnelin.numbersresultapp.Activity.More.ChangePasswordMore
import com.selnelin.numbersresultapp.Activity.More.ContactUs
import com.selnelin.numbersresultapp.Activity.More.Enquiry
import com.selnelin.numbersresultapp.Activity.More.GameRates
import com.selnelin.numbersresultapp.Activity.More.HowToPlay
import com.selnelin.numbersresultapp.Activity.More.Language
import com.selnelin.numbersresultapp.Activity.More.Notice
import com.selnelin.numbersresultapp.Activity.Profile.ProfileScreen
import com.selnelin.numbersresultapp.Activity.Wallet.AddPoint
import com.selnelin.numbersresultapp.Activity.Wallet.History
import com.selnelin.numbersresultapp.Activity.Wallet.WalletMain
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import com.selnelin.numbersresultapp.Adapter.HomeMainAdapter
import com.selnelin.numbersresultapp.Adapter.HomeMainAdapterDemoTrue
import com.selnelin.numbersresultapp.Adapter.SliderAdapter
import com.selnelin.numbersresultapp.Model.GaliDesawarListModel
import com.selnelin.numbersresultapp.Model.SliderModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity
import com.selnelin.numbersresultapp.Utils.Internet
import com.selnelin.numbersresultapp.Utils.LanguageManager
import com.smarteist.autoimageslider.SliderView
import com.squareup.picasso.Picasso

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lateinit fields are assigned in onCreate and its helpers, and reading one before its assignment
 * throws UninitializedPropertyAccessException. The network callbacks that touch views depend on
 * onCreate having already bound those views, which holds because Retrofit delivers enqueued
 * callbacks on the main thread after onCreate returns.
 */
class Dashboard : BaseActivity() {
    /**
     * Wall-clock time in milliseconds of the last back press that showed the exit toast. Starting
     * at 0 makes the first press always count as the first of a pair, since the current time is
     * far more than 1000 ms past 0.
     */
    private var Timeback: Long = 0
    private lateinit var llwithdrawpoint: LinearLayout
    private lateinit var lladdpoint: LinearLayout
    private lateinit var addpoint: TextView
    private lateinit var addFund: LinearLayout
    private lateinit var addpointll: LinearLayout
    private lateinit var withdrawpoint: LinearLayout
    private lateinit var lvcontactus: LinearLayout
    private lateinit var lvequiery: LinearLayout
    private lateinit var website: LinearLayout
    /**
     * Handle on the "gameapp" preferences file, which holds the session keys, server settings and
     * feature flags; checkUserAccount rewrites many of these flags on every successful reply.
     */
    private lateinit var sharedPreferences : SharedPreferences
    /**
     * Handle on the separate PREFERENCES file; onCreate reads only the "language" key through it.
     */
    private lateinit var shared : SharedPreferences
    private lateinit var tvmyprofile : TextView
    private lateinit var help : TextView
    private lateinit var wallet : TextView
    private lateinit var ll_wallet : TextView
    /**
     * appkey, apikey, mid and userid are copied from preferences in onCreate, and every request
     * body built in this class carries these four as properties of the same name.
     */
    private lateinit var appkey : String
    private lateinit var apikey : String
    private lateinit var ll: LinearLayout
    private lateinit var rlwallet: RelativeLayout
    private lateinit var menuhome: ImageView
    /**
     * Server base URL from preferences, passed to APIClient.getInstance for each request.
     */
    private lateinit var base_url: String
    private lateinit var rlline1: RelativeLayout
    private lateinit var userid: String
    private lateinit var dialog: Dialog
    private lateinit var username: String
    private lateinit var usernumber: String
    /**
     * Phone number put into the chat links. It starts from the same "contact" preference as
     * calling and is later replaced by the whatsapp field of whichever contact response is
     * processed last.
     */
    private lateinit var whatsapp: String
    private lateinit var contactno: TextView
    private lateinit var wallet_amt: String
    private lateinit var tvwallet: TextView
    /**
     * String flag read once in onCreate: "0" selects the full layout when betting_allow is also
     * "1", and "1" selects the demo layout. Any other value leaves both layouts as the XML
     * inflated them. Later writes by checkUserAccount reach this field only when onCreate runs
     * again.
     */
    private lateinit var user_demo: String
    /**
     * screenshot_enable flag; the value "0" makes onCreate mark the window secure.
     */
    private lateinit var screenshot: String
    private lateinit var auto_deposit: String
    private lateinit var transfer_permission: String
    private lateinit var betting_allow: String
    private lateinit var imgnotificat: ImageView
    /**
     * Number passed to the dialer by both call buttons. It starts from the "contact" preference
     * and is overwritten with mobile1 by the contact responses. The listeners read it at tap time,
     * so a later response changes the number dialled.
     */
    private lateinit var calling: String
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var navView1: NavigationView
    private lateinit var navHeader1: View
    private lateinit var navHeader1demotrue: View
    private lateinit var navView1demotrue: NavigationView
    private lateinit var layout_2: LinearLayout
    private lateinit var mid: String
    private lateinit var add_point1: LinearLayout
    private lateinit var tvtitl :TextView
    /**
     * Backing list of sliderAdapter. banner appends one SliderModel per row without clearing it
     * first.
     */
    private lateinit var sliderDataArrayList: ArrayList<SliderModel>
    private lateinit var imageSlider: SliderView
    private lateinit var sliderAdapter: SliderAdapter
    private lateinit var chat: LinearLayout
    private lateinit var call: LinearLayout
    private lateinit var chatdemotrue: LinearLayout
    private lateinit var calldemotrue: LinearLayout
    private lateinit var telegram: LinearLayout
    private lateinit var telegramdemotrue: LinearLayout
    private lateinit var demoUserTrueLayout: LinearLayout
    private lateinit var recyclerViewDemoTrue: RecyclerView
    private lateinit var adapterdemotrue: HomeMainAdapterDemoTrue
    /**
     * Native-script label of the language chosen in the popup, saved as "languagename". If Next is
     * pressed before any language button, it stays empty.
     */
    private var languagename : String = ""
    private lateinit var show_web: String
    private lateinit var show_login: String
    /**
     * Lowercase English language name, for example "hindi", that LanguageSet sends to the server.
     * It is empty until a language button is tapped.
     */
    private var setlanguage : String = ""
    /**
     * One list instance given to both adapters. apigetdashboarddata clears and refills it in place
     * rather than replacing it, so the adapters, which were built with this reference, see the new
     * rows.
     */
    private lateinit var arrayList: ArrayList<GaliDesawarListModel>
    private lateinit var adapter: HomeMainAdapter
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var withclose: String
    private lateinit var galiDesawar: LinearLayout
    private lateinit var starline: LinearLayout
    /**
     * demo_play flag handed to both adapter constructors. The adapters get the string value as it
     * was when setUpRecyclerView ran.
     */
    private lateinit var demo_play: String
    private lateinit var tvplay: TextView
    private lateinit var tvnotices: TextView
    private lateinit var tvrates: TextView
    private lateinit var tvbidhistory: TextView
    private lateinit var tvratespp: TextView
    private lateinit var tvshare: TextView
    private lateinit var tvchangepssword: TextView
    private lateinit var tvlogout: TextView
    private lateinit var lvwinning: TextView
    private lateinit var lvwallet: TextView
    private lateinit var histoytext: TextView
    private lateinit var histoySetion: ConstraintLayout
    private lateinit var wallet_statement: TextView
    private lateinit var tvlanguage: TextView
    private lateinit var demoUserFalseLayout: LinearLayout
    private lateinit var imgHistory: ImageView
    private lateinit var imgNotices: ImageView
    private lateinit var imgRates: ImageView
    private lateinit var imgPlay: ImageView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Locale code such as "en" or "hi". It starts from the PREFERENCES file, each language button
     * overwrites it, and Next saves it back under "language".
     */
    private lateinit var language: String
    private lateinit var lvprofile: TextView
    /**
     * Starts from the "email1" preference, but the contact responses fill it from their website
     * field. An empty website is what triggers the next request in the contact chain.
     */
    private lateinit var emailus: String
    private lateinit var withopen: String
    private lateinit var lang : TextView
    private lateinit var imglang : ImageView
    private lateinit var recyclerView: RecyclerView
    /**
     * ImageView inside the popup dialog. showDialog assigns it before calling PopupBanner, because
     * the PopupBanner callback loads banner images into it and attaches its click handler.
     */
    private lateinit var imageSlider1: ImageView

    /**
     * Order matters here. Views used by the demo branch are bound in setUpDrawer first, the
     * adapters are built only after their flags are read, and the network requests are started
     * last-in-line relative to what they touch. Each request runs asynchronously, so no step in
     * this method waits for server data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dash)

        // The pull-to-refresh indicator starts off. The listener set further down performs the
        // actual reload.
        swipeRefreshLayout = findViewById(R.id.refreshLayout)
        swipeRefreshLayout.setRefreshing(false)
        shared = getSharedPreferences(
            PREFERENCES, MODE_PRIVATE
        )
        // Reads the saved locale code from the PREFERENCES file, which the language popup writes.
        // If the key is absent, the result is an empty string.
        language = shared.getString("language", "").toString()
        lang=findViewById(R.id.tvlang)
        imglang=findViewById(R.id.imglang)
        add_point1 = findViewById(R.id.add_point)
        // imageSlider must run before banner at the end of onCreate, because banner appends to the
        // list and attaches the adapter that imageSlider creates.
        imageSlider()
        ll=findViewById(R.id.ll)
        rlwallet=findViewById(R.id.rlwallet)
        addpointll=findViewById(R.id.add_point1)
        // The action bar is only hidden, not removed. setUpDrawer later dereferences
        // supportActionBar with !!, so it requires an action bar to exist.
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        Internet(this@Dashboard)
        demoUserTrueLayout = findViewById(R.id.demo_user_true)
        demoUserFalseLayout = findViewById(R.id.demo_user_false)
        galiDesawar = findViewById(R.id.ll_galidesawar)

        // All session values below come from the "gameapp" file. A missing key yields an empty
        // string because of the "" default.
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "").toString()
        appkey = sharedPreferences.getString("appkey", "").toString()
        userid = sharedPreferences.getString("id", "").toString()
        username = sharedPreferences.getString("username", "").toString()
        usernumber = sharedPreferences.getString("mobile", "").toString()
        apikey = sharedPreferences.getString("apikey", "").toString()
        mid = sharedPreferences.getString("mid", "").toString()
        // Starts the account check now, but its reply arrives later. The user_demo, betting_allow
        // and other flags read below therefore come from values stored earlier, not from this
        // reply.
        checkUserAccount()
        user_demo = sharedPreferences.getString("user_demo", "").toString()
        wallet_amt = sharedPreferences.getString("walletbalance", "").toString()


        Log.e("mid$mid","")
        // contactUs, setUpDrawer and getProfile run before the demo branch. setUpDrawer in
        // particular binds ll_wallet, histoySetion, histoytext, lvwinning, lvprofile, layout_2 and
        // starline, which that branch uses.
        contactUs()
        setUpDrawer()
        getProfile()

        // app_link and share_msg live in the companion object and are read by the rate and share
        // drawer items only when tapped, so assigning them after setUpDrawer is enough.
        // checkUserAccount overwrites both with server values.
        app_link = sharedPreferences.getString("app_link", "").toString()
        share_msg = sharedPreferences.getString("share_message", "").toString()

        screenshot = sharedPreferences.getString("screenshot_enable", "").toString()
        betting_allow = sharedPreferences.getString("betting_allow", "").toString()
        auto_deposit = sharedPreferences.getString("auto_deposit", "").toString()
        transfer_permission = sharedPreferences.getString("transferpoint_permission", "").toString()
        // calling and whatsapp both start from the same "contact" preference. contactUs and the
        // requests it chains later give each its own value.
        calling = sharedPreferences.getString("contact", "").toString()
        whatsapp = sharedPreferences.getString("contact", "").toString()
        wallet_amt = sharedPreferences.getString("walletbalance", "").toString()
        withopen = sharedPreferences.getString("withdraw_opentime", "").toString()
        withclose = sharedPreferences.getString("withdraw_closetime", "").toString()

        show_web = sharedPreferences.getString("show_web", "").toString()
        // Each time onCreate runs with show_web set to "1", the Language activity is opened on top
        // of this one. That includes the restart after a language change.
        if (show_web == "1") startActivity(Intent(this@Dashboard, Language::class.java))
        show_login = sharedPreferences.getString("show_login", "").toString()
        demo_play = sharedPreferences.getString("demo_play", "").toString()
        emailus = sharedPreferences.getString("email1", "").toString()

        // setUpRecyclerView passes user_demo, betting_allow and demo_play into the adapter
        // constructors, so it must come after all three are read.
        setUpRecyclerView()

        // FLAG_SECURE stops screenshots and screen recording of this window while show_web and
        // other flags leave the rest of the screen unchanged; it applies only when the flag is
        // exactly "0".
        if (screenshot == "0") {
            this.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }


        Log.e("appkey","")
        Log.e("appkey","")
        Log.e("apikey","")
        Log.e("userid$userid","")

        // Only two combinations change the layout: user_demo "0" with betting_allow "1" gives the
        // full screen, and user_demo "1" gives the demo screen. For example, user_demo "0" with
        // betting_allow "0" leaves the game tiles and wallet row without click listeners.
        if (user_demo == "0") {
            if (betting_allow == "1"){
                demoUserFalseLayout.setVisibility(View.VISIBLE)
                demoUserTrueLayout.setVisibility(View.GONE)
                ll_wallet.setVisibility(View.VISIBLE)
                // The game tile and wallet listeners are attached only in this full-mode branch,
                // so in every other mode those views do not react to taps.
                galiDesawar.setOnClickListener {
                    val intent = Intent(this@Dashboard, GaliDesahawar::class.java)
                    startActivity(intent)
                }
                starline.setOnClickListener {
                    val intent = Intent(this@Dashboard, StarLineGame::class.java)
                    startActivity(intent)
                }
                rlwallet.setOnClickListener {
                    val intent = Intent(this@Dashboard, WalletMain::class.java)
                    startActivity(intent)
                }
            }
        }
        else if (user_demo == "1"){
            // Demo mode swaps in the demo layout and hides the wallet, the history section and
            // several drawer rows.
            demoUserFalseLayout.setVisibility(View.GONE)
            demoUserTrueLayout.setVisibility(View.VISIBLE)
            rlwallet.visibility=View.GONE
            histoySetion.visibility=View.GONE
            histoytext.visibility=View.GONE
            // ll_wallet and wallet are the same view (both are bound to wallet_main in
            // setUpDrawer). A view keeps only one click listener, so this Profile listener
            // replaces the WalletMain listener that setUpDrawer attached.
            ll_wallet.text="Profile"
            ll_wallet.setOnClickListener {
                val intent = Intent(this@Dashboard, ProfileScreen::class.java)
                startActivity(intent)
            }
            lvwinning.visibility=View.GONE
            lvprofile.visibility=View.GONE
            layout_2.visibility=View.GONE
        }
        // Request body for the first market-list load. The refresh listener below builds an
        // identical one on every pull.
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", apikey)
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid", mid)
        jsonObject.addProperty("userid", userid)
        apigetdashboarddata(jsonObject)

        // On pull-to-refresh, the account check and market list are requested again. The spinner
        // is cleared as soon as the calls are enqueued, and apigetdashboarddata shows its own
        // loader while waiting.
        swipeRefreshLayout.setOnRefreshListener {
            checkUserAccount()
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            apigetdashboarddata(jsonObject)
            swipeRefreshLayout.setRefreshing(false)
            }
        // banner fills the top slider. BannerCheck asks for popup banners and opens the dialog
        // only when the reply lists at least one.
        banner()
        BannerCheck()

    }

    /**
     * Binds the top bar and the drawer header views, then wires each drawer item to its screen. It
     * runs from onCreate and again from the language popup's Next handler, and each run re-binds
     * the views and replaces their click listeners.
     */
    private fun setUpDrawer() {

        // starline is bound here rather than in the drawer code because the full-mode branch in
        // onCreate attaches its listener after this method returns.
        starline = findViewById(R.id.ll_starline)
        tvtitl=findViewById(R.id.tvtitl)
        tvwallet=findViewById(R.id.tvwallet)
        menuhome= findViewById(R.id.menuhome)
        // drawerLayout is assigned further down in this method. That is fine because this listener
        // reads it only when the menu icon is tapped.
        menuhome.setOnClickListener(View.OnClickListener {
            if (drawerLayout.isOpen) drawerLayout.close() else drawerLayout.open()
        })


        // INVISIBLE hides the notification icon but keeps its space in the layout, so the
        // surrounding views do not shift.
        imgnotificat = findViewById(R.id.imgnotificat)
        imgnotificat.setVisibility(View.INVISIBLE)
        // The toggle is registered as a drawer listener so it follows open and close events.
        // syncState aligns its indicator with the drawer's current state.
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        actionBarDrawerToggle = ActionBarDrawerToggle(
            this, drawer, R.string.drawer_open,
            R.string.drawer_close
        )
        drawer.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.syncState()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        navView1 = findViewById(R.id.nav_view)
        // The drawer entries live inside header view 0 of the NavigationView rather than in a
        // menu, so every drawer item is looked up on navHeader1.
        navHeader1 = navView1.getHeaderView(0)
        histoytext=navHeader1.findViewById(R.id.textView12)
        histoySetion = navHeader1.findViewById(R.id.constraintLayout1)

        wallet = navHeader1.findViewById(R.id.wallet_main)
        // wallet and ll_wallet point to the same view object, so changing one changes the other.
        ll_wallet = navHeader1.findViewById(R.id.wallet_main)
        wallet_statement = navHeader1.findViewById(R.id.history)
        lvwinning=navHeader1.findViewById(R.id.lvwinning)
        help =navHeader1.findViewById(R.id.help)
        layout_2=navHeader1.findViewById(R.id.layout)
        drawerLayout = findViewById(R.id.drawer_layout)

        tvplay=navHeader1.findViewById(R.id.tvplay)
        tvnotices=navHeader1.findViewById(R.id.tvnotices)
        tvrates=navHeader1.findViewById(R.id.tvrates)
        tvratespp=navHeader1.findViewById(R.id.tvratespp)
        tvshare=navHeader1.findViewById(R.id.tvshare)
        tvmyprofile=navHeader1.findViewById(R.id.tvprofile)
        tvbidhistory=navHeader1.findViewById(R.id.bid_history)
        tvlogout=navHeader1.findViewById(R.id.logout)
        // tvmyprofile and lvprofile are the same view, found by the same id.
        lvprofile=navHeader1.findViewById(R.id.tvprofile)

        // Both the language label and its icon open the same language popup.
        lang.setOnClickListener(View.OnClickListener {
            LanguagePopUp()
        })

        imglang.setOnClickListener(View.OnClickListener {
            LanguagePopUp()
        })



        // Logout asks for confirmation first. Cancel only dismisses the dialog, and Yes clears the
        // session keys and opens LoginScreen.
        tvlogout.setOnClickListener {
            val builder1 = AlertDialog.Builder(this@Dashboard)
            builder1.setMessage(R.string.logoutdailog)
            builder1.setCancelable(true)
            builder1.setPositiveButton(R.string.yes) { dialog, id ->
                val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                // Only the listed user and payment keys are removed. Other keys in the same file,
                // such as baseurl, mid and the feature flags, stay in place.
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
                val intent = Intent(this@Dashboard, LoginScreen::class.java)
                startActivity(intent)
            }
            builder1.setNegativeButton(R.string.no) { dialog, id -> dialog.cancel() }
            val alert11 = builder1.create()
            alert11.show()
            // Dialog buttons exist only after show, so the Cancel colour is set afterwards. The
            // value is ARGB, meaning black at 0x88 alpha.
            alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#88000000"))
        }



        // help opens Enquiry, and the contact_us row further down opens ContactUs.
        help.setOnClickListener {
            val intent = Intent(this@Dashboard, Enquiry::class.java)
            startActivity(intent)
        }

        wallet_statement.setOnClickListener {
            val intent = Intent(this@Dashboard, History::class.java)
            startActivity(intent)
        }

        // Before opening WinHistoryMain, this writes winpage = "main" to the "gameapp" file and
        // adds the extra screen = "1".
        lvwinning.setOnClickListener {
            val intent = Intent(this@Dashboard, WinHistoryMain::class.java)
            intent.putExtra("screen","1")
            getSharedPreferences("gameapp", MODE_PRIVATE).edit().putString("winpage","main").apply()
            startActivity(intent)
        }

        // Likewise, bidpage = "main" is stored before BidHistoryMain starts.
        tvbidhistory.setOnClickListener {
            val intent = Intent(this@Dashboard, BidHistoryMain::class.java)
            val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
            editor.putString("bidpage","main")
            editor.apply()
            startActivity(intent)
        }

        lvprofile.setOnClickListener {
            val intent = Intent(this@Dashboard, ProfileScreen::class.java)
            startActivity(intent)
        }


        // Sends share_msg as a plain-text ACTION_SEND intent. The message is read when tapped, so
        // the value from checkUserAccount is used once it has arrived.
        tvshare.setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, share_msg)
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        }
        // Opens app_link with ACTION_VIEW. The link is read from the companion when tapped.
        tvratespp.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(app_link)
            startActivity(i)
        }

        // GameRates also receives the extra screen = "1".
        tvrates.setOnClickListener {
            val intent = Intent(this@Dashboard, GameRates::class.java)
            intent.putExtra("screen","1")
            startActivity(intent)
        }

        tvplay.setOnClickListener {
            val intent = Intent(this@Dashboard, HowToPlay::class.java)
            startActivity(intent)
        }
        tvnotices.setOnClickListener {
            val intent = Intent(this@Dashboard, Notice::class.java)
            startActivity(intent)
        }
        // The contact_us row is looked up directly without keeping a field.
        navHeader1.findViewById<TextView>(R.id.contact_us).setOnClickListener {
            startActivity(Intent(this@Dashboard, ContactUs::class.java))
        }
        tvchangepssword = navHeader1.findViewById(R.id.change_password)
        tvchangepssword.setOnClickListener {
            startActivity(Intent(this@Dashboard, ChangePasswordMore::class.java))
        }


        // In demo mode, the demo branch in onCreate replaces this WalletMain listener, because
        // wallet is the same view as ll_wallet.
        wallet.setOnClickListener {
            val intent = Intent(this@Dashboard, WalletMain::class.java)
            startActivity(intent)
        }
    }


    /**
     * Shows the language picker as a full-window dialog. Each language button records its choice
     * and marks itself; Next saves the choice, tells the server and restarts the activity, while
     * close dismisses without saving.
     */
    private fun LanguagePopUp() {
        val displayRectangle = Rect()
        val window = this.window
        // The visible display frame excludes system bars. Its size becomes the dialog's minimum
        // size, so a 1080 × 2000 frame gives a 1080 × 2000 minimum.
        window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
        val builder = AlertDialog.Builder(this@Dashboard, R.style.CustomAlertDialog)
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        // The layout is inflated with the content view as parent only to resolve its layout
        // params; attachToRoot is false, so it is not added to the activity.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.popup_view, viewGroup, false)
        dialogView.minimumWidth = (displayRectangle.width() * (1.0f)).toInt()
        dialogView.minimumHeight = (displayRectangle.height() * (1.0f)).toInt()
        builder.setView(dialogView)
        // The dialog is created before the listeners are set, so the Next and close handlers can
        // dismiss it.
        val alertDialog = builder.create()
        val btnnext = dialogView.findViewById<Button>(R.id.btnNext)
        val buttonOk = dialogView.findViewById<ImageView>(R.id.close)
        val iveng=dialogView.findViewById<ImageView>(R.id.iv_en)
        val ivhi=dialogView.findViewById<ImageView>(R.id.iv_hi)
        val ivguj=dialogView.findViewById<ImageView>(R.id.iv_gu)
        val ivtam=dialogView.findViewById<ImageView>(R.id.iv_tam)
        val ivtel=dialogView.findViewById<ImageView>(R.id.iv_tel)
        val ivmal=dialogView.findViewById<ImageView>(R.id.iv_mal)
        val ivkan=dialogView.findViewById<ImageView>(R.id.iv_kan)
        val ivodiya=dialogView.findViewById<ImageView>(R.id.iv_odiya)
        val ivben=dialogView.findViewById<ImageView>(R.id.iv_ben)
        val ivmar=dialogView.findViewById<ImageView>(R.id.iv_mar)

        val btnen=dialogView.findViewById<Button>(R.id.btn_eng)
        val btnhi=dialogView.findViewById<Button>(R.id.btn_hi)
        val btnguj=dialogView.findViewById<Button>(R.id.btn_Guj)
        val btntam=dialogView.findViewById<Button>(R.id.btn_tam)
        val btntel=dialogView.findViewById<Button>(R.id.btn_Tel)
        val btnmal=dialogView.findViewById<Button>(R.id.btn_mal)
        val btnkan=dialogView.findViewById<Button>(R.id.btn_kan)
        val btnodiya=dialogView.findViewById<Button>(R.id.btn_odiya)
        val btnmar=dialogView.findViewById<Button>(R.id.btn_marathi)
        val btnben=dialogView.findViewById<Button>(R.id.btn_ben)
        // Every check mark starts hidden, so the popup does not mark the language that is
        // currently saved.
        iveng.visibility=View.INVISIBLE
        ivhi.visibility=View.INVISIBLE
        ivguj.visibility=View.INVISIBLE
        ivtel.visibility=View.INVISIBLE
        ivtam.visibility=View.INVISIBLE
        ivmal.visibility=View.INVISIBLE
        ivkan.visibility=View.INVISIBLE
        ivodiya.visibility=View.INVISIBLE
        ivben.visibility=View.INVISIBLE
        ivmar.visibility=View.INVISIBLE




        // Every language button below follows the same pattern. It calls updateResource with its
        // locale code, sets language (the code), languagename (the native label) and setlanguage
        // (the English name), and shows only its own check mark. Nothing is saved until Next is
        // pressed.
        val languageManager = LanguageManager(this)
        btnen.setOnClickListener {
            Log.d("english","clicked")
            languageManager.updateResource("en")
            languagename="English"
            setlanguage="english"
            iveng.visibility=View.VISIBLE
            ivhi.visibility=View.INVISIBLE
            ivguj.visibility=View.INVISIBLE
            ivodiya.visibility=View.INVISIBLE
            ivkan.visibility=View.INVISIBLE
            ivmal.visibility=View.INVISIBLE
            ivtel.visibility=View.INVISIBLE
            ivtam.visibility=View.INVISIBLE
            ivmar.visibility=View.INVISIBLE
            ivben.visibility=View.INVISIBLE
            // The last tap wins. For example, tapping Hindi and then English leaves language "en",
            // languagename "English" and setlanguage "english".
            language="en"

        }
        btnhi.setOnClickListener {
            Log.d("hindi","clicked")
            languageManager.updateResource("hi")
            languagename="हिन्दी"
            setlanguage="hindi"
            iveng.visibility=View.INVISIBLE
            ivhi.visibility=View.VISIBLE
            ivguj.visibility=View.INVISIBLE
            ivodiya.visibility=View.INVISIBLE
            ivkan.visibility=View.INVISIBLE
            ivmal.visibility=View.INVISIBLE
            ivtel.visibility=View.INVISIBLE
            ivtam.visibility=View.INVISIBLE
            ivmar.visibility=View.INVISIBLE
            ivben.visibility=View.INVISIBLE
            language="hi"

        }
        btnguj.setOnClickListener {
            Log.d("guj","clicked")
            languageManager.updateResource("gu")
            languagename="ગુજરાતી"
            setlanguage="gujarati"
            iveng.visibility=View.INVISIBLE
            ivhi.visibility=View.INVISIBLE
            ivguj.visibility=View.VISIBLE
            ivodiya.visibility=View.INVISIBLE
            ivkan.visibility=View.INVISIBLE
            ivmal.visibility=View.INVISIBLE
            ivtel.visibility=View.INVISIBLE
            ivtam.visibility=View.INVISIBLE
            ivmar.visibility=View.INVISIBLE
            ivben.visibility=View.INVISIBLE
            language="gu"


        }

        btnkan.setOnClickListener {

            languageManager.updateResource("kn")
            languagename="ಕನ್ನಡ"
            setlanguage="kannada"
            iveng.visibility=View.INVISIBLE
            ivhi.visibility=View.INVISIBLE
            ivguj.visibility=View.INVISIBLE
            ivodiya.visibility=View.INVISIBLE
            ivkan.visibility=View.VISIBLE
            ivmal.visibility=View.INVISIBLE
            ivtel.visibility=View.INVISIBLE
            ivtam.visibility=View.INVISIBLE
            ivmar.visibility=View.INVISIBLE
            ivben.visibility=View.INVISIBLE
            language="kn"


        }


        btntel.setOnClickListener {
            Log.d("telugu","clicked")
            languageManager.updateResource("te")
            languagename="తెలుగు"
            setlanguage="telugu"
            iveng.visibility=View.INVISIBLE
            ivhi.visibility=View.INVISIBLE
            ivguj.visibility=View.INVISIBLE
            ivodiya.visibility=View.INVISIBLE
            ivkan.visibility=View.INVISIBLE
            ivmal.visibility=View.INVISIBLE
            ivtel.visibility=View.VISIBLE
            ivtam.visibility=View.INVISIBLE
            ivmar.visibility=View.INVISIBLE
            ivben.visibility=View.INVISIBLE

            language="te"


        }

        btntam.setOnClickListener {
            Log.d("guj","clicked")
            languageManager.updateResource("ta")
            languagename="தமிழ்"
            setlanguage="tamil"
            iveng.visibility=View.INVISIBLE
            ivhi.visibility=View.INVISIBLE
            ivguj.visibility=View.INVISIBLE
            ivodiya.visibility=View.INVISIBLE
            ivkan.visibility=View.INVISIBLE
            ivmal.visibility=View.INVISIBLE
            ivtel.visibility=View.INVISIBLE
            ivtam.visibility=View.VISIBLE
            ivmar.visibility=View.INVISIBLE
            ivben.visibility=View.INVISIBLE
            language="ta"


        }
        btnmal.setOnClickListener {
            Log.d("guj","clicked")
            languageManager.updateResource("ml")
            languagename="മലയാളം"
            setlanguage="malyalam"
            iveng.visibility=View.INVISIBLE
            ivhi.visibility=View.INVISIBLE
            ivguj.visibility=View.INVISIBLE
            ivodiya.visibility=View.INVISIBLE
            ivkan.visibility=View.INVISIBLE
            ivmal.visibility=View.VISIBLE
            ivtel.visibility=View.INVISIBLE
            ivtam.visibility=View.INVISIBLE
            ivmar.visibility=View.INVISIBLE
            ivben.visibility=View.INVISIBLE
            language="ml"


        }
        btnodiya.setOnClickListener {
            Log.d("guj","clicked")
            languageManager.updateResource("or")

            languagename="ଓଡିଆ"
            setlanguage="odia"
            iveng.visibility=View.INVISIBLE
            ivhi.visibility=View.INVISIBLE
            ivguj.visibility=View.INVISIBLE
            ivodiya.visibility=View.VISIBLE
            ivkan.visibility=View.INVISIBLE
            ivmal.visibility=View.INVISIBLE
            ivtel.visibility=View.INVISIBLE
            ivtam.visibility=View.INVISIBLE
            ivmar.visibility=View.INVISIBLE
            ivben.visibility=View.INVISIBLE
            language="or"


        }
        btnmar.setOnClickListener {
            Log.d("guj","clicked")
            languageManager.updateResource("mr")
            languagename="मराठी"
            setlanguage="marathi"
            iveng.visibility=View.INVISIBLE
            ivhi.visibility=View.INVISIBLE
            ivguj.visibility=View.INVISIBLE
            ivodiya.visibility=View.INVISIBLE
            ivkan.visibility=View.INVISIBLE
            ivmal.visibility=View.INVISIBLE
            ivtel.visibility=View.INVISIBLE
            ivtam.visibility=View.INVISIBLE
            ivmar.visibility=View.VISIBLE
            ivben.visibility=View.INVISIBLE
            language="mr"


        }
        btnben.setOnClickListener {
            Log.d("guj","clicked")
            languageManager.updateResource("bn")
            languagename="বাংলা"
            setlanguage="bengali"
            iveng.visibility=View.INVISIBLE
            ivhi.visibility=View.INVISIBLE
            ivguj.visibility=View.INVISIBLE
            ivodiya.visibility=View.INVISIBLE
            ivkan.visibility=View.INVISIBLE
            ivmal.visibility=View.INVISIBLE
            ivtel.visibility=View.INVISIBLE
            ivtam.visibility=View.INVISIBLE
            ivmar.visibility=View.INVISIBLE
            ivben.visibility=View.VISIBLE
            language="bn"


        }


        // The order is: notify the server, save the choice, rebuild the drawer, then restart. The
        // saved values must be written before the new instance's onCreate reads them.
        btnnext.setOnClickListener {

                // LanguageSet only enqueues the request. The save and restart below do not wait
                // for its reply.
                LanguageSet(setlanguage)
            // onCreate reads "language" back from this same PREFERENCES file.
            val sharedpreferences: SharedPreferences = getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE)
            val editor = sharedpreferences.edit()
            editor.putString("language", language)
            editor.putString("languagename", languagename)
            // commit writes synchronously, unlike apply, so the language is stored before finish
            // and the restart that follows.
            editor.commit()
            alertDialog.dismiss()
            setUpDrawer()
            // finish followed by startActivity with this activity's own intent replaces the screen
            // with a fresh Dashboard whose onCreate reads the new language.
            finish()
            startActivity(intent)
        }

        // Close only dismisses the dialog. updateResource calls already made by language buttons
        // are not reversed here, and nothing is written to preferences.
        buttonOk.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }


    /**
     * Builds the popup-banner dialog and fills it through PopupBanner. imageSlider1 is assigned
     * before PopupBanner is called because its callback writes into that view.
     */
    private fun showDialog(){
        dialog = Dialog(this)
        dialog.setContentView(R.layout.customview)
        val close = dialog.findViewById<ImageButton>(R.id.btnClose)
        imageSlider1 = dialog.findViewById(R.id.image_slider1)
        PopupBanner()
        close.setOnClickListener {
            dialog.dismiss()
        }
        // With a transparent window background, only the layout's own shapes show around the
        // banner. window is non-null on a created Dialog, which is what the !! relies on.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

    }

    /**
     * Wires the call, chat and Telegram buttons of both layouts, then builds the two market lists.
     * It must run after user_demo, betting_allow and demo_play are read.
     */
    private fun setUpRecyclerView() {
        call = findViewById(R.id.ll_call)
        chat = findViewById(R.id.ll_chat)
        calldemotrue = findViewById(R.id.ll_call_demo_true)
        chatdemotrue = findViewById(R.id.ll_chat_demo_true)
        telegram = findViewById(R.id.ll_telegram)
        telegramdemotrue = findViewById(R.id.ll_telegram_demo_true)

        // Both Telegram buttons open the t.me root with the intent restricted to the Telegram
        // package, so the system resolves only to that app.
        telegram.setOnClickListener(View.OnClickListener {
            val telegram = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://t.me/")
            )
            telegram.setPackage("org.telegram.messenger")
            startActivity(telegram)

        })

        telegramdemotrue.setOnClickListener(View.OnClickListener {
            val telegram = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://t.me/")
            )
            telegram.setPackage("org.telegram.messenger")
            startActivity(telegram)

        })

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed. calling is read when tapped.
        call.setOnClickListener(View.OnClickListener {
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:$calling")
            startActivity(callIntent)

        })

        calldemotrue.setOnClickListener(View.OnClickListener {
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:$calling")
            startActivity(callIntent)

        })

        // The chat link uses whatsapp as the phone parameter and a text with the current username
        // and usernumber. All three are read when tapped, so getProfile and the contact responses
        // affect the message once they have arrived.
        chat.setOnClickListener(View.OnClickListener {

            val url = String.format(
                "https://api.whatsapp.com/send?phone=%s&text=%s",
                whatsapp, "Username : $username, Number : $usernumber"
            )
            val uri = Uri.parse(url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))


        })

        chatdemotrue.setOnClickListener(View.OnClickListener {

            val url = String.format(
                "https://api.whatsapp.com/send?phone=%s&text=%s",
                whatsapp, "Username : $username, Number : $usernumber"
            )
            val uri = Uri.parse(url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))


        })


        // The list is created empty here and filled by apigetdashboarddata. That callback needs
        // this instance and both adapters to exist, which onCreate guarantees by calling this
        // method first.
        arrayList = ArrayList<GaliDesawarListModel>()
        recyclerView = findViewById(R.id.recycler)
        recyclerViewDemoTrue = findViewById(R.id.recycler_demo_true)
        nestedScrollView = findViewById(R.id.scroll)
        nestedScrollView.isSmoothScrollingEnabled()
        // Both adapters get the same scroll view, the same list and the same flag strings. Only
        // the one whose RecyclerView stays visible is refreshed after a load.
        adapter = HomeMainAdapter(
            this@Dashboard,
            nestedScrollView,
            arrayList,
            user_demo,
            betting_allow,
            demo_play
        )
        adapterdemotrue = HomeMainAdapterDemoTrue(
            this@Dashboard,
            nestedScrollView,
            arrayList,
            user_demo,
            betting_allow,
            demo_play
        )
        recyclerView.setAdapter(adapter)
        recyclerViewDemoTrue.setAdapter(adapterdemotrue)
        // With nested scrolling turned off, the lists scroll as part of the enclosing
        // NestedScrollView instead of on their own.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerViewDemoTrue.setNestedScrollingEnabled(false)
        val mLinearLayoutManagerVertical = LinearLayoutManager(this@Dashboard)
        mLinearLayoutManagerVertical.orientation = LinearLayoutManager.VERTICAL
        // These initial layout managers are replaced by new LinearLayoutManager instances each
        // time apigetdashboarddata refreshes a list.
        recyclerView.setLayoutManager(mLinearLayoutManagerVertical)
        recyclerView.setItemAnimator(DefaultItemAnimator())

        val mLinearLayoutManagerVertical1 = LinearLayoutManager(this@Dashboard)
        mLinearLayoutManagerVertical1.orientation = LinearLayoutManager.VERTICAL
        recyclerViewDemoTrue.setLayoutManager(mLinearLayoutManagerVertical1)
        recyclerViewDemoTrue.setItemAnimator(DefaultItemAnimator())


    }

    /**
     * Creates the slider's list and adapter and binds the view. The adapter is attached to the
     * slider only when the banner response arrives.
     */
    private fun imageSlider() {
        sliderDataArrayList = ArrayList()
        sliderAdapter = SliderAdapter(this@Dashboard, sliderDataArrayList)
        imageSlider = findViewById(R.id.image_slider)
    }

    /**
     * Exit takes two back presses within one second. For example, a press at 5000 ms with Timeback
     * 0 stores 5000, shows the toast and returns; a second press at 5600 ms (600 ≤ 1000) opens the
     * home screen and finishes this activity.
     */
    public override fun onBackPressed() {
        if (System.currentTimeMillis() - Timeback > 1000) {
            Timeback = System.currentTimeMillis()
            Toast.makeText(this@Dashboard, "Press Again to Exit", Toast.LENGTH_SHORT).show()
            return
        } else {
            // The home intent sends the user to the launcher. FLAG_ACTIVITY_NEW_TASK is set on it.
            val homeIntent = Intent(Intent.ACTION_MAIN)
            homeIntent.addCategory(Intent.CATEGORY_HOME)
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(homeIntent)
            finish()
        }
        // This line is reached only on the second press, after finish, because the first press
        // returns early.
        super.onBackPressed()
    }

    /**
     * Companion values are shared by all Dashboard instances, so they carry over into the instance
     * started after a language change.
     */
    companion object{
         /**
          * Redirect target of the banners. Both banner and PopupBanner overwrite it, and the popup
          * click handler reads it when tapped.
          */
         var link : String? = ""
        /**
         * Name of the preferences file that holds the language keys, kept apart from "gameapp".
         */
        private const val PREFERENCES = "0"
        /**
         * app_link and share_msg are lateinit. onCreate assigns them before any drawer click can
         * read them.
         */
        lateinit var app_link : String
        lateinit var share_msg : String

        var link1 : String = ""

    }

    /**
     * Returns true only when there is an active network and it reports connected. Every request
     * method checks this first and skips the call when it is false.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }


    /**
     * First step of the contact chain. It asks contactList for contact details, and when the
     * website field is empty it continues with contactUs1.
     */
    private fun contactUs() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).contactList(jsonObject)
            call.enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>){
                    // Only HTTP 200 with a body is processed. Any other status ends the callback
                    // silently.
                    if (response.code() == 200 && response.body() != null){
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            if (json.getString("status") == "success") {
                                val str = json.get("data").toString()
                                val json2 = JSONObject(str)
                                // Each key in data holds one contact object. Every entry
                                // overwrites calling, whatsapp and emailus, so with several
                                // entries the values of the entry visited last remain.
                                val iter: MutableIterator<String> = json2.keys()
                                while (iter.hasNext()) {
                                    val key: String = iter.next()
                                    val str2 = json2.get(key).toString()
                                    val json3 = JSONObject(str2)
                                    Log.e("json2$json2", "")
                                    calling = "" + json3.getString("mobile1")
                                    whatsapp = "" + json3.getString("whatsapp")
                                    emailus = "" + json3.getString("website")
                                    // The next chain step is started once per entry whose website
                                    // is empty, so several such entries start several contactUs1
                                    // requests.
                                    if (emailus.equals("")){
                                        contactUs1()
                                    }
                                    // email1 is stored to "gameapp" for each entry. onCreate reads
                                    // it back into emailus the next time it runs.
                                    val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                    editor.putString("email1", json3.getString("email1"))
                                    editor.apply()
                                    Log.e("whatsapp" + whatsapp, "")

                                }
                            } else {
                                // A non-success status shows the server's message.
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }

                        }
                        catch (e : Exception){
                            // A missing field or malformed body lands here. Any fields assigned
                            // before the exception keep their new values.
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail","")
                    hideLoading()
                }


            })

        } else {
            showSnackBarRed("No Internet!!")
        }
    }


    /**
     * Second chain step. It calls the contact1 endpoint and parses the reply like contactUs does,
     * but stores no email1, and an empty website leads to contactUs2.
     */
    private fun contactUs1() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)


            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).contact1(jsonObject)
            call.enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>){
                    if (response.code() == 200 && response.body() != null){
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            if (json.getString("status") == "success") {
                                val str = json.get("data").toString()
                                val json2 = JSONObject(str)
                                val iter: MutableIterator<String> = json2.keys()
                                while (iter.hasNext()) {
                                    val key: String = iter.next()
                                    val str2 = json2.get(key).toString()
                                    val json3 = JSONObject(str2)
                                    Log.e("json2$json3", "")
                                    calling = "" + json3.getString("mobile1")
                                    whatsapp = "" + json3.getString("whatsapp")
                                    emailus = "" + json3.getString("website")
                                    if (emailus.equals("")){
                                        contactUs2()
                                    }
                                    Log.e("whatsapp" + whatsapp, "")

                                }
                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }

                        }
                        catch (e : Exception){
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail","")
                    hideLoading()
                }


            })

        } else {
            showSnackBarRed("No Internet!!")
        }
    }

    /**
     * Last chain step. It calls contactList again with the same body as contactUs and updates
     * calling, whatsapp and emailus without starting another request, so the chain ends here even
     * if website is still empty.
     */
    private fun contactUs2() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).contactList(jsonObject)
            call.enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>){
                    if (response.code() == 200 && response.body() != null){
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            if (json.getString("status") == "success") {
                                val str = json.get("data").toString()
                                val json2 = JSONObject(str)
                                val iter: MutableIterator<String> = json2.keys()
                                while (iter.hasNext()) {
                                    val key: String = iter.next()
                                    val str2 = json2.get(key).toString()
                                    val json3 = JSONObject(str2)
                                    Log.e("json2$json3", "")
                                    calling = "" + json3.getString("mobile1")
                                    whatsapp = "" + json3.getString("whatsapp")
                                    emailus = "" + json3.getString("website")
                                    Log.e("whatsapp" + whatsapp, "")

                                }
                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }

                        }
                        catch (e : Exception){
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail","")
                    hideLoading()
                }


            })

        } else {
            showSnackBarRed("No Internet!!")
        }
    }

    /**
     * Sends the chosen language to the server. On success the server's message is shown both as a
     * snackbar and as a toast.
     */
    private fun LanguageSet(language: String) {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            // This parameter shadows the field of the same name. Callers pass the English name
            // such as "hindi", not the locale code.
            jsonObject.addProperty("language", language)

            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).setLanguage(jsonObject)
            call.enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>){
                    if (response.code() == 200 && response.body() != null){
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            if (json.getString("status") == "success") {
                                showSnackBarRed(json.getString("message"))
                                Toast.makeText(this@Dashboard,"" + json.getString("message"), Toast.LENGTH_SHORT).show()

                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }

                        }
                        catch (e : Exception){
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail","")
                    hideLoading()
                }


            })

        } else {
            showSnackBarRed("No Internet!!")
        }
    }



    /**
     * Refreshes account flags and app settings from the server into the "gameapp" file and updates
     * the wallet balance view. The saved flags take effect on screens that read them later,
     * including this one on its next onCreate.
     */
    private fun checkUserAccount() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)


            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).checkUserAccount(jsonObject)
            call.enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>){
                    if (response.code() == 200 && response.body() != null){
                        // The loader is hidden as soon as a 200 reply arrives, before the body is
                        // parsed.
                        hideLoading()
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            if (json.getString("status") == "success") {

                                val str = json.get("data").toString()
                                val json2 = JSONObject(str)
                                // For each key in data, json3 is that entry and json4 is the entry
                                // under the same key inside data.appsetting. Each pass therefore
                                // needs a matching appsetting entry, or getString throws.
                                val iter: MutableIterator<String> = json2.keys()
                                while (iter.hasNext()) {
                                    val key: String = iter.next()
                                    val str2 = json2.get(key).toString()
                                    val json3 = JSONObject(str2)
                                    val str1 = json2.get("appsetting").toString()
                                    val jso3 = JSONObject(str1)
                                    val str3 = jso3.get(key).toString()
                                    val json4 = JSONObject(str3)

                                    Log.e("json verfification" + json3, "")

                                    // Saving Values
                                    val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                    // The user flags come from json3 and the limits and payment
                                    // settings from json4, all stored as strings.
                                    editor.putString("user_demo", json3.getString("user_demo"))
                                    editor.putString("screenshot_enable", json3.getString("screenshot_enable"))
                                    editor.putString("betting_allow", json3.getString("betting_allow"))
                                    editor.putString("auto_deposit", json3.getString("auto_deposit"))
                                    editor.putString("auto_withdrawal", json3.getString("auto_withdrawal"))
                                    editor.putString("transferpoint_permission", json3.getString("transferpoint_permission"))
                                    editor.putString("walletbalance", json3.getString("walletbalance"))


                                    // The balance shown on screen is updated immediately, before
                                    // the editor is applied. tvwallet is bound in setUpDrawer,
                                    // which runs before this callback.
                                    tvwallet.setText(json3.getString("walletbalance"))
                                    editor.putString("min_deposit", json4.getString("min_deposit"))
                                    editor.putString("max_deposit", json4.getString("max_deposit"))
                                    editor.putString("min_withdrawal", json4.getString("min_withdrawal"))
                                    editor.putString("max_withdrawal", json4.getString("max_withdrawal"))
                                    editor.putString("min_transfer", json4.getString("min_transfer"))
                                    editor.putString("max_transfer", json4.getString("max_transfer"))
                                    editor.putString("min_bid", json4.getString("min_bid"))
                                    editor.putString("max_bid", json4.getString("max_bid"))
                                    editor.putString("withdraw_opentime", json4.getString("withdraw_opentime"))
                                    editor.putString("opentime_label", json4.getString("opentime_label"))
                                    editor.putString("closetime_label", json4.getString("closetime_label"))
                                    editor.putString("automethod", json4.getString("automethod"))
                                    editor.putString("merchantname", json4.getString("merchantname"))
                                    editor.putString("merchantcode", json4.getString("merchantcode"))
                                    editor.putString("upi_id", json4.getString("upi_id"))
                                    editor.putString("webpgurl", json4.getString("webpgurl"))
                                    editor.putString("merchancodepaytm", json4.getString("merchancodepaytm"))
                                    editor.putString("phonepe_visible", json4.getString("phonepe_visible"))
                                    editor.putString("googlepay_visible", json4.getString("googlepay_visible"))
                                    editor.putString("paytm_visible", json4.getString("paytm_visible"))
                                    editor.putString("app_link", json4.getString("app_link"))
                                    editor.putString("share_message", json4.getString("share_message"))
                                    // The companion copies are updated too, so the share and rate
                                    // items use the new values without a restart.
                                    app_link = json4.getString("app_link")
                                    share_msg = json4.getString("share_message")
                                    editor.putString("paytm_visible", json4.getString("paytm_visible"))
                                    editor.putString("paytm_value", json4.getString("paytm_value"))
                                    editor.putString("phonepe_value", json4.getString("phonepe_value"))
                                    editor.putString("googlepay_value", json4.getString("googlepay_value"))
                                    editor.putString("demo_play", json3.getString("demo_play"))
                                    // apply runs once at the end of each pass. If a field is
                                    // missing, the JSONException skips this line and none of that
                                    // pass's values are saved, though tvwallet may already show
                                    // the new balance.
                                    editor.apply()
                                }
                            } else {
                                // A non-success status shows the server's message.
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }

                        }
                        catch (e : Exception){
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail","")
                    hideLoading()
                }


            })

        } else {
            showSnackBarRed("No Intenet!!")
        }
    }

    /**
     * Loads the market list into arrayList and refreshes whichever list matches the current mode.
     * A non-success status is handled as an ended session.
     */
    private fun apigetdashboarddata(
        internalObject: JsonObject
    ) {
        if (isNetworkConnected()) {
            // The loader is shown only when a request is actually sent. When offline, only the
            // snackbar appears.
            showLoading()
            // Unlike the other endpoints here, marketGetGameList returns a Gson JsonObject rather
            // than a raw ResponseBody.
            val call1 = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                .marketGetGameList(internalObject)

            call1.enqueue(object : Callback<JsonObject> {

                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    // isSuccessful covers any 2xx status. Other statuses only hide the loader.
                    if (response.isSuccessful() == true) {
                        try {
                            hideLoading()

                            // The Gson tree is re-serialized and parsed with org.json. A null body
                            // becomes the text null, which JSONObject rejects with a JSONException
                            // that the catch below handles.
                            val jsob = JSONObject(Gson().toJson(response.body()))
                            if (jsob.getString("status") == "success") {
                                // The list is cleared in place so the adapters keep their
                                // reference. If a row then fails to parse, the list is left
                                // holding only the rows read so far, and neither adapter is
                                // notified.
                                arrayList.clear()
                                hideLoading()
                                val mainjsonArray = jsob.getJSONArray("data")
                                for (j in 0 until mainjsonArray.length()) {
                                    val jobject = mainjsonArray.getJSONObject(j)
                                    // Each row must contain every listed field, because getString
                                    // throws on a missing key.
                                    val model = GaliDesawarListModel(
                                        "" + jobject.getString("gameid"),
                                        "" + jobject.getString("name"),
                                        "" + jobject.getString("name_hindi"),
                                        "" + jobject.getString("open_time"),
                                        "" + jobject.getString("opentime_label"),
                                        "" + jobject.getString("close_time"),
                                        "" + jobject.getString("closetime_label"),
                                        "" + jobject.getString("game_status"),
                                        "" + jobject.getString("market_status"),
                                        "" + jobject.getString("result"),
                                        "" + jobject.getString("open_result_status"),
                                        "" + jobject.getString("close_result_status"),
                                        ""+ jobject.getString("chart_url")
                                    )
                                    arrayList.add(model)

                                }
                                hideLoading()
                                // The refresh uses the same two mode combinations as onCreate. For
                                // example, with user_demo "0" and betting_allow "0" the list is
                                // filled but neither RecyclerView is told to redraw.
                                if (user_demo == "0") {
                                    if (betting_allow == "1"){
                                        recyclerViewDemoTrue.setVisibility(View.GONE)
                                        // The adapter and a new layout manager are set again on
                                        // each load before notifyDataSetChanged redraws all rows.
                                        recyclerView.setAdapter(adapter)
                                        recyclerView.setLayoutManager(LinearLayoutManager(this@Dashboard))
                                        adapter.notifyDataSetChanged()
                                    }

                                } else if (user_demo == "1") {
                                    recyclerView.setVisibility(View.GONE)
                                    recyclerViewDemoTrue.setAdapter(adapterdemotrue)
                                    recyclerViewDemoTrue.setLayoutManager(LinearLayoutManager(this@Dashboard))
                                    adapterdemotrue.notifyDataSetChanged()
                                }
                                hideLoading()

                            } else {
                                // Any non-success status is treated as an ended session. The same
                                // keys as in logout are removed and LoginScreen is opened after
                                // the message is shown.
                                showSnackBarRed(jsob.getString("message"))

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
                                editor.apply()
                                val intent = Intent(this@Dashboard, LoginScreen::class.java)
                                startActivity(intent)
                            }
                            }
                        catch (e: JSONException) {
                            e.printStackTrace()
                            hideLoading()
                        }
                    }
                    else{
                        // A non-2xx reply only hides the loader, and the list keeps its previous
                        // rows.
                        hideLoading()
                    }
                }
                // On a transport failure, a generic message is shown.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    hideLoading()
                    showSnackBarRed("Something went wrong")
                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }

    /**
     * Fetches the top banners, appends them to the slider list, and then attaches and starts the
     * slider. It is called once from onCreate.
     */
    fun banner() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).marketBanners(jsonObject)
            call.enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>){
                    if (response.code() == 200 && response.body() != null){
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            if (json.getString("status") == "success") {
                                Log.e("json"+json,"")
                                Log.e("status","success")
                                val mainjsonArray = json.getJSONArray("data")
                                for (j in 0 until mainjsonArray.length()) {
                                    val jobject = mainjsonArray.getJSONObject(j)
                                    Log.e("json2"+jobject,"")
                                    // Each row adds one slide built from its banner image and
                                    // redirect_link.
                                    sliderDataArrayList.add(SliderModel("" + jobject.getString("banner"),"" + jobject.getString("redirect_link")))
                                    // link is overwritten for every row, so the last row's
                                    // redirect_link stays in the companion until PopupBanner
                                    // overwrites it.
                                    link=jobject.getString("redirect_link")


                            }
                                // display_time is read as whole seconds between slides. For
                                // example, "3" turns into 3 and setScrollTimeInSec(3).
                                val display_time = json.getString("display_time")
                                val i : Int = display_time.toInt()

                                // The second setAutoCycleDirection call replaces the first, so the
                                // slider cycles back and forth.
                                imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT)
                                imageSlider.setSliderAdapter(sliderAdapter)
                                imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH)
                                imageSlider.setIndicatorVisibility(false)
                                imageSlider.setScrollTimeInSec(i)
                                imageSlider.setAutoCycle(true)
                                // Auto-cycling starts only after the adapter is attached, which
                                // happens only on a success reply.
                                imageSlider.startAutoCycle()
                        }

                    }
                        catch (e: JSONException) {
                            e.printStackTrace()
                            hideLoading()
                        }
                        catch (e: IOException){
                            e.printStackTrace()
                            hideLoading()
                        }
                    }
                }

                // A failed request is only logged. The slider then has no adapter and shows
                // nothing.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail","")
                }


            })

        }

    }

    /**
     * Loads the popup banners into the dialog's single ImageView and sets what a tap on it does.
     * It expects showDialog to have assigned imageSlider1 first.
     */
    fun PopupBanner() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).popupBanner(jsonObject)
            call.enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>){
                    if (response.code() == 200 && response.body() != null){
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            if (json.getString("status") == "success") {
                                Log.e("json"+json,"")
                                Log.e("status","success")
                                val mainjsonArray = json.getJSONArray("data")
                                for (j in 0 until mainjsonArray.length()) {
                                    val jobject = mainjsonArray.getJSONObject(j)
                                    Log.e("json2"+jobject,"")
                                    // Every row loads into the same ImageView. Picasso replaces an
                                    // earlier request for the same target, so with several rows
                                    // the last row's image is the one that remains.
                                    val picasso = Picasso.get().load(jobject.getString("banner"))
                                    picasso.into(imageSlider1)
                                    // The companion link is overwritten with this row's
                                    // redirect_link, which also replaces the value banner wrote.
                                    link=jobject.getString("redirect_link")
                                    // type and jobject are captured for this row. Each row's
                                    // setOnClickListener replaces the previous one, so the last
                                    // row's type and promo code apply.
                                    val type=jobject.getString("redirect_type")

                                    // link is read from the companion when tapped, not captured.
                                    // If a later banner response rewrites link, the tap uses that
                                    // newer value.
                                    imageSlider1.setOnClickListener(View.OnClickListener {
                                        // A tap does nothing unless link is non-null, non-empty
                                        // and not the text "null", which is what org.json
                                        // getString returns for a JSON null.
                                        if (link != null && link!!.isNotEmpty() && link != "null") {
                                            // The redirect_type value picks the action: "whatsapp"
                                            // opens a chat with link as the phone number, "link"
                                            // opens link, "call" dials it, and "app" opens
                                            // AddPoint. Any other type does nothing.
                                            if (type == "whatsapp") {
                                                var promo= ""
                                                try {
                                                    // promo_code is optional. When it is missing, the
                                                    // message carries an empty bonus.
                                                    promo= jobject.getString("promo_code")
                                                } catch (e: JSONException) {
                                                    e.printStackTrace()
                                                }
                                                val url = String.format(
                                                    "https://api.whatsapp.com/send?phone=%s&text=%s",
                                                    link,
                                                    "Username : $username, Number : $usernumber, Bonus :$promo"
                                                )
                                                val uri = Uri.parse(url)
                                                startActivity(Intent(Intent.ACTION_VIEW, uri))
                                            }

                                            if (type == "link") {
                                                val i1 = Intent(Intent.ACTION_VIEW)
                                                i1.data = Uri.parse(link)
                                                startActivity(i1)
                                            }
                                            if (type == "call") {
                                                val callIntent = Intent(Intent.ACTION_DIAL)
                                                callIntent.data = Uri.parse("tel:" + link)
                                                startActivity(callIntent)
                                            }
                                            if (type == "app") {
                                                val callIntent = Intent(this@Dashboard, AddPoint::class.java)

                                                startActivity(callIntent)
                                            }
                                        }

                                    })

                                }
                                val display_time = json.getString("display_time")
                                val i : Int = display_time.toInt()

                            }

                        }
                        catch (e: JSONException) {
                            e.printStackTrace()
                            hideLoading()
                        }
                        catch (e: IOException){
                            e.printStackTrace()
                            hideLoading()
                        }
                    }
                }

                // A failed request is only logged, and the dialog stays open without an image.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail","")
                }


            })

        }

    }

    /**
     * Asks the popupBanner endpoint only to decide whether to open the dialog. When it lists at
     * least one banner, showDialog calls PopupBanner, which requests the same endpoint again to
     * fill the dialog.
     */
    fun BannerCheck() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).popupBanner(jsonObject)
            call.enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>){
                    if (response.code() == 200 && response.body() != null){
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            if (json.getString("status") == "success") {
                                Log.e("json"+json,"")
                                Log.e("status","success")
                                val mainjsonArray = json.getJSONArray("data")
                                if (mainjsonArray.length()>0){
                                    // An empty data array leaves the dialog closed.
                                    showDialog()
                                }

                            }

                        }
                        catch (e: JSONException) {
                            e.printStackTrace()
                            hideLoading()
                        }
                        catch (e: IOException){
                            e.printStackTrace()
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail","")
                }


            })

        }

    }


    /**
     * Refreshes username and usernumber from the profile endpoint. These two values go into the
     * chat and banner messages.
     */
    private fun getProfile() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)


            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).profileGetList(jsonObject)
            call.enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>){
                    if (response.code() == 200 && response.body() != null){
                        hideLoading()
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            if (json.getString("status") == "success") {
                                // Each row overwrites username and usernumber, so the last row's
                                // values remain.
                                val mainjsonArray = json.getJSONArray("data")

                                for (j in 0 until mainjsonArray.length()) {
                                    val jobject = mainjsonArray.getJSONObject(j)
                                    username=jobject.getString("username")
                                    usernumber=jobject.getString("mobile")
                                    // The chat and WhatsApp links read usernumber, which holds
                                    // the stored "mobile" until this response arrives.
                                    contactno.setText(usernumber)
                                    // The loader is hidden on each row; the 200 branch above has
                                    // already hidden it once.
                                    hideLoading()
                                }


                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }

                        }
                        catch (e : Exception){
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail","")
                    hideLoading()
                }


            })

        } else {
            // When offline, only a snackbar is shown and the stored username and mobile stay in
            // use.
            showSnackBarRed("No Internet!!")
        }
    }


}
