/*
 * Lets a logged-in user change their password. onCreate reads the API base URL and identity values
 * from the "gameapp" shared preferences, wires up the three password fields and the header, and
 * checks the fields when submit is tapped. Valid input goes to changePassword, which checks
 * connectivity, posts a JSON body through a Retrofit client built from the stored base URL, and
 * reads a status and message from the JSON reply. A "success" status shows the message and opens
 * the login screen. Any other status, an HTTP error or a network failure shows a red snackbar
 * instead.
 */
package com.selnelin.numbersresultapp.Activity.More

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.textfield.TextInputEditText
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

class ChangePasswordMore : BaseActivity() {
    lateinit var old_pwd: EditText
    lateinit var new_pwd: TextInputEditText
    lateinit var conf_pwd: TextInputEditText
    lateinit var sharedPreferences: SharedPreferences
    /**
     * These fields are filled once in onCreate from shared preferences, defaulting to an empty
     * string when a key is absent, and are sent unchanged in the request body.
     */
    var base_url: String? = null
    var appkey: String? = null
    var otp: String? = null
    var mid: String? = null
    var apikey: String? = null
    var userid: String? = null
    private lateinit var title: TextView
    private var bidCount: TextView? = null

    /**
     * Both flags start false and nothing in this class changes them, so each toggle method takes
     * its else branch when called.
     */
    private var isPasswordVisible: Boolean = false
    private var isPasswordVisible1: Boolean = false
    private lateinit var back: LinearLayout
    private lateinit var cart: LinearLayout
    private lateinit var notification: ImageView
    private lateinit var btn: AppCompatButton
    var phone: String? = null

    companion object {
        private const val PREFERENCES = "0"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password2)
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        // Preferences are read only here, so values changed elsewhere while this screen is open
        // are not seen until it is recreated.
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        userid = sharedPreferences.getString("id", "")
        old_pwd = findViewById(R.id.old_password)
        new_pwd = findViewById(R.id.new_password)
        conf_pwd = findViewById(R.id.confirm_password)
        btn = findViewById(R.id.submit)

        // Called once at startup with both flags false, so the new and confirm fields switch to
        // plain, visible text before the user types.
        togglePassVisbility()
        togglePassVisbility1()

        // The checks run in order and only the first failing one shows its message. For example,
        // new "abc" with confirm "abd" passes the three empty checks and stops at "Password does
        // not match". Only when every check passes is a request made.
        btn.setOnClickListener {
            if (old_pwd!!.text.toString().isEmpty()) {
                showSnackBarRed("Enter old password")
            }
            else if (new_pwd!!.text.toString().isEmpty()) {
                showSnackBarRed("Enter new password")
            } else if (conf_pwd!!.text.toString().isEmpty()) {
                showSnackBarRed("Enter confirm password")
            } else if (new_pwd!!.text.toString() != conf_pwd!!.text.toString()) {
                showSnackBarRed("Password does not match")
            } else {
                // The confirm value is sent, and the check above has made it equal to the new
                // password.
                changePassword(conf_pwd!!.text.toString())
            }
        }
        notification = findViewById<ImageView>(R.id.notification_icon)
        // GONE removes the icon from the layout, while the cart below uses INVISIBLE, so the cart
        // keeps its space in the header.
        notification.visibility = View.GONE
        cart = findViewById<LinearLayout>(R.id.wallet_cart)
        bidCount = findViewById<TextView>(R.id.bid_count)
        title = findViewById(R.id.title)
        back = findViewById(R.id.back_arrow)
        back.visibility = View.VISIBLE
        back.setOnClickListener {
            finish()
        }
        cart.visibility = View.INVISIBLE
        title.text = "Change Password"
    }

    /**
     * Returns false when the system reports no active network, and also when one exists but is not
     * connected.
     */
    private fun isNetworkConnected(): Boolean {
        val cm: ConnectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }


    /**
     * For each field, the current text is saved, the transformation and input type are swapped,
     * and the text is written back. The cursor is then placed after the last character so typing
     * continues at the end. The if branch masks both fields and the else branch shows them.
     */
    private fun togglePassVisbility() {
        var pass: String

        if (isPasswordVisible) {
            pass = new_pwd!!.text.toString()
            //Mask the password
            new_pwd!!.transformationMethod = PasswordTransformationMethod.getInstance()
            new_pwd!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            new_pwd!!.setText(pass)
            //Set the cursor to last character after Toggling visibility
            new_pwd!!.setSelection(new_pwd!!.text.toString().length)

            pass = conf_pwd!!.text.toString()
            //Mask the password
            conf_pwd!!.transformationMethod = PasswordTransformationMethod.getInstance()
            conf_pwd!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            conf_pwd!!.setText(pass)
            //Set the cursor to last character after Toggling visibility
            conf_pwd!!.setSelection(conf_pwd!!.text.toString().length)

        } else {
            pass = new_pwd!!.text.toString()
            //User Wants to see the password
            new_pwd!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            new_pwd!!.inputType = InputType.TYPE_CLASS_TEXT
            new_pwd!!.setText(pass)
            //Set the cursor to last character after Toggling visibility
            new_pwd!!.setSelection(new_pwd!!.text.toString().length)

            pass = conf_pwd!!.text.toString()
            //User Wants to see the password
            conf_pwd!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            conf_pwd!!.inputType = InputType.TYPE_CLASS_TEXT
            conf_pwd!!.setText(pass)
            //Set the cursor to last character after Toggling visibility
            conf_pwd!!.setSelection(conf_pwd!!.text.toString().length)
        }
    }

    /**
     * Applies the same mask or show step to the confirm field only, chosen by isPasswordVisible1
     * instead of isPasswordVisible.
     */
    private fun togglePassVisbility1() {
        var pass: String
        if (isPasswordVisible1) {
            pass = conf_pwd!!.text.toString()
            //Mask the password
            conf_pwd!!.transformationMethod = PasswordTransformationMethod.getInstance()
            conf_pwd!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            conf_pwd!!.setText(pass)
            //Set the cursor to last character after Toggling visibility
            conf_pwd!!.setSelection(conf_pwd!!.text.toString().length)

        } else {
            pass = conf_pwd!!.text.toString()
            //User Wants to see the password
            conf_pwd!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            conf_pwd!!.inputType = InputType.TYPE_CLASS_TEXT
            conf_pwd!!.setText(pass)
            //Set the cursor to last character after Toggling visibility
            conf_pwd!!.setSelection(conf_pwd!!.text.toString().length)
        }
    }


    private fun changePassword(password: String) {
        if (isNetworkConnected()) {
            showLoading()
            // "pass" carries the new password, and "oldpass" is read from the old-password field
            // when the request is built.
            val param = JsonObject()
            param.addProperty("apikey", apikey)
            param.addProperty("appkey", appkey)
            param.addProperty("mid", mid)
            param.addProperty("userid", userid)
            param.addProperty("pass", password)
            param.addProperty("oldpass", old_pwd.text.toString())
            // A client is created on each call from the stored base_url, so an empty stored URL
            // reaches APIClient unchanged.
            val apiInterface: ApiPlaceHolder = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)

            val call: Call<ResponseBody> = apiInterface.changePassword(param)
            // enqueue sends the request asynchronously, and Retrofit on Android delivers these
            // callbacks on the main thread, so the UI calls inside them run there.
            call!!.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    // Only HTTP 200 with a body is parsed. Any other code, including other 2xx
                    // codes, goes to the generic error message.
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            // The loading indicator is hidden before the body is read, so it is
                            // already gone even if reading or parsing throws into the catch below.
                            hideLoading()
                            val responseString = response.body()!!.string()
                            val response_obj = JSONObject(responseString)
                            Log.e("onResponse" + responseString, "")
                            Log.e("onResponse" + response.code(), "")
                            // The status must equal "success" exactly. If "status" or "message" is
                            // missing, getString throws, the catch takes over, and no snackbar is
                            // shown.
                            if (response_obj.getString("status") == "success") {
                                showSnackBarGreen(response_obj.getString("message"))
                                // The login screen is started on top, and this activity is not
                                // finished here.
                                val intent = Intent(this@ChangePasswordMore, LoginScreen::class.java)
                                startActivity(intent)
                            } else {
                                showSnackBarRed(response_obj.getString("message"))
                            }
                        } catch (e: Exception) {
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something Error!!")
                    }
                }

                // Reached when the request could not complete, such as a connection or timeout
                // error, as opposed to an error status from the server.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable?) {
                    Log.e("fail", "")
                    hideLoading()
                    showSnackBarRed("Fail")
                }
            })
        } else {
            // Without a network nothing is sent, and the loading indicator is never shown.
            showSnackBarRed("No Intenet...")
        }
    }

}
