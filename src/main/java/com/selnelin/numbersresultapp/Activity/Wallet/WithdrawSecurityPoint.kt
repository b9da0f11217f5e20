/*
 * Asks the user for a security pin and submits a withdrawal of the amount and target handed in by
 * the launching screen. onCreate reads session values from the "gameapp" preferences and starts
 * two background requests that refresh account settings and profile data in those same
 * preferences. It then wires the WhatsApp, back and submit controls. The submit button checks the
 * pin and calls withdrawPoint, which posts the request and, on success, opens WithdrawSuccess with
 * the returned reference. Each request carries the apikey, appkey, mid and userid read from
 * preferences, so those reads must come before any call.
 */
package com.selnelin.numbersresultapp.Activity.Wallet

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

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

class WithdrawSecurityPoint : BaseActivity() {
    lateinit var sharedPreferences: SharedPreferences

    companion object {
        private const val PREFERENCES = "0"
    }

    private lateinit var back:LinearLayout
    private lateinit var notification: ImageView
    private lateinit var title:TextView
    private lateinit var btn:AppCompatButton
    lateinit var pin:EditText
    lateinit var whatsapp:LinearLayout
    /**
     * Session values copied from the "gameapp" preferences in onCreate. userid, apikey, appkey and
     * mid go into every request body, and base_url is handed to APIClient.getInstance for each
     * call.
     */
    var userid: String? = ""
    var username: String? = ""
    var mid: String? = ""
    var maxwith: String? = ""
    var minwith: String? = ""
    var maxdep: String? = ""
    var mindep: String? = ""
    var withclose: String? = ""
    var witjhopen: String? = ""
    var betting_allow: String? = ""
    var auto_deposit: String? = ""
    var transfer_permission: String? = ""
    var mintrans: String? = ""
    var maxtrans: String? = ""
    var minbid: String? = ""
    var maxbid: String? = ""
    var wallet_amt: String? = ""
    var user_demo: String? = ""
    var screenshot: String? = ""
    /**
     * Filled only when getProfile's response arrives. Until then it stays empty, so a tap on the
     * WhatsApp link before that sends the message with an empty number.
     */
    var usernumber: String? = ""
    var appkey: String? = ""
    var base_url: String? = ""
    var whatsApp: String? = ""
    var apikey:String?= ""

    private lateinit var wallet: TextView
    /**
     * Copied from the launching intent and sent unchanged as the "target" and "amount" of the
     * withdrawal request.
     */
    var target: String? = ""
    var amount:String? = ""
    var forgotpin:TextView?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_security_point)
        if (supportActionBar == null) return
        supportActionBar!!.hide()

        //Get Data
        // Both extras are null when the caller omits them. They are passed to withdrawPoint
        // unchanged.
        target = intent.getStringExtra("target")
        amount = intent.getStringExtra("amount")



        wallet = findViewById(R.id.tvwallet)


        // Every key below is read from the same "gameapp" file that the callbacks in this class
        // write to. A missing key yields an empty string.
        sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        // The request is only enqueued here, and its callback runs after onCreate returns. The
        // reads that follow therefore see the values stored by an earlier check, not by this one.
        checkUserAccount()
        wallet_amt = sharedPreferences.getString("walletbalance", "")
        user_demo = sharedPreferences.getString("user_demo", "")
        screenshot = sharedPreferences.getString("screenshot_enable", "")
        betting_allow = sharedPreferences.getString("betting_allow", "")
        auto_deposit = sharedPreferences.getString("auto_deposit", "")
        transfer_permission =
            sharedPreferences.getString("transferpoint_permission", "")
        // Like checkUserAccount, this only enqueues. usernumber and the stored username, mobile
        // and email are updated later, when the response arrives.
        getProfile()
        whatsApp = sharedPreferences.getString("whatsapp", "")
        // Shows the stored balance text as it is, with no formatting. An absent key leaves the
        // view blank.
        wallet.text = wallet_amt


        // A stored flag of "0" sets FLAG_SECURE, which keeps the window out of screenshots and
        // screen recordings. Any other value, including an empty one, leaves capture allowed.
        if (screenshot.equals("0")) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            );
        }

        pin = findViewById(R.id.pin)
        forgotpin = findViewById(R.id.forgot_security_pin)
        //WHATSAPP REDIRECT BY CLICK ON IT
        whatsapp = findViewById(R.id.whatsapp_redirect)
        whatsapp.setOnClickListener {
            // The support number comes from the "whatsapp" preference, and the message text
            // includes the user's mobile number. String.format inserts both into the link as they
            // stand.
            val url = String.format(
                "https://api.whatsapp.com/send?phone=%s&text=%s", whatsApp, "Forgot Security Pin for User : "+usernumber+", please reset and share new Security Pin"
            )
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
        notification = findViewById(R.id.notification_icon)
        notification.visibility = View.GONE
        title = findViewById(R.id.title)
        back = findViewById(R.id.back_arrow)
        title.text = "Withdraw Points"
        back.visibility = View.VISIBLE
        back.setOnClickListener {
            finish()
        }

        btn = findViewById(R.id.submit_pin)
        // Empty input shows "Enter pin". Input shorter than four characters takes the middle
        // branch, where the inner length test fails and "Enter valid pin" shows; for example,
        // "123" gives that message. Four or more characters, such as "1234", reach the final
        // branch and call withdrawPoint.
        btn.setOnClickListener {
            if (pin.text.toString().isEmpty()) {
                showSnackBarRed("Enter pin")
            } else if (!(pin.text.toString().length >= 4)) {
                if (pin.text.toString().length >= 4) {
                    withdrawPoint(target,amount, pin.text.toString())
                }else{
                    showSnackBarRed("Enter valid pin")
                }
            } else {
                withdrawPoint(target,amount, pin.text.toString())
            }
        }
    }

    /**
     * Returns true only when there is an active network and it reports itself connected. With no
     * active network, the null check stops evaluation before the !! dereference.
     */
    private fun isNetworkConnected(): Boolean {
        val cm: ConnectivityManager =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    //Get User Details
    private fun getProfile() {
        // When offline, only a snackbar is shown and no request is made.
        if (isNetworkConnected()) {
            val map = JsonObject()
            map.addProperty("apikey", apikey)
            map.addProperty("appkey", appkey)
            map.addProperty("mid", mid)
            map.addProperty("userid", userid)
            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).profileGetList(map)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    // Other status codes and an empty body fall through with nothing shown.
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            val jsonObject = JSONObject(response.body()!!.string())
                            if (jsonObject.getString("status") == "success") {
                                val mainjsonArray = jsonObject.getJSONArray("data")
                                // Each entry in the data array overwrites usernumber and the
                                // stored username, mobile and email, so with several entries the
                                // last one wins. A missing field throws, and the catch below only
                                // hides the loader.
                                for (i in 0 until mainjsonArray.length()) {
                                    val jobject = mainjsonArray.getJSONObject(i)
                                    usernumber = jobject.getString("mobile")

                                    val editor =
                                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()

                                    editor.putString(
                                        "username",
                                        jobject.getString("username")
                                    )
                                    editor.putString(
                                        "mobile", jobject.getString("mobile")
                                    )
                                    editor.putString("email", jobject.getString("email"))

                                    editor.apply()
                                }
                            } else {
                                showSnackBarRed(jsonObject.getString("message"))
                                hideLoading()
                            }
                        } catch (e: Exception){
                            hideLoading()
                        }
                    }
                }


                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }

    //Check User Account
    private fun checkUserAccount() {
        if (isNetworkConnected()) {
            val map = JsonObject()
            map.addProperty("apikey", apikey)
            map.addProperty("appkey", appkey)
            map.addProperty("mid", mid)
            map.addProperty("userid", userid)
            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).checkUserAccount(map)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            val jsonObject = JSONObject(response.body()!!.string())
                            if (jsonObject.getString("status") == "success") {
                                var jsondata: JSONObject = JSONObject(jsonObject.get("data").toString())
                                // For each key under data, jsdata is the value at that key and
                                // json is the entry under the same key inside data.appsetting.
                                // Both must parse as objects and hold every field read below.
                                // Otherwise a JSONException ends the loop in the catch, and what
                                // earlier iterations applied stays stored.
                                var keys = jsondata.keys()

                                while (keys.hasNext()) {
                                    var key = keys.next()
                                    var jsdata: JSONObject =
                                        JSONObject(jsondata.get(key).toString())

                                    var jsondatasetting: JSONObject =
                                        JSONObject(jsondata.get("appsetting").toString())
                                    var json: JSONObject =
                                        JSONObject(jsondatasetting.get(key).toString())
                                    Log.e("json verfification" + jsondata, "")

                                    // These stored values are what onCreate reads on the next
                                    // visit, such as screenshot_enable for FLAG_SECURE and
                                    // walletbalance for the balance text.
                                    val editor =
                                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                    editor.putString("user_demo", jsdata.getString("user_demo"))
                                    editor.putString(
                                        "screenshot_enable",
                                        jsdata.getString("screenshot_enable")
                                    )
                                    editor.putString(
                                        "betting_allow",
                                        jsdata.getString("betting_allow")
                                    )
                                    editor.putString(
                                        "auto_deposit",
                                        jsdata.getString("auto_deposit")
                                    )

                                    editor.putString(
                                        "transferpoint_permission",
                                        jsdata.getString("transferpoint_permission")
                                    )
                                    editor.putString(
                                        "walletbalance",
                                        jsdata.getString("walletbalance")
                                    )
                                    editor.putString("min_deposit", json.getString("min_deposit"))
                                    editor.putString("max_deposit", json.getString("max_deposit"))
                                    editor.putString(
                                        "min_withdrawal",
                                        json.getString("min_withdrawal")
                                    )
                                    editor.putString(
                                        "max_withdrawal",
                                        json.getString("max_withdrawal")
                                    )
                                    editor.putString(
                                        "min_transfer",
                                        json.getString("min_transfer")
                                    )
                                    editor.putString(
                                        "max_transfer",
                                        json.getString("max_transfer")
                                    )
                                    editor.putString("min_bid", json.getString("min_bid"))
                                    editor.putString("max_bid", json.getString("max_bid"))
                                    editor.putString(
                                        "withdraw_opentime",
                                        json.getString("withdraw_opentime")
                                    )
                                    editor.putString(
                                        "withdraw_closetime",
                                        json.getString("withdraw_closetime")
                                    )

                                    editor.apply()

                                }

                            } else {
                                // Any status other than "success" is handled as an invalid
                                // account. The server message is shown, the session, contact and
                                // payment keys are removed from preferences, and LoginScreen is
                                // started.
                                showSnackBarRed(jsonObject.getString("message"))
                                hideLoading()
                                val editor =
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
                                // This activity is not finished here, so it stays on the back
                                // stack beneath the login screen.
                                startActivity(Intent(this@WithdrawSecurityPoint, LoginScreen::class.java))
                            }
                        } catch (e: Exception){
                            hideLoading()
                        }
                    }
                }

                // A network failure is only logged with an empty message and the loader hidden.
                // Stored values stay as they were.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Intenet!!")
        }
    }


    //Submit PIN
    private fun withdrawPoint(target: String?, amount: String?, pin: String) {
        // The loading indicator is shown before the connectivity check; the callbacks or the
        // offline branch hide it.
        showLoading()
        // The body adds target, amount and securitypin to the four session fields. A null target
        // or amount is added as a JSON null by Gson's addProperty.
        if (isNetworkConnected()) {
            val map = JsonObject()
            map.addProperty("apikey", apikey)
            map.addProperty("appkey", appkey)
            map.addProperty("mid", mid)
            map.addProperty("userid", userid)
            map.addProperty("target", target)
            map.addProperty("amount", amount)
            map.addProperty("securitypin", pin)
            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).walletWithdraw(map)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            val jsonObject = JSONObject(response.body()!!.string())
                            // On success, the returned data string is stored under "data" and also
                            // passed as the "ref" extra, so WithdrawSuccess receives it directly.
                            if (jsonObject.getString("status") == "success") {
                                showSnackBarGreen(jsonObject.getString("message"))

                                val editor =
                                    getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                editor.putString(
                                    "data",
                                    jsonObject.getString("data")
                                )
                                editor.apply()
                                val intent = Intent(this@WithdrawSecurityPoint, WithdrawSuccess::class.java)
                                intent.putExtra("ref", jsonObject.getString("data"))
                                startActivity(intent)

                            } else {
                                // A failure status shows the server's message and leaves the user
                                // on this screen, where another pin can be entered.
                                showSnackBarRed(jsonObject.getString("message"))
                                hideLoading()
                            }
                        } catch (e: Exception){
                            hideLoading()
                        }
                    } else {
                        // Unlike the two refresh requests, this one shows a generic error for a
                        // non-200 reply or an empty body.
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            hideLoading()
            showSnackBarRed("No Internet!!")
        }
    }
}
