/*
 * Lets a user set a new password by typing it twice and posting it to the server, with a shortcut
 * to a WhatsApp chat with the stored contact number. onCreate reads the base URL and app keys from
 * the "gameapp" preferences and the apikey and userid from the launching intent. It then binds the
 * views and wires the two click handlers; the lateinit fields are only set there, so no handler
 * may run before it. A button press checks that both fields match and calls changePassword.
 * changePassword builds a JSON body from those stored values and sends it through the Retrofit
 * service for the stored base URL, opening LoginScreen when the reply reports success.
 */
package com.selnelin.numbersresultapp.Activity.login

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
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

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The apikey and userid come from the intent extras; the base URL, appkey, mid and contact number
 * come from the shared preferences.
 */
class ChangePassword : BaseActivity() {
    private var otp: String? = null
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var base_url: String
    private lateinit var appkey: String
    private lateinit var mid: String
    private lateinit var apikey: String
    private lateinit var userid: String
    private lateinit var old_pwd: EditText
    private lateinit var new_pwd: EditText
    private lateinit var phone: TextView
    private lateinit var whatsapp: String
    private var isPasswordVisible = false
    private lateinit var change_pwd: AppCompatButton


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        supportActionBar?.hide()
        window.setBackgroundDrawableResource(R.drawable.login_bg_app)
        phone = findViewById(R.id.whatsapp)

        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        // getString falls back to an empty string when the key is absent, and toString turns the
        // nullable result into the non-null value the lateinit field needs.
        base_url = sharedPreferences.getString("baseurl", "").toString()
        appkey = sharedPreferences.getString("appkey", "").toString()
        mid = sharedPreferences.getString("mid", "").toString()

        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        whatsapp = sharedPreferences.getString("contact", "").toString()
        phone.text = "+ " + whatsapp

        // The string template keeps the field non-null: a missing extra becomes the text "null"
        // rather than null.
        apikey = "${intent.getStringExtra("apikey")}"
        userid = "${intent.getStringExtra("userid")}"
        Log.e("apikey", "")
        Log.e("userid" + userid, "")
        old_pwd= findViewById(R.id.old_pwd)
        new_pwd= findViewById(R.id.new_pwd)
        change_pwd= findViewById(R.id.change_pwd)

        // isPasswordVisible is still false here, so this puts old_pwd into plain-text mode;
        // new_pwd keeps whatever input type the layout gives it.
        togglePassVisbility()


        change_pwd.setOnClickListener(View.OnClickListener {
            // Despite its name, old_pwd acts as a second entry of the new password. Only when both
            // texts are equal is the value sent, so "abc" and "abc" is posted, while "abc" and
            // "abd" shows the red message.
            if(old_pwd.text.toString().equals(new_pwd.text.toString())){
                changePassword(new_pwd.text.toString())
            }else{
                showSnackBarRed("Password does not match")
            }
        })

        phone.setOnClickListener(View.OnClickListener {
            whatappcall()
        })
    }

    /**
     * activeNetworkInfo is null when there is no default network, and the null check runs before
     * isConnected is read.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * getPackageInfo throws NameNotFoundException when the WhatsApp package is not installed,
     * which skips the launch and shows the toast instead. When it is installed, the wa.me style
     * send URL is opened with ACTION_VIEW.
     */
    fun whatappcall() {
        val url = "https://api.whatsapp.com/send?phone=$whatsapp"
        try {
            val pm = this.packageManager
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
     * Re-applying the text after changing the transformation and input type, then moving the
     * cursor to pass.length, keeps the typed value and puts the caret at its end.
     */
    private fun togglePassVisbility() {
        if (isPasswordVisible) {

            // Hide Password
            val pass = old_pwd.text.toString()
            old_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            old_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            old_pwd.setText(pass)
            old_pwd.setSelection(pass.length)
        } else {

            // Show Password
            val pass = old_pwd.text.toString()
            old_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            old_pwd.inputType = InputType.TYPE_CLASS_TEXT
            old_pwd.setText(pass)
            old_pwd.setSelection(pass.length)
        }
    }

    /**
     * showLoading runs first; the non-200, onFailure and offline branches each call hideLoading
     * before showing a red message.
     */
    private fun changePassword(password: String) {
        showLoading()
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("pass", password)

            val apiService = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            apiService.changePassword(jsonObject).enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    try {
                        // Only a 200 response with a body is parsed; a status of "success" shows
                        // the message and returns to LoginScreen, any other shows the message.
                        if (response.code() == 200 && response.body() != null) {
                            hideLoading()
                            // An OkHttp ResponseBody can be read only once, so the text is kept in
                            // r and parsed from there.
                            val r = response.body()!!.string()
                            val jsonObject = JSONObject(r)
                            Log.e("onResponse" + r, "")
                            Log.e("onResponse" + response.code(), "")
                            // getString throws JSONException when "status" or "message" is
                            // missing, and the surrounding catch receives it.
                            if (jsonObject.getString("status") == "success") {
                                showSnackBarGreen(jsonObject.getString("message"))
                                // LoginScreen is opened on top of this activity, which is not
                                // finished here.
                                val intent = Intent(this@ChangePassword, LoginScreen::class.java)
                                startActivity(intent)
                            } else {
                                showSnackBarRed(jsonObject.getString("message"))
                            }
                        } else {
                            hideLoading()
                            showSnackBarRed("Something Error!!")
                        }
                    } catch (e: Exception) {
                    }
                }

                // Runs for network errors or when the request cannot be made; no response code is
                // available on this path.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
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

    companion object {
        private const val PREFERENCES = "0"
    }
}
