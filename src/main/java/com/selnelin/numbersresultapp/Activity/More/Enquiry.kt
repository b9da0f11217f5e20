/*
 * Screen where the user types an enquiry and posts it to a server. onCreate reads stored
 * credentials and the base URL from the "gameapp" preferences, sets up the header views and wires
 * the submit button. The button rejects empty text and otherwise calls submitEnquiry.
 * submitEnquiry checks connectivity, builds a JSON body from the stored values and sends it
 * asynchronously through Retrofit. A loading state is shown until the response or failure callback
 * runs, and the outcome is reported with coloured snackbars.
 */
package com.selnelin.numbersresultapp.Activity.More

import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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

class Enquiry : BaseActivity() {

    private lateinit var cart: LinearLayout
    private lateinit var notification: ImageView
    private lateinit var btn: AppCompatButton
    private lateinit var title: TextView
    private lateinit var back : LinearLayout
    lateinit var query : EditText

    lateinit var sharedPreferences: SharedPreferences
    var ll_wallet: LinearLayout? = null
    var ll: LinearLayout? = null
    var appkey: String? = null
    var userid: String? = null
    var base_url: String? = null
    var username: String? = null
    var user_demo: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var transfer_permission: String? = null
    var mid: String? = null
    var apikey: String? = null
    var withopen: String? = "0"
    var withclose: String? = "0"

    private var bidCount: TextView? = null

    companion object {
        private const val PREFERENCES = "0"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_enquiry)

        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }

        // Preferences are read once per creation; a missing key becomes an empty string rather
        // than null, so the request body is still built with every field present.
        sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")

        notification = findViewById(R.id.notification_icon)
        notification.visibility=View.GONE

        cart = findViewById(R.id.wallet_cart)

        bidCount=findViewById(R.id.bid_count)

        btn=findViewById(R.id.submit)
        title=findViewById(R.id.title)
        back=findViewById(R.id.back_arrow)
        back.visibility=View.VISIBLE
        back.setOnClickListener {
            finish()
        }

        // INVISIBLE keeps the cart's space in the header layout, unlike the notification icon,
        // which is set to GONE and takes no space.
        cart.visibility=View.INVISIBLE


        title.text="Enquiry"

        query=findViewById(R.id.enquiry)

        btn.setOnClickListener {
            // Only an exactly empty string is rejected; text made only of spaces passes and is
            // sent as the enquiry.
            if(query.text.toString().isEmpty()){
                showSnackBarRed("Add your query")
            }else{
                submitEnquiry(query.text.toString())
            }
        }


    }

    /**
     * Returns true only when there is an active network and it reports connected; no active
     * network gives false.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        if (activeNetwork != null) {
            if (activeNetwork.isConnected) return true
        }

        return false
    }


    private fun submitEnquiry(query: String) {

        // Loading is shown before the connectivity check, so the offline branch at the end has to
        // hide it again.
        showLoading()
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("enquiry", query)
            val apiPlaceHolder =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val enquiryCall = apiPlaceHolder.submitEnquiry(
                jsonObject
            )
            // enqueue returns at once; the callbacks run later, after submitEnquiry has returned.
            enquiryCall.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // Only status 200 is treated as a reply to parse; any other code, such as 201
                    // or 500, gets the generic error message.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            try {
                                // string() reads and consumes the response body, so it can be read
                                // only once.
                                val res = response.body()!!.string()
                                val jsonObject = JSONObject(res)
                                val status = jsonObject.getString("status")
                                // For example, a reply of {"status":"success","data":"42"} shows
                                // "Your enquiry #42 is submitted".
                                if (status=="success") {

                                    val result = jsonObject.getString("data")
                                    showSnackBarGreen("Your enquiry #" + result + " is submitted")

                                } else {
                                    // Any status other than "success" shows the server's "message"
                                    // field; if that field is absent, getString throws and the
                                    // catch below handles it.
                                    showSnackBarRed(jsonObject.getString("message"))
                                    hideLoading()
                                }
                            } catch (e: java.lang.Exception) {
                                // Malformed JSON or a missing "status" or "data" field ends here;
                                // loading is hidden and no message is shown.
                                hideLoading()
                            }
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }
                }

                // Called for transport errors such as a timeout or no route; loading is hidden but
                // the user sees no message.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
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
