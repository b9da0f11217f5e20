package com.selnelin.numbersresultapp.Activity.Game

import android.content.SharedPreferences
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.selnelin.numbersresultapp.Adapter.DigitAdapter
import com.selnelin.numbersresultapp.Model.DigitModel
import com.selnelin.numbersresultapp.Model.ItemsModel
import com.selnelin.numbersresultapp.Utils.BaseActivity
import java.util.ArrayList

/**
 * Screen state is kept in fields. Every lateinit field must be assigned before it is first read,
 * or Kotlin throws UninitializedPropertyAccessException.
 */
class AddMarketBid : BaseActivity() {

    companion object {
        private const val TRIGGER_AUTO_COMPLETE = 100
        /**
         * This is declared as a Long so it can be passed without conversion wherever a Long delay
         * is expected.
         */
        private const val AUTO_COMPLETE_DELAY: Long = 300
        private const val PREFERENCES = "0"
    }

    lateinit var back: LinearLayout
    private lateinit var digitTitle: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var etpoint: EditText
    private lateinit var etdigit: AutoCompleteTextView
    private lateinit var etOpenPana: AutoCompleteTextView
    private lateinit var etClosePana: AutoCompleteTextView
    private lateinit var submit: CircularProgressButton
    private lateinit var apikey: String
    private lateinit var add: AppCompatButton
    private lateinit var tvwallet: TextView
    private lateinit var userid: String
    private lateinit var gameid: String
    private lateinit var progressBar: ProgressBar
    private lateinit var gamename: String
    private lateinit var market: String
    private lateinit var mid: String
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var opentime: String
    private lateinit var base_url: String
    private lateinit var closetime: String
    private lateinit var withclose: String
    private lateinit var witjhopen: String
    private lateinit var total: TextView
    private lateinit var radioGroup: RadioGroup

    /**
     * The session starts as "open", so it has a value before any radio button is checked.
     */
    private var sessionstatus = "open"

    private lateinit var bids: TextView
    private lateinit var addpoint: TextView

    private lateinit var minbid: String
    private lateinit var maxbid: String

    private lateinit var currentDate: TextView
    private lateinit var formattedDate: String

    private lateinit var recyclerView: RecyclerView
    /**
     * Unlike the lists below, this one is lateinit and does not exist until it is assigned. It
     * must be created before the adapter or any code reads it.
     */
    private lateinit var arrayList: ArrayList<DigitModel>
    private lateinit var digitAdapter: DigitAdapter

    private lateinit var amt: String
    var get: Int = 0

    private var closepana = ""
    private var openpana = ""

    private lateinit var username: String
    private var available = ""

    var view = "0"

    private lateinit var tag: String
    private lateinit var title: TextView

    private lateinit var digit: ConstraintLayout
    private lateinit var oepnPana: ConstraintLayout
    private lateinit var closePana: ConstraintLayout

    private var opendigit = ""
    private var closedigit = ""

    private lateinit var openpanaerror: TextView
    private lateinit var closepanaerror: TextView

    private lateinit var digiterror: TextView
    private lateinit var pointerror: TextView

    private lateinit var list: LinearLayout

    /**
     * These lists are created empty along with the activity, so reading them before any data is
     * added gives zero elements instead of an exception.
     */
    private var paymentnameclose = ArrayList<String>()
    private var paymentname = ArrayList<String>()
    private var payment = ArrayList<String>()
    /**
     * Counters and limits start at zero until they are assigned.
     */
    var count: Int = 0

    private var items = ArrayList<ItemsModel>()
    private lateinit var selectedItem: String
    private lateinit var transfer_permission: String
    private lateinit var mindep: String
    private lateinit var maxdep: String
    private lateinit var minwith: String
    private lateinit var maxwith: String
    private lateinit var mintrans: String
    private lateinit var maxtrans: String
    private lateinit var open_result_status: String
    private lateinit var close_result_status: String
    private lateinit var user_demo: String
    private lateinit var auto_deposit: String
    var min: Int = 0
    var max: Int = 0
    private lateinit var rg: RadioGroup
    private lateinit var appkey: String
    private lateinit var screenshot: String

    private lateinit var betting_allow: String
    private lateinit var wallet_amt: String

    private lateinit var session: ConstraintLayout

    /**
     * These two buttons share one group, so at most one of them can be checked at a time.
     */
    private lateinit var open: RadioButton
    private lateinit var close: RadioButton

    private lateinit var notification: ImageView
    private lateinit var selectedRbText: String

    /**
     * This stays at zero until a selection is recorded.
     */
    private var selectedValueId = 0

    private lateinit var timeofopen: String


}
