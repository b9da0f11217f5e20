package com.selnelin.numbersresultapp.Activity.Game

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.gson.JsonObject
import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Screen that collects market bids as rows in `list` and keeps a running bid count and points
 * total. `count`, `amt` and the visible rows must stay in step.
 */
class AddMarketBid : BaseActivity() {

    private lateinit var mid : String
    private lateinit var amt : String
    private lateinit var apikey : String
    private lateinit var appkey : String
    private lateinit var tag : String
    private lateinit var userid : String
    private lateinit var base_url : String
    private lateinit var gamename : String

    private lateinit var total: TextView
    private lateinit var bids: TextView
    private lateinit var digit: ConstraintLayout
    private lateinit var session: ConstraintLayout
    private lateinit var submit: CircularProgressButton


    private lateinit var etdigit : AutoCompleteTextView
    private lateinit var etpoint : EditText
    private lateinit var addpoint : TextView
    private lateinit var etOpenPana : AutoCompleteTextView
    private lateinit var etClosePana : AutoCompleteTextView

    private lateinit var digiterror : TextView
    private lateinit var pointerror : TextView
    private lateinit var openpanaerror : TextView
    private lateinit var closepanaerror : TextView

    private lateinit var list : LinearLayout

    /**
     * Number of rows currently in `list`. `addView` adds one and each row's cross button takes one
     * away.
     */
    private var count = 0
    /**
     * Either "open" or "close". The label it sets on each new row depends on the `tag` branches in
     * `addView`.
     */
    private var sessionstatus = "open"
    private var closepana = ""
    private var openpana = ""
    private var get = 0

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

/**
 * FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainBazar and removes the activities above it
 * rather than stacking a second copy. This screen then finishes itself.
 */
fun refreshActivity() {
    val intent = Intent(this, MainBazar::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
    finish()
}

    /**
     * Without a network connection no request is sent and only a snackbar is shown. Otherwise the
     * user and app-setting values are stored under the "gameapp" preferences when the request
     * succeeds.
     */
    private fun checkUserAccount() {
        val con = isNetworkConnected()
        if (con){
            val jsonObject = JsonObject()
            jsonObject.addProperty("apikey", apikey)
            jsonObject.addProperty("appkey", appkey)
            jsonObject.addProperty("mid", mid)
            jsonObject.addProperty("userid", userid)
            val retrofit = APIClient.getInstance(base_url)
            val service = retrofit.create(ApiPlaceHolder::class.java)
            val call = service.checkUserAccount(jsonObject)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Any non-200 code, and any 200 with an empty body, reaches neither branch
                    // below, so hideLoading is not called on those paths.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            hideLoading()
                            try {
                                var s: String? = null
                                // A ResponseBody can be read only once, so the text is taken into
                                // `s` before it is parsed.
                                s = response.body()!!.string()
                                val jsonObject2 = JSONObject(s)
                                if (jsonObject2.getString("status") == "success") {
                                    val jsonObjectverification =
                                        jsonObject2["data"].toString()
                                    val json_verfification = JSONObject(
                                        jsonObjectverification
                                    )
                                    // Each key of "data" is read as a user object. The entry under
                                    // the same key inside "appsetting" must also exist, or the get
                                    // throws and the catch below ends the whole pass.
                                    val iterator = json_verfification.keys()
                                    while (iterator.hasNext()) {
                                        val verfication = iterator.next()
                                        val user_data = json_verfification[verfication].toString()
                                        val user_data2 = JSONObject(user_data)
                                        val setting1 =
                                            json_verfification["appsetting"].toString()
                                        val setting = JSONObject(setting1)
                                        val setting2 = setting[verfication].toString()
                                        val setting3 = JSONObject(setting2)
                                        Log.e("json verfification$json_verfification", "")
                                        val sharedPreferences: SharedPreferences =
                                            getSharedPreferences("gameapp", MODE_PRIVATE)
                                        val preferenceseditor = sharedPreferences.edit()
                                        preferenceseditor.putString(
                                            "user_demo",
                                            user_data2.getString("user_demo")
                                        )
                                        preferenceseditor.putString(
                                            "screenshot_enable",
                                            user_data2.getString("screenshot_enable")
                                        )
                                        preferenceseditor.putString(
                                            "betting_allow",
                                            user_data2.getString("betting_allow")
                                        )
                                        preferenceseditor.putString(
                                            "auto_deposit",
                                            user_data2.getString("auto_deposit")
                                        )
                                        preferenceseditor.putString(
                                            "transferpoint_permission",
                                            user_data2.getString("transferpoint_permission")
                                        )
                                        preferenceseditor.putString(
                                            "walletbalance",
                                            user_data2.getString("walletbalance")
                                        )
                                        preferenceseditor.putString(
                                            "min_deposit",
                                            setting3.getString("min_deposit")
                                        )
                                        preferenceseditor.putString(
                                            "max_deposit",
                                            setting3.getString("max_deposit")
                                        )
                                        preferenceseditor.putString(
                                            "min_withdrawal",
                                            setting3.getString("min_withdrawal")
                                        )
                                        preferenceseditor.putString(
                                            "max_withdrawal",
                                            setting3.getString("max_withdrawal")
                                        )
                                        preferenceseditor.putString(
                                            "min_transfer",
                                            setting3.getString("min_transfer")
                                        )
                                        preferenceseditor.putString(
                                            "max_transfer",
                                            setting3.getString("max_transfer")
                                        )
                                        preferenceseditor.putString(
                                            "min_bid",
                                            setting3.getString("min_bid")
                                        )
                                        preferenceseditor.putString(
                                            "max_bid",
                                            setting3.getString("max_bid")
                                        )
                                        preferenceseditor.putString(
                                            "withdraw_opentime",
                                            setting3.getString("withdraw_opentime")
                                        )
                                        preferenceseditor.putString(
                                            "withdraw_closetime",
                                            setting3.getString("withdraw_closetime")
                                        )
                                        // apply() writes asynchronously, so readers in this
                                        // process see the new values at once, but the disk write
                                        // may still be pending.
                                        preferenceseditor.apply()
                                    }
                                } else {
                                    showSnackBarRed(jsonObject2.getString("message"))
                                    hideLoading()
                                }
                            } catch (e: Exception) {
                                hideLoading()
                            }
                        }
                    }
                }

                override fun onFailure(
                    call: Call<ResponseBody>,
                    t: Throwable
                ) {
                    Log.e("fail", "")
                    hideLoading()
                }
            })
        }
        else {
            showSnackBarRed("No Intenet!!")
        }
    }

    /**
     * DatePickerDialog and Calendar both use zero-based months, so monthOfYear can be set without
     * adjustment. The "yy-MM-dd" format gives a two-digit year.
     */
    private fun showDateDialog(date_in: EditText) {
        val newCalendar = Calendar.getInstance()
        val dialog = DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
            newCalendar.set(Calendar.YEAR, year)
            newCalendar.set(Calendar.MONTH, monthOfYear)
            newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val dateFormatter = SimpleDateFormat("yy-MM-dd")
            date_in.setText(dateFormatter.format(newCalendar.time))
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)
        )
        dialog.show()
    }

    @SuppressLint("InflateParams")
    private fun addView() {
        pointerror.visibility = View.GONE
        digiterror.visibility = View.GONE
        openpanaerror.visibility = View.GONE
        closepanaerror.visibility = View.GONE

       val aa= layoutInflater.inflate(R.layout.add_cam1, null,false)


        val gametype : TextView = aa.findViewById(R.id.game_type)
        gametype.text = gamename

        // Incremented before `amt` is updated, so the `count == 1` check below identifies the
        // first row.
        count += 1

        bids.visibility = View.VISIBLE
        list.visibility = View.VISIBLE
        bids.text = "$count Bids"

        submit.isEnabled = true
        submit.revertAnimation()
        submit.visibility = View.VISIBLE
        submit.background = getDrawable(R.drawable.circular_border_shape)



        val digit : TextView = aa.findViewById(R.id.digit)
        digit.text = etdigit.text.toString()

        val sesion : TextView = aa.findViewById(R.id.session)
        sesion.text = sessionstatus

        // For halfsangam the row shows the pana for the other session: an open bid shows the close
        // pana, and a close bid shows the open pana.
        if (tag == "halfsangam"){
            val opsnclosepana : TextView = aa.findViewById(R.id.pana)
            if (sessionstatus == "open"){
                opsnclosepana.text = etClosePana.text.toString()
            }
            else if (sessionstatus == "close"){
                opsnclosepana.text = etOpenPana.text.toString()
            }
        }
        else if (tag == "fullsangam"){
            val openpana : TextView = aa.findViewById(R.id.pana)
            val closepana : TextView = aa.findViewById(R.id.close_pana)

            openpana.text= etOpenPana.text.toString()
            closepana.text = etClosePana.text.toString()

            // A fullsangam row carries both panas, so the session label is blanked.
            sesion.text = ""
        }

        val points : TextView = aa.findViewById(R.id.points)
        points.text = etpoint.text.toString()


        val camcross : ImageView = aa.findViewById(R.id.cross2)
        camcross.visibility = View.VISIBLE

        val mainlayout : LinearLayoutCompat = aa.findViewById(R.id.main_layout)
        mainlayout.visibility = View.VISIBLE

        // The first row sets `amt` from its points and later rows add to it. For example, 50 then
        // 20 gives "70". Non-numeric or empty points make toInt() throw.
        if (count == 1) {
            amt  = etpoint.text.toString()
        }

        else if (count > 1){
            amt = (amt.toInt() + points.text.toString().toInt()).toString()
        }

        total.visibility = View.VISIBLE
        total.text = "$amt Points use"


        // Inputs are cleared only after the row has copied their text, because `points` is read
        // again when the row is removed.
        etdigit.setText(null)
        etpoint.setText(null)
        etdigit.isFocusableInTouchMode = true
        etpoint.isFocusableInTouchMode = true

        // Each listener captures its own `aa` and `points`. Removing a row subtracts that row's
        // points, so removing the 20 row turns "70" into "50".
        camcross.setOnClickListener {
            count -= 1
            addpoint.visibility = View.GONE
            bids.text = "$count Bids"

            amt = (amt.toInt() - points.text.toString().toInt()).toString()
            total.visibility = View.VISIBLE
            total.text = "$amt Points use"
            removeView(aa)
            // When the last row is gone, the summary views and the submit button are hidden
            // together.
            if (count == 0){
                bids.visibility = View.GONE
                submit.visibility = View.GONE
                total.visibility = View.GONE
                list.removeAllViews()
            }
        }

        // The row is attached only after its fields and the listener are set, so it never appears
        // half filled.
        list.addView(aa)
    }


    private fun removeView(view: View) {
        list.removeView(view)
    }

    companion object

}
