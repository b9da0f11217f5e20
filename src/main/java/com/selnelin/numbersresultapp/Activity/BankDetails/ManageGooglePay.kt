/*
 * Lets the user view and change the Google Pay number tied to their account. onCreate reads the
 * server address and credentials from the "gameapp" preferences, starts getContact, and prefills
 * the input with the cached googlepay value. When getContact's reply arrives, it overwrites the
 * field and refreshes the three cached payment numbers. The submit button checks the length and
 * hands the number to updateContact, which posts it with type "googlepay" and on success opens
 * WithdrawalPoint. Both requests share the credential fields and the loading indicator, and a
 * non-success status from getContact clears the stored session and opens LoginScreen.
 */
package com.selnelin.numbersresultapp.Activity.BankDetails

import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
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

class ManageGooglePay : BaseActivity() {

    /**
     * These fields are filled once in onCreate from the shared preferences, and a missing key
     * becomes an empty string. apikey, appkey, mid and userid go into the body of both requests,
     * while base_url selects the Retrofit client.
     */
    private lateinit var base_url: String
    private lateinit var appkey: String
    private lateinit var apikey: String
    private lateinit var userid: String
    private lateinit var username: String
    private lateinit var mid: String
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var paytm: String
    private lateinit var googlepay: String
    private lateinit var phonepe: String
    private lateinit var toolbar: Toolbar
    private lateinit var number: EditText
    private var wallet_amt: String? = null
    private var witjhopen: String? = null
    private var withclose: String? = null
    private lateinit var back: LinearLayout
    private lateinit var btn: AppCompatButton
    private var auto_deposit: String? = null
    private var minwith: String? = null
    private var maxwith: String? = null
    private var screenshot: String? = null
    private lateinit var title: TextView
    private var bidCount: TextView? = null
    private var notification: ImageView? = null
    private var user_demo: String? = null
    private var betting_allow: String? = null
    private var transfer_permission: String? = null
    private var minbid: String? = null
    private var maxbid: String? = null
    private var mindep: String? = null
    private var maxdep: String? = null
    private var mintrans: String? = null
    private var maxtrans: String? = null

    companion object {
        private const val PREFERENCES: String = "0"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_google_pay)
        supportActionBar?.hide()

        // Every other screen that reads these keys must open the same "gameapp" file.
        sharedPreferences =
            getSharedPreferences("gameapp", MODE_PRIVATE)

        // These reads must come before getContact, because it builds its request body from these
        // fields at the moment it is called.
        base_url = "${sharedPreferences.getString("baseurl", "")}"
        appkey = "${sharedPreferences.getString("appkey", "")}"
        userid = "${sharedPreferences.getString("id", "")}"
        username = "${sharedPreferences.getString("username", "")}"
        apikey = "${sharedPreferences.getString("apikey", "")}"
        mid = "${sharedPreferences.getString("mid", "")}"

        // enqueue returns at once, so the reply is handled only after onCreate has finished. By
        // then number has been looked up, and the callback writes to it.
        getContact()

        // With a null default, an absent key passes through the string template as the literal
        // text "null", and that text is what the field shows until a server reply replaces it.
        paytm = "${sharedPreferences.getString("paytm", null)}"
        googlepay = "${sharedPreferences.getString("googlepay", null)}"
        phonepe = "${sharedPreferences.getString("phonepe", null)}"

        back = findViewById(R.id.back_arrow)
        back.setOnClickListener {
            finish()
        }

        title = findViewById(R.id.title_gali)
        title.text = "GOOGLE PAY"

        toolbar = findViewById(R.id.tool_gali)

        number = findViewById(R.id.number)

        // The cached value shows first, and getContact may overwrite it once its reply arrives.
        number.setText(googlepay)

        btn = findViewById(R.id.submit)
        btn.setOnClickListener {
            // This runs before validation, so the keyboard closes whether or not the number is
            // accepted.
            hideKeyboard()
            // Only the length is checked, not the characters. An empty field asks for a number, 9
            // characters such as 987654321 are rejected as invalid, and 10 or more characters, for
            // example 12, are sent exactly as typed.
            if (number.text.toString().length==0) {
                showSnackBarRed("Enter mobile number")
            } else if (number.text.toString().length<10) {
               showSnackBarRed("Enter valid number")
            } else {
                updateContact("googlepay",number.text.toString())
            }
        }
    }


    /**
     * Returns true only when an active network exists and reports itself connected. A missing
     * network counts as offline.
     */
    private fun isNetworkConnected(): Boolean {
        val cm =
            this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return !(cm.activeNetworkInfo == null || !cm.activeNetworkInfo!!.isConnected)
    }

    private fun hideKeyboard() {
        val inputMethodManager: InputMethodManager =
            this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // currentFocus is null when no view holds focus, and then nothing is hidden.
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    /**
     * Fetches the stored payment numbers. With no connection it returns without sending a request
     * or showing a message.
     */
    private fun getContact() {
        if (isNetworkConnected()) {
            showLoading()
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val call: Call<ResponseBody> = APIClient.getInstance(base_url).create(
                ApiPlaceHolder::class.java
            ).getContact(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // Any other code hides the loading indicator and shows a message.
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()

                        // A missing key, a body that is not JSON, or a failed read throws inside
                        // this block. The catch only hides the loading indicator and shows the
                        // user nothing, leaving any field or cache writes made before the throw in
                        // place.
                        try {
                            val responseData = response.body()!!
                            val json = JSONObject(responseData.string())
                            if (json.getString("status") == "success") {
                                // data is expected to be an object whose every value is itself an
                                // object holding paytm, googlepay and phonepe. Each entry rewrites
                                // the field and the cache, so with several entries the last one
                                // iterated wins.
                                val jsondata = json.get("data").toString()
                                val jsonarray = JSONObject(jsondata)
                                val iterator: Iterator<String> = jsonarray.keys()
                                while (iterator.hasNext()) {
                                    val s: String = iterator.next()
                                    val jsonObject1 = jsonarray.get(s).toString()
                                    val jsd = JSONObject(jsonObject1)
                                    Log.e("json verfification" + jsonarray, "")

                                    number.setText(
                                        jsd.getString("googlepay")
                                    )

                                    val editor =
                                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()

                                    // Refreshing these three keys keeps the cached values used for
                                    // the next prefill equal to what the server returned.
                                    editor.putString("paytm", jsd.getString("paytm"))
                                    editor.putString("googlepay", jsd.getString("googlepay"))
                                    editor.putString("phonepe", jsd.getString("phonepe"))
                                    editor.apply()
                                }
                            } else {
                                // Any other status ends the session and sends the user back to login
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                                val editor =
                                    getSharedPreferences("gameapp", MODE_PRIVATE).edit()

                                // Removes the user's session, contact and bank keys. baseurl and
                                // mid are not in this list, so they stay stored.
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

                                val intent = Intent(
                                    this@ManageGooglePay,
                                    LoginScreen::class.java
                                )
                                // LoginScreen starts on top, but this activity is not finished, so
                                // it remains in the back stack behind it.
                                startActivity(intent)
                            }
                        } catch (e: java.lang.Exception) {
                            hideLoading()
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }
                }

                // A transport failure, such as no response at all, only hides the loading
                // indicator and shows no message.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        }
    }

    /**
     * Posts the new number together with its type. The submit button passes "googlepay" and a
     * number that has already passed the length check.
     */
    private fun updateContact(type: String,num:String) {
        if (isNetworkConnected()) {
            showLoading()
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("type",type)
            jsonObject.addProperty("number",num)

            val call: Call<ResponseBody> = APIClient.getInstance(base_url).create(
                ApiPlaceHolder::class.java
            ).updateContact(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // As in getContact, any other code hides the loading indicator and shows a
                    // message.
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()

                        try {
                            val responseData = response.body()!!
                            val json = JSONObject(responseData.string())
                            // On success the data value is cached and WithdrawalPoint opens, while
                            // this screen stays behind it in the back stack.
                            if (json.getString("status") == "success") {
                                showSnackBarGreen(json.getString("message"))
                                val intent = Intent(
                                    this@ManageGooglePay,
                                    WithdrawalPoint::class.java
                                )
                                val editor =
                                    getSharedPreferences("gameapp", MODE_PRIVATE).edit()

                                // getString returns the data field as text, so a non-string value
                                // here, such as an object or a number, is stored in its text form.
                                editor.putString("data", json.getString("data"))
                                editor.apply()
                                startActivity(intent)
                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }
                        } catch (e: java.lang.Exception) {
                            hideLoading()
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            // Unlike getContact, this call tells the user when the device is offline.
            showSnackBarRed("No Internet!!")
        }
    }

}
