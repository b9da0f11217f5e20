/*
 * Lets the user enter a recipient's phone number and a point amount, checks them against transfer
 * limits cached in the "gameapp" preferences, and passes both to TransferSecurityPoint as intent
 * extras. onCreate binds the views, reads the session and settings from preferences, and starts
 * checkUserAccount, which refreshes those cached settings from the server through APIClient and
 * ApiPlaceHolder without blocking. That refresh finishes later, so the wallet text, screenshot
 * flag and limits used on this screen are the values stored before it, and new values only reach
 * later reads. If the server reports anything but success, the session keys are removed and
 * LoginScreen is opened.
 */
package com.selnelin.numbersresultapp.Activity.Wallet

import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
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
 * hideLoading and showSnackBarRed are called here but not defined in this class, so they come from
 * BaseActivity.
 */
class TransferPoints : BaseActivity() {
    lateinit var tvwallet: TextView
    lateinit var edtpoints: EditText
    lateinit var edtphone1: EditText
    lateinit var mahistaronlirelay: RelativeLayout
    lateinit var btnnext: AppCompatButton
    lateinit var imgback: ImageView
    lateinit var tvname: TextView
    var checkuser = 0
    var mobile: String? = null
    /**
     * Transfer limits and the entered amount are parsed only when Next is pressed with a non-empty
     * points field. Otherwise they keep the previous click's values, but an empty points field
     * stops at the "Enter points" branch before any comparison.
     */
    var min = 0
    var max = 0
    var get = 0

    lateinit var sharedPreferences: SharedPreferences
    var appkey: String? = null
    var userid: String? = null
    var base_url: String? = null
    var username: String? = null
    var user_demo: String? = null

    var mindep: String? = null
    var maxdep: String? = null
    var minwith: String? = null
    var maxwith: String? = null
    /**
     * These hold the raw min_transfer and max_transfer strings from preferences. They become Ints
     * only inside the Next click handler.
     */
    var mintrans: String? = null
    var maxtrans: String? = null
    var minbid: String? = null
    var maxbid: String? = null
    var witjhopen: String? = null
    var withclose: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var transfer_permission: String? = null
    var mid: String? = null
    var apikey: String? = null
    var wallet_amt: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.transfer_points)
        supportActionBar?.hide()
        edtphone1 = findViewById<EditText>(R.id.edtphone1)
        edtpoints = findViewById<EditText>(R.id.edtpoints)
        btnnext = findViewById<AppCompatButton>(R.id.btnnext)
        tvwallet = findViewById<TextView>(R.id.tvwallet)

        imgback = findViewById<ImageView>(R.id.imgback)
        tvname = findViewById<TextView>(R.id.tvname)
        imgback.setOnClickListener { finish() }

        mahistaronlirelay = findViewById<RelativeLayout>(R.id.mahistaronlirelay)

        // Session values and server settings share the "gameapp" file, and checkUserAccount writes
        // to and removes keys from that same file.
        sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")

        mobile = sharedPreferences.getString("mobile", null)
        // The request runs asynchronously, so the reads below still return what was stored before
        // this call's response arrives.
        checkUserAccount()
        screenshot = sharedPreferences.getString("screenshot",null)
        user_demo = sharedPreferences.getString("user_demo","")


        // This overwrites the value just read from "screenshot". Only "screenshot_enable", which
        // checkUserAccount writes, decides whether FLAG_SECURE is set below.
        screenshot =
            sharedPreferences.getString("screenshot_enable", "")
        betting_allow =sharedPreferences.getString("betting_allow", "")
        auto_deposit =sharedPreferences.getString("auto_deposit", "")
        transfer_permission =sharedPreferences.getString("transferpoint_permission", "")
        wallet_amt =sharedPreferences.getString("walletbalance", "")
        mintrans =sharedPreferences.getString("min_transfer", "")
        maxtrans =sharedPreferences.getString("max_transfer", "")


        // Block screenshots when they are disabled for this user
        if (screenshot == "0") {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // The balance is shown exactly as the stored string, and it is empty if "walletbalance"
        // was never saved.
        tvwallet.text=wallet_amt
        // Any edit that leaves the phone field at other than exactly 10 characters hides tvname.
        // Nothing in this class makes it visible again.
        edtphone1.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.length != 10) {
                    tvname.visibility = View.GONE
                }
            }
        })
        // The phone field gets focus and an implicit keyboard request, so the user can start
        // typing the number at once.
        edtphone1.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edtphone1, InputMethodManager.SHOW_IMPLICIT)



        // The checks run in a fixed order: phone empty, phone shorter than 10, points empty, below
        // min, above max. The first that fails shows a red snackbar. For example, with
        // min_transfer "100" and max_transfer "5000", 50 shows "Minimum Points 100", 6000 shows
        // "Maximum Points 5000", and 500 with a 10-digit phone opens TransferSecurityPoint.
        btnnext.setOnClickListener {
            hideKeyboard()
            // Parsing happens before the phone checks, so limits and amount are converted even
            // when the phone branch is the one that reports the error.
            val length = edtpoints.text.toString().length
            if (length != 0) {
                min = mintrans!!.toInt()
                max = maxtrans!!.toInt()
                Log.e("min" + min + " " + max, "")
                get = edtpoints.text.toString().toInt()
            }
            if (edtphone1.getText().toString().length == 0) {
                val snackbar =
                    Snackbar.make(mahistaronlirelay, R.string.errorPhone, Snackbar.LENGTH_LONG)
                val snackBarView = snackbar.view
                snackBarView.setBackgroundColor(resources.getColor(R.color.red_dark))
                snackbar.show()
            } else if (edtphone1.getText().toString().length < 10) {
                val snackbar =
                    Snackbar.make(
                        mahistaronlirelay,
                        R.string.errorPhoneLength,
                        Snackbar.LENGTH_LONG
                    )
                val snackBarView = snackbar.view
                snackBarView.setBackgroundColor(resources.getColor(R.color.red_dark))
                snackbar.show()
            } else if (edtpoints.getText().toString().length == 0) {
                val snackbar =
                    Snackbar.make(mahistaronlirelay, "Enter points", Snackbar.LENGTH_LONG)
                val snackBarView = snackbar.view
                snackBarView.setBackgroundColor(resources.getColor(R.color.red_dark))
                snackbar.show()
            } else if (get < min) {
                val snackbar =
                    Snackbar.make(mahistaronlirelay, "Minimum Points $min", Snackbar.LENGTH_LONG)
                val snackBarView = snackbar.view
                snackBarView.setBackgroundColor(resources.getColor(R.color.red_dark))
                snackbar.show()
            } else if (get > max) {
                val snackbar =
                    Snackbar.make(mahistaronlirelay, "Maximum Points $max", Snackbar.LENGTH_LONG)
                val snackBarView = snackbar.view
                snackBarView.setBackgroundColor(resources.getColor(R.color.red_dark))
                snackbar.show()
            } else {
                // The amount is sent as the typed text, not the parsed get value, so the next
                // screen receives the exact characters entered.
                val iii = Intent(this, TransferSecurityPoint::class.java)
                iii.putExtra("phone", edtphone1.getText().toString())
                iii.putExtra("amount", edtpoints.getText().toString())
                startActivity(iii)
            }
        }

    }

    /**
     * This hides the keyboard attached to the window of whichever view currently has focus.
     */
    private fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
    }

    /**
     * This returns true only when an active network exists and reports itself connected. It says
     * nothing about whether the server is reachable.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * This posts the stored credentials to the account-check endpoint. On success it copies the
     * user flags and app limits from the response into "gameapp". On a non-success status it
     * clears the session and opens LoginScreen. Offline, it only shows a snackbar.
     */
    private fun checkUserAccount() {
        if (isNetworkConnected()) {
            // The request body carries apikey, appkey, mid and userid exactly as read from
            // preferences in onCreate, which may be empty strings when those keys are missing.
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val apiInterface = APIClient.getInstance(base_url).create(
                ApiPlaceHolder::class.java
            )
            val call =
                apiInterface.checkUserAccount(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // Only an HTTP 200 with a body is handled. Any other code reaches no branch
                    // here, so hideLoading is not called for it.
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            // The body is read as a string once and parsed. A missing "status"
                            // throws and lands in the catch below.
                            val stringResponse = response.body()!!.string()
                            val jsonResponse =
                                JSONObject(stringResponse)
                            val status = jsonResponse.getString("status")
                            if (status == "success") {
                                // "data" is an object whose keys are iterated. Each key is used
                                // both to read the user entry from data and to find the matching
                                // entry under data.appsetting.
                                val userdata = jsonResponse["data"].toString()
                                var setjs = JSONObject(userdata)
                                val keys = setjs.keys()
                                // Each key of "data" selects the user's entry and its matching app settings
                                while (keys.hasNext()) {
                                    val userid = keys.next()
                                    val json_object =
                                        JSONObject(setjs[userid].toString())
                                    // "appsetting" sits inside data, and the current key selects
                                    // its settings object, from which the limits below are read.
                                    val appsettingString = setjs["appsetting"].toString()
                                    val appsettting =
                                        JSONObject(appsettingString)
                                    val setjs2 = appsettting[userid].toString()
                                    val json2 =
                                        JSONObject(setjs2)
                                    Log.e("json verfification" + setjs, "")
                                    // A fresh editor is made for each key. Nothing is saved for
                                    // that key until apply at the end of the loop body.
                                    val editor =
                                        getSharedPreferences(
                                            "gameapp",
                                            MODE_PRIVATE
                                        ).edit()
                                    // These user-level flags and the balance come from the user
                                    // entry, json_object.
                                    editor.putString(
                                        "user_demo",
                                        json_object.getString(
                                            "user_demo"
                                        )
                                    )
                                    editor.putString(
                                        "screenshot_enable",
                                        json_object.getString(
                                            "screenshot_enable"
                                        )
                                    )
                                    editor.putString(
                                        "betting_allow",
                                        json_object.getString(
                                            "betting_allow"
                                        )
                                    )
                                    editor.putString(
                                        "auto_deposit",
                                        json_object.getString(
                                            "auto_deposit"
                                        )
                                    )
                                    editor.putString(
                                        "transferpoint_permission",
                                        json_object.getString(
                                            "transferpoint_permission"
                                        )
                                    )
                                    editor.putString(
                                        "walletbalance",
                                        json_object.getString(
                                            "walletbalance"
                                        )
                                    )
                                    // Deposit, withdrawal, transfer and bid limits and the
                                    // withdrawal window come from the appsetting entry, json2.
                                    // This is where min_transfer and max_transfer, used by the
                                    // Next check, get refreshed.
                                    editor.putString(
                                        "min_deposit",
                                        json2.getString(
                                            "min_deposit"
                                        )
                                    )
                                    editor.putString(
                                        "max_deposit",
                                        json2.getString(
                                            "max_deposit"
                                        )
                                    )
                                    editor.putString(
                                        "min_withdrawal",
                                        json2.getString(
                                            "min_withdrawal"
                                        )
                                    )
                                    editor.putString(
                                        "max_withdrawal",
                                        json2.getString(
                                            "max_withdrawal"
                                        )
                                    )
                                    editor.putString(
                                        "min_transfer",
                                        json2.getString(
                                            "min_transfer"
                                        )
                                    )
                                    editor.putString(
                                        "max_transfer",
                                        json2.getString(
                                            "max_transfer"
                                        )
                                    )
                                    editor.putString(
                                        "min_bid",
                                        json2.getString(
                                            "min_bid"
                                        )
                                    )
                                    editor.putString(
                                        "max_bid",
                                        json2.getString(
                                            "max_bid"
                                        )
                                    )
                                    editor.putString(
                                        "withdraw_opentime",
                                        json2.getString(
                                            "withdraw_opentime"
                                        )
                                    )
                                    editor.putString(
                                        "withdraw_closetime",
                                        json2.getString(
                                            "withdraw_closetime"
                                        )
                                    )
                                    // If any getString above throws for a missing key, this apply
                                    // is skipped, so none of that iteration's values are written.
                                    editor.apply()
                                }
                            }else{
                                // The server's message is shown before the session data is
                                // dropped.
                                showSnackBarRed(jsonResponse.getString("message"))
                                hideLoading()
                                // This removes the login and payment-detail keys. Keys not listed,
                                // such as baseurl, mid and the cached limits, stay in the file.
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
                                val intent = Intent(this@TransferPoints, LoginScreen::class.java)
                                startActivity(intent)
                            }
                        } catch (e: Exception) {
                            // Any parse or missing-key error is swallowed here after hiding the
                            // loading indicator, so stored settings keep their previous values.
                            hideLoading()
                        }
                    }
                }

                // A transport failure only logs and hides loading. The cached settings and the
                // session stay as they were.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            // Without a connection no request is made and nothing is retried, so the screen works
            // from whatever is already in preferences.
            showSnackBarRed("No Intenet!!")
        }
    }

    companion object{
        private val PREFERENCES = "0"
    }
    var prefs: SharedPreferences? = null

}
