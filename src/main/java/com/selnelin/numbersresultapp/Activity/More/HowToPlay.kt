/*
 * Shows game instructions and a video link, first from values cached in the "gameapp" preferences
 * and then from a server reply. onCreate reads the stored keys and ids, starts the request, and
 * fills the text view from the cached "content" string. The request's callback overwrites that
 * cache and updates both the text and the link. The watch button reads the link only at click
 * time, so a reply that arrives later changes what it opens.
 */
package com.selnelin.numbersresultapp.Activity.More

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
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

class HowToPlay : BaseActivity() {

    /**
     * Holds the cached instructions, first as stored HTML and then as the plain text shown.
     */
    var  conten: String? = null
    /**
     * Read by the watch button's listener when clicked and replaced by the request's callback, so
     * a click always opens the latest known link.
     */
    var video : String? = null
    private lateinit var btn: AppCompatButton
    private lateinit var title: TextView
    private lateinit var back : LinearLayout
     private lateinit var cart : LinearLayout
    lateinit var sharedPreferences: SharedPreferences
    private lateinit var  content :TextView
    private lateinit var  notification :ImageView
    private  var bidCount : TextView? = null
    var userid : String? = null
    var appkey : String? = null
    var apikey : String? = null
    var username : String? = null
    var mid : String? = null
    var base_url : String? = null
    var wallet_amt : String? = null
    var mindep : String? = null
    var maxdep : String? = null
    var minwith : String? = null
    var maxwith : String? = null
    var withclose : String? = null
    var witjhopen : String? = null
    var minbid : String? = null
    var maxbid : String? = null
    var paytm : String? = null
    var phonepe : String? = null
    var googlepay : String? = null
    var transfer_permission : String? = null
    var user_demo : String? = null
    var mintrans : String? = null
    var maxtrans : String? = null
    var betting_allow : String? = null
    var screenshot : String? = null
    var auto_deposit : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_play)
        // All setup runs inside this check: with no action bar, the layout is shown but no views
        // are bound and no request is made.
        if (supportActionBar != null) {
            getSupportActionBar()?.hide()
            sharedPreferences = getSharedPreferences("gameapp",
                Context.MODE_PRIVATE
            )
            // These come from the shared "gameapp" file; a missing key reads as an empty string
            // and is sent as is.
            base_url = sharedPreferences.getString("baseurl", "")
            appkey = sharedPreferences.getString("appkey", "")
            userid = sharedPreferences.getString("id", "")
            username = sharedPreferences.getString("username", "")
            apikey = sharedPreferences.getString("apikey", "")
            mid = sharedPreferences.getString("mid", "")
            // The request is asynchronous; its result is saved and shown when it arrives.
            HowToplay()
            // Shows the content cached by an earlier request
            conten = sharedPreferences.getString("content", "")
            video = sharedPreferences.getString("videolink", "")
            btn = findViewById(R.id.watch)
            notification = findViewById(R.id.notification_icon)
            notification!!.setVisibility(View.GONE)
            cart = findViewById(R.id.wallet_cart)
            title = findViewById(R.id.title)
            back = findViewById(R.id.back_arrow)
            back!!.setVisibility(View.VISIBLE)
            back!!.setOnClickListener { finish()
            }
            cart.setVisibility(View.INVISIBLE);
            content = findViewById(R.id.content)
            // Html.fromHtml turns markup into plain text, so "<b>Step 1</b>" is shown as "Step 1".
            conten = Html.fromHtml(conten).toString()
            content.setText(conten)
            btn.setOnClickListener { v: View? ->
                if (video.isNullOrEmpty()) return@setOnClickListener
                val openURL = Intent(Intent.ACTION_VIEW)
                openURL.setData(Uri.parse(video!!))
                startActivity(openURL)
            }
            title.setText("How To Play")
        }
    }
    /**
     * True only when an active network exists and reports itself connected; a null
     * activeNetworkInfo means offline.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }
    /**
     * Posts the stored keys and ids, then saves and shows "content" and "videolink".
     * Offline, nothing is sent and the saved values stay.
     */
    fun HowToplay(){
        // The offline branch below sends nothing and leaves the cached text and link as they are.
        if (isNetworkConnected()) {
            showLoading()
            val jsonParams = JsonObject()
            jsonParams.addProperty("apikey", apikey)
            jsonParams.addProperty("appkey", appkey)
            jsonParams.addProperty("mid", mid)
            jsonParams.addProperty("userid", userid)

            // The client is built from the stored base_url on each call.
            val apiService =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val call = apiService.howToPlay(jsonParams)
            call.enqueue(object : retrofit2.Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: retrofit2.Response<ResponseBody>
                ) {
                    // Other status codes hide the loader and show an error.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            try {
                                val mainJson=response.body()!!.string()
                                val obj = JSONObject(mainJson)
                                // A missing "status", "data", "content" or "videolink" key makes
                                // org.json throw; the catch below then only hides the loader, so
                                // the cached values stay.
                                if (obj.getString("status") == "success") {
                                    val jsonData: String = obj.get("data").toString()
                                    val dataJson = JSONObject(jsonData)
                                    // Each key in "data" maps to a nested object, and each pass
                                    // overwrites the saved and shown values. With data
                                    // {"a":{...},"b":{...}}, the last key visited decides what
                                    // stays.
                                    val key: Iterator<String> = dataJson.keys()
                                    while (key.hasNext()) {
                                        hideLoading()
                                        val newData: String =
                                            dataJson.get(key.next()).toString()
                                        val jsonnewData = JSONObject(newData)
                                        Log.e("json verfification" + dataJson, "")
                                        // apply() saves in the background; the next onCreate reads
                                        // these keys as its cached content.
                                        val editor : SharedPreferences.Editor = this@HowToPlay.getSharedPreferences("gameapp",
                                            Context.MODE_PRIVATE
                                        ).edit()
                                        editor.putString("content", jsonnewData.getString("content"))
                                        editor.putString("videolink", jsonnewData.getString("videolink"))
                                        editor.apply()
                                        content.setText(Html.fromHtml(jsonnewData.getString("content")).toString())
                                        // The watch button's listener reads this field, so a later
                                        // click opens the new link.
                                        video = jsonnewData.getString("videolink")
                                        hideLoading()
                                    }

                                } else {
                                    // A reply whose status is anything but "success" shows the
                                    // server's "message" text.
                                    showSnackBarRed(obj.getString("message"))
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
                // A transport failure hides the loader with no message, and the cached text and
                // link stay shown.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        }
        else {
            // Shown when no connected network exists; the view keeps its cached values.
            showSnackBarRed("No Intenet!!")
        }
    }

    companion object {
        private const val PREFERENCES = "0"
    }

}
