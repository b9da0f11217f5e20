package com.selnelin.numbersresultapp.Activity.Wallet

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.Adapter.GridAdapter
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
 * Fields copy preference values once in onCreate, so later preference changes are not seen until
 * the activity is created again.
 */
class AddPoint : BaseActivity(), GridAdapter.senddatajava {
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var response: String
    private lateinit var status: String
    private lateinit var txnid: String
    private lateinit var holdername: String
    private lateinit var merchantcode: String
    private lateinit var approval: String
    private lateinit var onethousand: TextView
    private lateinit var fivethousand: TextView
    private lateinit var tenthousand: TextView
    private lateinit var twentythousand: TextView
    private lateinit var thirtythousand: TextView
    private lateinit var fiftythousand: TextView
    private lateinit var addamount: EditText
    private lateinit var addcash: TextView
    private lateinit var walletbalance: TextView
    private lateinit var backbtn: ImageView
    private lateinit var base_url: String
    private lateinit var mid: String
    private lateinit var mindeposite: String
    private lateinit var maxdeposite: String
    private lateinit var appkey: String
    private lateinit var user_demo: String
    private lateinit var userid: String
    private lateinit var apikey: String
    /**
     * The entered amount and the limits, parsed again on each add-cash click; they keep their last
     * values between clicks.
     */
    var get = 0
    var min = 0
    var max = 0
    private lateinit var screenshot: String
    private lateinit var betting_allow: String
    private lateinit var username: String
    private lateinit var upiid: String
    private lateinit var show_login: String
    private lateinit var show_web: String
    private lateinit var auto_deposit: String
    private lateinit var transfer_permission: String
    private lateinit var wallet_amt: String
    private lateinit var withclose: String
    private lateinit var withopen: String
    /**
     * Request code under which payUsingUpi starts the UPI chooser.
     */
    val Other_REQUEST_CODE = 58595

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_cash)
        supportActionBar?.hide()
        onethousand = findViewById<TextView>(R.id.onethousand)
        fivethousand = findViewById<TextView>(R.id.fivethousand)
        tenthousand = findViewById<TextView>(R.id.tenthousand)
        twentythousand = findViewById<TextView>(R.id.twentythousand)
        thirtythousand = findViewById<TextView>(R.id.thirtythousand)
        fiftythousand = findViewById<TextView>(R.id.fiftythousand)
        addamount = findViewById<EditText>(R.id.addamount)
        addcash = findViewById<TextView>(R.id.addcash)
        walletbalance = findViewById<TextView>(R.id.walletbalance)
        backbtn = findViewById<ImageView>(R.id.backbtn)

        // Each setting defaults to an empty string when the key is missing; the click handler
        // later turns empty limits into 0 and Int.MAX_VALUE.
        sharedPreferences = getSharedPreferences("gameapp", MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "").toString()
        appkey = sharedPreferences.getString("appkey", "").toString()
        userid = sharedPreferences.getString("id", "").toString()
        username = sharedPreferences.getString("username", "").toString()
        apikey = sharedPreferences.getString("apikey", "").toString()
        mid = sharedPreferences.getString("mid", "").toString()
        user_demo = sharedPreferences.getString("user_demo", "").toString()
        wallet_amt = sharedPreferences.getString("walletbalance", "").toString()
        mindeposite = sharedPreferences.getString("min_deposit", "").toString()
        maxdeposite = sharedPreferences.getString("max_deposit", "").toString()
        auto_deposit = sharedPreferences.getString("auto_deposit", "").toString()
        holdername = sharedPreferences.getString("merchantname", "").toString()
        merchantcode = sharedPreferences.getString("merchantcode", "").toString()
        upiid = sharedPreferences.getString("upi_id", "").toString()

        walletbalance.setText(wallet_amt)
        addcash.setOnClickListener {
            if (addamount.text.toString() != "") {
                // Text that is not a whole number, or is too large for Int, becomes Int.MAX_VALUE
                // and so fails the max check unless max is also unbounded. For example, "abc" with
                // max_deposit "50000" shows "Maximum deposit is 50000 points".
                get = addamount.getText().toString().toIntOrNull() ?: Int.MAX_VALUE
                min = mindeposite.toIntOrNull() ?: 0
                max = maxdeposite.toIntOrNull() ?: Int.MAX_VALUE
            }

            // Branch order matters: the empty check comes first, so get, min and max are only
            // compared after they have been parsed from non-empty text. Limits come next, then
            // auto_deposit, then automethod, which decide the payment path.
            if (addamount.getText().toString() == "") {
                addamount.requestFocus(); addamount.setError("Enter Amount")
            } else if (get < min) {
                addamount.requestFocus(); showSnackBarRed("Minimum deposit is " + min + " points")
            } else if (get > max) {
                addamount.requestFocus(); showSnackBarRed("Maximum deposit is " + max + " points")
            } else if (auto_deposit != "1") {
                // No UPI path on this account: the first handle the settings show names where to pay,
                // and AddPointRequest uploads the payment's screenshot.
                val mode = listOf("paytm", "phonepe", "googlepay").first { sharedPreferences.getString(it + "_visible", "") == "1" }
                // The amount goes on as the raw text, together with the chosen handle's name and
                // its "<handle>_value" setting.
                startActivity(Intent(this, AddPointRequest::class.java).putExtra("rupees", addamount.text.toString())
                    .putExtra("paymentmode", mode).putExtra("value", sharedPreferences.getString(mode + "_value", "")))
            } else if (sharedPreferences.getString("automethod", "") != "upi") {
                // Auto-deposit accounts whose method is not "upi" pay on the stored web page; the
                // result is not reported back here.
                startActivity(Intent(this, WvActivity::class.java).putExtra("url", sharedPreferences.getString("webpgurl", "")))
            } else {
                // Only the UPI path returns to onActivityResult; the other two hand the deposit
                // over to another activity.
                payUsingUpi(addamount.text.toString())

            }
        }


        // Preset buttons only fill in the amount; the add-cash click still applies the min and max
        // checks.
        onethousand.setOnClickListener {
            addamount.setText("1000")
        }
        fivethousand.setOnClickListener {
            addamount.setText("5000")
        }
        tenthousand.setOnClickListener {
            addamount.setText("10000")
        }
        twentythousand.setOnClickListener {
            addamount.setText("20000")
        }
        thirtythousand.setOnClickListener {
            addamount.setText("30000")
        }
        fiftythousand.setOnClickListener {
            addamount.setText("50000")
        }
        backbtn.setOnClickListener {
            finish()
        }

    }
    private fun getUpiPaymentUri(
        name: String?, merchantcode: String?, orderid: String, upiId: String ,transactionNote: String?, rupees: String
    ): Uri? {
        return Uri.Builder()
            .scheme("upi")
            .authority("pay")
            .appendQueryParameter("pa", upiId)
            .appendQueryParameter("pn", name)
            .appendQueryParameter("tr", orderid)
            .appendQueryParameter("mcc", merchantcode)
            .appendQueryParameter("tn", transactionNote)
            .appendQueryParameter("am", rupees)

            .appendQueryParameter("cu", "INR")
            .build()
    }
    fun payUsingUpi(rupees: String) {
        val upiPayIntent = Intent(Intent.ACTION_VIEW)
        // Order id and note are passed empty. Joining with "" turns each field into plain text, so
        // holdername "Shop" and rupees "500" give pn=Shop and am=500.
        var uriparse = getUpiPaymentUri(holdername + "", merchantcode+"", "",upiid + "", "",""+rupees)
        upiPayIntent.setData(Uri.parse(uriparse.toString()))

        // will always show a dialog to user to choose an app
        val chooser = Intent.createChooser(upiPayIntent, "Pay with")
        // check if a UPI app resolves the payment intent
        if (null != upiPayIntent.resolveActivity(this.packageManager)) {
            // The chooser is started for a result so that the UPI app's Status and reference
            // extras come back to onActivityResult.
            startActivityForResult(chooser, Other_REQUEST_CODE, null)

        } else {
            // Without a resolving app nothing is started and no result callback follows.
            Toast.makeText(this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Status is reset on every result, so a reply without data can never match the success
        // test.
        status = ""
        data?.let {
            // Extras are wrapped in string templates, so a missing extra becomes the text "null"
            // rather than a Kotlin null.
            status = "${data.getStringExtra("Status")}"
            approval = "${data.getStringExtra("ApprovalRefNo")}"
            txnid = "${data.getStringExtra("txnId")}"
            response = "${data.getStringExtra("response")}"

        }
        // Only "SUCCESS" and "Success" count as success. Since status is non-empty here, data was
        // present and approval and txnid were set above.
        if (resultCode == RESULT_OK && status.equals("SUCCESS")
            || (resultCode == RESULT_OK && status.equals("Success"))
        ) {
            Log.e("result" + status, "");
            Log.e("approval" + approval, "");
            Log.e("txnid" + txnid, "");
            // The server gets the status in lower case, so both spellings are sent as "success".
            // The amount is read again from the field, not taken from the click.
            addPoint(txnid, approval, addamount.text.toString(), status.lowercase())

            // The success dialog opens at once and does not wait for the server reply from
            // addPoint.
            popupsuccess()
        } else if (resultCode != RESULT_OK) {
            // Reached when the UPI app cancels or returns any code other than RESULT_OK.
            popupfail()
        } else if (status != "Success") {
            // Reached on RESULT_OK with any other status, including "" when no data came back.
            popupfail()
        }
    }
    /**
     * Shows the success layout; its ok button only closes the dialog.
     */
    private fun popupsuccess() {

        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_success, null)
        dialogBuilder.setView(dialogView)
        val yesButton = dialogView.findViewById<TextView>(R.id.ok)
        val alertDialog = dialogBuilder.create()
        yesButton.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()

    }
    /**
     * Shows the failure layout: close dismisses it, while retry reopens the UPI chooser with the
     * amount currently in the field.
     */
    private fun popupfail() {

        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_fail, null)
        dialogBuilder.setView(dialogView)
        val yesButton = dialogView.findViewById<TextView>(R.id.close)
        val retry = dialogView.findViewById<TextView>(R.id.retry)

        val alertDialog = dialogBuilder.create()
        retry.setOnClickListener {
            payUsingUpi(addamount.text.toString())
            alertDialog.dismiss()
        }
        yesButton.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()

    }

    /**
     * Reports a UPI deposit to the server and, on a "success" reply, stores the returned data and
     * wallet_balance and shows the new balance. When offline nothing is sent and only a red
     * snackbar appears.
     */
    private fun addPoint(
        trxnid: String,
        refno: String,
        rupees: String,
        trxnstatus: String,
    ) {
        if (isNetworkConnected()) {
            showLoading()
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            // No order id is sent, matching the empty tr parameter in the UPI link; appname marks
            // the deposit as a UPI one.
            jsonObject.addProperty("order_id", "")
            jsonObject.addProperty("trxn_id", trxnid)
            jsonObject.addProperty("ref_no", refno)
            jsonObject.addProperty("amount", rupees)
            jsonObject.addProperty("trxn_status", trxnstatus)
            jsonObject.addProperty("appname", "UPI")
            val apiInterface = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val call: Call<ResponseBody> = apiInterface.addPoint(jsonObject)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Any code other than 200, or an empty body, gives the generic error snackbar.
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            val json = JSONObject(response.body()!!.string());
                            if (json.getString("status").equals("success")) {
                                showSnackBarGreen(json.getString("message"))
                                // The new balance goes both to preferences and to the on-screen
                                // text, so onCreate shows it next time too.
                                val editor: SharedPreferences.Editor = getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                editor.putString("data", json.getString("data"));
                                editor.putString("walletbalance", json.getString("wallet_balance"))
                                walletbalance.setText(json.getString("wallet_balance"))
                                editor.apply()

                                hideLoading()
                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }
                        } catch (ex: Exception) {
                            hideLoading()
                        }
                    } else {
                        hideLoading()
                        showSnackBarRed("Something went wrong")
                    }
                }

                // On a network failure only the loader is hidden; the user sees no message.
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
     * Back goes to Dashboard with CLEAR_TOP before the normal back handling runs.
     */
    override fun onBackPressed() {
        refreshActivity()
        super.onBackPressed()
    }

    /**
     * CLEAR_TOP removes activities above an existing Dashboard in the task, and finish closes this
     * screen.
     */
    fun refreshActivity() {
        val intent = Intent(this, Dashboard::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Reports connected only when an active network exists and says it is connected; with no
     * network it returns false.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * Fetches account flags and app limits for the user and copies them under the same keys that
     * onCreate and the click handler read.
     */
    private fun checkUserAccount() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)

            val apiInterface = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
            val call: Call<ResponseBody> = apiInterface.checkUserAccount(jsonObject)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        hideLoading()
                        try {
                            val json = JSONObject(response.body()!!.string());
                            if (json.getString("status").equals("success")) {

                                // Every key of data is visited, so the writes below run once per
                                // entry.
                                var json1 = JSONObject(json.get("data").toString())
                                val x = json1.keys()
                                while (x.hasNext()) {
                                    val key = x.next()
                                    // For each key, the entry itself must be a JSON object and
                                    // appsetting must hold a matching object under the same key.
                                    // If either is missing, parsing throws and the catch below
                                    // only hides the loader.
                                    val json2 = JSONObject(json1.get(key).toString())
                                    val jsonsetting = JSONObject(json1.get("appsetting").toString())
                                    val json3 = JSONObject(jsonsetting.get(key).toString())

                                    Log.e("json verfification" + json1, "")
                                    val editor: SharedPreferences.Editor =
                                        getSharedPreferences("gameapp", MODE_PRIVATE).edit()
                                    editor.putString("user_demo", json2.getString("user_demo"));
                                    editor.putString(
                                        "screenshot_enable",
                                        json2.getString("screenshot_enable")
                                    )
                                    editor.putString("betting_allow", json2.getString("betting_allow"))
                                    editor.putString("auto_deposit", json2.getString("auto_deposit"))
                                    editor.putString(
                                        "transferpoint_permission",
                                        json2.getString("transferpoint_permission")
                                    )
                                    editor.putString("walletbalance", json2.getString("walletbalance"))

                                    // Deposit limits and payment-mode switches come from the
                                    // app-setting object, not the user entry. These are the keys
                                    // the add-cash click reads for its min and max checks and path
                                    // choice.
                                    editor.putString("min_deposit", json3.getString("min_deposit"))
                                    editor.putString("max_deposit", json3.getString("max_deposit"))
                                    editor.putString("min_withdrawal", json3.getString("min_withdrawal"))
                                    editor.putString("max_withdrawal", json3.getString("max_withdrawal"))
                                    editor.putString("min_transfer", json3.getString("min_transfer"))
                                    editor.putString("max_transfer", json3.getString("max_transfer"))
                                    editor.putString("min_bid", json3.getString("min_bid"))
                                    editor.putString("max_bid", json3.getString("max_bid"))
                                    editor.putString(
                                        "withdraw_opentime",
                                        json3.getString("withdraw_opentime")
                                    )
                                    editor.putString("automethod", json3.getString("automethod"))
                                    editor.putString("merchantname", json3.getString("merchantname"))
                                    editor.putString("merchantcode", json3.getString("merchantcode"))
                                    editor.putString("upi_id", json3.getString("upi_id"))
                                    editor.putString("webpgurl", json3.getString("webpgurl"))
                                    editor.putString("merchancodepaytm", json3.getString("merchancodepaytm"))
                                    editor.putString("phonepe_visible", json3.getString("phonepe_visible"))
                                    editor.putString("googlepay_visible", json3.getString("googlepay_visible"))
                                    editor.putString("paytm_visible", json3.getString("paytm_visible"))
                                    editor.putString("paytm_value", json3.getString("paytm_value"))
                                    editor.putString("phonepe_value", json3.getString("phonepe_value"))
                                    editor.putString("googlepay_value", json3.getString("googlepay_value"))



                                }
                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }


                        } catch (ex: Exception) {
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }

            })
        } else {
            showSnackBarRed("No Intenet!!")
        }
    }


    override fun onStart() {
        super.onStart();

    }

    override fun points(value: String, pos: Int) {
        TODO("Not yet implemented")
    }
}
