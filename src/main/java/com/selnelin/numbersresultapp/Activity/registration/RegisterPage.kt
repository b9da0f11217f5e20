/*
 * Collects a name, mobile number, password and optionally an M-Pin, checks them, and posts them as
 * a JSON body to a chain of registration endpoints. Settings come from the "gameapp" shared
 * preferences read in onCreate: base URL, app key, mid, contact number, and the securitypin flag
 * that decides whether the pin field is shown and checked. The click handler stores the typed
 * values in activity properties and calls register. Any HTTP code other than 200 passes the same
 * values on to register1, register2 and then register3, and register3 reports an error. A 200
 * reply whose status and nested otpsent status are both "success" opens VerificationPage, while
 * verifyOtp saves the returned user record to the same preferences and opens Dashboard.
 */
package com.selnelin.numbersresultapp.Activity.registration

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.Activity.Dashboard.Dashboard
import com.selnelin.numbersresultapp.Activity.login.VerificationPage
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
 * The lateinit strings are assigned in onCreate or in the click handler before any register call
 * reads them, so the network methods must only run after a click has passed validation.
 */
class RegisterPage : BaseActivity() {
    /**
     * Read by togglePassVisbility to choose masked or plain display, and it stays false here, so
     * that method always takes its plain-text branch.
     */
    private var isPasswordVisible = false
    /**
     * Always the empty string, set in onCreate, and sent on as the email argument of every
     * register step.
     */
    private lateinit var semail: String
    private lateinit var name: EditText
    private lateinit var pin: EditText
    private lateinit var pass: String
    private lateinit var spin: String
    private lateinit var mid: String
    private lateinit var mobile_no: EditText
    private lateinit var password: EditText
    private lateinit var mobile: String
    private lateinit var sname: String
    /**
     * Not the same value as the otp local in the register callbacks, which holds the parsed
     * otpsent object.
     */
    private var otp: String? = null
    private lateinit var relative_layout: RelativeLayout
    private lateinit var autoOTP: String
    private lateinit var next: Button
    private lateinit var sign_in: TextView
    private lateinit var appkey: String
    /**
     * Holds the "gameapp" preferences file, which onCreate reads the server settings from.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var base_url:String
    private lateinit var security_pin: String
    private lateinit var number: String
    private lateinit var phone: TextView
    private lateinit var errorusername: TextView
    private lateinit var errorpassword: TextView
    private lateinit var errorpin: TextView
    private lateinit var errorphone: TextView

    companion object {
        private val PREFERENCES = "0"
    }

    /**
     * Reads settings first because the pin field's visibility and the click handler's choice of
     * validation both depend on security_pin.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regitser_page)
        supportActionBar?.hide()
        window.setBackgroundDrawableResource(R.drawable.login_bg_app)

        errorusername = findViewById(R.id.error_username)
        errorpassword = findViewById(R.id.error_password)
        errorphone = findViewById(R.id.error_phone)
        errorpin = findViewById(R.id.error_pin)


        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        // Each getString uses "" as the default, so a missing key gives an empty string rather
        // than null, and base_url then becomes the prefix of every request.
        base_url = sharedPreferences.getString("baseurl","").toString()
        appkey = sharedPreferences.getString("appkey","").toString()
        // Only the exact values "0" and "1" are handled later, and with any other value the
        // register button does nothing.
        security_pin = sharedPreferences.getString("securitypin","").toString()
        mid = sharedPreferences.getString("mid","").toString()
        Log.e("appkey in reg","")
        // The contact number is shown on the phone label and also used as the target of
        // whatappcall.
        number = sharedPreferences.getString("contact","").toString()

        phone = findViewById<TextView>(R.id.phonee)
        // For example, a stored contact of 919876543210 is shown as "+ 919876543210".
        phone.text = "+ "+number

        phone.setOnClickListener {
            whatappcall()
        }

        var termsandconditionurl = "$base_url/terms-of-use"
        var policyurl = "$base_url/privacy-policy"

        semail = ""
        name = findViewById<EditText>(R.id.name)
        mobile_no = findViewById<EditText>(R.id.phone)
        pin = findViewById<EditText>(R.id.pin)
        // The pin field takes part only when the flag is "1", which matches the branch in the
        // click handler that reads and checks it.
        if (security_pin =="1")
        {
            pin.visibility = View.VISIBLE
        }
        else
        {
            pin.visibility = View.GONE
        }


        next = findViewById<Button>(R.id.btn_register)
        relative_layout = findViewById<RelativeLayout>(R.id.relative_layout)
        password = findViewById<EditText>(R.id.password)

        // Login Section

        sign_in = findViewById<TextView>(R.id.textView_login)
        // Returns to the previous screen instead of starting a new one.
        sign_in.setOnClickListener {
            onBackPressed()
        }

        // A string template turns a missing extra into the text "null", so this test is false only
        // when the extra is present and empty, and it passes when the extra is absent.
        mobile = "${intent.getStringExtra("mobile")}"
        if (mobile != ""){
            // These are overwritten from the form fields on every register click, so the extras
            // matter only until the first click.
            sname = "${intent.getStringExtra("name")}"
            pass = "${intent.getStringExtra("password")}"
            spin = "${intent.getStringExtra("pin")}"
        }
        // Asks for the soft keyboard on the name field; SHOW_IMPLICIT lets the system ignore the
        // request.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(name,InputMethodManager.SHOW_IMPLICIT)

        // Runs once with isPasswordVisible false, so the password field starts out showing plain
        // text.
        togglePassVisbility()

        // The checks are nested, so only the first failing field gets an error, and its text is
        // set together with making it visible.
        next.setOnClickListener {
            if (security_pin == "0")
            {

                // Every error label is hidden first, so an error left over from an earlier click
                // does not stay on screen once it is fixed.
                errorusername.visibility = View.GONE
                errorphone.visibility = View.GONE
                errorpassword.visibility = View.GONE
                errorpin.visibility = View.GONE

                // These properties are read again by the register callbacks, which pass them on
                // when they fall back to the next endpoint.
                sname = name.text.toString()
                mobile = mobile_no.text.toString()
                pass = password.text.toString()
                if (sname.isEmpty())
                {
                    errorusername.visibility = View.VISIBLE
                    errorusername.text = "Enter Name"
                }
                else
                {
                    if (mobile.isEmpty())
                    {
                        errorphone.visibility = View.VISIBLE
                        errorphone.text = "Enter Mobile Number"
                    }
                    else
                    {
                        // Only the length is checked, not the characters; for example "98765" has
                        // length 5, which is under 10 and shows the invalid message.
                        if (mobile.length < 10)
                        {
                            errorphone.visibility = View.VISIBLE
                            errorphone.text = "Mobile number not valid"
                        }
                        else
                        {
                            if (pass.isEmpty())
                            {
                                errorpassword.visibility = View.VISIBLE
                                errorpassword.text = "Enter Password"
                            }
                            else
                            {
                                // Hides the keyboard using the root layout's window token, so no
                                // view needs to have focus.
                                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(relative_layout.windowToken, 0)
                                // Without the pin field, the fixed "0000" is sent as the pin.
                                register(sname,pass,semail,mobile,"0000")
                            }
                        }
                    }
                }
            }
            else if (security_pin =="1"){
                errorusername.visibility = View.GONE
                errorphone.visibility = View.GONE
                errorpassword.visibility = View.GONE
                errorpin.visibility = View.GONE

                sname = name.text.toString()
                // spin holds the pin text here, and the register callbacks forward it as the pin
                // parameter.
                spin = pin.text.toString()
                mobile = mobile_no.text.toString()
                pass = password.text.toString()
                if (sname.isEmpty())
                {
                    errorusername.visibility = View.VISIBLE
                    errorusername.text = "Enter Name"
                }
                else
                {
                    if (mobile.isEmpty())
                    {
                        errorphone.visibility = View.VISIBLE
                        errorphone.text = "Enter Mobile Number"
                    }
                    else
                    {
                        if (mobile.length < 10)
                        {
                            errorphone.visibility = View.VISIBLE
                            errorphone.text = "Mobile number not valid"
                        }
                        else
                        {
                            if (pass.isEmpty())
                            {
                                errorpassword.visibility = View.VISIBLE
                                errorpassword.text = "Enter Password"
                            }
                            else
                            {
                                // An empty pin is reported on its own before the length check.
                                if (spin.isEmpty())
                                {
                                    errorpin.visibility = View.VISIBLE
                                    errorpin.text = "Enter M-Pin"
                                }
                                else
                                {
                                    // Only a minimum length of 4 is enforced, so "12345" passes
                                    // and "123" shows the must-be-4-digits message.
                                    if (spin.length < 4)
                                    {
                                        errorpin.visibility = View.VISIBLE
                                        errorpin.text = "M-Pin must be 4 digits long"
                                    }
                                    else
                                    {
                                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                        imm.hideSoftInputFromWindow(relative_layout.windowToken, 0)
                                        // Reads the pin field again, which gives the same text
                                        // that spin already holds.
                                        register(sname,pass,semail,mobile,pin.text.toString())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rewrites the text after changing the transformation and input type, and moves the cursor to
     * the end so the text and caret position stay as the user left them.
     */
    private fun togglePassVisbility() {
        if (isPasswordVisible) {
            val pass = password.text.toString()
            // Masked branch: the password variation of class text hides the characters.
            password.transformationMethod = PasswordTransformationMethod.getInstance()
            password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            password.setText(pass)
            password.setSelection(pass.length)
        } else {
            val pass = password.text.toString()
            // Plain branch: HideReturnsTransformationMethod with class text alone shows the
            // characters.
            password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            password.inputType = InputType.TYPE_CLASS_TEXT
            password.setText(pass)
            password.setSelection(pass.length)
        }
    }

    /**
     * Uses the older activeNetworkInfo API and returns false when no network is active or the
     * active one is not connected.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reads activeNetworkInfo twice, and the null check on the first read guards the !! on the
        // second.
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * A view must have focus when this is called, because currentFocus!! throws when nothing is
     * focused.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus!!
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Builds a chat link to the stored contact number, but only opens it if the messaging app's
     * package is found on the device.
     */
    fun whatappcall() {
        val url = "https://api.whatsapp.com/send?phone=$number"
        try {
            val pm: PackageManager = packageManager
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // skips straight to the toast.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }
    }

    /**
     * First step of the chain. showLoading runs before the network check, so every path below,
     * including no connection, calls hideLoading or moves on to a step that does.
     */
    private fun register(username: String, password: String, email: String, phone: String, pin: String) {
        showLoading()
        if (isNetworkConnected())
        {
            // The same six keys are built in every register step, so a change to the payload has
            // to be made in all four.
            val jsonObject = JsonObject()
            jsonObject.addProperty("appkey",appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("username", username)
            jsonObject.addProperty("pass", password)
            jsonObject.addProperty("phone", phone)
            jsonObject.addProperty("pin", pin)

            // A new service is created from base_url on each call, and enqueue delivers the
            // callbacks asynchronously.
            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).register(jsonObject)
            call!!.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>) {
                    // Only HTTP 200 is read as an answer, and every other code passes the request
                    // on to the next step.
                    when(response.code())
                    {
                        200-> {
                            if (response.body() != null) {
                                try {
                                    // The spinner is hidden before parsing, so it is gone even if
                                    // parsing throws inside the try.
                                    hideLoading()
                                    // string() reads and consumes the body, so the body is parsed
                                    // once into jsonObject and read only through that object
                                    // afterwards.
                                    val jsonObject = JSONObject(response.body()!!.string())
                                    Log.e("onResponse" + response.code(), "")
                                    if (jsonObject.getString("status")=="success") {
                                        Log.e("json", "")
                                        // otpsent is a nested object, and it is turned back into
                                        // text and parsed again so its own status field can be
                                        // read.
                                        var otpsent = jsonObject["otpsent"].toString()
                                        val otp = JSONObject(otpsent)
                                        // Navigation needs both statuses to be "success"; if
                                        // otpsent reports anything else, the spinner is already
                                        // hidden and nothing more is shown.
                                        if (otp.getString("status")=="success") {
                                            showSnackBarGreen(jsonObject.getString("message"))
                                            val intent = Intent(this@RegisterPage, VerificationPage::class.java)
                                            // VerificationPage gets the phone from this method's
                                            // parameter together with the stored app key.
                                            intent.putExtra("phone", phone)
                                            intent.putExtra("appkey", appkey)
                                            startActivity(intent)
                                        }
                                    }
                                    else {
                                        // A 200 reply with a status other than success shows the
                                        // server's message field.
                                        showSnackBarRed(jsonObject.getString("message"))
                                    }
                                } catch (ex: Exception) {
                                }
                            }
                        }
                        // Any other status falls back to the next registration endpoint
                        else->{
                            // Passes the activity properties filled in by the click handler, plus
                            // this step's pin parameter, to register1.
                            register1(sname,pass,semail,mobile,pin)
                        }
                    }
                }

                // A transport failure ends the chain at this step, and only non-200 codes fall
                // through to the next endpoint.
                override fun onFailure(call: Call<ResponseBody?>?, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                    showSnackBarRed("Fail")
                }
            })
        }
        else
        {
            // Without a network nothing is sent, and the spinner from showLoading is hidden again.
            hideLoading()
            showSnackBarRed("No Internet...")
        }
    }

    /**
     * Second step, reached only from register on a non-200 code. It repeats register's payload and
     * response handling against registernewreq.
     */
    private fun register1(username: String, password: String, email: String, phone: String, pin: String) {
        showLoading()
        if (isNetworkConnected())
        {
            val jsonObject = JsonObject()
            jsonObject.addProperty("appkey",appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("username", username)
            jsonObject.addProperty("pass", password)
            jsonObject.addProperty("phone", phone)
            jsonObject.addProperty("pin", pin)

            // Only the endpoint differs from register, while the payload and the success checks
            // are the same.
            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).registernewreq(jsonObject)
            call!!.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>) {
                    when(response.code())
                    {
                        200-> {
                            if (response.body() != null) {
                                try {
                                    hideLoading()
                                    val jsonObject = JSONObject(response.body()!!.string())
                                    Log.e("onResponse" + response.code(), "")
                                    if (jsonObject.getString("status")=="success") {
                                        Log.e("json", "")
                                        var otpsent = jsonObject["otpsent"].toString()
                                        val otp = JSONObject(otpsent)
                                        if (otp.getString("status")=="success") {
                                            showSnackBarGreen(jsonObject.getString("message"))
                                            val intent = Intent(this@RegisterPage, VerificationPage::class.java)
                                            intent.putExtra("phone", phone)
                                            intent.putExtra("appkey", appkey)
                                            startActivity(intent)
                                        }
                                    }
                                    else {
                                        showSnackBarRed(jsonObject.getString("message"))
                                    }
                                } catch (ex: Exception) {

                                }
                            }
                        }
                        else->{
                            // Passes the same activity properties on to register2 on any code
                            // other than 200.
                            register2(sname,pass,semail,mobile,pin)
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>?, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                    showSnackBarRed("Fail")
                }
            })
        }
        else
        {
            hideLoading()
            showSnackBarRed("No Internet...")
        }
    }

    /**
     * Third step, reached from register1. It posts the same payload to registercreateacc.
     */
    private fun register2(username: String, password: String, email: String, phone: String, pin: String) {
        showLoading()
        if (isNetworkConnected())
        {
            val jsonObject = JsonObject()
            jsonObject.addProperty("appkey",appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("username", username)
            jsonObject.addProperty("pass", password)
            jsonObject.addProperty("phone", phone)
            jsonObject.addProperty("pin", pin)

            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).registercreateacc(jsonObject)
            call!!.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>) {
                    when(response.code())
                    {
                        200-> {
                            if (response.body() != null) {
                                try {
                                    hideLoading()
                                    val jsonObject = JSONObject(response.body()!!.string())
                                    Log.e("onResponse" + response.code(), "")
                                    if (jsonObject.getString("status") == "success") {
                                        Log.e("json", "")
                                        var otpsent = jsonObject["otpsent"].toString()
                                        val otp = JSONObject(otpsent)
                                        if (otp.getString("status") == "success") {
                                            showSnackBarGreen(jsonObject.getString("message"))
                                            val intent = Intent(this@RegisterPage, VerificationPage::class.java)
                                            intent.putExtra("phone", phone)
                                            intent.putExtra("appkey", appkey)
                                            startActivity(intent)
                                        }
                                    } else {
                                        showSnackBarRed(jsonObject.getString("message"))
                                    }
                                } catch (ex: Exception) {

                                }
                            }
                        }
                        else->{
                            // Unlike the earlier steps, this forwards its own parameters, which
                            // hold the same values that came down the chain.
                            register3(username,password,email,phone,pin)
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>?, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                    showSnackBarRed("Fail")
                }
            })
        }
        else
        {
            hideLoading()
            showSnackBarRed("No Internet...")
        }
    }

    /**
     * Last step, reached from register2. It posts to registerregacc and does not fall back any
     * further.
     */
    private fun register3(username: String, password: String, email: String, phone: String, pin: String) {
        showLoading()
        if (isNetworkConnected())
        {
            val jsonObject = JsonObject()
            jsonObject.addProperty("appkey",appkey)
            jsonObject.addProperty("mid",mid)
            jsonObject.addProperty("username", username)
            jsonObject.addProperty("pass", password)
            jsonObject.addProperty("phone", phone)
            jsonObject.addProperty("pin", pin)

            // Same payload and the same checks on the 200 reply as the earlier steps.
            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).registerregacc(jsonObject)
            call!!.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>) {
                    when(response.code())
                    {
                        200-> {
                            if (response.body() != null) {
                                try {
                                    hideLoading()
                                    val jsonObject = JSONObject(response.body()!!.string())
                                    Log.e("onResponse" + response.code(), "")
                                    if (jsonObject.getString("status")=="success") {
                                        Log.e("json", "")
                                        var otpsent = jsonObject["otpsent"].toString()
                                        val otp = JSONObject(otpsent)
                                        if (otp.getString("status")=="success") {
                                            showSnackBarGreen(jsonObject.getString("message"))
                                            val intent = Intent(this@RegisterPage, VerificationPage::class.java)
                                            intent.putExtra("phone", phone)
                                            intent.putExtra("appkey", appkey)
                                            startActivity(intent)
                                        }
                                    }
                                    else {
                                        showSnackBarRed(jsonObject.getString("message"))
                                    }
                                } catch (ex: Exception) {

                                }
                            }
                        }
                        else->{
                            // The chain ends here, so a non-200 code after all four endpoints
                            // shows a generic error.
                            hideLoading()
                            showSnackBarRed("Something Error!!")
                        }
                    }
                }

                // Same failure handling as the earlier steps: a transport error shows "Fail" and
                // stops.
                override fun onFailure(call: Call<ResponseBody?>?, t: Throwable) {
                    Log.e("fail", "")
                    hideLoading()
                    showSnackBarRed("Fail")
                }
            })
        }
        else
        {
            hideLoading()
            showSnackBarRed("No Internet...")
        }
    }

    /**
     * Unlike the register steps, this does not call showLoading, though its 200 branch still calls
     * hideLoading.
     */
    private fun verifyOtp(otp: String, phone: String) {
        if (isNetworkConnected())
        {
            val jsonObject = JsonObject()
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("phone", phone)
            // The code the user entered is sent under the "otpcode" key, next to the app key, mid
            // and phone.
            jsonObject.addProperty("otpcode", otp)

            val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).verifyOtp(jsonObject)
            call!!.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>) {
                    // Any other code, or a 200 without a body, is ignored without showing a
                    // message.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // hideLoading runs before parsing, as in the register steps.
                            hideLoading()
                            try {
                                val jsonObject = JSONObject(response.body()!!.string())
                                if (jsonObject.getString("status") == "success") {
                                    // data is read as an object keyed by user, and each value is
                                    // itself a JSON object holding one user's fields.
                                    val data = jsonObject["data"].toString()
                                    var json = JSONObject(data)
                                    var keys = json.keys()
                                    // Each key runs the whole block, so a data object with two
                                    // entries saves preferences twice and starts Dashboard twice,
                                    // and the last one saved wins.
                                    while (keys.hasNext())
                                    {
                                        var key  = keys.next()
                                        var value = json.get(key).toString()
                                        // getString throws when any listed field is missing, which
                                        // skips the commit and the navigation for that entry.
                                        var userobj = JSONObject(value)
                                        val intent = Intent(this@RegisterPage, Dashboard::class.java)
                                        Log.e("json verfification", "")
                                        showSnackBarGreen("Login Successful")
                                        // Writes to the same "gameapp" file that onCreate reads,
                                        // so these values are available to the screens opened
                                        // after Dashboard.
                                        val sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
                                        val editor = sharedPreferences.edit()
                                        editor.putString("id", userobj.getString("id"))
                                        editor.putString("username", userobj.getString("username"))
                                        editor.putString("user_demo", userobj.getString("user_demo"))
                                        editor.putString("screenshot_enable", userobj.getString("screenshot_enable"))
                                        editor.putString("betting_allow", userobj.getString("betting_allow"))
                                        editor.putString("auto_deposit", userobj.getString("auto_deposit"))
                                        editor.putString("transferpoint_permission", userobj.getString("transferpoint_permission"))
                                        editor.putString("apikey", userobj.getString("apikey"))
                                        editor.putString("display_url", userobj.getString("display_url"))
                                        editor.putString("show_web", userobj.getString("show_web"))
                                        // commit writes synchronously, so the values are stored
                                        // before Dashboard starts.
                                        editor.commit()
                                        // The intent was created earlier in the loop and carries
                                        // no extras, so Dashboard reads the user data only from
                                        // preferences.
                                        startActivity(intent)
                                    }
                                }
                            } catch (ex: Exception) {
                            }
                        }
                    }
                }

                // A failure is only logged and shows nothing to the user.
                override fun onFailure(call: Call<ResponseBody?>?, t: Throwable) {
                    Log.d("fail", "")
                }
            })
        }
        else
        {
            // Without a network the request is not sent and only a message is shown.
            showSnackBarRed("No Internet!!")
        }
    }
}
