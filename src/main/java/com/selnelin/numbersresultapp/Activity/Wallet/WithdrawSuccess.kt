/*
 * Shows the confirmation screen after a withdrawal, with the reference passed in the "ref" extra
 * and the wallet balance cached in the "gameapp" shared preferences. onCreate reads the stored
 * base URL, keys, user id and mid, then calls checkUserAccount, which posts them to the
 * account-check endpoint asynchronously. When the response status is "success", each user record
 * and its matching app settings are written back into the same preferences. On any other status,
 * the stored login and payment details are removed and the login screen is opened. The balance
 * view is filled from preferences before the response arrives, and the callback never updates it.
 */
package com.selnelin.numbersresultapp.Activity.Wallet

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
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

class WithdrawSuccess : BaseActivity() {
    lateinit var ll: LinearLayout
    private lateinit var wallet: TextView
    private lateinit var title: TextView
    lateinit var data: String
    private lateinit var notification: ImageView
    lateinit var base_url: String
    lateinit var ll_wallet: LinearLayout
    private lateinit var ref: TextView
    private lateinit var backhome: AppCompatButton
    private lateinit var btn: AppCompatButton
    lateinit var sharedPreferences: SharedPreferences
    private lateinit var back: LinearLayout
    /**
     * appkey, userid, username, apikey and mid are filled from preferences in onCreate before
     * checkUserAccount reads them. Reading one of these lateinit fields before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appkey: String
    lateinit var userid: String
    lateinit var username: String
    lateinit var wallet_amt: String
    lateinit var apikey: String
    lateinit var user_demo: String
    lateinit var screenshot: String
    lateinit var betting_allow: String
    lateinit var auto_deposit: String
    lateinit var transfer_permission: String
    lateinit var mid: String
    lateinit var withopen: String
    lateinit var withclose: String

    companion object {
        private const val PREFERENCES = "0"
    }

    @SuppressLint("SetTextI18n", "ServiceCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_success)
        this.supportActionBar?.hide()
        // If the extra is missing, refdata is null and the string template below shows the
        // reference as "#null".
        val refdata = intent.getStringExtra("ref")
        ref = findViewById(R.id.ref)
        backhome = findViewById(R.id.back_to_home)
        wallet = findViewById(R.id.tvwallet)

        // The callback below writes to and clears this same "gameapp" file. A missing key gives
        // the "" default here, so for example base_url becomes "" rather than null.
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "").toString()
        appkey = sharedPreferences.getString("appkey", "").toString()
        userid = sharedPreferences.getString("id", "").toString()
        username = sharedPreferences.getString("username", "").toString()
        apikey = sharedPreferences.getString("apikey", "").toString()
        mid = sharedPreferences.getString("mid", "").toString()
        Log.e("mid$mid", "")

        // Must come after the field assignments above, because the request body is built from
        // apikey, appkey, mid and userid, and the client from base_url. enqueue returns at once,
        // so the lines after this run before any response.
        checkUserAccount()

        // This reads the balance already stored. The refreshed walletbalance that the callback
        // saves reaches only preferences, so the text set here keeps the older value until the
        // screen is created again.
        wallet_amt = sharedPreferences.getString("walletbalance", "").toString()
        wallet.text = wallet_amt

        ref.text = "#$refdata"
        notification = findViewById(R.id.notification_icon)
        notification.visibility = View.GONE
        title = findViewById(R.id.title)
        back = findViewById(R.id.back_arrow)
        title.text = "Withdraw Points"
        back.visibility = View.VISIBLE
        // Finishes this screen only. The home button below starts Dashboard without finishing, so
        // this screen stays on the back stack.
        back.setOnClickListener { finish() }
        btn = findViewById(R.id.submit_pin)



        backhome.setOnClickListener {
            startActivity(Intent(this@WithdrawSuccess, Dashboard::class.java))
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. It does not
     * test whether the server can be reached.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return (cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected)
    }

    private fun checkUserAccount() {
        // When offline, no request is sent and the stored preferences stay as they are.
        if (isNetworkConnected()) {
            //api
            val json = JsonObject()
            json.addProperty("apikey", apikey)
            json.addProperty("appkey", appkey)
            json.addProperty("mid", mid)
            json.addProperty("userid", userid)
            val call: Call<ResponseBody> =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                    .checkUserAccount(json)
            call.enqueue(object : Callback<ResponseBody> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Responses with any other code, or with an empty body, are ignored without
                    // further action.
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            // string() consumes the body, so it can be read only once. The parsed
                            // text is reused for every step below.
                            val stringResponse = response.body()!!.string()
                            val json = JSONObject(stringResponse)
                            if (json.getString("status") == "success") {
                                val result = json.get("data").toString()
                                val json1 = JSONObject(result)
                                // Each key under "data" is read as a user record. Its limits come
                                // from the entry under "appsetting" with that same key, so for
                                // example data.u1 is paired with data.appsetting.u1. A key with no
                                // settings entry makes get throw JSONException, which the catch
                                // below absorbs.
                                val keys = json1.keys()
                                while (keys.hasNext()) {
                                    val currentDynamicKey = keys.next()
                                    val userdata = json1[currentDynamicKey].toString()
                                    val json3 = JSONObject(userdata)
                                    val settingdata = json1["appsetting"].toString()
                                    val appsettings = JSONObject(settingdata)
                                    val arrJson = appsettings[currentDynamicKey].toString()
                                    val jsonsetting = JSONObject(arrJson)
                                    Log.e("json verfification$json1", "")
                                    // A new editor is opened and applied on each pass through the
                                    // loop. If several keys carry the same fields, the values from
                                    // the last key iterated stay in preferences.
                                    val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                    editor.putString("user_demo", json3.getString("user_demo"))
                                    editor.putString(
                                        "screenshot_enable",
                                        json3.getString("screenshot_enable")
                                    )
                                    editor.putString(
                                        "betting_allow",
                                        json3.getString("betting_allow")
                                    )
                                    editor.putString(
                                        "auto_deposit",
                                        json3.getString("auto_deposit")
                                    )
                                    editor.putString(
                                        "transferpoint_permission",
                                        json3.getString("transferpoint_permission")
                                    )
                                    editor.putString(
                                        "walletbalance",
                                        json3.getString("walletbalance")
                                    )
                                    // Limits and withdraw hours come from the per-key entry of
                                    // "appsetting".
                                    editor.putString("min_deposit", jsonsetting.getString("min_deposit"))
                                    editor.putString("max_deposit", jsonsetting.getString("max_deposit"))
                                    editor.putString(
                                        "min_withdrawal",
                                        jsonsetting.getString("min_withdrawal")
                                    )
                                    editor.putString(
                                        "max_withdrawal",
                                        jsonsetting.getString("max_withdrawal")
                                    )
                                    editor.putString(
                                        "min_transfer",
                                        jsonsetting.getString("min_transfer")
                                    )
                                    editor.putString(
                                        "max_transfer",
                                        jsonsetting.getString("max_transfer")
                                    )
                                    editor.putString("min_bid", jsonsetting.getString("min_bid"))
                                    editor.putString("max_bid", jsonsetting.getString("max_bid"))
                                    editor.putString(
                                        "withdraw_opentime",
                                        jsonsetting.getString("withdraw_opentime")
                                    )
                                    editor.putString(
                                        "withdraw_closetime",
                                        jsonsetting.getString("withdraw_closetime")
                                    )
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background. Later reads in this process
                                    // therefore see the new values straight away.
                                    editor.apply()
                                }

                            } else {
                                // A non-success status logs the user out locally. Only the listed
                                // credential, contact and payment keys are removed, so entries
                                // such as baseurl and mid are kept. LoginScreen is then started
                                // without finishing this activity.
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                                //clear Preferences
                                val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                editor.remove("id");
                                editor.remove("appkey");
                                editor.remove("apikey");
                                editor.remove("walletbalance");
                                editor.remove("calling");
                                editor.remove("whatsapp");
                                editor.remove("username");
                                editor.remove("mobile");
                                editor.remove("email");
                                editor.remove("account_number");
                                editor.remove("account_name");
                                editor.remove("ifsc_code");
                                editor.remove("bank_name");
                                editor.remove("paytm");
                                editor.remove("googlepay");
                                editor.remove("phonepe");

                                editor.apply();
                                startActivity(
                                    Intent(
                                        this@WithdrawSuccess,
                                        LoginScreen::class.java
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            hideLoading()
                        }
                    }
                }

                // A network or transport failure leaves every stored value untouched.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }


}
