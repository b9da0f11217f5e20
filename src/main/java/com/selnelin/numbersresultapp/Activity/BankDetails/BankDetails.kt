/*
 * Shows and edits the user's bank account details. onCreate binds the form, reads connection
 * settings and cached bank fields from the "gameapp" preferences, fills the form from that cache,
 * then starts getBankDetails. The fetch callback runs later and overwrites both the cache and the
 * form with server data. Submit checks the four fields and sends them through updateBankDetails.
 * Both requests are built with APIClient on base_url and carry apikey, appkey, mid and userid, so
 * those fields must be read before either call. A non-success status on the fetch clears stored
 * user keys and opens LoginScreen.
 */
package com.selnelin.numbersresultapp.Activity.BankDetails

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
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

/**
 * The lateinit fields are assigned only in onCreate, inside the action-bar check, so reading one
 * before that point throws UninitializedPropertyAccessException.
 */
class BankDetails : BaseActivity() {

    
    /**
     * The four form inputs are filled from preferences and read back on submit; bankname is bound
     * to the view with id confirm_acc_no.
     */
    private lateinit var ac_no : EditText
    private lateinit var holdername : EditText
    private lateinit var ifsc : EditText
    private lateinit var bankname : EditText

    private lateinit var base_url: String
    private lateinit var appkey: String
    private lateinit var userid: String
    private lateinit var mid: String
    private lateinit var apikey: String
    private lateinit var username: String
    private lateinit var witjhopen: String
    private lateinit var transfer_permission: String
    private lateinit var withclose: String
    private lateinit var minbid: String
    private lateinit var maxbid: String
    private lateinit var user_demo: String
    private lateinit var mintrans: String
    private lateinit var maxtrans: String
    private lateinit var minwith: String
    private lateinit var maxwith: String
    private lateinit var mindep: String
    private lateinit var maxdep: String
    private lateinit var btn : AppCompatButton
    private lateinit var betting_allow: String
    private lateinit var auto_deposit: String
    private lateinit var googlepay: String
    private lateinit var phonepe: String
    private lateinit var paytm: String
    private lateinit var wallet_amt: String
    /**
     * bank, sifsc, sholdername and sac_no are string copies of the cached bank preferences, read
     * again after each server entry is written so the form matches what was stored.
     */
    private lateinit var bank: String
    private lateinit var sifsc: String
    private lateinit var sholdername: String
    private lateinit var sac_no: String
    private lateinit var screenshot: String

    private lateinit var title: TextView
    private lateinit var walletCart: LinearLayout
    private lateinit var back: LinearLayout
    /**
     * The same "gameapp" file is opened again through getSharedPreferences in the callbacks, so
     * their edits show up through this handle too.
     */
    private lateinit var sharedPreferences: SharedPreferences


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_details)

        // All setup, including view binding, listeners and the first fetch, sits inside this
        // check; without an action bar none of it runs.
        if(supportActionBar!=null) {
            supportActionBar!!.hide()

            title = findViewById(R.id.title)
            walletCart = findViewById(R.id.wallet_cart)

            walletCart.visibility = View.INVISIBLE

            back = findViewById(R.id.back_arrow)
            holdername = findViewById(R.id.holder_name)
            ac_no = findViewById(R.id.acc_no)
            bankname = findViewById(R.id.confirm_acc_no)
             ifsc = findViewById(R.id.ifsc_code)
             btn = findViewById(R.id.submit)

            title.text = "Bank Details"
            sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
            // getString with a "" default, then toString, turns a missing key into an empty
            // string, so these fields are never null.
            base_url = sharedPreferences.getString("baseurl", "").toString()
            appkey = sharedPreferences.getString("appkey", "").toString()
            userid = sharedPreferences.getString("id", "").toString()
            username = sharedPreferences.getString("username", "").toString()
            apikey = sharedPreferences.getString("apikey", "").toString()
            mid = sharedPreferences.getString("mid", "").toString()


            // enqueue returns at once, so the cached values below fill the form first and the
            // network result replaces them when its callback runs.
            getBankDetails()


            sholdername = sharedPreferences.getString("account_name", "").toString()
            sac_no = sharedPreferences.getString("account_number", "").toString()
            sifsc = sharedPreferences.getString("ifsc_code", "").toString()
            bank = sharedPreferences.getString("bank_name", "").toString()

            holdername.setText(sholdername)
            ac_no.setText(sac_no)
            ifsc.setText(sifsc)
            bankname.setText(bank)



            back.visibility = View.VISIBLE
            // Finishing pops this screen, and any request still in flight has nothing left to
            // update.
            back.setOnClickListener{
                this@BankDetails.finish()
            }

            btn.setOnClickListener{
                // Checks stop at the first empty field: if the account number and holder name are
                // both empty, only "Enter account number" is shown and no request is sent.
                if(ac_no.text.toString().isEmpty()) showSnackBarRed("Enter account number")
                else if(holdername.text.toString().isEmpty()) showSnackBarRed("Enter account holder name")
                else if(ifsc.text.toString().isEmpty()) showSnackBarRed("Enter bank ifsc code")
                else if(bankname.text.toString().isEmpty()) showSnackBarRed("Enter bank name")
                else{
                    // The keyboard is hidden before the request so it does not cover the snackbar
                    // shown on the result.
                    hideKeyboard()
                    updateBankDetails(ac_no.text.toString() ,holdername.text.toString(),ifsc.text.toString(),bankname.text.toString())
                }

            }
        }
    }
    /**
     * True only when there is an active network and it reports connected; with no active network
     * the second check is never reached.
     */
    private fun isNetworkConnected(): Boolean {
        val cm =
            this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view the token is null, and the call is still made.
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    /**
     * Fetches the stored bank details and copies each returned entry into preferences and the
     * form. A non-success status logs the user out instead.
     */
    private fun getBankDetails(){
        if (isNetworkConnected()) {
            showLoading()
            val obj = JsonObject()
            obj.addProperty("apikey", apikey)
            obj.addProperty("appkey", appkey)
            obj.addProperty("mid", mid)
            obj.addProperty("userid", userid)

            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).getBankDetails(obj)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>, response: Response<ResponseBody>
                ) {
                    // Only HTTP 200 with a body is parsed; any other code, such as 201 or 500,
                    // shows "Something went wrong".
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            // The body stream can be read only once, so its text is kept in s and
                            // parsed from there.
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            val status = json.getString("status")
                            if (status == "success") {
                                // "data" is read through JSONObject and its keys, so it must be a
                                // JSON object; an array or plain string makes the parse throw, and
                                // the catch below handles it.
                                var extractedData = json.get("data")

                                val jsonObject = JSONObject(extractedData.toString())
                                // Every entry of "data" holds one set of bank details; each is stored and shown in turn
                                val keys: Iterator<String> = jsonObject.keys()
                                while (keys.hasNext()) {
                                    val key = keys.next()


                                    // Each value must be an object with all four bank fields; a
                                    // missing one throws, which ends the loop, while entries
                                    // already applied stay stored.
                                    extractedData = jsonObject.get(key)

                                    val jsonObject1 = JSONObject(extractedData.toString())
                                    Log.e("json verfification", "")
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk later, so the reads just below already see these
                                    // values.
                                    val editor = this@BankDetails.getSharedPreferences("gameapp", Context.MODE_PRIVATE).edit()
                                    editor.putString("account_number", jsonObject1.getString("account_number"))
                                    editor.putString("account_name",  jsonObject1.getString("account_name"))
                                    editor.putString("ifsc_code",  jsonObject1.getString("ifsc_code"))
                                    editor.putString("bank_name",  jsonObject1.getString("bank_name"))
                                    editor.apply()

                                    // Each entry overwrites the same four keys, so with two
                                    // entries the form and cache end up showing the second one.
                                    sholdername = sharedPreferences.getString("account_name", "").toString()
                                    sac_no = sharedPreferences.getString("account_number", "").toString()
                                    sifsc = sharedPreferences.getString("ifsc_code", "").toString()
                                    bank = sharedPreferences.getString("bank_name", "").toString()

                                    holdername.setText(sholdername)
                                    ac_no.setText(sac_no)
                                    ifsc.setText(sifsc)
                                    bankname.setText(bank)

                                }

                            } else {

                                // Request rejected: clear the stored user data and go back to login
                                showSnackBarRed( json.getString("message"))
                                hideLoading()
                                // Clears the session keys and the cached bank and payment keys;
                                // baseurl and mid are not removed, so the next login still has
                                // them.
                                val editor = this@BankDetails.getSharedPreferences("gameapp", Context.MODE_PRIVATE).edit()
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
                                // LoginScreen is started without finishing this activity.
                                startActivity(Intent(this@BankDetails,LoginScreen::class.java))


                            }
                        } catch (e: Exception) {
                            // Parse errors only hide the loading indicator; no message is shown to
                            // the user.
                            hideLoading()

                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }
                }

                // On a transport failure, such as a timeout, the indicator is hidden and no
                // message is shown.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()


                }
            })
        } else {
            // When offline no request is made and showLoading was never called, so there is
            // nothing to hide.
            showSnackBarRed("No Intenet!!")
        }
    }


    /**
     * Sends the four entered values with the session keys. On success it shows the server message
     * and updates part of the cache. The form itself is not refreshed here.
     */
    private fun updateBankDetails(ac_no : String,ac_name:String,ifsc: String,bankname : String) {
        // Loading is shown before the network check, so the offline branch below has to hide it
        // again.
        showLoading()
        if (isNetworkConnected()) {
            val obj = JsonObject()
            obj.addProperty("apikey", apikey)
            obj.addProperty("appkey", appkey)
            obj.addProperty("mid", mid)
            obj.addProperty("userid", userid)
            obj.addProperty("account_number", ac_no)
            obj.addProperty("account_name", ac_name)
            obj.addProperty("ifsc_code", ifsc)
            obj.addProperty("bank_name", bankname)

            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                    .updateBankDetails(obj)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>, response: Response<ResponseBody>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            // Any status other than "success" is treated as a rejection.
                            if (json.getString("status") == "success") {

                                showSnackBarGreen( json.getString("message"))

                                val editor = this@BankDetails.getSharedPreferences(
                                    "gameapp",
                                    Context.MODE_PRIVATE
                                ).edit()
                                // The raw "data" string and the saved account number are stored
                                // here; the other three cached bank preferences keep their old
                                // values until getBankDetails next succeeds.
                                editor.putString("data", json.getString("data"))
                                editor.putString("account_number", ac_no)
                                editor.apply()


                            } else {
                                // Unlike a rejected fetch, a rejected update leaves the stored
                                // session and bank keys untouched.
                                showSnackBarRed( json.getString("message"))
                                hideLoading()
                            }
                        } catch (e: Exception) {
                            hideLoading()

                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()


                }
            })
        } else {
            hideLoading()
            showSnackBarRed("No Internet!!")
        }
    }
    companion object {
        private const val PREFERENCES = "0"
    }

}
