/*
 * Shows a wallet history screen with three tabs, each of which swaps a fragment into one
 * container. On creation it reads saved session values from the "gameapp" preferences and starts
 * an account check. It then fills the screen from those stored values. The check runs on a
 * Retrofit callback. When the status is "success", the callback writes account flags, balance and
 * limits back into the same preferences. Any other status clears the session keys and opens the
 * login screen. While the screen lives, a process-wide crash handler opens an error screen.
 */
package com.selnelin.numbersresultapp.Activity.Wallet

import android.content.Context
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

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.CustomErrorActivity
import com.selnelin.numbersresultapp.Activity.Wallet.Fragment.AllFragment
import com.selnelin.numbersresultapp.Activity.Wallet.Fragment.InFragment
import com.selnelin.numbersresultapp.Activity.Wallet.Fragment.OutFragment
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity that holds the history tabs and refreshes cached account data each time it is created;
 * most String fields hold preference values read in onCreate.
 */
class History : BaseActivity() {

    lateinit var sharedPreferences: SharedPreferences
    private lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var back: LinearLayout
    private lateinit var notification: ImageView
    private var bidCount: TextView? = null
    private lateinit var title: TextView
    private var cart: LinearLayout? = null
    /**
     * Captured when the activity object is built, before onCreate installs its own handler, so it
     * holds whatever default handler was active at that moment.
     */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    var appkey: String? = null
    var userid: String? = null
    var base_url: String? = null
    var username: String? = null
    var mid: String? = null
    var user_demo: String? = null
    var mindep: String? = null
    var maxdep: String? = null
    var minwith: String? = null
    var maxwith: String? = null
    var mintrans: String? = null
    var maxtrans: String? = null
    var minbid: String? = null
    var maxbid: String? = null
    var withopen: String? = null
    var withclose: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var transfer_permission: String? = null
    var apikey: String? = null
    private lateinit var wallet: TextView
    var wallet_amt: String? = null
    private var btn: AppCompatButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.history)
       supportActionBar?.hide()
        wallet = findViewById(R.id.tvwallet)
        notification = findViewById(R.id.notification_icon)
        notification.visibility = View.GONE
        title = findViewById(R.id.title)
        back = findViewById(R.id.back_arrow)
        title.setText("History")
        back.visibility = View.VISIBLE

        // The callback below and the login flow use this same preferences file, so key names must
        // match across all of them.
        sharedPreferences = getSharedPreferences(
            "gameapp", Context.MODE_PRIVATE
        )
        // A missing key yields an empty string here, never null, and that empty value is what the
        // request sends.
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")


        // Runs after the credentials above are loaded, because the request body uses them. It
        // returns at once since the call is enqueued, so the reads below see the values stored
        // before this response arrives.
        checkUserAccount()
        wallet_amt = sharedPreferences.getString("walletbalance", "")
        withclose = sharedPreferences.getString("withdraw_closetime", "")
        user_demo = sharedPreferences.getString("user_demo", "")
        screenshot = sharedPreferences.getString("screenshot_enable", "")

        betting_allow = sharedPreferences.getString("betting_allow", "")
        auto_deposit = sharedPreferences.getString("auto_deposit", "")
        transfer_permission = sharedPreferences.getString("transferpoint_permission", "")


        withopen = sharedPreferences.getString("withdraw_opentime", "")
        withclose = sharedPreferences.getString("withdraw_closetime", "")

   // Only the exact value "0" sets FLAG_SECURE, which blocks screenshots and recent-apps previews;
   // an empty or other value leaves capture allowed. It is checked once, so a new value saved by
   // the callback takes effect only the next time the screen opens.
   if(screenshot.equals("0")){
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        }

        // Shows the cached balance string; a fresh balance written by the callback does not update
        // this view.
        wallet.setText(wallet_amt)

        back.setOnClickListener {

            finish()
        }

        btn = findViewById(R.id.submit_pin)
        // This replaces the process-wide default handler for every thread while this screen lives;
        // onDestroy puts the earlier one back, and each error is handed on to it after the error screen opens.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> handleUncaughtException(t, e) }

        // Each onCreate commits a fresh AllFragment into the container, so after recreation it
        // replaces any fragment the manager restored.
        replaceFragment(AllFragment())
        initialize()
    }

    private fun handleUncaughtException(thread: Thread, e: Throwable) {
        val intent = Intent(applicationContext, CustomErrorActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        // The handler that was set before ends the process, so a dead main thread leaves no frozen screen.
        previousHandler?.uncaughtException(thread, e)
    }

    override fun onDestroy() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
        super.onDestroy()
    }

    /**
     * Wires the bottom navigation tabs to fragment swaps; it must run after setContentView so the
     * view lookup succeeds.
     */
    private fun initialize() {
        bottomNavigationView = findViewById(R.id.bottomNavigationView)
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            val itemId = item.itemId
            if (itemId == R.id.all) {
                replaceFragment(AllFragment())


            } else if (itemId == R.id.`in`) {
                replaceFragment(InFragment())


            } else if (itemId == R.id.out) {
                replaceFragment(OutFragment())


            }

            // Returning true for every item marks the tapped item as selected, even an id that
            // matched no branch and changed nothing.
            true
        }
    }

    /**
     * replace removes whatever sits in flFragment. The transaction is not added to the back stack,
     * so Back closes the activity instead of returning to the previous tab.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.flFragment, fragment)
        fragmentTransaction.commit()
    }


    /**
     * Returns false when there is no active network; otherwise it reports whether that network is
     * connected.
     */
    private fun isNetworkConnected(): Boolean {


        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected

    }


    /**
     * Posts apikey, appkey, mid and userid as a JSON body and handles the reply on Retrofit's
     * callback. Only a 200 response with a body is processed; any other code leaves stored data as
     * it was.
     */
    private fun checkUserAccount() {
        if (isNetworkConnected()) {


            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).checkUserAccount(
                    jsonObject
                )

            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()

                        try {
                            // string() consumes the response body, so it can be read only once.
                            val json = response.body()!!.string()
                            var mainjson = JSONObject(json)

                            // If "status" is missing, getString throws and control goes to the
                            // catch below.
                            if (mainjson.getString("status").equals("success")) {
                                var userdetails = mainjson.get("data").toString()

                                val mainObject = JSONObject(userdetails)

                                // iterate through the keys using an iterator
                                val keys: Iterator<String> = mainObject.keys()
                                // For each key k in data, data[k] supplies the account flags and
                                // data.appsetting[k] supplies the limits. Every pass writes the
                                // same preference keys, so the last key processed wins. If either
                                // value is missing or is not an object, the exception skips the
                                // remaining keys, but edits applied in earlier passes stay.
                                while (keys.hasNext()) {

                                    // get a key-value
                                    val key = keys.next()
                                    val userAccountDetails = mainObject.get(key).toString()
                                    val userAccountDetailsObj = JSONObject(userAccountDetails)

                                    val settings = mainObject.get("appsetting").toString()
                                    val setting = JSONObject(settings)


                                    val userSettings = setting.get(key).toString()
                                    val userSettingObj = JSONObject(userSettings)


                                    Log.e("json verfification" + mainObject, "")
                                    val shref = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                    val editor = shref.edit()

                                    editor.putString("user_demo", userAccountDetailsObj.getString("user_demo"))
                                    editor.putString("screenshot_enable", userAccountDetailsObj.getString("screenshot_enable"))
                                    editor.putString("betting_allow" ,userAccountDetailsObj.getString("betting_allow"))
                                    editor.putString("auto_deposit", userAccountDetailsObj.getString("auto_deposit"))
                                    editor.putString("transferpoint_permission", userAccountDetailsObj.getString("transferpoint_permission"))
                                    editor.putString("walletbalance", userAccountDetailsObj.getString("walletbalance"))
                                    editor.putString("min_deposit", userSettingObj.getString("min_deposit"))
                                    editor.putString("max_deposit", userSettingObj.getString("max_deposit"))
                                    editor.putString("min_withdrawal", userSettingObj.getString("min_withdrawal"))
                                    editor.putString("max_withdrawal", userSettingObj.getString("max_withdrawal"))
                                    editor.putString("min_transfer", userSettingObj.getString("min_transfer"))
                                    editor.putString("max_transfer", userSettingObj.getString("max_transfer"))
                                    editor.putString("min_bid", userSettingObj.getString("min_bid"))
                                    editor.putString("max_bid", userSettingObj.getString("max_bid"))
                                    editor.putString("withdraw_opentime", userSettingObj.getString("withdraw_opentime"))
                                    editor.putString(
                                        "withdraw_closetime",
                                        userSettingObj.getString("withdraw_closetime")
                                    )

                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background; this activity's fields read
                                    // earlier are not refreshed.
                                    editor.apply()   // shared prefernce code
                                }


                            } else {
                                // For any status other than "success", the message is shown, the
                                // session and payment keys are cleared and login opens. This
                                // activity is not finished, so it stays beneath the login screen.
                                showSnackBarRed(mainjson.getString("message"))
                                hideLoading()

                                val shref = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                val editor = shref.edit()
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

                                startActivity(Intent(this@History, LoginScreen::class.java))
                            }


                        } catch (e: Exception) {

                            hideLoading()


                        }

                    }
                }

                // A transport failure is only logged, with an empty message, and the loader is
                // hidden.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            // With no connection no request is sent, and the screen keeps showing the cached
            // values.
            showSnackBarRed("No Intenet!!")
        }
    }

    companion object {

        private val PREFERENCES = "0"
    }

}
