/*
 * Collects a security pin to confirm a point transfer, where the recipient phone and the amount
 * arrive as intent extras, then posts the transfer and opens TransferSuccess with the reference
 * the server returns. On creation it reads session values such as the base URL, keys and user id
 * from the "gameapp" preferences, then wires the views and starts two background requests. One
 * request refreshes account flags and app limits into those preferences, or clears the session and
 * opens LoginScreen when the server rejects the account. The other refreshes profile fields. The
 * "gameapp" preferences are the shared state: every request takes its credentials from them, and
 * every response writes its results back to them.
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

/**
 * Screen reached after the recipient and amount are chosen; it gathers the pin and submits the
 * transfer.
 */
class TransferSecurityPoint : BaseActivity() {

    companion object {
        private val PREFERENCES = "0"
    }

    /**
     * Taken from the "phone" and "amount" extras and sent unchanged in the transfer request;
     * either stays null if the launching intent omits that extra.
     */
    var phone: String? = null
    var amount: String? = null
    private lateinit var wallet: TextView
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Session values read once in onCreate; each request body carries apikey, appkey, mid and
     * userid, and base_url is handed to APIClient.getInstance to reach the server.
     */
    var base_url: String? = null
    var appkey: String? = null
    var userid: String? = null
    var username: String? = null
    var apikey: String? = null
    var mid: String? = null
    private lateinit var notification: ImageView
    private lateinit var title: TextView
    private lateinit var back: LinearLayout
    /**
     * Balance shown in the wallet text view, read from preferences before this screen's own
     * account check has answered.
     */
    var wallet_amt: String? = null
    var user_demo: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var transfer_permission: String? = null
    var mindep: String? = null
    var maxdep: String? = null
    var minwith: String? = null
    var maxwith: String? = null
    var mintrans: String? = null
    var maxtrans: String? = null
    var minbid: String? = null
    var maxbid: String? = null
    var witjhopen: String? = null
    var withclose: String? = null
    lateinit var pin: EditText
    private lateinit var btn: AppCompatButton
    /**
     * Number inserted as the phone parameter of the WhatsApp chat link opened from the forgot-pin
     * row.
     */
    var whatsApp: String? = null
    var forgotpin: TextView? = null
    lateinit var whatsapp: LinearLayout
    /**
     * Filled only from the "mobile" field of the profile response, so it stays null until
     * getProfile succeeds.
     */
    var usernumber: String? = null
    /**
     * Reads cached session data, starts the account and profile requests, then binds the wallet
     * label, the forgot-pin link, the header and the pin submit button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_security_point)
        // Everything after setContentView, including views and click listeners, runs only when an
        // action bar exists; without one the screen shows the layout with nothing bound.
        if (supportActionBar != null) {
            supportActionBar!!.hide()
            phone = intent.getStringExtra("phone")
            amount = intent.getStringExtra("amount")
            wallet = findViewById(R.id.tvwallet)
            sharedPreferences =
                getSharedPreferences("gameapp", Context.MODE_PRIVATE)
            base_url = sharedPreferences.getString("baseurl", "")
            appkey = sharedPreferences.getString("appkey", "")
            userid = sharedPreferences.getString("id", "")
            username = sharedPreferences.getString("username", "")
            apikey = sharedPreferences.getString("apikey", "")
            mid = sharedPreferences.getString("mid", "")
            // The account check is asynchronous, so the flags and balance read just below come
            // from the previous cache, not from this check's response.
            checkUserAccount()
            wallet_amt = sharedPreferences.getString("walletbalance", "")
            user_demo = sharedPreferences.getString("user_demo", "")
            screenshot = sharedPreferences.getString("screenshot_enable", "")
            betting_allow = sharedPreferences.getString("betting_allow", "")
            auto_deposit = sharedPreferences.getString("auto_deposit", "")
            transfer_permission =
                sharedPreferences.getString("transferpoint_permission", "")
            whatsApp = sharedPreferences.getString("whatsapp", "")
            // Also asynchronous; it updates usernumber and the stored profile fields when it
            // answers.
            getProfile()
            wallet.text = wallet_amt
            // Block screenshots unless the account allows them
            if (screenshot == "0") {
                (this)
                    .window
                    .setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                    )
            }
            pin = findViewById(R.id.pin)
            forgotpin = findViewById(R.id.forgot_security_pin)
            whatsapp = findViewById(R.id.whatsapp_redirect)
            // The message text embeds usernumber as it stands at tap time, so tapping before the
            // profile response arrives puts the text "null" in the message.
            whatsapp.setOnClickListener {
                val url = String.format(
                    "https://api.whatsapp.com/send?phone=%s&text=%s",
                    whatsApp,
                    "Forgot Security Pin for User : $usernumber, please reset and share new Security Pin"
                )
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
            notification = findViewById(R.id.notification_icon)
            notification.setVisibility(View.GONE)
            title = findViewById(R.id.title)
            back = findViewById(R.id.back_arrow)
            title.setText("Transfer Points")
            back.setVisibility(View.VISIBLE)
            back.setOnClickListener(View.OnClickListener { finish() })
            btn = findViewById(R.id.submit_pin)
            // Length gate before any request: an empty field shows "Enter pin", one to three
            // characters such as "12" show "Enter valid pin", and four or more characters are sent
            // to transferPoint with the extras.
            btn.setOnClickListener(View.OnClickListener {
                if (pin.getText().toString().length == 0) {
                    showSnackBarRed("Enter pin")
                } else if (pin.getText().toString().length < 4) {
                    showSnackBarRed("Enter valid pin")
                } else {
                    transferPoint(phone, amount, pin.getText().toString())
                }
            })
        }
    }

    /**
     * True only when an active network exists and reports itself connected; each request checks it
     * before building a call.
     */
    private val isNetworkConnected: Boolean
        private get() {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!
                .isConnected
        }

    /**
     * Posts the session credentials to profileGetList and copies username, mobile and email from
     * the response into preferences, keeping the mobile in usernumber for the forgot-pin message.
     */
    private fun getProfile() {
        if (isNetworkConnected) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            val call: Call<ResponseBody> =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).profileGetList(
                    jsonObject
                )
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // Responses other than 200, or with no body, are ignored without any message.
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            val status = json.getString("status")
                            if (status == "success") {
                                val mainjsonArray = json.getJSONArray("data")
                                val size = mainjsonArray.length()
                                // Each entry of the data array overwrites the same keys, so with
                                // several entries the last one wins, and an empty array changes
                                // nothing.
                                for (i in 0 until size) {
                                    val jobject = mainjsonArray.getJSONObject(i)
                                    usernumber = jobject.getString("mobile")
                                    val editor = getSharedPreferences(
                                        "gameapp",
                                        MODE_PRIVATE
                                    ).edit()
                                    editor.putString("username", jobject.getString("username"))
                                    editor.putString("mobile", jobject.getString("mobile"))
                                    editor.putString("email", jobject.getString("email"))
                                    editor.apply()
                                }
                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }
                        } catch (e: Exception) {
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

    /**
     * Asks the server whether the session is still valid. On success it caches user flags, the
     * wallet balance and the deposit, withdrawal, transfer and bid limits; otherwise it removes
     * the stored credentials, balance, contact and payment details and opens LoginScreen.
     */
    private fun checkUserAccount() {
        if (isNetworkConnected) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            val call: Call<ResponseBody> =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                    .checkUserAccount(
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
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            val status = json.getString("status")
                            if (status == "success") {
                                // The data object is walked key by key: for each key k, the user
                                // flags come from data[k] and the limits from data.appsetting[k],
                                // so a key is only stored if both objects hold it.
                                val dataobject = json["data"].toString()
                                val object1 = JSONObject(dataobject)
                                val x = object1.keys()
                                // Every key is visited, appsetting included; a key whose entries
                                // lack any requested field throws, and the catch below ends the
                                // loop before apply runs for that key.
                                while (x.hasNext()) {
                                    val key = x.next()
                                    val nestedJsonObject = object1[key].toString()
                                    val json_data = JSONObject(nestedJsonObject)
                                    val nestedJsonObject1 =
                                        object1["appsetting"].toString()
                                    val jsonsetting = JSONObject(nestedJsonObject1)
                                    val nestedJsonObject2 =
                                        jsonsetting[key].toString()
                                    val json_data_setting = JSONObject(nestedJsonObject2)
                                    Log.e("json verfification$object1", "")
                                    val editor = getSharedPreferences("gameapp",MODE_PRIVATE).edit()
                                    // These keys are the ones onCreate and other screens read
                                    // back; the balance written here shows on the wallet label
                                    // only the next time it is read.
                                    editor.putString("user_demo", json_data.getString("user_demo"))
                                    editor.putString(
                                        "screenshot_enable",
                                        json_data.getString("screenshot_enable")
                                    )
                                    editor.putString(
                                        "betting_allow",
                                        json_data.getString("betting_allow")
                                    )
                                    editor.putString(
                                        "auto_deposit",
                                        json_data.getString("auto_deposit")
                                    )
                                    editor.putString(
                                        "transferpoint_permission",
                                        json_data.getString("transferpoint_permission")
                                    )
                                    editor.putString(
                                        "walletbalance",
                                        json_data.getString("walletbalance")
                                    )
                                    editor.putString(
                                        "min_deposit",
                                        json_data_setting.getString("min_deposit")
                                    )
                                    editor.putString(
                                        "max_deposit",
                                        json_data_setting.getString("max_deposit")
                                    )
                                    editor.putString(
                                        "min_withdrawal",
                                        json_data_setting.getString("min_withdrawal")
                                    )
                                    editor.putString(
                                        "max_withdrawal",
                                        json_data_setting.getString("max_withdrawal")
                                    )
                                    editor.putString(
                                        "min_transfer",
                                        json_data_setting.getString("min_transfer")
                                    )
                                    editor.putString(
                                        "max_transfer",
                                        json_data_setting.getString("max_transfer")
                                    )
                                    editor.putString(
                                        "min_bid",
                                        json_data_setting.getString("min_bid")
                                    )
                                    editor.putString(
                                        "max_bid",
                                        json_data_setting.getString("max_bid")
                                    )
                                    editor.putString(
                                        "withdraw_opentime",
                                        json_data_setting.getString("withdraw_opentime")
                                    )
                                    editor.putString(
                                        "withdraw_closetime",
                                        json_data_setting.getString("withdraw_closetime")
                                    )
                                    // Reached only when every getString above succeeded for this
                                    // key, so a partly read key writes nothing.
                                    editor.apply()
                                }
                            } else {
                                // A non-success status is treated as an invalid session: the
                                // message is shown, the listed preference keys are dropped and
                                // LoginScreen is started.
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                                val editor = getSharedPreferences(
                                    "gameapp",
                                    Context.MODE_PRIVATE
                                ).edit()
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
                                startActivity(Intent(this@TransferSecurityPoint, LoginScreen::class.java))
                            }
                        } catch (e: Exception) {
                            hideLoading()
                        }
                    }
                }

                // Network failure only logs and hides the loader; the cached session remains.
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
     * Sends the transfer with the session credentials, recipient phone, amount and pin. On success
     * it stores the returned reference and opens TransferSuccess; otherwise it shows the server
     * message or a generic error.
     */
    private fun transferPoint(phone: String?, amount: String?, pin: String?) {
        // The loader is shown before the connectivity check, and each branch below, offline
        // included, hides it again.
        showLoading()
        if (isNetworkConnected) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("phone", phone)
            jsonObject.addProperty("amount", amount)
            jsonObject.addProperty("securitypin", pin)
            val call: Call<ResponseBody> =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).transferPoints(
                    jsonObject
                )
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // Unlike the two refresh calls, a non-200 or empty response here shows
                    // "Something went wrong", so a failed submit is always reported.
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            val status = json.getString("status")
                            // Only "success" counts as done; any other status, such as a wrong
                            // pin, shows the server's message and keeps the user here to retry.
                            if (status == "success") {
                                showSnackBarGreen(json.getString("message"))
                                val editor = getSharedPreferences(
                                    "gameapp",
                                    Context.MODE_PRIVATE
                                ).edit()
                                // The same "data" value is kept in preferences and passed as the
                                // "ref" extra so TransferSuccess can display it.
                                editor.putString("data", json.getString("data"))
                                editor.apply()
                                val i = Intent(
                                    this@TransferSecurityPoint,
                                    TransferSuccess::class.java
                                )
                                i.putExtra("ref", json.getString("data"))
                                startActivity(i)
                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }
                        } catch (e: Exception) {
                            hideLoading()
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }
                }

                // Transport failures are logged and the loader hidden with no message, so the pin
                // stays entered for another attempt.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            // With no network nothing is sent; the loader shown above is hidden and an offline
            // message appears.
            hideLoading()
            showSnackBarRed("No Intenet!!")
        }
    }

}
