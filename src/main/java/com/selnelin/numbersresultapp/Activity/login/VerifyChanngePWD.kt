/*
 * Runs the OTP check that comes before a password change. onCreate reads the server URL, appkey
 * and mid from the "gameapp" preferences and the phone from the intent, then starts a one-minute
 * countdown and wires the submit button. Submitting posts the typed code to verifyOtp and, on
 * success, opens ChangePassword with the id and apikey the server returns. When the countdown
 * ends, the submit button is swapped for a resend button; a successful resend swaps them back and
 * restarts the countdown. The timer, resend and login views are shared state, and timer only
 * exists after setTimer has run.
 */
package com.selnelin.numbersresultapp.Activity.login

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

import androidx.appcompat.widget.AppCompatButton

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyChanngePWD : BaseActivity() {

private lateinit var changepwd:String
private lateinit var mid:String
private lateinit var appkey:String
private lateinit var base_url:String
private lateinit var phone: String
private var Otp:String?=null
private lateinit var otp:String
private lateinit var number:String
private var entered_otp:String?=null
/**
 * Shown only after the countdown finishes; its click listener is bound in onFinish, not in
 * onCreate.
 */
lateinit var resend:AppCompatButton

/**
 * Assigned inside setTimer rather than onCreate, so onFinish and resendOtp depend on setTimer
 * having been called first.
 */
lateinit var timer:TextView
/**
 * Submit button; hidden when the countdown runs out and shown again only after a resend whose
 * outer and inner statuses both report success.
 */
lateinit var login:AppCompatButton
private lateinit var enterotp: EditText
private lateinit var whatsapp: TextView
private lateinit var sharedPreferences: SharedPreferences


    companion object {
        private const val PREFERENCES = "0"

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_channge_pwd)

        if (supportActionBar != null) {
            (supportActionBar)!!.hide()
        }
        val backGroundImage: Int = R.drawable.login_bg_app
        this.window.setBackgroundDrawableResource(backGroundImage)
        changepwd = ""


        // The empty-string defaults mean a missing key reaches APIClient.getInstance and the
        // request bodies as "" with no check here.
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "").toString()
        appkey = sharedPreferences.getString("appkey", "").toString()
        mid = sharedPreferences.getString("mid", "").toString()

        // The string template turns a missing extra into the text "null" instead of failing;
        // extras!! still throws if the intent carries no extras at all.
        otp = "${intent.extras!!.getString("otp")}"
        phone = "${intent.extras!!.getString("phone")}"
        Log.e("changepassword"+changepwd,"")

        resend = findViewById(R.id.btn_resendotp)
        login =findViewById(R.id.textView_reg)
        enterotp = findViewById(R.id.otp)

        whatsapp = findViewById(R.id.whatsapp)

        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        number =sharedPreferences.getString("contact", "").toString()

        // The "+ " prefix is for display only; whatappcall puts the stored number into the URL
        // without it.
        whatsapp.text= "+ "+number

        whatsapp.setOnClickListener {
            whatappcall()

        }

        // setTimer must run before any resend path, because it is what assigns the timer view.
        setTimer()
        enterOTP()


    }

    fun whatappcall() {
        val url = "https://api.whatsapp.com/send?phone=$number"
        try {
            this.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(
                this,
                "Whatsapp app not installed in your phone",
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }
    }


    /**
     * Re-binding replaces the previous listener, so calling this again after a resend leaves a
     * single handler. Empty input only shows a toast and sends nothing.
     */
    private fun enterOTP()
    {
        login.setOnClickListener {

            if (enterotp!!.text.toString().length == 0) {
                Toast.makeText(this, "Enter otp", Toast.LENGTH_SHORT).show()
            } else {

                verifyOtp(enterotp!!.text.toString())
            }
    }
    }

    /**
     * Reports true only when an active network exists and says it is connected; it says nothing
     * about whether the server answers.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var isConnected = false
        if (cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected)
            isConnected = true
        return isConnected
    }


    /**
     * The parameter shadows the otp field, so the typed code is what gets sent and the server
     * alone decides whether it matches.
     */
    private fun verifyOtp(otp: String) {

        if(isNetworkConnected()) {
            // Every branch of the callback below calls hideLoading, so the spinner is cleared on
            // success, error status and transport failure alike.
            showLoading()
            val ob = JsonObject()
            ob.addProperty("appkey", appkey)
            ob.addProperty("mid", mid)
            ob.addProperty("phone", phone)
            ob.addProperty("otpcode", otp)

            val apiPlaceHolder = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val apiRequest: Call<ResponseBody> = apiPlaceHolder.verifyOtp(ob)

            apiRequest.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // A non-200 code or an empty body both fall to the generic error snackbar.
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            // The body stream can be read only once, so its text is parsed
                            // straight into the JSON object.
                            var jsonObject: JSONObject? = JSONObject(response.body()!!.string())
                            if (jsonObject!!.getString("status") == "success") {

                                // "data" must be an object whose values are themselves objects
                                // holding id and apikey. For data {"0":{"id":"5","apikey":"k"}}
                                // one ChangePassword screen starts with userid 5 and apikey k;
                                // each further entry would start another.
                                var post = jsonObject.get("data").toString()
                                val jsonObject2 = JSONObject(post)
                                val iterator = jsonObject2.keys()
                                while (iterator.hasNext()) {
                                    val key = iterator.next()
                                    post = jsonObject2.get(key).toString()
                                    val jsonObject3 = JSONObject(post)
                                    val intent = Intent(
                                        this@VerifyChanngePWD,
                                        ChangePassword::class.java
                                    )
                                    intent.putExtra("userid", jsonObject3.getString("id"))
                                    intent.putExtra("apikey", jsonObject3.getString("apikey"))
                                    startActivity(intent)
                                }
                            } else {
                                showSnackBarRed(jsonObject.getString("message"))
                            }
                        } catch (nne: Exception) {
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something Error!!")
                    }
                }

                // Called for transport-level failures such as timeouts, not for HTTP error codes.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail", "")
                    hideLoading()
                    showSnackBarRed("Fail")
                }
            })
        }
        else{
            showSnackBarRed("No Internet!!")
        }
    }


    /**
     * Loading is shown before the network check, which is why the offline branch must hide it
     * again.
     */
    internal fun resendOtp() {
        showLoading()
        if(isNetworkConnected()) {
            val ob = JsonObject()
            ob.addProperty("appkey", appkey)
            ob.addProperty("mid", mid)
            ob.addProperty("phone", phone)

            val apiPlaceHolder = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val apiRequest: Call<ResponseBody> = apiPlaceHolder.resendOtp(ob)

            apiRequest.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {

                    if (response.code() == 200 && response.body() != null) {

                        var jsonObject: JSONObject? = null
                        try {
                            hideLoading()
                            // the body can only be read once
                            val responseString = response.body()!!.string()
                            jsonObject = JSONObject(responseString)
                            Log.e("onResponse" + response.code(), "")
                            if (jsonObject!!.getString("status") == "success") {
                                // The resend counts as sent only when both the outer status and
                                // the nested otpsent status are "success"; an outer success with a
                                // failed inner status changes nothing on screen.
                                var othersent = jsonObject.get("otpsent").toString()
                                val jsonObject1 = JSONObject(othersent)
                                if (jsonObject1.getString("status") == "success") {
                                    showSnackBarGreen(jsonObject.getString("message"))

                                    // Restores the state onCreate set up: submit visible, resend
                                    // hidden, input cleared, then a fresh countdown. The old timer
                                    // has already finished, since resend is only visible after
                                    // onFinish.
                                    login.visibility = View.VISIBLE
                                    resend.visibility = View.GONE
                                    timer.visibility = View.VISIBLE
                                    timer.visibility = View.VISIBLE
                                    enterotp!!.setText("")
                                    enterOTP()
                                    setTimer()
                                }
                            } else {
                                showSnackBarRed(jsonObject.getString("message"))
                            }
                        } catch (nne: Exception) {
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
        }else{
            hideLoading()
            showSnackBarRed("No Intenet...")
        }
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks, so the label updates about once a second until
     * onFinish.
     */
    private fun setTimer() {

        timer = findViewById(R.id.timer)

        val futuretimer: Long = 1
        var futuretime = TimeUnit.MINUTES.toMillis(futuretimer)           //1 minute count

        val ct = object : CountDownTimer(futuretime, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // Seconds are the remainder after whole minutes. At 45000 ms left, minutes is 0
                // and seconds 45, giving "00 : 45"; at 60000 ms it shows "01 : 00".
                val time: String = String.format(
                    Locale.ENGLISH,"%02d : %02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                    )
                )

                timer!!.text = time
            }

            // Swaps the submit button for resend once the code window has expired, so entering an
            // OTP is blocked until a new one is requested.
            override fun onFinish() {
                timer.visibility = View.GONE
                resend.visibility = View.VISIBLE
                login.visibility = View.GONE
                // The visibility was set just above, so the listener is always bound here; each
                // finish replaces any earlier listener.
                if (resend.visibility == View.VISIBLE) {resend.setOnClickListener {
                    resendOtp()
                }
                }
            }
        }.start()
    }

}
