/*
 * Shows and edits the signed-in user's profile, backed by the "gameapp" shared preferences and
 * three JSON POST calls made through APIClient and ApiPlaceHolder. onCreate reads the stored
 * session keys, then starts checkUserAccount, which refreshes user flags and money limits in
 * preferences, and getProfile, which fills the name, mobile and email fields. Both calls run
 * asynchronously, so onCreate carries on with whatever was stored before. The submit button
 * validates the fields and sends name and email through updateProfile. If the profile request
 * returns a non-success status, the stored session keys are removed and the login screen is
 * opened.
 */
package com.selnelin.numbersresultapp.Activity.Profile

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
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
import com.selnelin.numbersresultapp.Activity.More.Notice
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call

class ProfileScreen : BaseActivity() {
    lateinit var mobile : EditText
    lateinit var email : EditText
    lateinit var name : EditText
    lateinit var sharedPreferences: SharedPreferences
    /**
     * base_url, apikey, appkey, mid and userid are loaded from preferences in onCreate. base_url
     * picks the APIClient instance, and the other four are sent in the body of every request made
     * by this class.
     */
    var base_url: String? = null
    var apikey: String? = null
    var appkey: String? = null
    var mid: String? = null
    var userid: String? = null
    var username: String? = null
    var witjhopen: String? = null
    var withclose: String? = null
    var maxtrans: String? = null
    var mintrans: String? = null
    var googlepay: String? = null
    var phonepe: String? = null
    var paytm: String? = null
    var maxwith: String? = null
    var minwith: String? = null
    var maxdep: String? = null
    var mindep: String? = null
    private lateinit var notification: ImageView
    var sname: String? = null
    var smobile: String? = null
    var semail: String? = null
    var maxbid: String? = null
    var minbid: String? = null
    private var bidCount: TextView? = null
    var user_demo: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var transfer_permission: String? = null
    var wallet_amt: String? = null
    lateinit var wallet_icon: ImageView

    private lateinit var wallet: TextView

    private lateinit var title : TextView
    private  lateinit var back : LinearLayout
    private lateinit var button: AppCompatButton

    companion object{
        private const val  PREFERENCES = "0"
    }

    /**
     * Order matters here: the name, mobile and email views must be bound before getProfile, whose
     * callback writes into them. The preference reads must come before checkUserAccount and
     * getProfile, because both read the credential fields when they are called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_screen)
        supportActionBar?.hide()


        wallet_icon = findViewById (R.id.wallet_icon)
        wallet = findViewById(R.id.tvwallet)

        notification = findViewById(R.id.notification_icon)
        notification.setOnClickListener {
            val intent = Intent(this, Notice::class.java)
            startActivity(intent)
        }

       name=findViewById(R.id.name)
        email=findViewById(R.id.email)
        mobile=findViewById(R.id.mobile)

        // The fields start empty and stay empty until getProfile's response arrives, or for good
        // if that request fails.
        name.setText("")
        mobile.setText("")
        email.setText("")

        title =findViewById(R.id.title)
        title.text="My Profile"

        back=findViewById(R.id.back_arrow)
        back.setVisibility(View.VISIBLE)
        back.setOnClickListener {
            finish()
        }

        button=findViewById(R.id.submit_profile)

        // A key that is missing yields an empty string rather than null, so the requests below
        // still get built and send empty credentials.
        sharedPreferences = this.getSharedPreferences("gameapp", MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")

        checkUserAccount()

        // checkUserAccount has only enqueued its request at this point, so these reads return the
        // values stored by an earlier run, not the response that was just requested.
        wallet_amt = sharedPreferences.getString("walletbalance", "")
        user_demo = sharedPreferences.getString("user_demo", "")
        screenshot = sharedPreferences.getString("screenshot_enable", "")
        betting_allow = sharedPreferences.getString("betting_allow", "")
        auto_deposit = sharedPreferences.getString("auto_deposit", "")
        transfer_permission = sharedPreferences.getString("transferpoint_permission", "")



        // Only the stored value "0" shows the balance text; any other value hides both the balance
        // and its icon.
        if (user_demo == "0") {
            wallet.text= wallet_amt
        } else {
            wallet.visibility = View.GONE
            wallet_icon.visibility =View .GONE
        }

        // Block screenshots when the setting disables them
        if (screenshot == "0"){
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        getProfile()
        // These are read right after getProfile enqueues, so they hold the profile stored on an
        // earlier visit rather than this response.
        sname = sharedPreferences.getString("username", null)
        smobile = sharedPreferences.getString("mobile", null)
        semail = sharedPreferences.getString("email", null)

        // Email is checked before name, so with both fields empty only "Enter email Id" is shown.
        // The mobile field is neither validated nor sent.
        button.setOnClickListener {
            when {
                email.text.toString().count() == 0 -> {
                    showSnackBarRed("Enter email Id")
                }

                name.text.toString().count() == 0 -> {
                    showSnackBarRed("Enter name")
                }
                else -> {
                    updateProfile(name.text.toString(), email.text.toString())
                }
            }

        }
    }


    /**
     * Returns true only when there is an active network that reports itself connected; the null
     * check before && keeps the !! from being reached on null.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }
    /**
     * Refreshes account flags and limits into preferences and touches no view except for a
     * snackbar. It never calls showLoading, so its hideLoading calls can close the loader that
     * getProfile opened.
     */
    private fun checkUserAccount() {
        if (isNetworkConnected()) {
            var jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).checkUserAccount(jsonObject)
            call.enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onResponse(
                        call: Call<ResponseBody>,
                        response: retrofit2.Response<ResponseBody>
                ) {
                    // Only a 200 response with a body is handled; any other status code passes
                    // through this callback without a message.
                    if (response.code() == 200) {
                        if (response.body() != null) {

                            hideLoading()
                            try {
                                val resp = response.body()?.string()
                                var json = JSONObject(resp)
                                val sts = json.getString("status")

                                if (sts == "success") {

                                    val jsondata = json.get("data").toString()
                                    val getobject = JSONObject(jsondata)
                                    val key = getobject.keys()

                                    // Each entry holds user flags; the matching "appsetting" entry holds limits
                                    while (key.hasNext()) {
                                        val nowkey = key.next()
                                        val jsondata = getobject.get(nowkey).toString()
                                        val lastobject = JSONObject(jsondata)

                                        // For a key k, the limits come from the "appsetting" entry
                                        // under the same key k. If that lookup or any getString
                                        // below finds no such field, a JSONException jumps to the
                                        // catch and ends the loop before that key's apply, so
                                        // nothing from that entry is saved.
                                        val appsetting = getobject.get("appsetting").toString()
                                        val nlasttobject = JSONObject(appsetting)

                                        val max_min = nlasttobject.get(nowkey).toString()
                                        val finalobject = JSONObject(max_min)

                                        Log.e("json verfification"+getobject,"")


                                        // Each iteration opens its own editor and applies it. When
                                        // data has several entries, they overwrite the same keys,
                                        // and the last entry processed wins.
                                        val editor = this@ProfileScreen.getSharedPreferences("gameapp",MODE_PRIVATE
                                        ).edit()
                                        editor.putString(
                                                "user_demo",
                                                lastobject.getString("user_demo")
                                        )

                                        editor.putString(
                                                "screenshot_enable",
                                                lastobject.getString("screenshot_enable")
                                        )
                                        editor.putString(
                                                "betting_allow",
                                                lastobject.getString("betting_allow")
                                        )
                                        editor.putString(
                                                "auto_deposit",
                                                lastobject.getString("auto_deposit")
                                        )
                                        editor.putString(
                                                "transferpoint_permission",
                                                lastobject.getString("transferpoint_permission")
                                        )
                                        editor.putString(
                                                "walletbalance",
                                                 lastobject.getString("walletbalance"))

                                        // Limits and withdraw times are stored as the raw strings
                                        // the server sends, with no parsing or range check.
                                        editor.putString("min_deposit", finalobject.getString("min_deposit"))
                                        editor.putString("max_deposit", finalobject.getString("max_deposit"))
                                        editor.putString("min_withdrawal", finalobject.getString("min_withdrawal"))
                                        editor.putString("max_withdrawal", finalobject.getString("max_withdrawal"))
                                        editor.putString("min_transfer", finalobject.getString("min_transfer"))
                                        editor.putString("max_transfer", finalobject.getString("max_transfer"))
                                        editor.putString("min_bid", finalobject.getString("min_bid"))
                                        editor.putString("max_bid", finalobject.getString("max_bid"))
                                        editor.putString("withdraw_opentime", finalobject.getString("withdraw_opentime"))
                                        editor.putString("withdraw_closetime", finalobject.getString("withdraw_closetime"))

                                        editor.apply()

                                    }
                                } else {
                                    // A non-success reply shows the server's message; if "message"
                                    // is absent, getString throws and only the catch's hideLoading
                                    // runs.
                                    showSnackBarRed(
                                            json.getString("message")
                                    )
                                    hideLoading()
                                }
                            } catch (e: Exception) {

                                hideLoading()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }



    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }


    /**
     * Opens the loader and posts the same four credentials. On success it fills the fields and
     * caches the profile; on a non-success status it treats the session as invalid.
     */
    private fun getProfile() {
        if (isNetworkConnected() == true) {
            showLoading()
            var jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                    .profileGetList(jsonObject)
            call.enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: retrofit2.Response<ResponseBody>
                ) {
                    if (response.code() == 200) {
                        if (response.body() != null) {

                            hideLoading()
                            try {
                                val resp = response.body()?.string()
                                var json = JSONObject(resp)
                                val sts = json.getString("status")

                                if (sts == "success") {
                                    // data is an array, and each element overwrites the three
                                    // fields and the cached keys. With several elements the last
                                    // one is what the user sees; with an empty array the fields
                                    // stay blank and the loader was already hidden above.
                                    var mainjsonArray: JSONArray = json.getJSONArray("data")
                                    val length = mainjsonArray.length()
                                    for (j in 0 until length) {
                                        val jobject = mainjsonArray.getJSONObject(j)
                                        name.setText(jobject.getString("username"))
                                        mobile.setText(jobject.getString("mobile"))
                                        email.setText(jobject.getString("email"))


                                       // The username, mobile and email keys in preferences are
                                       // kept in step with the server here, so later reads of
                                       // these keys get the fetched values.
                                       val editor = this@ProfileScreen.getSharedPreferences("gameapp",MODE_PRIVATE
                                        ).edit()
                                        editor.putString("username", jobject.getString("username"))
                                        editor.putString("mobile", jobject.getString("mobile"))
                                        editor.putString("email", jobject.getString("email"))


                                        editor.apply()

                                        hideLoading()
                                    }
                                } else {
                                    showSnackBarRed(
                                        json.getString("message")
                                    )
                                    hideLoading()

                                    // Clear the stored session and send the user back to login
                                    val editor = this@ProfileScreen.getSharedPreferences("gameapp",MODE_PRIVATE
                                    ).edit()

                                    // This removes the credentials, contact, bank and payment
                                    // keys. baseurl, mid, and the flags and limits written by
                                    // checkUserAccount are left in place.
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

                                    startActivity(Intent(this@ProfileScreen, LoginScreen::class.java));

                                }
                            } catch (e: Exception) {

                                // Any parsing error just closes the loader; the user gets no
                                // message and the fields keep what they had.
                                hideLoading()
                            }
                        }
                    } else {
                        // Unlike checkUserAccount, a non-200 status here closes the loader and
                        // shows a generic error.
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }
                }

                // A transport failure only closes the loader; the log line carries no detail and
                // no snackbar is shown.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }

    /**
     * showLoading runs before the network check, so the offline branch at the end must call
     * hideLoading itself. Only username and email are sent, together with the four credentials.
     */
    private fun updateProfile(username: String, email: String) {
        showLoading()
        if (isNetworkConnected() == true) {
            var jsonObject = JsonObject()

            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("username", username)
            jsonObject.addProperty("email", email)


            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).updateProfile(jsonObject)
            call.enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: retrofit2.Response<ResponseBody>
                ) {
                    if (response.code() == 200) {
                        if (response.body() != null) {

                            hideLoading()
                            try {
                                val resp = response.body()?.string()
                                var json = JSONObject(resp)
                                val sts = json.getString("status")

                                // On success only the server message is shown; neither the fields
                                // nor the cached username and email in preferences are rewritten
                                // by this method.
                                if (sts == "success") {

                                    showSnackBarGreen(
                                        json.getString("message")
                                    )
                                } else {
                                    showSnackBarRed(
                                        json.getString("message")
                                    )
                                    hideLoading()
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

                // As in getProfile, a transport failure closes the loader without telling the user
                // the update did not go through.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            hideLoading()
            showSnackBarRed("No Intenet!!")
        }
    }

}
