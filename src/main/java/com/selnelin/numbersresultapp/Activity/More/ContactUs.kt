/*
 * Shows a contact screen whose phone, WhatsApp and email entries are loaded from a remote
 * endpoint. Tapping an entry opens the dialer, a WhatsApp link or a mail chooser. onCreate binds
 * the views, reads session credentials and cached contact values from the "gameapp" preferences,
 * then calls contactUs(). That method posts the credentials as JSON through Retrofit. A success
 * status updates the labels, the cached preferences and the fields the tap handlers read. Any
 * other status clears stored session data and opens LoginScreen.
 */
package com.selnelin.numbersresultapp.Activity.More

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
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

class ContactUs : BaseActivity() {
    private lateinit var back: LinearLayout
    private lateinit var cart: LinearLayout
    /**
     * Credentials read from preferences in onCreate and sent as the request body by contactUs();
     * each is an empty string when its key was never saved.
     */
    var apikey:String? = null
    /**
     * Contact values the tap handlers read when tapped, so a response that arrives after onCreate
     * still reaches them; the local val call in contactUs() shadows this field.
     */
    var call:String? = null
    var chat:String? = null
    var emailcom:String? = null
    var appkey: String? = null
    var base_url:String? = null
    var mid:String? = null
    var userid:String? = null
    var username: String? = null
    private var btn: AppCompatButton? = null
    private lateinit var callno:TextView
    private lateinit var whatsapp:TextView
    private lateinit var email:TextView
    private lateinit var title:TextView
    lateinit var sharedPreferences: SharedPreferences
    var ll_call:LinearLayout?=null
    var ll_whatsapp:LinearLayout?=null
    var ll_email:LinearLayout?=null
    private lateinit var notification:ImageView
    var auto_deposit: String? = null
    var withopen: String? = null
    var withclose: String? = null
    var betting_allow: String? = null
    var transfer_permission: String? = null
    var screenshot: String? = null
    var user_demo: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        if (supportActionBar!=null) supportActionBar?.hide()
        notification = findViewById(R.id.notification_icon)
        cart = findViewById(R.id.wallet_cart)
        callno=findViewById(R.id.call)
        whatsapp=findViewById(R.id.whatsapp)
        back = findViewById(R.id.back_arrow)
        email=findViewById(R.id.email)
        title=findViewById(R.id.title)
        ll_call=findViewById(R.id.ll_call)
        ll_whatsapp=findViewById(R.id.ll_whatsapp)
        ll_email=findViewById(R.id.ll_email)
        notification.visibility = View.GONE
        back.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
        cart.visibility = View.INVISIBLE
        title.text="Contact Us"
        // Every preference read and write in this class uses this one private file, including the
        // contact cache written by a success response.
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey= sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")
        // The request runs asynchronously, so the three reads below still see the values saved by
        // an earlier response; the response refreshes those fields for the tap handlers.
        contactUs()
        call = sharedPreferences.getString("calling", "")
        chat = sharedPreferences.getString("chatting", "")
        emailcom = sharedPreferences.getString("emailcom", "")
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        callno.setOnClickListener{
            val i = Intent(Intent.ACTION_DIAL)
            i.data = Uri.parse("tel:$call")
            startActivity(i)
        }
        whatsapp.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // The stored WhatsApp number is passed as the phone query parameter of the link, which
            // opens through whichever app handles ACTION_VIEW for it.
            intent.data = Uri.parse("http://api.whatsapp.com/send?phone=$chat")
            startActivity(intent)
        }
        email.setOnClickListener{
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailcom))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "")
            emailIntent.putExtra(Intent.EXTRA_CC, "")
            emailIntent.type = "text/html"
            // Limits the chooser targets to the Gmail package; the recipient comes from emailcom
            // as read at tap time.
            emailIntent.setPackage("com.google.android.gm")
            startActivity(Intent.createChooser(emailIntent, "Send mail"))
        }
    }
    /**
     * Returns true only when an active network exists and reports itself connected; it does not
     * test whether base_url can be reached.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }
    private fun contactUs() {
      // The loader is shown before the connectivity check, so the offline branch hides it again.
      showLoading()
     if (isNetworkConnected()){
         val jsonObject = JsonObject()
         jsonObject.addProperty("apikey", apikey)
         jsonObject.addProperty("appkey", appkey)
         jsonObject.addProperty("mid", mid)
         jsonObject.addProperty("userid", userid)
         val call = APIClient.getInstance(base_url).create(ApiPlaceHolder::class.java).contactList(jsonObject)
         // Retrofit on Android delivers these callbacks on the main thread, which lets them touch
         // views and call showSnackBarRed directly.
         call.enqueue(object : Callback<ResponseBody?> {
             override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                 // Only an exact 200 is handled; any other code, including other 2xx codes, falls
                 // to the else branch and only hides the loader.
                 if (response.code() == 200) {
                     if (response.body() != null) {
                         hideLoading()
                         try {
                         // The three rows become visible before parsing, so if parsing then
                         // throws, they stay visible showing their earlier text.
                         ll_call!!.visibility=View.VISIBLE
                         ll_whatsapp!!.visibility=View.VISIBLE
                         ll_email!!.visibility=View.VISIBLE
                         val    responseData = response.body()!!.string()
                         val rootObject = JSONObject(responseData)
                         if (rootObject.getString("status") == "success") {
                             // "data" is serialized back to a string and parsed as an object whose
                             // values are themselves objects holding mobile1, whatsapp and email1.
                             val dataString = rootObject.get("data").toString()
                             val jsonObject1 = JSONObject(dataString)
                             val x = jsonObject1.keys()
                             // Each entry overwrites the labels, the cache and the fields, so with
                             // two entries under data the values of the one iterated last are what
                             // remain.
                             while (x.hasNext()) {
                                 val key = x.next()
                                 val dataString = jsonObject1.get(key).toString()
                                 val jsonObject = JSONObject(dataString)
                                 Log.e("json2$jsonObject", "")
                                 callno.text= "Call us at "+ jsonObject.getString("mobile1")
                                 whatsapp.text= "Whatsapp us at  "+ jsonObject.getString("whatsapp")
                                 email.text= "Email us at "+ jsonObject.getString("email1")
                                 val editor = getSharedPreferences("gameapp", Context.MODE_PRIVATE).edit()
                                 editor.putString("calling", jsonObject.getString("mobile1"))
                                 editor.putString("chatting", jsonObject.getString("whatsapp"))
                                 editor.putString("emailcom", jsonObject.getString("email1"))
                                 // commit writes synchronously, so the cache is already on disk
                                 // when the loop moves to the next entry or the screen is
                                 // reopened.
                                 editor.commit()
                                 // Qualified with this@ContactUs because the callback parameter
                                 // named call would otherwise be the target.
                                 this@ContactUs.call = jsonObject.getString("mobile1")
                                 chat = jsonObject.getString("whatsapp")
                                 emailcom = jsonObject.getString("email1")
                             }
                         } else {
                             // A non-success status is handled as an ended session: the server
                             // message is shown, credentials and cached profile and payment keys
                             // are removed, and LoginScreen is started without finishing this
                             // activity.
                             showSnackBarRed(rootObject.getString("message"))
                             hideLoading()
                             val editor = getSharedPreferences("gameapp", Context.MODE_PRIVATE).edit()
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
                             val intent = Intent(this@ContactUs, LoginScreen::class.java)
                             startActivity(intent)
                         }
                     }
                         catch (e: Exception) {
                             // Any exception from reading the body, parsing JSON or a missing key
                             // ends here and only hides the loader, with no message to the user.
                             hideLoading()
                         }
                     }
                }
                 else {
                     hideLoading()
                 }
              }
             // Called for transport failures such as timeouts or unreachable hosts; nothing is
             // shown beyond hiding the loader.
             override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                 Log.e("fail", "")
                 hideLoading()
             }
         })
     }else{
         hideLoading()
         // The tap handlers keep the cached values read in onCreate, so entries saved by an
         // earlier response remain usable offline.
         showSnackBarRed("No Intenet!!")
     }
    }
    companion object {
        private const val PREFERENCES = "0"
    }
}
