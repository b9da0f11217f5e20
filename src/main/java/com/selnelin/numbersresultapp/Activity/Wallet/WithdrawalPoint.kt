/*
 * Runs the withdrawal screen. It reads cached session values, limits and the withdrawal window
 * from the "gameapp" preferences, then compares the current time of day with that window, and sets
 * up the payout options, the submit button and the request history only inside it. Several
 * Retrofit requests are started without waiting on one another: account settings, payout contacts,
 * bank details, profile and past withdrawals. Their replies fill fields or write back into
 * preferences. The submit handler checks the entered amount against the limits and the wallet
 * balance, then opens a payout-setup screen, hands off to WithdrawSecurityPoint for a PIN, or
 * calls withdrawPoint directly.
 */
package com.selnelin.numbersresultapp.Activity.Wallet

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.BankDetails.BankDetails
import com.selnelin.numbersresultapp.Activity.BankDetails.ManageGooglePay
import com.selnelin.numbersresultapp.Activity.BankDetails.ManagePayTm
import com.selnelin.numbersresultapp.Activity.BankDetails.ManagePhonePe
import com.selnelin.numbersresultapp.Activity.login.LoginScreen
import com.selnelin.numbersresultapp.Adapter.WithdrawListAdapter
import com.selnelin.numbersresultapp.Model.WalletListModel
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Request callbacks fill plain fields such as gpay, paytm, phonepe, ac_no and usernumber, and the
 * submit handler reads them when it runs. A reply that has not arrived yet leaves its field null
 * at that moment.
 */
class WithdrawalPoint : BaseActivity() {
    companion object{
        private val PREFERENCES = "0"
    }
    /**
     * Visibility is set first by the time-window check and then again by the auto_withdrawal
     * switch; the later setting wins.
     */
    lateinit var main_ll : LinearLayout
    lateinit var whatsapp : ImageView
    private lateinit var btn: AppCompatButton
    lateinit var point: EditText
    private lateinit var title: TextView
    lateinit var arrayList: ArrayList<WalletListModel>
    lateinit var withdrawListAdapter: WithdrawListAdapter
     /**
      * Shown when the history request returns no rows and hidden when it returns any.
      */
     var nothingfound: LinearLayout? = null

    private lateinit var back: LinearLayout
     private lateinit var notification: ImageView
     lateinit var recyclerView: RecyclerView
     lateinit var withcount:TextView
     lateinit var addpoint:TextView
    lateinit var warn:TextView
    lateinit var error:TextView
    /**
     * Set only by the profile reply. Until then it is null, and Kotlin string templates render it
     * as the text null in the WhatsApp message.
     */
    var usernumber: String? = null
    var username: String? = null
    private lateinit var wallet:TextView
    /**
     * Read once in onCreate from preferences and compared as an Int on submit. The balance that
     * checkUserAccount writes later goes to preferences, not to this field.
     */
    var wallet_amt: String? = null
    lateinit var sharedPreferences: SharedPreferences
    var base_url: String? = null
    var appkey: String? = null
    var apikey: String? = null
    var userid: String? = null
    var mid: String? = null
    var number: String? = null
    var minwith: String? = null
    var maxwith: String? = null
    var mindep: String? = null
    var maxdep: String? = null
    var mintrans: String? = null
    var maxtrans: String? = null
    var minbid: String? = null
    var maxbid: String? = null
    /**
     * min, max and get are recomputed on every tap with non-empty input; the click handler
     * explains their fallbacks.
     */
    var min = 0
    var max = 0
    var get = 0
    var witjhopen : String? = null
    var openlabel : String? = null
    var withclose : String? = null
    var closelabel : String? = null
    private lateinit var opentime : TextView
    private  lateinit var closetime :TextView
    /**
     * Set by the radio listener to googlepay, phonepe, paytm or bankaccount, and sent as the
     * withdrawal target.
     */
    var upitype: String? = null
    /**
     * Copied from the cached account_number preference when getBankDetails succeeds; it is null
     * before that.
     */
    var ac_no: String? = null
    /**
     * paytm, gpay and phonepe come from getContact's reply. The literal string null, or an empty
     * string, means that payout method has no saved handle.
     */
    var paytm: String? = null
    var gpay: String? = null
    var phonepe: String? = null
    var user_demo: String? = null
    var screenshot: String? = null
    var betting_allow: String? = null
    var auto_deposit: String? = null
    var auto_withdrawal: String? = null
    var transfer_permission: String? = null
    /**
     * Chooses the submit path: "1" asks for a PIN on WithdrawSecurityPoint, "0" withdraws directly
     * with a fixed pin, and any other value does nothing after the setup check.
     */
    var security_pin: String? = null
    /**
     * Views and preference values are read before the time check because its branches write to
     * warn and main_ll. The button handler also uses minwith, maxwith, wallet_amt and security_pin
     * as captured here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_point)
        supportActionBar?.hide()
        main_ll = findViewById(R.id.main_ll)
        whatsapp = findViewById(R.id.whatsapp_withdraw_point)
        nothingfound = findViewById<LinearLayout?>(R.id.nothing_found)
        arrayList = ArrayList<WalletListModel>()
        withdrawListAdapter = WithdrawListAdapter(arrayList, this)
        recyclerView = findViewById(R.id.recycler)
        withcount = findViewById(R.id.withdrawal_count)
        addpoint = findViewById(R.id.text2)
        warn = findViewById(R.id.warn)
        error = findViewById(R.id.error)
        wallet = findViewById(R.id.tvwallet)
        // Every cached value comes from this one private preferences file, and each read falls
        // back to an empty string when the key is absent.
        sharedPreferences = this.getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        number = sharedPreferences.getString("contact", "")
        // This only enqueues the request. The reads below see values saved earlier, and this
        // reply's fresh values land in preferences for a later visit.
        checkUserAccount()
        wallet_amt = sharedPreferences.getString("walletbalance", "")
        minwith = sharedPreferences.getString("min_withdrawal", "")
        maxwith = sharedPreferences.getString("max_withdrawal", "")
        witjhopen = sharedPreferences.getString("withdraw_opentime", "")
        withclose = sharedPreferences.getString("withdraw_closetime", "")
        openlabel = sharedPreferences.getString("opentime_label", "")
        closelabel = sharedPreferences.getString("closetime_label", "")
        // Replaced by the window message below when the current time is outside the withdrawal
        // window.
        warn.setText("Minimum withdrawal is " + minwith + " points")
        Log.e("min with" + mindep + " " + maxdep, "")
        wallet.setText(wallet_amt)
        user_demo = sharedPreferences.getString("user_demo", "")
        screenshot = sharedPreferences.getString("screenshot_enable", "")
        betting_allow = sharedPreferences.getString("betting_allow", "")
        auto_deposit = sharedPreferences.getString("auto_deposit", "")
        auto_withdrawal = sharedPreferences.getString("auto_withdrawal", "")
        transfer_permission = sharedPreferences.getString("transferpoint_permission", "")
        security_pin = sharedPreferences.getString("securitypin", "")

        // FLAG_SECURE blocks screenshots and screen recording of this window. Any value other than
        // "0" leaves capture allowed.
        if (screenshot == "0") {
            getWindow()
                .setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
        }

        // Both requests run asynchronously and fill gpay, paytm, phonepe and ac_no, which the
        // submit handler reads later.
        getContact()

        getBankDetails()

        opentime = findViewById(R.id.open_time)
        closetime = findViewById(R.id.close_time)
        // The labels are only for display; the comparison below uses the separate
        // withdraw_opentime and withdraw_closetime values.
        opentime.text = "Withdraw open time $openlabel"
        closetime.text = "Withdraw close time $closelabel"
        val rg: RadioGroup = findViewById(R.id.radio)
        // Any exception during window setup is swallowed here, such as a stored time that fails to
        // parse (an empty string does). All setup after the failing line is then skipped.
        try {
            val c: Calendar = Calendar.getInstance()
            // The current time is formatted to HH:mm:ss and parsed back, so all three Dates fall
            // on the same epoch day and only the time of day is compared. Example with open
            // 10:00:00 and close 18:00:00: at 09:30:00 the first branch runs, at 18:30:00 the
            // second, and at 12:00:00 the form is enabled.
            val df: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val formattedDate: String = df.format(c.getTime())
            val sdf: SimpleDateFormat = SimpleDateFormat("HH:mm:ss")
            val currenttime: Date = sdf.parse(formattedDate)
            // Both stored times must be in HH:mm:ss form. If close is earlier than open, every
            // time falls into an outside branch. Example: open 22:00:00, close 02:00:00; 23:00 is
            // after close and 01:00 is before open.
            val open: Date = sdf.parse(witjhopen)
            val close: Date = sdf.parse(withclose)
            Log.e("opentime", "" + open)
            Log.e("recent", "" + currenttime)
            Log.e("Data1", "" + open.getTime())
            Log.e("Data2", "" + currenttime.getTime())
            // Before opening time the form container stays visible, but this branch does not
            // attach the radio listener, the button handler or the history list.
            if (currenttime.getTime() < open.getTime()) {
                main_ll.visibility = View.VISIBLE
                warn.setText("Withdraw Point request can be placed between " + openlabel + " to " + closelabel)
                warn.textSize = 20F
            } else if (currenttime.getTime() > close.getTime()) {
                main_ll.visibility = View.GONE
                warn.textSize = 20F
                warn.setText("Withdraw Point request can be placed between " + openlabel + " to " + closelabel)
            } else {
                main_ll.visibility = View.VISIBLE
                // upitype changes on every selection. Submit also requires a checked id, so
                // upitype is set whenever validation reaches the payout step.
                rg.setOnCheckedChangeListener { group, checkedId ->
                    when (checkedId) {
                        R.id.gpay -> {
                            upitype = "googlepay"
                        }

                        R.id.phonepe -> {
                            upitype = "phonepe"
                        }

                        R.id.paytm -> {
                            upitype = "paytm"
                        }

                        R.id.bankaccount -> {
                            upitype = "bankaccount"
                        }
                    }
                }
                // These views are looked up only inside the window. Outside it, point, title, back
                // and btn stay uninitialized lateinit fields.
                point = findViewById(R.id.withdrawal_point)
                title = findViewById(R.id.title)
                back = findViewById(R.id.back_arrow)
                notification = findViewById(R.id.notification_icon)
                notification.visibility = View.GONE
                title.setText("Withdraw Point")
                back.visibility = View.VISIBLE
                back.setOnClickListener {
                    finish()
                }
                // Fills username and usernumber for the WhatsApp message text.
                getProfile()
                // When auto_withdrawal is "0", requests go through a WhatsApp chat with the stored
                // contact number, and the form, count and history list are hidden. Any other value
                // keeps the form and hides the WhatsApp icon.
                if (auto_withdrawal == "0") {
                    whatsapp.visibility = View.VISIBLE
                    whatsapp.setOnClickListener {
                        // The URL is built at tap time from the current username, usernumber and
                        // the contact number read in onCreate, with the message text placed after
                        // text=.
                        val url: String? = java.lang.String.format(
                            "https://api.whatsapp.com/send?phone=%s&text=%s",
                            number,
                            "Username : $username, Phone : $usernumber, Message : Withdraw Point, Amount :"
                        )
                        val s = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                        startActivity(s)
                    }

                    // This overrides the VISIBLE set on main_ll earlier in this branch.
                    main_ll.visibility = View.GONE
                    withcount.visibility = View.GONE
                    recyclerView.visibility = View.GONE


                } else {
                    main_ll.visibility = View.VISIBLE
                    whatsapp.visibility = View.GONE
                }

                // Every request in this class sends these same four credential fields;
                // withdrawPoint adds target, amount and pin.
                val jsonObject = JsonObject()
                jsonObject.addProperty("apikey", apikey)
                jsonObject.addProperty("appkey", appkey)
                jsonObject.addProperty("mid", mid)
                jsonObject.addProperty("userid", userid)
                // Runs whatever auto_withdrawal is, so in WhatsApp mode the list is filled but
                // stays hidden.
                apigetdashboarddata(jsonObject)

                btn = findViewById(R.id.submit_withdraw_point)
                // On each tap the checks run in this order: empty input, no option chosen, below
                // minimum, above maximum, then balance. The first failing check sets the error
                // text and stops.
                btn.setOnClickListener {
                    // Hides the add-points link left by an earlier failed tap before checking
                    // again.
                    addpoint.visibility = View.GONE
                    // Only the length is tested, so whitespace counts as input; it then fails
                    // numeric parsing below.
                    val num = point.text.toString().length

                    if (num != 0) {
                        // A non-numeric minimum falls back to 0 and a non-numeric maximum to
                        // Int.MAX_VALUE, so an absent limit does not block that side. Example:
                        // minwith "500" and maxwith "" give min 500 and max 2147483647.
                        min = minwith!!.toIntOrNull() ?: 0
                        max = maxwith!!.toIntOrNull() ?: Int.MAX_VALUE
                        Log.e("min$min $max", "")
                        // Input that cannot be parsed or overflows Int becomes Int.MAX_VALUE.
                        // Example: "12a" with max 10000 shows the maximum message. With no maximum
                        // it passes that check and fails the balance comparison unless the balance
                        // equals Int.MAX_VALUE.
                        get = point.text.toString().toIntOrNull() ?: Int.MAX_VALUE
                    }
                    if (num == 0) {
                        error.visibility = View.VISIBLE
                        error.text = "Enter points"

                    } else if (rg.checkedRadioButtonId == -1) {
                        error.visibility = View.VISIBLE
                        error.text = "Please select an withdrawal option"
                    } else if (get < min) {
                        error.visibility = View.VISIBLE
                        error.text = "Minimum withdrawal is $minwith points"
                    } else if (get > max) {
                        error.visibility = View.VISIBLE
                        error.text = "Maximum withdrawal is $maxwith points"
                    } else {
                        // The balance must be present and above zero. An empty, null or zero
                        // balance goes to the final branch, which also disables the button.
                        if (wallet_amt != "" && wallet_amt != null && wallet_amt!!.toInt() > 0) {
                            // Example: a balance of 1200 with a request of 1000 continues; a
                            // request of 1500 shows the add-points link.
                            if (wallet_amt!!.toInt() >= get) {
                                // Each option follows one pattern. If its payout detail is unset,
                                // the matching setup screen opens; otherwise security_pin picks
                                // the path.
                                if (upitype == "googlepay") {
                                    // If getContact has not answered yet, gpay is still Kotlin
                                    // null and matches neither test, so the PIN branches decide.
                                    if (gpay == "null" || gpay == "") {
                                        val gpay = Intent(this, ManageGooglePay::class.java)
                                        startActivity(gpay)
                                    } else if (security_pin == "1") {
                                        // The raw entered text, not the parsed number, is passed
                                        // as the amount extra along with the target.
                                        val points = Intent(this, WithdrawSecurityPoint::class.java)
                                        points.putExtra("target", upitype)
                                        points.putExtra("amount", point.text.toString())
                                        startActivity(points)
                                    } else if (security_pin == "0") {
                                        // With PIN checks off, the request is sent at once with a
                                        // fixed pin string.
                                        withdrawPoint(
                                            upitype.toString(),
                                            point.text.toString(),
                                            "0000"
                                        )
                                    }
                                } else if (upitype == "phonepe") {
                                    if (phonepe == "null" || phonepe == "") {
                                        val phonpe = Intent(this, ManagePhonePe::class.java)
                                        startActivity(phonpe)
                                    } else if (security_pin == "1") {
                                        val points = Intent(this, WithdrawSecurityPoint::class.java)
                                        points.putExtra("target", upitype)
                                        points.putExtra("amount", point.text.toString())
                                        startActivity(points)
                                    } else if (security_pin == "0") {
                                        withdrawPoint(
                                            upitype.toString(),
                                            point.text.toString(),
                                            "0000"
                                        )
                                    }
                                } else if (upitype == "paytm") {
                                    if (paytm == "null" || paytm == "") {
                                        val paytm = Intent(this, ManagePayTm::class.java)
                                        startActivity(paytm)
                                    } else if (security_pin == "1") {
                                        val points = Intent(this, WithdrawSecurityPoint::class.java)
                                        points.putExtra("target", upitype)
                                        points.putExtra("amount", point.text.toString())
                                        startActivity(points)
                                    } else if (security_pin == "0") {
                                        withdrawPoint(
                                            upitype.toString(),
                                            point.text.toString(),
                                            "0000"
                                        )
                                    }

                                } else if (upitype == "bankaccount") {
                                    // For bank accounts, ac_no (taken from the cached
                                    // account_number preference) decides whether BankDetails opens
                                    // first.
                                    if (ac_no == "null" || ac_no == "") {
                                        val bank = Intent(this, BankDetails::class.java)
                                        startActivity(bank)
                                    } else if (security_pin == "1") {
                                        val points = Intent(this, WithdrawSecurityPoint::class.java)
                                        points.putExtra("target", upitype)
                                        points.putExtra("amount", point.text.toString())
                                        startActivity(points)
                                    } else if (security_pin == "0") {
                                        withdrawPoint(
                                            upitype.toString(),
                                            point.text.toString(),
                                            "0000"
                                        )
                                    }

                                }
                            } else {
                                // On insufficient balance the button stays enabled so a smaller
                                // amount can be tried. A new add-points listener replaces the old
                                // one on each such tap.
                                val points = Intent(this, AddPoint::class.java)
                                addpoint.visibility = View.VISIBLE
                                error.visibility = View.VISIBLE
                                error.text = "Wallet doesn't have sufficient points"
                                addpoint.setOnClickListener {
                                    startActivity(points)
                                }
                            }
                        }
                        else{
                            val points = Intent(this, AddPoint::class.java)
                            addpoint.visibility = View.VISIBLE
                            error.visibility = View.VISIBLE
                            error.text = "No sufficiet balance in wallet"
                            addpoint.setOnClickListener {
                                startActivity(points)
                            }
                            // Nothing in this class enables the button again, so it stays disabled
                            // for the rest of this activity's life.
                            btn.setEnabled(false)

                        }
                    }

                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * True only when an active network exists and reports itself connected; every request method
     * checks this before building its call.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * Sends one withdrawal with the chosen target, the amount text and a pin. The loader is shown
     * before the network check, so the offline branch hides it too. On success the returned data
     * value is saved under "data" and sent as "ref" to WithdrawSuccess.
     */
    private fun withdrawPoint(target: String, amount: String, pin: String) {
        showLoading()
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            jsonObject.addProperty("target", target)
            jsonObject.addProperty("amount", amount)
            jsonObject.addProperty("securitypin", pin)
            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).walletWithdraw(
                    jsonObject
                )
            call.enqueue(object : Callback<ResponseBody?> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // Only HTTP 200 with a body is parsed. Other status codes hide the loader and
                    // show a message.
                    if (response.code() == 200 && (response.body() != null)) {
                        hideLoading()
                        try {
                            // string() consumes the response body, so it is read once into a local
                            // before parsing.
                            val string = response.body()!!.string()
                            val json = JSONObject(string)

                            // A parse error or a missing status or message key is caught below and
                            // only hides the loader, with no message shown.
                            if (json.getString("status") == "success") {
                                showSnackBarGreen(json.getString("message"))
                                val editor =
                                    this@WithdrawalPoint.getSharedPreferences(
                                        "gameapp",
                                        Context.MODE_PRIVATE
                                    )
                                        .edit()
                                editor.putString("data", json.getString("data"))


                                startActivity(
                                    Intent(
                                        this@WithdrawalPoint,
                                        WithdrawSuccess::class.java
                                    )
                                        .putExtra("ref", json.getString("data"))
                                )


                                // apply() runs after startActivity; the same value is also carried
                                // to the next screen as the ref extra.
                                editor.apply()
                            } else {
                                showSnackBarRed(json.getString("message"))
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

                // A transport failure only hides the loader and shows no message.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            hideLoading()
            showSnackBarRed("No Internet!!")
        }
    }
    /**
     * Refreshes account flags and app settings in preferences. For each key in data, the entry
     * under that key gives the user flags and balance. The entry under the same key inside
     * data.appsetting gives the limits, window times and payment settings. This method never shows
     * the loader but hides it when a reply arrives.
     */
    private fun checkUserAccount() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            val call =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).checkUserAccount(
                    jsonObject
                )
            call.enqueue(object : Callback<ResponseBody?> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // Replies other than 200 with a body are ignored without a message.
                    if (response.code() == 200 && (response.body() != null)) {
                        hideLoading()
                        try {
                            val string = response.body()!!.string()
                            val json = JSONObject(string)

                            if (json.getString("status") == "success") {
                                val data = json["data"].toString()
                                val main = JSONObject(data)
                                // If a key has no matching appsetting entry, or an entry lacks any
                                // field read below, an exception is thrown before apply(). That
                                // key's writes are dropped and the catch ends the loop; keys
                                // applied earlier remain.
                                val x = main.keys()
                                while (x.hasNext()) {
                                    val key = x.next()
                                    val value = main[key].toString()
                                    val object_c = JSONObject(value)
                                    val appsetting = main["appsetting"].toString()
                                    val jsonsetting = JSONObject(appsetting)
                                    val keySetting = jsonsetting[key].toString()
                                    val object_de = JSONObject(keySetting)
                                    Log.e("json verfification$main", "")
                                    val editor =
                                        this@WithdrawalPoint.getSharedPreferences(
                                            "gameapp",
                                            Context.MODE_PRIVATE
                                        )
                                            .edit()
                                    editor.putString("user_demo", object_c.getString("user_demo"))
                                    editor.putString(
                                        "screenshot_enable", object_c.getString(
                                            "screenshot_enable"
                                        )
                                    )
                                    editor.putString(
                                        "betting_allow", object_c.getString(
                                            "betting_allow"
                                        )
                                    )
                                    editor.putString(
                                        "auto_deposit",
                                        object_c.getString("auto_deposit")
                                    )
                                    editor.putString(
                                        "transferpoint_permission",
                                        object_c.getString("transferpoint_permission")
                                    )
                                    editor.putString(
                                        "walletbalance",
                                        object_c.getString("walletbalance")
                                    )
                                    editor.putString("min_deposit", object_de.getString("min_deposit"))
                                    editor.putString("max_deposit", object_de.getString("max_deposit"))
                                    editor.putString("min_withdrawal", object_de.getString("min_withdrawal"))
                                    editor.putString("max_withdrawal", object_de.getString("max_withdrawal"))
                                    editor.putString("min_transfer", object_de.getString("min_transfer"))
                                    editor.putString("max_transfer", object_de.getString("max_transfer"))
                                    editor.putString("min_bid", object_de.getString("min_bid"))
                                    editor.putString("max_bid", object_de.getString("max_bid"))
                                    editor.putString("withdraw_opentime", object_de.getString("withdraw_opentime"))
                                    editor.putString("withdraw_closetime", object_de.getString("withdraw_closetime"))
                                    editor.putString("opentime_label", object_de.getString("opentime_label"))
                                    editor.putString("closetime_label", object_de.getString("closetime_label"))
                                    editor.putString("automethod", object_de.getString("automethod"))
                                    editor.putString("merchantname", object_de.getString("merchantname"))
                                    editor.putString("merchantcode", object_de.getString("merchantcode"))
                                    editor.putString("upi_id", object_de.getString("upi_id"))
                                    editor.putString("webpgurl", object_de.getString("webpgurl"))
                                    editor.putString("merchancodepaytm", object_de.getString("merchancodepaytm"))
                                    editor.putString("phonepe_visible", object_de.getString("phonepe_visible"))
                                    editor.putString("googlepay_visible", object_de.getString("googlepay_visible"))
                                    editor.putString("paytm_visible", object_de.getString("paytm_visible"))
                                    editor.putString("securitypin", object_de.getString("securitypin"))
                                    // Each key's values are committed together. With several keys,
                                    // the last one processed wins for each preference name.
                                    editor.apply()
                                }
                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }
                        } catch (e: Exception) {
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            // Unlike withdrawPoint, the offline path here shows only a message because this method
            // never showed the loader.
            showSnackBarRed("No Intenet!!")
        }
    }
    /**
     * Loads past withdrawals into arrayList, which is the list behind withdrawListAdapter. Rows
     * are appended without clearing, so the list has no duplicates only while this runs once per
     * activity, as it does from onCreate.
     */
    private fun apigetdashboarddata(internalObject: JsonObject) {
        if (isNetworkConnected()) {
            showLoading()
            val call1: Call<JsonObject>

            call1 =
                APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).getWalletList(
                    internalObject
                )
            call1.enqueue(object : Callback<JsonObject?> {
                @SuppressLint("LogNotTimber")
                public override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    if (response.isSuccessful) {
                        try {
                            hideLoading()
                            // The Gson tree is turned back into text so org.json can parse it. A
                            // null body becomes the text null, which fails to parse and is caught
                            // by the JSONException handler.
                            val jsob = JSONObject(Gson().toJson(response.body()))
                            if (jsob.getString("status") == "success") {
                                Log.e("win resp" + jsob.getString("status"), "")
                                hideLoading()
                                // A row missing any field throws JSONException. Rows added before
                                // it stay in arrayList, but the adapter setup below is skipped.
                                val mainjsonArray: JSONArray = jsob.getJSONArray("data")
                                for (j in 0 until mainjsonArray.length()) {
                                    val jobject = mainjsonArray.getJSONObject(j)
                                    Log.e("win list$jobject", "")
                                    // Fields are stored as strings in this order: id, withdrawal
                                    // id, amount, status, note, date, time.
                                    arrayList.add(
                                        WalletListModel(
                                            "" + jobject.getString("id"),
                                            "" + jobject.getString("withdrawal_id"),
                                            "" + jobject.getString("withdraw_amount"),
                                            "" + jobject.getString("withdraw_status"),
                                            "" + jobject.getString("payment_note"),
                                            "" + jobject.getString("withdraw_date"),
                                            "" + jobject.getString("withdraw_time")
                                        )
                                    )
                                    hideLoading()
                                }
                                // Checked once, after the loop, so an empty "data" array shows
                                // nothing_found.
                                if (arrayList.size > 0) {
                                    // Example: three rows give "3 Withdrawals Found" and hide
                                    // nothing_found.
                                    val arraySize = arrayList.size
                                    Log.e("size$arraySize", "")
                                    withcount.setText("$arraySize Withdrawals Found")
                                    nothingfound!!.visibility = View.GONE
                                } else {
                                    nothingfound!!.visibility = View.VISIBLE
                                    hideLoading()
                                }
                                // The adapter is attached only after a successful parse, so the
                                // RecyclerView shows nothing until then.
                                recyclerView.setAdapter(withdrawListAdapter)
                                recyclerView.setLayoutManager(LinearLayoutManager(this@WithdrawalPoint))
                                withdrawListAdapter.notifyDataSetChanged()
                                hideLoading()

                            } else {
                                // Any non-success status removes the credential, balance, contact
                                // and payout keys and opens LoginScreen. This activity itself is
                                // not finished here.
                                showSnackBarRed(jsob.getString("message"))
                                val editor =
                                    getSharedPreferences("gameapp", MODE_PRIVATE).edit()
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
                                val Details = Intent(this@WithdrawalPoint, LoginScreen::class.java)
                                startActivity(Details)

                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            hideLoading()
                        }
                    } else {
                        hideLoading()
                    }
                }

                // Transport failures are not handled in this callback.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }
    /**
     * Copies username and mobile into fields for the WhatsApp text; with several rows the last one
     * wins. Nothing is written to preferences.
     */
    private fun getProfile() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                .profileGetList(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: retrofit2.Call<ResponseBody?>,
                    response: retrofit2.Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && (response.body() != null)) {
                        hideLoading()
                        try {
                            val string = response.body()!!.string()
                            val json = JSONObject(string)

                            if (json.getString("status") == "success") {
                                val mainjsonArray: JSONArray = json.getJSONArray("data")
                                for (j in 0 until mainjsonArray.length()) {
                                    val jobject = mainjsonArray.getJSONObject(j)
                                    username = jobject.getString("username")
                                    usernumber = jobject.getString("mobile")

                                }

                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }
                        } catch (e: Exception) {
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "");
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Internet!!")
        }
    }
    /**
     * Fetches payout handles. For each key in data, the entry's paytm, googlepay and phonepe
     * values are saved to preferences and to the fields the submit handler checks. The last key
     * processed wins.
     */
    private fun getContact() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                .getContact(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: retrofit2.Call<ResponseBody?>,
                    response: retrofit2.Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && (response.body() != null)) {
                        hideLoading()
                        try {
                            val string = response.body()!!.string()
                            val json = JSONObject(string)

                            if (json.getString("status") == "success") {
                                val data = json["data"].toString()
                                val main = JSONObject(data)
                                val x = main.keys()
                                while (x.hasNext()) {
                                    val key = x.next()
                                    val value = main[key].toString()
                                    val object_c = JSONObject(value)
                                    Log.e("json verfification$main", "")
                                    val editor =
                                        this@WithdrawalPoint.getSharedPreferences(
                                            "gameapp",
                                            Context.MODE_PRIVATE
                                        )
                                            .edit()
                                    editor.putString("paytm", object_c.getString("paytm"))
                                    editor.putString(
                                        "googlepay", object_c.getString(
                                            "googlepay"
                                        )
                                    )
                                    editor.putString(
                                        "phonepe", object_c.getString(
                                            "phonepe"
                                        )
                                    )
                                    editor.apply()
                                    // The fields are set after apply(). A missing handle key
                                    // throws before either store changes for that entry.
                                    paytm = object_c.getString("paytm")
                                    gpay = object_c.getString("googlepay")
                                    phonepe = object_c.getString("phonepe")
                                }
                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }
                        } catch (e: Exception) {
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Intenet!!")
        }
    }
    /**
     * The reply is used only to check that each data entry parses. ac_no comes from the cached
     * account_number preference, not from the reply, and an empty data object leaves ac_no null.
     */
    private fun getBankDetails() {
        if (isNetworkConnected()) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java)
                .getBankDetails(jsonObject)
            call.enqueue(object : Callback<ResponseBody?> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(
                    call: retrofit2.Call<ResponseBody?>,
                    response: retrofit2.Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && (response.body() != null)) {
                        hideLoading()
                        try {
                            val string = response.body()!!.string()
                            val json = JSONObject(string)

                            if (json.getString("status") == "success") {
                                val data = json["data"].toString()
                                val main = JSONObject(data)
                                val x = main.keys()
                                while (x.hasNext()) {
                                    val key = x.next()
                                    val value = main[key].toString()
                                    // Parsed only to validate the entry; a malformed one aborts the loop
                                    val object_c = JSONObject(value)
                                    Log.e("json verfification$main", "")
                                    // Reads the same preference on every pass, so the result does
                                    // not depend on which key comes last.
                                    ac_no = sharedPreferences.getString("account_number", "")
                                }
                            } else {
                                showSnackBarRed(json.getString("message"))
                                hideLoading()
                            }
                        } catch (e: Exception) {
                            hideLoading()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        } else {
            showSnackBarRed("No Intenet!!")
        }
    }
}
