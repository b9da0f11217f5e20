/*
 * Verifies a one-time code sent to a phone number, then saves the user profile the server returns
 * into the "gameapp" preferences and opens Dashboard. onCreate reads the app key, base URL, mid
 * and contact number from preferences and the phone from the intent extras. It then wires the
 * WhatsApp link, starts a one-minute countdown and attaches the submit handler. When the countdown
 * ends, submit is hidden and resend is shown. A successful resend restores the submit state and
 * restarts the countdown, and once three resends have been counted both buttons are hidden. Both
 * network calls run as asynchronous Retrofit callbacks that update the views when the reply
 * arrives.
 */
package com.selnelin.numbersresultapp.Activity.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class VerificationPage : BaseActivity() {
    private lateinit var otp:String
    private lateinit var number:String
    private lateinit var phone:String
    private var changepwd:String? = null
    private lateinit var appkey:String
    lateinit var timer:TextView
    private lateinit var mid:String
    lateinit var resend: AppCompatButton
    lateinit var login: AppCompatButton
    private lateinit var base_url:String
    private var entered_otp:String?=null
    private lateinit var whatsapp:TextView
    /**
     * Counts resend replies that came back as HTTP 200 with a body; resendOtp compares it against
     * 3 before acting on the reply.
     */
    private var otpcount:Int = 0
    private var otpresend = "false"
    private var Otp:String? = null
    private lateinit var enterotp: EditText
    private lateinit var sharedPreferences:SharedPreferences
    companion object {
        private const val PREFERENCES = "0" }
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification_page)
        supportActionBar?.hide()
        window.setBackgroundDrawableResource(R.drawable.login_bg_app)

        // Keys missing from these preferences fall back to an empty string, so appkey, base_url
        // and mid can be empty here and are sent as such.
        sharedPreferences = getSharedPreferences("gameapp", AppCompatActivity.MODE_PRIVATE)
        appkey = sharedPreferences.getString("appkey", "").toString()
        base_url = sharedPreferences.getString("baseurl", "").toString()
        mid = sharedPreferences.getString("mid", "").toString()
        // The !! throws if the activity was started without extras; a missing key becomes the text
        // "null" through the string template rather than a null value.
        otp = "${intent.extras!!.getString("otp")}"
        phone = "${intent.extras!!.getString("phone")}"

        Log.e("changepassword$changepwd", "")

        resend = findViewById(R.id.btn_resendotp)
        login = findViewById(R.id.textView_reg)
        enterotp = findViewById(R.id.otp)
        whatsapp = findViewById(R.id.whatsapp)
        sharedPreferences = getSharedPreferences("gameapp", AppCompatActivity.MODE_PRIVATE)
        number = sharedPreferences.getString("contact", "").toString()
        // The same number is shown on screen and used as the phone parameter of the WhatsApp link.
        whatsapp.text = "+ $number"
        whatsapp.setOnClickListener {
            whatappcall()
        }
        setTimer()
        enterOTP()

    }

    /**
     * getPackageInfo throws NameNotFoundException when WhatsApp is absent, so the view intent is
     * only started when the package exists; otherwise a toast is shown.
     */
    fun whatappcall() {
        val contact = "https://api.whatsapp.com/send?phone=$number"
        try {
            val pm: PackageManager = packageManager
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(contact)
            startActivity(i)

        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }


    /**
     * A view holds a single click listener, so calling this again after a resend replaces the
     * handler instead of stacking a second one.
     */
    private fun enterOTP() {
        login.setOnClickListener {
            if (enterotp.text.toString().isEmpty()) {
                Toast.makeText(this, "Enter otp", Toast.LENGTH_SHORT).show()
            } else {
                verifyOtp(enterotp.text.toString())
            }
        }
    }

    /**
     * activeNetworkInfo is null when there is no default network, which the first check covers
     * before isConnected is read.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * Sends appkey, mid, phone and the typed code as a JSON body; the loading indicator is shown
     * only when a network is present, and every reply path hides it again.
     */
    private fun verifyOtp(otp:String){

        if (isNetworkConnected()) {
            showLoading()

            val jsonObject = JsonObject()

            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("phone", phone)
            jsonObject.addProperty("otpcode", otp)


            val apiService =  APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)

            val call: Call<ResponseBody> = apiService.verifyOtp(jsonObject)
            call!!.enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Only an HTTP 200 reply with a body goes on; any other reply and network
                    // failures hide the loading and say so.
                    if (response.code() == 200 && response.body() != null){

                    hideLoading()

                        try {
                            // A ResponseBody can be read only once, so the text is taken here and
                            // parsed from this copy.
                            val resource = response!!.body()?.string()

                            val json = JSONObject(resource)
                            val status = json.getString("status")

                            // "data" is expected to be an object whose values are user objects;
                            // for example {"data":{"0":{"id":..}}} runs the loop once, while two
                            // entries would save twice and start Dashboard twice.
                            if (status == "success") {
                                val olddata = json.get("data")
                                    .toString()

                                val jsonObject1 = JSONObject(olddata)

                                val keys = jsonObject1.keys()

                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    val s = jsonObject1[key]
                                        .toString()
                                    val jsonobject = JSONObject(s)
                                    val intent = Intent(this@VerificationPage, Dashboard::class.java)
                                Log.e("json verfification$jsonObject1", "")

                                    showSnackBarGreen("Login Successful")

                                    val sharedPrefUsers =
                                        getSharedPreferences("gameapp", MODE_PRIVATE)
                                    val editorPref = sharedPrefUsers.edit()
                                    // getString throws JSONException if any of these fields is
                                    // missing; that happens before commit, so nothing is written
                                    // and Dashboard is not opened.
                                    editorPref.putString("id", jsonobject.getString("id"))
                                    editorPref.putString("username", jsonobject.getString("username"))
                                    editorPref.putString("user_demo", jsonobject.getString("user_demo"))
                                    editorPref.putString("screenshot_enable", jsonobject.getString("screenshot_enable"))
                                    editorPref.putString("betting_allow", jsonobject.getString("betting_allow"))
                                    editorPref.putString("auto_deposit", jsonobject.getString("auto_deposit"))
                                    editorPref.putString("transferpoint_permission", jsonobject.getString("transferpoint_permission")
                                    )
                                    editorPref.putString("apikey", jsonobject.getString("apikey"))
                                    editorPref.putString("display_url", jsonobject.getString("display_url"))
                                    editorPref.putString("show_web", jsonobject.getString("show_web"))


                                    // commit writes synchronously, so the values are on disk
                                    // before Dashboard starts and reads them.
                                    editorPref.commit()


                                    startActivity(intent)

                                }


                            } else {
                                // A non-success status shows the server's own message and leaves
                                // the user on this screen to try again.
                                showSnackBarRed(json.getString("message"))
                            }
                        } catch (e: Exception) {
                        }
                    } else {
                        // Any reply other than 200, or one with no body, lands here.
                        hideLoading()
                        showSnackBarRed("Something Error!!")
                    }
                }

                // Called for network or I/O errors where no HTTP reply was received.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail", "")
                    hideLoading()
                    showSnackBarRed("Fail")
                }
            })


        }else{
            showSnackBarRed("No Internet!!")

        }
    }

    /**
     * The loading indicator is shown before the connectivity check, so the offline branch must
     * hide it again.
     */
    internal fun resendOtp() {
        showLoading()
        if (isNetworkConnected()) {

            val jsonObject = JsonObject()

            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("phone", phone)


            val apiService =  APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)

            val call: Call<ResponseBody> = apiService.resendOtp(jsonObject)
            call!!.enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {

                    if ( response.code() == 200 &&response.body()!= null) {
                        try {
                            hideLoading()

                            // At most three resends are allowed
                            if (otpcount < 3) {

                                otpcount += 1
                                val resource = response.body()!!.string()
                                val json = JSONObject(resource)
                                Log.e("onResponse" + resource, "")
                                Log.e("onResponse" + response.code(), "")


                                val status = json.getString("status")

                                if (status == "success") {

                                    Log.e("json$json", "")

                                    // The reply carries a nested "otpsent" object with its own
                                    // status, and the screen is reset only when both statuses are
                                    // "success".
                                    val otpsent = json.get("otpsent").toString()
                                    val jsonObject5 = JSONObject(otpsent)

                                    val status1 = jsonObject5.getString("status")

                                    if (status1 == "success") {
                                            showSnackBarGreen(
                                                json.getString("message")
                                            )
                                        // Returns the screen to its starting state: submit
                                        // visible, resend hidden, field cleared, handler rewired
                                        // and a fresh one-minute countdown started.
                                        login.visibility = View.VISIBLE
                                        resend.visibility = View.GONE
                                        timer.visibility = View.VISIBLE
                                        enterotp.setText("")
                                        enterOTP()
                                        setTimer()

                                    }


                                } else {
                                    showSnackBarRed(json.getString("message"))
                                }
                            } else {
                                // With both buttons gone, the user can neither submit nor resend
                                // from this screen.
                                resend.visibility = View.GONE
                                login.visibility = View.GONE
                                showSnackBarRed("Your limit of re-send OTP is over! Cpntact admin for any query")

                            }
                        } catch (e: Exception) {
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something Error!!")
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                    showSnackBarRed("Fail")
                }
            })

        } else {
             hideLoading()
             showSnackBarRed("No Intenet...")
        }

    }


    /**
     * Each call looks up the timer view and starts a new 60-second countdown that ticks once per
     * second.
     */
    private fun setTimer(){
        timer = findViewById(R.id.timer)

        val countDownTimer = object: CountDownTimer(TimeUnit.MINUTES.toMillis(1), 1000L) {

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {

                val sDuration = String.format(
                    Locale.ENGLISH,
                    "%02d : %02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished), TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS
                            .toMinutes(millisUntilFinished)
                    )
                )
                timer.text = sDuration
            }

            // When the minute runs out, the submit button is hidden, so a code can be sent only
            // after a successful resend.
            override fun onFinish() {
                timer.visibility = View.GONE
                resend.visibility = View.VISIBLE
                login.visibility = View.GONE
                if (resend.visibility == View.VISIBLE){
                    // Setting the listener again on later countdowns replaces the previous one, so
                    // one tap triggers a single resend request.
                    resend.setOnClickListener {
                        resendOtp()
                    }

                }

            }
        }
       countDownTimer.start()
    }


}
