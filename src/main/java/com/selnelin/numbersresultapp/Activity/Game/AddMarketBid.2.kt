package com.selnelin.numbersresultapp.Activity.Game

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddMarketBid : BaseActivity() {

    private var view: String = "0"

    private lateinit var apikey: String
    private lateinit var appkey: String
    private lateinit var base_url: String
    private lateinit var gameid: String
    private lateinit var gametype: String
    private lateinit var mid: String
    private lateinit var userid: String
    private lateinit var tvwallet: TextView

    private lateinit var total: TextView
    private lateinit var submit: CircularProgressButton
    private lateinit var list: LinearLayout
    private lateinit var add: AppCompatButton
    private lateinit var bids: TextView

    private lateinit var  progressBar: ProgressBar

    private lateinit var  etdigit: AutoCompleteTextView
    private lateinit var  etpoint: EditText



    /**
     * Sends every entry in bid_value as one request. Button and inputs stay locked until the
     * response is handled.
     */
    private fun AddMultipleBid(bid_value: JsonArray) {

        // Disabling submit first stops a second tap from sending the same bids while this request
        // is still pending.
        submit.isEnabled = false
        etdigit.isFocusableInTouchMode = false
        etpoint.isFocusableInTouchMode = false

        submit.startAnimation()

        if (isNetworkConnected()) {
            val api = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)

            //API LINK  Add Bid
            val call: Call<ResponseBody> = api.marketSubmitBidMultiple(JsonObject().apply {
                addProperty("apikey", apikey)
                addProperty("appkey", appkey)
                addProperty("mid", mid)
                addProperty("userid", userid)
                addProperty("gameid", gameid)
                addProperty("game_type", gametype)
                // The whole array goes under "bid", so the server gets the batch at once rather
                // than per entry.
                add("bid", bid_value)
            })

            call.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail", "")
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    Log.e("onResponse" + response.code(), "")

                    // Only an HTTP 200 with a body reaches the status handling below.
                    if (response.code() == 200 && response.body() != null) {

                        hideLoading()

                        submit.stopAnimation()
                        submit.revertAnimation()

                        // These views are hidden as soon as a 200 arrives, before "status" is
                        // read, so they stay hidden even when status is not "success".
                        submit.setBackgroundDrawable(getDrawable(R.drawable.circular_border_shape))
                        submit.visibility = View.GONE
                        list.visibility = View.GONE
                        bids.visibility = View.GONE
                        total.visibility = View.GONE

                        Log.e("onResponse" + response.code(), "")

                        try {
                            hideLoading()
                            // string() consumes the body and may throw IOException; bad JSON or a
                            // missing key throws JSONException. Both are caught below and
                            // re-enable submit.
                            val jsonRESULTS = JSONObject(response.body()!!.string())
                            Log.e("onResponse" + response.body()!!.string(), "")
                            Log.e("onResponse" + response.code(), "")
                            Log.e("onResponse" + jsonRESULTS.getString("status"), "")
                            Log.e("onResponse" + jsonRESULTS.getString("message"), "")

                            // Any status other than the exact text "success" shows the server
                            // message in red.
                            if (jsonRESULTS.getString("status") == "success") {

                                Log.e("json res" + jsonRESULTS, "")

                                hideLoading()

                                showSnackBarGreen(jsonRESULTS.getString("message"))
                                tvwallet.text = jsonRESULTS.getString("walletbalance")
                                // The new balance is also saved under "walletbalance" in the
                                // "gameapp" preferences; apply() writes it in the background.
                                val editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                editor.putString("walletbalance", jsonRESULTS.getString("walletbalance"))
                                editor.apply()

                                submit.isEnabled = true

                                // Clearing the rows and resetting the count to 0 makes the next
                                // batch start empty.
                                list.removeAllViews()
                                setCount(0)
                                progressBar.visibility = View.GONE

                                etdigit.setText(null)
                                etpoint.setText(null)

                                // Typing is restored here, after the fields are cleared.
                                etdigit.isFocusableInTouchMode = true
                                etpoint.isFocusableInTouchMode = true


                            } else {
                                showSnackBarRed(jsonRESULTS.getString("message"))
                                submit.isEnabled = true
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            submit.isEnabled = true
                        } catch (e: IOException) {
                            e.printStackTrace()
                            submit.isEnabled = true
                        }
                    }
                }

            })
        } else {
            showSnackBarRed("No Internet!!")
        }


    }

    /**
     * Returns true only when there is an active network and it reports connected.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm!!.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }




}
