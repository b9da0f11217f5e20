/*
 * Shows and edits the user's Paytm UPI number. On create it reads the server address and
 * credentials from the "gameapp" preferences, prefills the field with cached numbers, and fetches
 * fresh ones with getContact. Submit sends the field's text with updateContact; on success it
 * stores the reply's data and opens WithdrawalPoint. If getContact gets a non-success status, the
 * stored session and contact keys are cleared and LoginScreen opens. Both requests are
 * asynchronous Retrofit calls that show a loading indicator before sending and hide it in their
 * callbacks.
 */
package com.selnelin.numbersresultapp.Activity.BankDetails

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.Wallet.WithdrawalPoint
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

class ManagePayTm : BaseActivity() {
    private var maxbid: String? = null
    private var minbid: String? = null
    private var mintrans: String? = null
    private var maxtrans: String? = null
    private var wallet_amt: String? = null
    private var betting_allow: String? = null
    private var transfer_permission: String? = null
    private var witjhopen: String? = null
    private var withclose: String? = null
    private var minwith: String? = null
    private var maxwith: String? = null
    private var mindep: String? = null
    private var maxdep: String? = null
    private var auto_deposit: String? = null
    private var user_demo: String? = null
    private var screenshot: String? = null
    private lateinit var toolbar: Toolbar
    private lateinit var bidCount: TextView
    private lateinit var title: TextView
    private lateinit var base_url:String
    private lateinit var appkey:String
    private lateinit var userid:String
    private lateinit var    username:String
    private lateinit var  apikey:String
    private lateinit var  mid:String
    private lateinit var    paytm:String
    private lateinit var   googlepay:String
    private lateinit var    phonepe:String
    private lateinit var    number:EditText
    private lateinit var    back:LinearLayout
    private lateinit var    btn:AppCompatButton

    private lateinit var    sharedPreferences: SharedPreferences

    private var notification: ImageView? = null
    companion object {
        private val PREFERENCES =  "0"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_pay_tm)

        supportActionBar?.hide()
        sharedPreferences = this.getSharedPreferences(
            "gameapp",
            Context.MODE_PRIVATE
        )
        // getString returns a nullable String, and toString makes it non-null for these lateinit
        // fields. Missing keys give the "" default.
        base_url= sharedPreferences.getString("baseurl","").toString()
        appkey= sharedPreferences.getString("appkey","").toString()
        userid= sharedPreferences.getString("id","").toString()
        username= sharedPreferences.getString("username","").toString()
        apikey= sharedPreferences.getString("apikey","").toString()
        mid= sharedPreferences.getString("mid","").toString()
        // getContact must run after the credential fields above are set, because it sends them.
        // Its callback writes to number, which is assigned further down. Retrofit delivers
        // callbacks on the main thread only after onCreate returns, so number is set by then.
        getContact()

        // These three keys are written by a successful getContact response, so the field shows the
        // last fetched value until the current fetch answers.
        paytm= "${sharedPreferences.getString("paytm",null)}"
        googlepay = "${sharedPreferences.getString("googlepay", null)}"
        phonepe = "${sharedPreferences.getString("phonepe", null)}"

        title = findViewById(R.id.title)
         title.setText("Paytm UPI")
         back = findViewById(R.id.back_arrow)
         btn=findViewById(R.id.submit)
         number =findViewById(R.id.number)
        // Cached value only. A successful getContact response overwrites it.
        number.setText(paytm)
        // The text is sent as typed, with no local check, under the contact type "paytm".
        btn.setOnClickListener {
            hideKeyboard()
            updateContact("paytm",number.text.toString())
        }
        back.setOnClickListener {
            finish()
        }
    }
    /**
     * Returns true only when an active network exists and reports itself connected. The !! throws
     * if the connectivity service is unavailable.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork: NetworkInfo? = cm!!.activeNetworkInfo
        if (activeNetwork != null) {
            return if (activeNetwork.isConnected) true else false
        }
        return false
    }
    /**
     * With no focused view there is no window token, and nothing is hidden.
     */
    private fun hideKeyboard() {
        val inputMethodManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            this.currentFocus?.windowToken,
            0
        )
    }
    /**
     * Posts apikey, appkey, mid and userid to the contact endpoint. A success response updates the
     * field and caches all three payment numbers. Any other status is treated as a lost session.
     */
    private fun getContact() {
        if (isNetworkConnected()) {
            showLoading()
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)


            val apiPlaceHolder = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val call = apiPlaceHolder.getContact(jsonObject)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Only HTTP 200 is handled as a reply. Any other code shows a generic error.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            try {
                                // string() consumes the body stream, so it is read once and parsed
                                // from res.
                                val res = response.body()!!.string()
                                val jsonObject =
                                    JSONObject(res)
                                // The status must equal "success" exactly. A missing status throws
                                // JSONException, which the catch below handles by only hiding the
                                // indicator.
                                if (jsonObject.getString("status")
                                        .equals("success")
                                ) {
                                    // "data" is expected to be an object whose values are
                                    // themselves objects holding paytm, googlepay and phonepe.
                                    // Each entry is applied in turn, so with two entries whose
                                    // paytm values are "1" and "2", the field and preferences end
                                    // with the value of whichever key is iterated last.
                                    val ob = jsonObject.get("data").toString()
                                    val oi = JSONObject(ob)
                                    val iterator = oi.keys()
                                    while (iterator.hasNext()) {
                                        val key = iterator.next()
                                        val object1 = oi.get(key).toString()
                                        val jsoni = JSONObject(object1)
                                        Log.e("json verfification$oi", "")
                                        number.setText(jsoni.getString("paytm"))
                                        val sh1 = this@ManagePayTm.getSharedPreferences(
                                            // 0 - for private mode
                                            "gameapp",
                                            Context.MODE_PRIVATE
                                        )
                                        // apply updates the in-memory preferences at once and
                                        // writes to disk in the background. If any of the three
                                        // keys is missing, getString throws before this point and
                                        // nothing from that entry is stored.
                                        val editme = sh1.edit()
                                        editme.putString("paytm",jsoni.getString("paytm"))
                                        editme.putString("googlepay",jsoni.getString("googlepay"))
                                        editme.putString("phonepe",jsoni.getString("phonepe"))
                                        editme.apply()


                                    }
                                } else {
                                    // A non-success status ends the session: the message is shown,
                                    // credential, wallet, bank and contact keys are removed, and
                                    // LoginScreen is started. baseurl and mid are not removed.
                                    // This activity is not finished, so it stays on the back
                                    // stack.
                                    showSnackBarRed(jsonObject.getString("message"))
                                    hideLoading()
                                    val sh = this@ManagePayTm.getSharedPreferences(
                                        "gameapp",
                                        Context.MODE_PRIVATE
                                    )
                                    val e = sh.edit()
                                    e.remove("id")
                                    e.remove("appkey")
                                    e.remove("apikey")
                                    e.remove("walletbalance")
                                    e.remove("calling")
                                    e.remove("whatsapp")
                                    e.remove("username")
                                    e.remove("mobile")
                                    e.remove("email")
                                    e.remove("account_number")
                                    e.remove("account_name")
                                    e.remove("ifsc_code")
                                    e.remove("bank_name")
                                    e.remove("paytm")
                                    e.remove("googlepay")
                                    e.remove("phonepe")

                                    e.apply()
                                    val i = Intent(this@ManagePayTm, LoginScreen::class.java)
                                    startActivity(i)
                                }
                            } catch (e: Exception) {
                                hideLoading()
                            }
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }


                }

                // A transport failure only logs and hides the indicator, so the field keeps its
                // cached value and the user sees no message.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            // When offline, no request is made and the cached value stays in the field.
            showSnackBarRed("No Internet!!")
        }
    }
    /**
     * The number parameter shadows the number EditText field, so inside this method number is the
     * text being sent. type picks which contact the server updates; this screen always passes
     * "paytm".
     */
    private fun updateContact(type: String, number: String) {
        if (isNetworkConnected()) {
            showLoading()
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("type", type)
            jsonObject.addProperty("number", number)


            val apiPlaceHolder = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            // Uses the same client and credentials as getContact, plus type and number.
            val call = apiPlaceHolder.updateContact(jsonObject)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Same status handling as getContact: only a 200 reply with a body is parsed.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            try {
                                val res = response.body()!!.string()
                                val jsonObject =
                                    JSONObject(res)
                                if (jsonObject.getString("status")
                                        .equals("success")
                                ) {
                                    // On success the server message is shown, the reply's data
                                    // value is stored as a string under the "data" key, and
                                    // WithdrawalPoint is opened. This activity is not finished.
                                    showSnackBarGreen(jsonObject.getString("message"))
                                    val i = Intent(this@ManagePayTm, WithdrawalPoint::class.java)
                                    val sh1 = this@ManagePayTm.getSharedPreferences(
                                        // 0 - for private mode
                                        "gameapp",
                                        Context.MODE_PRIVATE
                                    )
                                    val editme = sh1.edit()
                                    // getString turns a non-string data value into its JSON text.
                                    // A missing data key throws and is caught below, so
                                    // WithdrawalPoint is not opened.
                                    editme.putString("data",jsonObject.getString("data"))

                                    editme.apply()
                                    startActivity(i)

                                } else {

                                    // Unlike getContact, a failed update keeps the session and
                                    // leaves the user on this screen with the typed text, so they
                                    // can retry.
                                    showSnackBarRed(jsonObject.getString("message"))
                                    hideLoading()
                                }
                            } catch (e: Exception) {
                                // Malformed replies only hide the indicator, with no message
                                // shown.
                                hideLoading()
                            }
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }


                }

                // A transport failure only logs and hides the indicator. Nothing tells the user
                // the update did not go through.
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
