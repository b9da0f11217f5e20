package com.selnelin.numbersresultapp.Activity.Game

import android.content.Context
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

// The bid-submission routines send the collected bids to the server
// and update the screen from the reply.
class AddMarketBid : BaseActivity() {
    private lateinit var etdigit: AutoCompleteTextView
    private lateinit var etpoint: EditText
    private var view: String = "0"
    private lateinit var submit: CircularProgressButton
    private lateinit var add: AppCompatButton
    private lateinit var list: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var total: TextView
    private lateinit var bids: TextView
    private lateinit var userid: String
    private lateinit var mid: String
    private lateinit var gameid: String
    private lateinit var gametype: String
    private lateinit var tvwallet: TextView
    private lateinit var appkey: String
    private lateinit var apikey: String
    private lateinit var base_url: String


    /**
     * Posts submitList as the "bid" array, together with the keys and the mid, userid, gameid and
     * game_type values, to submitMultipleBid. The bid inputs stay locked until a 200 reply with a
     * body arrives.
     */
    private fun AddMultipleBidGalidesawar(submitList: JsonArray) {
        // Submit and both input fields are locked before the request is made, so rows can't be
        // edited or sent again while it is in flight. Only a parsed reply turns submit back on.
        submit.isEnabled = false
        etdigit.isFocusableInTouchMode = false
        etpoint.isFocusableInTouchMode = false
        submit.startAnimation()

        if (isNetworkConnected()) {
            val obj = JsonObject()
            obj.addProperty("apikey",apikey)
            obj.addProperty("appkey",appkey)
            obj.addProperty("mid",mid)
            obj.addProperty("userid",userid)
            obj.addProperty("gameid",gameid)
            obj.addProperty("game_type",gametype)
            obj.add("bid", submitList)

            val apiService = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val call: Call<ResponseBody> = apiService.submitMultipleBid(obj)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    Log.e("onResponse" + response.code(), "")
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // On any 200 reply with a body, the button, row list, bid count and
                            // total are hidden before the status is read. They stay hidden even
                            // when the status is not "success".
                            hideLoading()
                            submit.stopAnimation()
                            submit.revertAnimation()
                            submit.visibility = View.GONE
                            submit.setBackgroundDrawable(getDrawable(R.drawable.circular_border_shape))
                            list.visibility = View.GONE
                            bids.visibility = View.GONE
                            total.visibility = View.GONE
                            Log.e("onResponse" + response.code(), "")
                            try {

                                hideLoading()
                                // The body is read into a string here. If it is not JSON,
                                // JSONObject throws JSONException, and the catch below turns
                                // submit back on.
                                val jsonString = response.body()!!.string()
                                val js = JSONObject(jsonString)
                                Log.e("onResponse" + response.body()!!.string(), "")
                                Log.e("onResponse" + response.code(), "")
                                Log.e("onResponse" + js.getString("status"), "")
                                Log.e("onResponse" + js.getString("message"), "")

                                // Only the exact status "success" counts. Any other status shows
                                // the server's message and turns submit back on, leaving the
                                // entered rows in place.
                                if (js.getString("status") == "success") {
                                    Log.e("json res" + js, "")
                                    hideLoading()
                                    showSnackBarGreen(js.getString("message"))
                                    // getString throws JSONException if "walletbalance" is
                                    // missing. The success message has already been shown by then,
                                    // and the catch turns submit back on without clearing the
                                    // rows.
                                    tvwallet.text = js.getString("walletbalance")

                                    // The new balance is also saved under "walletbalance" in the
                                    // "gameapp" preferences, so anything reading that key gets the
                                    // same value as the screen. apply() writes to disk in the
                                    // background.
                                    val itemvalue = this@AddMarketBid.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                    val editor = itemvalue.edit()
                                    editor.putString("walletbalance", js.getString("walletbalance"));
                                    editor.apply()

                                    submit.isEnabled = true
                                    // The rows and count are cleared together so the next batch
                                    // starts empty.
                                    list.removeAllViews()
                                    count = 0
                                    progressBar.visibility = View.GONE
                                    // Passing null empties both fields, and they become editable
                                    // again for the next bid.
                                    etdigit.setText(null)
                                    etpoint.setText(null)
                                    etdigit.isFocusableInTouchMode = true
                                    etpoint.isFocusableInTouchMode = true

                                } else {
                                    showSnackBarRed(js.getString("message"))
                                    submit.isEnabled = true

                                }

                            } catch (e: JSONException) {
                                // A JSONException or IOException leaves the rows as they were and
                                // only turns submit back on.
                                e.printStackTrace()
                                submit.isEnabled = true
                            } catch (e: IOException) {
                                e.printStackTrace()
                                submit.isEnabled = true
                            }
                        }

                    }
                }


                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail", "")

                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }

    }

    /**
     * Same flow as AddMultipleBidGalidesawar, but the batch is posted to
     * submitStarlineMultipleBid.
     */
    private fun AddMultipleBidStarline(submitList: JsonArray) {
        submit.isEnabled = false
        etdigit.isFocusableInTouchMode = false
        etpoint.isFocusableInTouchMode = false
        submit.startAnimation()

        if (isNetworkConnected()) {
            val obj = JsonObject()
            obj.addProperty("apikey",apikey)
            obj.addProperty("appkey",appkey)
            obj.addProperty("mid",mid)
            obj.addProperty("userid",userid)
            obj.addProperty("gameid",gameid)
            obj.addProperty("game_type",gametype)
            obj.add("bid", submitList)

            val apiService = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val call: Call<ResponseBody> = apiService.submitStarlineMultipleBid(obj)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    Log.e("onResponse" + response.code(), "")
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            submit.stopAnimation()
                            submit.revertAnimation()
                            submit.visibility = View.GONE
                            submit.setBackgroundDrawable(getDrawable(R.drawable.circular_border_shape))
                            list.visibility = View.GONE
                            bids.visibility = View.GONE
                            total.visibility = View.GONE
                            Log.e("onResponse" + response.code(), "")
                            try {

                                hideLoading()
                                val jsonString = response.body()!!.string()
                                val js = JSONObject(jsonString)
                                Log.e("onResponse" + response.body()!!.string(), "")
                                Log.e("onResponse" + response.code(), "")
                                Log.e("onResponse" + js.getString("status"), "")
                                Log.e("onResponse" + js.getString("message"), "")

                                if (js.getString("status") == "success") {
                                    Log.e("json res" + js, "")
                                    showSnackBarGreen(js.getString("message"))
                                    hideLoading()
                                    // Submit was already hidden above when the 200 reply arrived.
                                    // This sets it to GONE again on success.
                                    submit.visibility = View.GONE
                                    tvwallet.text = js.getString("walletbalance")

                                    val itemvalue = this@AddMarketBid.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                    val editor = itemvalue.edit()
                                    editor.putString("walletbalance", js.getString("walletbalance"));
                                    editor.apply()

                                    submit.isEnabled = true
                                    list.removeAllViews()
                                    count = 0
                                    progressBar.visibility = View.GONE
                                    etdigit.setText(null)
                                    etpoint.setText(null)
                                    etdigit.isFocusableInTouchMode = true
                                    etpoint.isFocusableInTouchMode = true

                                } else {
                                    showSnackBarRed(js.getString("message"))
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
                }


                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("fail", "")

                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }

    }

}
