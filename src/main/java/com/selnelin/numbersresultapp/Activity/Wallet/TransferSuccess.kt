/*
 * Shows the confirmation screen after a points transfer: the reference passed in the launching
 * intent and the wallet balance cached in the "gameapp" preferences. On creation it loads the
 * stored session values (base URL, keys, user id, mid) and at once posts them to the account-check
 * endpoint through Retrofit. A success reply rewrites the cached user flags, wallet balance and
 * deposit, withdrawal, transfer and bid limits. Any other status clears the stored credentials and
 * payment details and opens the login screen.
 */
package com.selnelin.numbersresultapp.Activity.Wallet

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

class TransferSuccess : BaseActivity() {
    private lateinit var ref: TextView
    private lateinit var wallet: TextView
    private var btn: AppCompatButton? = null
    lateinit var sharedPreferences: SharedPreferences
    var data: String? = null
    var ll_wallet: LinearLayout? = null
    var ll: LinearLayout? = null
    var appkey: String? = null
    var userid: String? = null
    var username: String? = null
    var base_url: String? = null
    var user_demo: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var transfer_permission: String? = null
    var mid: String? = null
    var apikey: String? = null
    var withopen: String? = null
    var withclose: String? = null
    var wallet_amt: String? = null
    companion object{
private const val PREFERENCES="0"

    }

    private lateinit var title: TextView
    private lateinit var backhome: AppCompatButton
    private lateinit var back: LinearLayout
    private lateinit var notification: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_success)
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        // If the extra is missing, refdata is null and the string template below renders it as the
        // text null after the hash.
        val refdata = intent.getStringExtra("ref")
        ref = findViewById(R.id.ref)
        backhome = findViewById(R.id.back_to_home)
        wallet = findViewById(R.id.tvwallet)
        // The same "gameapp" file is written and cleared by checkUserAccount; every value read
        // here falls back to an empty string when absent.
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
       Log.e("mid"+mid,"")
        // Must run after the fields above are loaded, since the request body and base URL come
        // from them. The call is asynchronous, so the lines below run before any reply arrives.
        checkUserAccount()
        // Read before the account check replies, so the screen shows the previously cached
        // balance; a refreshed value only reaches the preferences, not this TextView.
        wallet_amt = sharedPreferences.getString("walletbalance", "")
        wallet.text = wallet_amt
        ref.text = "#$refdata"


        notification=findViewById(R.id.notification_icon)
        notification.visibility= View.GONE
        title=findViewById(R.id.title)
        back = findViewById(R.id.back_arrow)
        title.text="Transfer Points"
        back.visibility= View.VISIBLE
        // The back arrow only finishes this activity, returning to whatever screen is below it on
        // the stack.
        back.setOnClickListener { finish() }

        btn = findViewById(R.id.submit_pin)
        // Starts Dashboard without finishing this activity, so this screen stays on the back stack
        // beneath it.
        backhome.setOnClickListener {
            val intent = Intent(this@TransferSuccess, Dashboard::class.java)
            startActivity(intent)
        }
    }

    /**
     * Re-evaluated on every access; true only when the platform reports an active network that is
     * connected.
     */
    private val isNetworkConnected: Boolean
        get() {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
        }

    /**
     * Builds a JSON body with apikey, appkey, mid and userid and queues it; the reply is handled
     * in the callback below on the main thread.
     */
    private fun checkUserAccount() {
        // When offline no request is sent and the cached values are left as they are.
        if (isNetworkConnected) {

            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            val apiPlaceHolder =
                APIClient.getInstance(base_url).create(
                    ApiPlaceHolder::class.java)
            val call =
                apiPlaceHolder.checkUserAccount(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>,
                ) {
                    // Only an HTTP 200 with a body is processed; any other code or a null body is
                    // ignored, and hideLoading is not called on that path.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            try {
                                // string() consumes the response body, so it can be read only
                                // once.
                                val string = response.body()!!.string()
                                val jsonObject = JSONObject(string)
                                val status = jsonObject.getString("status")
                                if (status == "success") {
                                    val data = jsonObject["data"].toString()
                                    val jsno = JSONObject(data)
                                    // Iterates every key of data. For each key the user object is
                                    // data[key] and the settings object is appsetting[key], so
                                    // appsetting must hold an entry under the same key; a missing
                                    // entry throws and is caught below, ending the loop.
                                    val keys = jsno.keys()
                                    while (keys.hasNext()) {
                                        val key = keys.next()
                                        val useraccount = jsno[key].toString()
                                        val jsonuserdata = JSONObject(useraccount)
                                        // The appsetting object is re-parsed on each pass of the
                                        // loop.
                                        val appsetting = jsno["appsetting"].toString()
                                        val appsettings = JSONObject(appsetting)
                                        val data = appsettings[key].toString()
                                        val jsonsetting = JSONObject(data)




                                         Log.e("json verfification$jsno", "")
                                        // Each pass writes the same preference names and applies
                                        // them, so with two keys in data the values from the last
                                        // key iterated are the ones that remain.
                                        val userdata: SharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
                                        val editor = userdata.edit()
                                        editor.putString("user_demo", jsonuserdata.getString("user_demo"))
                                        editor.putString("screenshot_enable", jsonuserdata.getString("screenshot_enable")) // Storing string
                                        editor.putString("betting_allow", jsonuserdata.getString("betting_allow")) // Storing string
                                        editor.putString("auto_deposit", jsonuserdata.getString("auto_deposit")) // Storing string
                                        editor.putString("transferpoint_permission", jsonuserdata.getString("transferpoint_permission")) // Storing string
                                        // The balance is stored as the raw string from the reply;
                                        // this screen's TextView is not updated here.
                                        editor.putString("walletbalance", jsonuserdata.getString("walletbalance")) // Storing string



                                        // Limits are read from the per-key object parsed above.
                                        // getString throws if any one of them is absent.
                                        editor.putString("min_deposit", jsonsetting.getString("min_deposit")) // Storing string
                                        editor.putString("max_deposit", jsonsetting.getString("max_deposit")) // Storing string
                                        editor.putString("min_withdrawal", jsonsetting.getString("min_withdrawal")) // Storing string
                                        editor.putString("max_withdrawal", jsonsetting.getString("max_withdrawal")) // Storing string
                                        editor.putString("min_transfer", jsonsetting.getString("min_transfer")) // Storing string
                                        editor.putString("max_transfer", jsonsetting.getString("max_transfer")) // Storing string
                                        editor.putString("min_bid", jsonsetting.getString("min_bid")) // Storing string
                                        editor.putString("max_bid", jsonsetting.getString("max_bid")) // Storing string
                                        editor.putString("withdraw_opentime", jsonsetting.getString("withdraw_opentime")) // Storing string
                                        editor.putString("withdraw_closetime", jsonsetting.getString("withdraw_closetime")) // Storing string
                                        editor.apply()
                                    }
                                } else {
                                    // A status other than success shows the server message and
                                    // then ends the local session.
                                    showSnackBarRed(jsonObject.getString("message"))
                                    hideLoading()

                                     // Removes credentials, contact and payment details only;
                                     // user_demo, the permission flags and the limits stay in the
                                     // file.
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
                                     // Opens the login screen without finishing this activity or
                                     // clearing the task.
                                     val intent=Intent(this@TransferSuccess,
                                         LoginScreen::class.java)
                                     startActivity(intent)
                                }

                            } catch (e: Exception) {
                                hideLoading()
                            }
                        }
                    }
                }

                // A transport failure shows no message and leaves the cached values unchanged.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail","")
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }
}
