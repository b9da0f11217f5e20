/*
 * Shows the current user's notices in a RecyclerView, with the wallet balance in the header for
 * non-demo accounts. onCreate reads the server URL and credentials from the "gameapp" preferences
 * and starts two asynchronous Retrofit calls, both with the same four-field JSON body: an account
 * check that rewrites user flags and limits in those preferences, then the notice request. Their
 * callbacks run in whatever order the responses arrive. The notice callback refills the list that
 * the adapter shares, and a non-success status there clears the stored session and opens
 * LoginScreen. Both callbacks call hideLoading, so the account-check response can dismiss the
 * indicator that the notice request showed.
 */
package com.selnelin.numbersresultapp.Activity.More

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import com.selnelin.numbersresultapp.Adapter.NoticeAdapter
import com.selnelin.numbersresultapp.Model.NotificationModel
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

class Notice : BaseActivity() {
    companion object {
        private const val PREFERENCES = "0"
    }

    /**
     * Assigned in onCreate before checkUserAccount or getNotification_2 runs, because both read
     * fields loaded through it.
     */
    lateinit var sharedPreferences: SharedPreferences

    /**
     * This is the same instance handed to NoticeAdapter, so clearing or adding to it changes what
     * the adapter shows without creating a new adapter.
     */
    lateinit var arrayList: ArrayList<NotificationModel>

    var noticeAdapter: NoticeAdapter? = null

    lateinit var notification: ImageView
    /**
     * These five values default to "" when a key was never stored, and apikey, appkey, mid and
     * userid go unchanged into every request body.
     */
    var base_url: String? = null
    var appkey: String? = null
    var apikey: String? = null
    var userid: String? = null
    var mid: String? = null
    /**
     * These flags are copied once in onCreate and are not refreshed when the account-check
     * response rewrites the stored values.
     */
    var wallet_amt: String? = null
    var user_demo: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var transfer_permission: String? = null
    /**
     * Nullable but assigned in onCreate, which is why the notice callback can dereference it with
     * !!.
     */
    var recyclerView: RecyclerView? = null
    lateinit var title: TextView
    lateinit var wallet_icon: ImageView
    lateinit var wallet: TextView
    var username:String?=null


    var witjhopen: String? = null
    var withclose: String? = null
    var minwith: String? = null
    var maxwith: String? = null
    var maxtrans: String? = null
    var mintrans: String? = null
    var minbid: String? = null
    var maxbid: String? = null
    var mindep: String? = null
    var maxdep: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        notification = findViewById(R.id.notification_icon)
        // The shared header layout has a notification icon, and it is hidden on this screen.
        notification.visibility = View.GONE
        recyclerView = findViewById(R.id.recycler)
        wallet_icon = findViewById(R.id.wallet_icon)
        title = findViewById(R.id.title)
        wallet = findViewById(R.id.tvwallet)

        title.text = "Notice"
        // The list and adapter must exist before getNotification_2, whose callback clears and
        // fills the list.
        arrayList = ArrayList<NotificationModel>()
        noticeAdapter = NoticeAdapter(arrayList)
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        // Passed to APIClient.getInstance for every call, so an empty value here reaches the
        // client as an empty base URL.
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        // Runs after the credential reads above because it sends them, and it returns at once
        // because the request is only enqueued.
        checkUserAccount()
        // These reads happen before the account-check response arrives, so they see values stored
        // by an earlier refresh, not by the call just made.
        wallet_amt = sharedPreferences.getString("walletbalance", "")
        user_demo = sharedPreferences.getString("user_demo", "")
        screenshot = sharedPreferences.getString("screenshot_enable", "")
        betting_allow = sharedPreferences.getString("betting_allow", "")
        auto_deposit = sharedPreferences.getString("auto_deposit", "")
        transfer_permission = sharedPreferences.getString("transferpoint_permission", "")

        // Only the exact string "0" shows the balance; "1", any other value, or "" for a missing
        // key hides both the balance text and its icon.
        if (user_demo == "0") {
            wallet.text = wallet_amt
        } else {
            wallet.visibility = View.GONE
            wallet_icon.visibility = View.GONE
        }
        // Block screenshots when they are not enabled for this account
        if (screenshot == "0") {
            // The flag is set only for "0", so a missing key leaves screenshots allowed.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        // Shows the loading indicator and enqueues the notice request; its result fills the
        // RecyclerView later.
        getNotification_2()


    }


    /**
     * Returns true only when an active network exists and reports itself connected; having no
     * active network at all gives false.
     */
    private fun isNetworkConnected(): Boolean {
        var network = false
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm.activeNetworkInfo != null) {
            if (cm.activeNetworkInfo!!.isConnected) {
                network = true
            }
        }
        return network
    }

    /**
     * Refreshes the stored account flags, wallet balance and app limits from the server, and gives
     * nothing back to the caller except preference changes.
     */
    private fun checkUserAccount() {

        // When offline, only a snackbar is shown and nothing is stored; the notice request in
        // onCreate is still sent regardless.
        if (isNetworkConnected()) {


            var jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)


            // The cast to a non-null Call throws if the client or the service proxy comes back
            // null anywhere in the safe-call chain.
            val call = APIClient.getInstance(base_url)?.create(ApiPlaceHolder::class.java)
                    ?.checkUserAccount(jsonObject) as Call<ResponseBody>

            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                        call: Call<ResponseBody>,
                        response: retrofit2.Response<ResponseBody>
                ) {

                    // Responses with any code other than 200, or with an empty body, are ignored
                    // without a message.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            try {
                                val responseBody_mobile = response.body()

                                val res_mobile = JSONObject(responseBody_mobile!!.string())
                                // getString throws JSONException when "status" is missing, which
                                // lands in the catch below.
                                val status = res_mobile.getString("status")


                                if (status == "success") {
                                    // The "data" value is turned back into text and parsed again
                                    // as its own JSONObject before its keys are walked.
                                    var dataString = res_mobile.get("data").toString()
                                    var json: JSONObject = JSONObject(dataString)
                                    var jsonkeys = json.keys()
                                    // Store the user flags and the matching app limits for each entry
                                    while (jsonkeys.hasNext()) {
                                        var k = jsonkeys.next()

                                        var entry = json.get(k).toString()
                                        var js = JSONObject(entry)

                                        // For each key k, the object under k in "data" supplies
                                        // the user flags, and the object under the same k inside
                                        // data's "appsetting" supplies the limits; with key "u",
                                        // data.u and data.appsetting.u are read together.
                                        var appsetting = json.get("appsetting").toString()
                                        var js1 = JSONObject(appsetting)

                                        var limits = js1.get(k).toString()
                                        var jsonObject2: JSONObject = JSONObject(limits)

                                        Log.e("json verfification" + json, "")


                                        // This is the same preferences file onCreate reads, so
                                        // later screens pick up these values on their next read.
                                        val sp =
                                                getSharedPreferences("gameapp", Context.MODE_PRIVATE)

                                        val editor = sp.edit()

                                        // Every value is stored as a string, which matches the
                                        // string comparisons such as user_demo == "0" in onCreate.
                                        editor.putString("user_demo", js.getString("user_demo"))
                                        editor.putString(
                                                "screenshot_enable", js.getString("screenshot_enable")
                                        )
                                        editor.putString(
                                                "betting_allow", js.getString("betting_allow")
                                        )
                                        editor.putString(
                                                "auto_deposit", js.getString("auto_deposit")
                                        )
                                        editor.putString(
                                                "transferpoint_permission",
                                                js.getString("transferpoint_permission")
                                        )

                                        editor.putString(
                                                "walletbalance", js.getString("walletbalance")
                                        )
                                        editor.putString(
                                                "min_deposit", jsonObject2.getString("min_deposit")
                                        )
                                        editor.putString(
                                                "max_deposit", jsonObject2.getString("max_deposit")
                                        )
                                        editor.putString(
                                                "min_withdrawal",
                                                jsonObject2.getString("min_withdrawal")
                                        )
                                        editor.putString(
                                                "max_withdrawal",
                                                jsonObject2.getString("max_withdrawal")
                                        )
                                        editor.putString(
                                                "min_transfer",
                                                jsonObject2.getString("min_transfer")
                                        )
                                        editor.putString(
                                                "max_transfer",
                                                jsonObject2.getString("max_transfer")
                                        )
                                        editor.putString("min_bid", jsonObject2.getString("min_bid"))
                                        editor.putString("max_bid", jsonObject2.getString("max_bid"))


                                        editor.putString(
                                                "withdraw_opentime",
                                                jsonObject2.getString("withdraw_opentime")
                                        )
                                        editor.putString(
                                                "withdraw_closetime",
                                                jsonObject2.getString("withdraw_closetime")
                                        )

                                        // The editor is applied once per key, and every entry
                                        // writes the same preference names, so the entry handled
                                        // last decides the stored values.
                                        editor.apply()

                                    }
                                }
                                else {
                                    // A non-success status shows the server's message and leaves
                                    // the stored preferences as they were.
                                    showSnackBarRed(res_mobile.getString("message"))
                                    hideLoading()

                                }
                            } catch (e: Exception) {
                                // Any exception, such as a missing field, stops the loop; edits
                                // applied in earlier iterations stay stored.
                                hideLoading()

                            }
                        }
                    }
                }

                // A transport failure is only logged and hides the indicator, and the stored
                // values stay unchanged.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Intenet!!")
        }
    }


    /**
     * Fetches the notice list and shows it, or, on a non-success status, treats the session as
     * ended and sends the user to login.
     */
    private fun getNotification_2() {
        // No connectivity check is made here, so when offline the request fails through onFailure,
        // which hides this indicator.
        showLoading()
        var jsonObject = JsonObject()
        jsonObject.addProperty("apikey", apikey)
        jsonObject.addProperty("appkey", appkey)
        jsonObject.addProperty("mid", mid)
        jsonObject.addProperty("userid", userid)

        val call = APIClient.getInstance(base_url)?.create(ApiPlaceHolder::class.java)
                ?.getNotice(jsonObject) as Call<ResponseBody>

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                    call: Call<ResponseBody>,
                    response: retrofit2.Response<ResponseBody>
            ) {
                // A non-200 code or empty body skips all handling, including hideLoading.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        // The indicator is hidden before parsing starts, so a slow parse runs with
                        // no indicator shown.
                        hideLoading()
                        try {

                            val responseBody_mobile = response.body()

                            val res_mobile = JSONObject(responseBody_mobile!!.string())
                            val status = res_mobile.getString("status")
                            if (status == "success") {
                                Log.e("json$res_mobile", "")
                                Log.e("status", "success")


                                var dataString = res_mobile.get("data").toString()
                                var json11: JSONObject = JSONObject(dataString)
                                Log.e("json1$json11", "")
                                var jsonkeys = json11.keys()
                                // Emptying the shared list first means each successful response
                                // replaces the shown notices rather than appending to them.
                                arrayList.clear()

                                // Each key of "data" is one notice object, visited in the order
                                // JSONObject.keys returns them.
                                while (jsonkeys.hasNext()) {
                                    var k = jsonkeys.next()
                                    var notice = json11.get(k).toString()
                                    var json1 = JSONObject(notice)
                                    Log.e("json2$json1", "")

                                    // All five fields are required; a missing one throws
                                    // JSONException and leaves the list holding only the notices
                                    // added before it.
                                    arrayList.add(
                                            NotificationModel(
                                                    "" + json1.getString("id"),
                                                    "" + json1.getString("title"),
                                                    "" + json1.getString("content"),
                                                    "" + json1.getString("notice_date"),
                                                    "" + json1.getString("notice_time")
                                            )

                                    )
                                    // The adapter is attached again after each add, and setting it
                                    // makes the RecyclerView rebind from the current list, so the
                                    // last iteration shows every notice; an empty "data" never
                                    // attaches the adapter.
                                    recyclerView!!.adapter = noticeAdapter
                                    recyclerView!!.layoutManager = LinearLayoutManager(this@Notice)
                                    hideLoading()
                                }

                            } else {
                                // Any status other than "success" is handled as a lost session,
                                // not as an ordinary error.
                                hideLoading()
                                showSnackBarRed(res_mobile.getString("message"))

                                // Clear the stored session and go back to login
                                val sp = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                val editor = sp.edit()

                                // Credentials, balance, contact and payment details are removed;
                                // keys such as baseurl, mid and the flag keys are kept.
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
                                        this@Notice,
                                        LoginScreen::class.java
                                )
                                // LoginScreen is started without extra flags.
                                startActivity(intent)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            hideLoading()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            hideLoading()
                        }
                    }
                }
            }

            // A transport failure only logs the error and hides the indicator, so the list keeps
            // whatever it held before.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d("fail", "")
                hideLoading()
            }
        })
    }


}
