/*
 * Runs the screen where a user asks for a password reset by mobile number. onCreate loads appkey,
 * baseurl, mid and contact from the "gameapp" preferences, so the button handler can use them.
 * changePassword then posts appkey, mid and phone through a Retrofit client built on the stored
 * base URL. If both the reply's status and its nested otpsent status are success, it opens
 * VerifyChanngePWD with the phone and appkey. The screen also links to registration, to login, and
 * to a WhatsApp chat with the stored contact number.
 */
package com.selnelin.numbersresultapp.Activity.login

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.registration.RegisterPage
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPassword : BaseActivity() {

    private lateinit var mobile: EditText
    private lateinit var reqPwd: AppCompatButton
    private lateinit var sharedPreferences: SharedPreferences
    companion object {
        private const val PREFERENCES = "0"
    }
    private lateinit var mid: String
    private lateinit var login: TextView
    private lateinit var not_registered: TextView
    private lateinit var otp: String
    private lateinit var appkey: String
    private lateinit var base_url: String
    private lateinit var number: String
    private lateinit var whatsapp: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        if (this.supportActionBar != null) {
            this.supportActionBar!!.hide()
        }
        window!!.setBackgroundDrawableResource(R.drawable.login_bg_app)

        sharedPreferences = this.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        // Missing keys fall back to the empty default, so these lateinit fields are always set
        // once onCreate has run.
        appkey = sharedPreferences.getString("appkey", "").toString()
        base_url = sharedPreferences.getString("baseurl", "").toString()
        mid = sharedPreferences.getString("mid", "").toString()

        mobile = findViewById(R.id.mobile_no)
        reqPwd = findViewById(R.id.request_password)
        not_registered = findViewById(R.id.not_registered)
        whatsapp = findViewById(R.id.whatsapp)

        sharedPreferences = this.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        number = sharedPreferences.getString("contact", "").toString()
        // The stored contact is shown with a leading plus sign and is also reused as the phone
        // parameter of the WhatsApp link.
        whatsapp.text = "+ " + number
        whatsapp.setOnClickListener({
            whatappcall()
        })

        not_registered.setOnClickListener({
            val intent = Intent(this, RegisterPage::class.java)
            startActivity(intent)
        })




        login = findViewById(R.id.textView_login)

        login.setOnClickListener({
            val intent = Intent(this, LoginScreen::class.java)
            startActivity(intent)
        })


        reqPwd.setOnClickListener({

            val phone = mobile.text.toString()
            // Only length is checked. An empty field and anything under 10 characters are
            // rejected, so "98765" shows the valid-number message, while any 10 or more characters
            // are sent on.
            if (phone.length == 0) {
                showSnackBarRed("Enter Mobile number ")
            } else if (phone.length < 10) {
                showSnackBarRed("Enter valid mobile number")
            } else {
                changePassword(phone)
            }

        })

    }

    /**
     * getPackageInfo throws NameNotFoundException when com.whatsapp is absent, which skips the
     * view intent and shows a toast instead. When the package is present, the ACTION_VIEW intent
     * for the api.whatsapp.com link is left to the system to resolve.
     */
    fun whatappcall() {

        val url = "https://api.whatsapp.com/send?phone=${number}"
        try {
            val pm: PackageManager = packageManager
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    private fun isNetworkConnected(): Boolean {
        var isConnected = false
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connMgr.activeNetworkInfo != null && connMgr.activeNetworkInfo
                !!.isConnected
        ) isConnected = true
        return isConnected
    }

    /**
     * The loader is shown before the connectivity check, so every branch below, including both
     * callback methods, calls hideLoading itself. The reply is handled asynchronously in the
     * callback, after this method has returned.
     */
    private fun changePassword(phone: String) {
        showLoading()
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("phone", phone)

            val retrofit = APIClient.getInstance(base_url)
            val api = retrofit!!.create(ApiPlaceHolder::class.java)
            val postList = api.resetPassword(jsonObject)
            postList.enqueue(object : Callback<ResponseBody?>
            {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    // Only an HTTP 200 with a body is parsed. Any other code, or a missing body,
                    // hides the loader and shows a generic error.
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            hideLoading()
                            val data: String? = response.body()?.string()
                            val data1 = JSONObject(data)
                            Log.e("onResponse" + response.body()?.string(), "")
                            Log.e("onResponse" + response.code(), "")

                            // Two levels of status must both read success before moving on. For
                            // example, {status: success, otpsent: {status: success}, message: m}
                            // shows m and opens the verify screen. A top-level failure shows the
                            // server's message, and a nested failure keeps the user on this
                            // screen.
                            if (data1.getString("status") == "success") {
                                val otppage = data1.get("otpsent").toString()
                                val json = JSONObject(otppage)
                                val status = json.getString("status")

                                if (status == "success") {
                                    showSnackBarGreen(data1.getString("message"))

                                    // The verify screen receives the phone and appkey as extras;
                                    // mid is not passed on.
                                    val intent = Intent(this@ForgotPassword, VerifyChanngePWD::class.java)
                                    intent.putExtra("phone", phone)
                                    intent.putExtra("appkey", appkey)
                                    startActivity(intent)
                                }
                            } else {
                                showSnackBarRed(data1.getString("message"))
                            }
                        } catch (e: Exception) {
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something Error!!")
                    }


                }


                // Network and conversion failures end here: the loader is hidden and a short
                // failure message is shown.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                    showSnackBarRed("Fail")
                }
            })


        } else {
            // Without a connection no request is built or sent.
            hideLoading()
            showSnackBarRed("No Intenet...")
        }
    }
}
