/*
 * Decides at launch whether to show the sign-in form or go straight to Dashboard, and signs the
 * user in. onCreate writes the backend address (only when none is stored), appkey and mid into the
 * "gameapp" preferences and starts appSettings in the background. It then checks id and apikey:
 * when both are non-empty, a session is stored and Dashboard opens. Otherwise the form is shown,
 * and its button checks the inputs locally before login posts them. A successful login copies the
 * user's fields into the same preferences, and that is what later launches see as a stored
 * session.
 */
package com.selnelin.numbersresultapp.Activity.login

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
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

/**
 * The launcher. It stores the backend address and the app's own values that every request sends,
 * then opens Dashboard for a stored session or shows the sign-in form.
 */
class LoginScreen : BaseActivity() {
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var base_url: String
    private lateinit var appkey: String
    private lateinit var mid: String
    private lateinit var mobile: EditText
    private lateinit var password: EditText
    private lateinit var errormobile: TextView
    private lateinit var errorpassword: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // A stored "baseurl" is kept: it is the setting that points the app at another backend.
        if (!sharedPreferences.contains("baseurl")) editor.putString("baseurl", APIClient.BASE_URL)
        editor.putString("appkey", APIClient.APP_KEY)
        editor.putString("mid", APIClient.MID)
        // appkey and mid are overwritten on every launch, so if logout removed them, or APIClient
        // holds a new value, this puts them back. commit returns only after the write.
        editor.commit()
        base_url = sharedPreferences.getString("baseurl", "").toString()
        appkey = APIClient.APP_KEY
        mid = APIClient.MID
        // appSettings starts whether or not a session exists. Its reply may arrive after this
        // screen has finished and opened Dashboard, and it still writes through sharedPreferences.
        appSettings()

        // A session needs both values. If either is empty, the form is shown, and the logout in
        // ManagePhonePe removes both.
        if (sharedPreferences.getString("id", "")!!.isNotEmpty() &&
            sharedPreferences.getString("apikey", "")!!.isNotEmpty()
        ) {
            startActivity(Intent(this, Dashboard::class.java))
            // finish keeps this screen off the back stack, and return skips setContentView, so the
            // findViewById calls below never run for a stored session.
            finish()
            return
        }

        setContentView(R.layout.activity_login_screen)
        supportActionBar?.hide()
        window.setBackgroundDrawableResource(R.drawable.login_bg_app)

        mobile = findViewById(R.id.userephone)
        password = findViewById(R.id.userpassword)
        errormobile = findViewById(R.id.error_mobile)
        errorpassword = findViewById(R.id.error_password)
        findViewById<TextView>(R.id.textView_forgot).setOnClickListener {
            startActivity(Intent(this, ForgotPassword::class.java))
        }
        findViewById<TextView>(R.id.not_registered).setOnClickListener {
            startActivity(Intent(this, RegisterPage::class.java))
        }
        findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener {
            // Both labels are hidden first, so after each tap only the first failing check below
            // shows a message.
            errormobile.visibility = View.GONE
            errorpassword.visibility = View.GONE
            val number = mobile.text.toString()
            val pass = password.text.toString()
            // The checks run in order and stop at the first failure. For example, "98765" fails
            // the length check before the password is looked at. Ten or more characters pass the
            // length check.
            if (number.isEmpty()) {
                errormobile.visibility = View.VISIBLE
                errormobile.text = "Enter Mobile Number"
            } else if (number.length < 10) {
                errormobile.visibility = View.VISIBLE
                errormobile.text = "Mobile number not valid"
            } else if (pass.isEmpty()) {
                errorpassword.visibility = View.VISIBLE
                errorpassword.text = "Enter Password"
            } else {
                login(number, pass)
            }
        }
    }

    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as offline, the same as a disconnected one.
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /** Stores the app values the screens read before sign-in: the support number and whether a PIN is asked. */
    private fun appSettings() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid", mid)
        val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).appSettings(jsonObject)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A network failure, a null body or a missing field is ignored, so the contact and
                // securitypin stored before stay as they were.
                try {
                    val json = JSONObject(response.body()!!.string())
                    if (json.getString("status") == "success") {
                        val data = json.getJSONObject("data")
                        // Both values go in one edit, so a reply without securitypin throws before
                        // apply and stores neither.
                        sharedPreferences.edit().putString("contact", data.getString("contact"))
                            .putString("securitypin", data.getString("securitypin")).apply()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
        })
    }

    private fun login(number: String, pass: String) {
        if (!isNetworkConnected()) {
            showSnackBarRed("No Internet!!")
            return
        }
        showLoading()
        val jsonObject = JsonObject()
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid", mid)
        jsonObject.addProperty("mobile", number)
        jsonObject.addProperty("password", pass)
        val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).login(jsonObject)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The loader is hidden before parsing, so every outcome below, including a thrown
                // exception, leaves it closed.
                hideLoading()
                try {
                    // For a non-2xx reply Retrofit gives a null body, so !! throws here and the
                    // generic error is shown.
                    val json = JSONObject(response.body()!!.string())
                    if (json.getString("status") != "success") {
                        showSnackBarRed(json.getString("message"))
                        return
                    }
                    // The same session keys VerificationPage stores after an OTP.
                    val data = json.getJSONObject("data")
                    // data maps a key to the user object, and only the first key's object is read.
                    // If any of the ten fields is missing, getString throws before commit, so no
                    // part of the session is stored.
                    val user = data.getJSONObject(data.keys().next())
                    val editorPref = sharedPreferences.edit()
                    for (key in listOf(
                        "id", "username", "user_demo", "screenshot_enable", "betting_allow", "auto_deposit",
                        "transferpoint_permission", "apikey", "display_url", "show_web"
                    )) editorPref.putString(key, user.getString(key))
                    editorPref.commit()
                    showSnackBarGreen("Login Successful")
                    startActivity(Intent(this@LoginScreen, Dashboard::class.java))
                    // finish keeps Back from returning to the form once the user is signed in.
                    finish()
                } catch (e: Exception) {
                    showSnackBarRed("Something Error!!")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                hideLoading()
                // A network failure shows a short message, and the form keeps its text.
                showSnackBarRed("Fail")
            }
        })
    }
}
