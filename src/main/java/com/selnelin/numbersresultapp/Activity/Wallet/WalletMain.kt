/*
 * Shows the wallet screen, with the cached balance and cards that open the fund, withdrawal,
 * history, bank, UPI and transfer screens. onCreate first reads session values from the "gameapp"
 * preferences and starts checkUserAccount, which runs in the background. It then reads the cached
 * flags and balance from the same preferences to set up the UI. Because the request has not yet
 * returned at that point, the screen always starts from values cached earlier. A successful
 * response rewrites those cached values for later screens. A non-success status clears the stored
 * session and opens the login screen.
 */
package com.selnelin.numbersresultapp.Activity.Wallet

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.BankDetails.BankDetails
import com.selnelin.numbersresultapp.Activity.BankDetails.ManageGooglePay
import com.selnelin.numbersresultapp.Activity.BankDetails.ManagePayTm
import com.selnelin.numbersresultapp.Activity.BankDetails.ManagePhonePe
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

class WalletMain : BaseActivity() {
    /**
     * Session values read in onCreate and sent as the body of the account check; each is an empty
     * string when its key is absent.
     */
    var userid: String? = null
    var apikey: String? = null
    var appkey: String? = null
    var mid: String? = null
    var wallet_amt: String? = null
    var base_url: String? = null
    var username: String? = null

    var minwith: String? = null
    var maxwith: String? = null
    var mindep: String? = null
    var maxdep: String? = null
    var mintrans: String? = null
    var maxtrans: String? = null
    var minbid: String? = null
    var maxbid: String? = null
 
    var open_result_status: String? = null
    var close_result_status: String? = null
    var market: String? = null

    /**
     * Flags copied from preferences as strings; the code compares them with "0" or "1" rather than
     * parsing them.
     */
    var user_demo: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var transfer_permission: String? = null

    /**
     * Card views bound in onCreate. Each card's click listener starts one target screen.
     */
    lateinit var wallet: TextView
    lateinit var cv1: CardView
    lateinit var cv2: CardView
    lateinit var cv3: CardView
    lateinit var cv8: CardView
    lateinit var cv4: CardView
    lateinit var cv5: CardView
    lateinit var cv6: CardView
    lateinit var cv7: CardView
    lateinit var sharedPreferences: SharedPreferences

    lateinit var back: ImageView
    lateinit var point: TextView
    /**
     * Withdrawal open and close times as stored by checkUserAccount, read here without further
     * parsing.
     */
    var withopen: String? = null
    var withclose: String? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wallet_main)
        supportActionBar?.hide()


        back = findViewById(R.id.imgback)
        back.visibility = ImageView.VISIBLE

        back.setOnClickListener { finish() }
        wallet = findViewById(R.id.point)
        // The same "gameapp" file is read here and written by both branches of the account check,
        // so keys must match on both sides.
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        // Runs before the reads below, but the request is asynchronous. The values read next come
        // from an earlier check or login, not from this response.
        checkUserAccount()


        wallet_amt = sharedPreferences.getString("walletbalance", "")

 withclose = sharedPreferences.getString("withdraw_closetime", "")

     user_demo = sharedPreferences.getString("user_demo", "")

        screenshot = sharedPreferences.getString("screenshot_enable", "")

        betting_allow= sharedPreferences.getString("betting_allow", "")

        auto_deposit = sharedPreferences.getString("auto_deposit", "")

        transfer_permission= sharedPreferences.getString("transferpoint_permission", "")

         withopen = sharedPreferences.getString("withdraw_opentime", "")
        withclose = sharedPreferences.getString("withdraw_closetime", "")

          // Only an exact "0" sets FLAG_SECURE, which blocks screenshots and recording of this
          // window. Any other value, including an empty string when the key is missing, leaves
          // capture allowed.
          if (screenshot=="0"){
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
          
        }

        // Shows the stored balance string unchanged. The response handler does not update this
        // view, so a new balance appears only when the screen is created again.
        wallet.setText(wallet_amt)

        cv8 = findViewById(R.id.transfer_points)

        cv1 = findViewById(R.id.add_fund)
        cv3 = findViewById(R.id.wallet_history)

        cv2 = findViewById(R.id.withraw_points)
        cv5 = findViewById(R.id.paytm)
        cv6 = findViewById(R.id.phonepe)
        cv7 = findViewById(R.id.googlepay)

        cv4 = findViewById(R.id.bank)
        cv1.setOnClickListener {
            val intent = Intent(this, AddPoint::class.java)
            startActivity(intent)
        }


        cv2.setOnClickListener {

            val intent = Intent(this, WithdrawalPoint::class.java)
            startActivity(intent)
        }
        cv3.setOnClickListener {
            val intent = Intent(this, History::class.java)
            startActivity(intent)
        }
        cv4.setOnClickListener {
            val intent = Intent(this, BankDetails::class.java)
            startActivity(intent)
        }
        // Each of the three UPI cards passes its own upi_type string, 1, 2 or 3, to the screen it
        // opens.
        cv5.setOnClickListener {
            val intent = Intent(this, ManagePayTm::class.java)
            intent.putExtra("upi_type", "1")
            startActivity(intent)

        }

        cv6.setOnClickListener {
            val intent = Intent(this, ManagePhonePe::class.java)
            intent.putExtra("upi_type", "2")
            startActivity(intent)

        }
        cv7.setOnClickListener {
            val intent = Intent(this, ManageGooglePay::class.java)
            intent.putExtra("upi_type", "3")
            startActivity(intent)

        }

        // Only an exact "1" opens TransferPoints. In every other case the card stays enabled and
        // clickable but shows a toast instead.
        if (transfer_permission == "1") {

            cv8.isEnabled = true
            cv8.setOnClickListener {
            val intent=Intent(this,TransferPoints::class.java)
            startActivity(intent)
             }
        } else {
                cv8.isEnabled=true
             cv8.setOnClickListener {
                Toast.makeText(
                    this,
                    "Transfer points not available ",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }


    }

    /**
     * Checks only that an active network reports itself connected, not that the server can be
     * reached. It returns false when no active network exists.
     */
    private fun isNetworkConnected(): Boolean {

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val nInfo = cm.activeNetworkInfo

        return (nInfo != null && nInfo.isConnected)
    }

    /**
     * Posts apikey, appkey, mid and userid to the account check endpoint. The JSON reply then
     * either refreshes the cached flags, balance and limits, or ends the session.
     */
    private fun checkUserAccount() {
        if (isNetworkConnected()){

            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)


            // The client is built from the base URL stored in preferences, so the request goes to
            // whatever server was saved at login.
            val call: Call<ResponseBody> = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                .checkUserAccount(jsonObject)

            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                    // Replies other than 200, or with an empty body, fall through with nothing
                    // stored or shown.
                    if (response.code() == 200 && response.body() != null) {

                        hideLoading()

                        try {
                            // string() consumes the response body, so it is read exactly once
                            // here.
                            val json = JSONObject(response.body()!!.string())
                            if (json.getString("status") == "success") {
                                val msg = json.get("data").toString()

                                val res = JSONObject(msg)
                                // Each key under data is treated as a user object (json1). The
                                // entry with the same key inside data.appsetting supplies the
                                // limits (jsonsetting1). For example, data
                                // {"7":{...},"appsetting":{"7":{...}}} takes user flags from
                                // data.7 and limits from appsetting.7.
                                val iter: Iterator<String> = res.keys()
                                while (iter.hasNext()) {
                                    val key = iter.next()
                                    val datajson = res.get(key).toString()

                                    val json1 = JSONObject(datajson)
                                    val appsetting = res.get("appsetting").toString()
                                    val jsonsetting = JSONObject(appsetting)
                                    val innerappsetting = jsonsetting.get(key).toString()
                                    val jsonsetting1 = JSONObject(innerappsetting)


                                    // The whole data object is placed in the log tag, with an
                                    // empty message.
                                    Log.e("json verfification$res", "")
                                    // Each field is stored as a string under the key the other
                                    // screens read. If any field is missing, getString throws
                                    // before apply, so none of that key's edits are saved.
                                    val editor = getSharedPreferences("gameapp", Context.MODE_PRIVATE).edit()
                                    editor.putString("user_demo", json1.getString("user_demo"))
                                    editor.putString("screenshot_enable", json1.getString("screenshot_enable"))
                                    editor.putString("betting_allow", json1.getString("betting_allow"))
                                    editor.putString("auto_deposit", json1.getString("auto_deposit"))
                                    editor.putString("transferpoint_permission", json1.getString("transferpoint_permission"))
                                    editor.putString("walletbalance", json1.getString("walletbalance"))
                                    editor.putString("min_deposit",jsonsetting1.getString("min_deposit"))
                                    editor.putString("max_deposit",jsonsetting1.getString("max_deposit"))
                                    editor.putString("min_withdrawal",jsonsetting1.getString("min_withdrawal"))
                                    editor.putString("max_withdrawal",jsonsetting1.getString("max_withdrawal"))
                                    editor.putString("min_transfer",jsonsetting1.getString("min_transfer"))
                                    editor.putString("max_transfer",jsonsetting1.getString("max_transfer"))
                                    editor.putString("min_bid",jsonsetting1.getString("min_bid"))
                                    editor.putString("max_bid",jsonsetting1.getString("max_bid"))
                                    editor.putString("withdraw_opentime", jsonsetting1.getString("withdraw_opentime"))
                                    editor.putString("withdraw_closetime", jsonsetting1.getString("withdraw_closetime"))

                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background.
                                    editor.apply()
                                }
                            } else {
                                // A non-success status removes the stored login, contact and
                                // payment keys, then opens the login screen.
                                showSnackBarRed(json.getString("message"))

                                hideLoading()
                                val editor = getSharedPreferences("gameapp",Context.MODE_PRIVATE).edit()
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

                                startActivity(Intent(this@WalletMain, LoginScreen::class.java ))




                            }
                        } catch (e: java.lang.Exception) {
                            // A malformed or incomplete reply ends processing silently. Edits
                            // already applied for earlier keys remain saved.
                            hideLoading()
                        }
                    }
                }

                // On a network failure nothing is rewritten, so the screen keeps working from the
                // cached values.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        }else{
            // When offline no request is sent, and the screen relies only on the cached
            // preferences.
            showSnackBarRed("No Intenet!!")
        }
    }

    companion object {
        private const val PREFERENCES = "0"
    }
}
