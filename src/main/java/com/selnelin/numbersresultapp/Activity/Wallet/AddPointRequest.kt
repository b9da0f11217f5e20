/*
 * Collects a payment screenshot and submits an add-points request as a multipart upload. onCreate
 * reads stored credentials from the "gameapp" preferences and the amount, mode and label from the
 * launching intent, fills the labels and wires the upload and submit buttons. Once read permission
 * is granted, picking goes through the FishBun album; onActivityResult stores the returned paths
 * and previews the first. Submit needs a non-empty path list, then submitRequest turns the first
 * entry into a file, enqueues the upload and routes the outcome to a success or fail dialog, where
 * retry resends the same intent values.
 */
package com.selnelin.numbersresultapp.Activity.Wallet

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat

import com.selnelin.numbersresultapp.R
import com.selnelin.numbersresultapp.Utils.APIClient
import com.selnelin.numbersresultapp.Utils.ApiPlaceHolder
import com.selnelin.numbersresultapp.Utils.BaseActivity
import com.sangcomz.fishbun.FishBun
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddPointRequest : BaseActivity() {
    /**
     * Source of base_url, appkey, userid, username, apikey and mid, which onCreate reads once;
     * submitRequest unwraps apikey, mid, userid and appkey with !!, so each must be non-null when
     * a request is sent.
     */
    lateinit var sharedPreferences: SharedPreferences
    var base_url: String? = null
    var appkey: String? = null
    var userid: String? = null
    var username: String? = null
    var apikey: String? = null
    lateinit var btn: AppCompatButton
    var selectedImageUri: Uri? = null
    var label: String? = null
    lateinit var wallet_cart: LinearLayout
    lateinit var error: TextView
    /**
     * Image paths from the picker result; only element 0 is ever previewed or uploaded, and the
     * submit button treats an empty list as no screenshot attached.
     */
    var path: ArrayList<String>? = null
    lateinit var title: TextView
    var mindep: String? = null
    var maxdep: String? = null
    var mintrans: String? = null
    var maxtrans: String? = null
    var minbid: String? = null
    var maxbid: String? = null
    var minwith: String? = null
    var auto_deposit: String? = null
    var maxwith: String? = null
    var witjhopen: String? = null
    var withclose: String? = null
    var mid: String? = null
    var rupees: String? = null
    var mode: String? = null
    var betting_allow: String? = null
    var gpay_label: String? = null
    var paytm_label: String? = null
    var user_demo: String? = null
    /**
     * Request code passed with the chooser intent built in imageChooser.
     */
    var SELECT_PICTURE = 200
    lateinit var back_arrow: LinearLayout
    var transfer_permission: String? = null
    var screenshot: String? = null
    var phonepe_label: String? = null

    var permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    companion object {
        // Request code attached to the permission request made in
        // requestPermissionForReadExternalStorage.
        private const val READ_STORAGE_PERMISSION_REQUEST_CODE = 41
    }

    lateinit var transferTo: TextView
    lateinit var selectedmode: TextView
    lateinit var addpoint: TextView
    lateinit var uploadimg: TextView
    var IVPreviewImage: ImageView? = null
    var whatsapp: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_point_request)
        supportActionBar?.hide()
        // Set before the submit listener is wired so its isEmpty check starts from an empty list
        // rather than null.
        path = ArrayList()
        sharedPreferences = getSharedPreferences("gameapp", Context.MODE_PRIVATE)
        base_url = sharedPreferences.getString("baseurl", "")
        appkey = sharedPreferences.getString("appkey", "")
        userid = sharedPreferences.getString("id", "")
        username = sharedPreferences.getString("username", "")
        apikey = sharedPreferences.getString("apikey", "")
        mid = sharedPreferences.getString("mid", "")

        // These three extras become points, payment mode and payment number in submitRequest, and
        // the fail dialog's retry reuses them unchanged.
        rupees = intent.getStringExtra("rupees")
        mode = intent.getStringExtra("paymentmode")
        label = intent.getStringExtra("value")

        wallet_cart = findViewById(R.id.wallet_cart)
        whatsapp = findViewById(R.id.whatsapp)
        wallet_cart.visibility = View.INVISIBLE
        back_arrow = findViewById(R.id.back_arrow)
        back_arrow.visibility = View.VISIBLE
        back_arrow.setOnClickListener { finish() }

        error = findViewById(R.id.error)
        btn = findViewById(R.id.add_point_request)
        transferTo = findViewById(R.id.transfer)
        // The label is placed inside HTML bold tags, so a label of abc renders as Transfer to:
        // followed by abc in bold, and any markup inside the label is interpreted too.
        val lab = "Transfer to: <b>" + label + "</b> "
        transferTo.text = Html.fromHtml(lab)
        selectedmode = findViewById(R.id.selected_mode)
        selectedmode.text = "Selected mode: " + mode
        addpoint = findViewById(R.id.selected_points)
        addpoint.text = "Add Points: " + rupees
        uploadimg = findViewById(R.id.upload_image)
        title = findViewById(R.id.title)
        title.text = "Add Point Request"
        IVPreviewImage = findViewById(R.id.image)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            whatsapp!!.setOnClickListener {
            }
        }

        uploadimg.setOnClickListener {
            // Check if the READ_EXTERNAL_STORAGE permission is granted
            if (checkPermissionForReadExternalStorage()) {
                // Opens the album limited to one selection; the chosen paths come back through
                // onActivityResult.
                FishBun.with(this).setImageAdapter(GlideAdapter()).setMaxCount(1).startAlbum()
            } else {
                // Request the permission
                try {
                    // A failure here is only printed; nothing else happens until the user taps
                    // again.
                    requestPermissionForReadExternalStorage();
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
        }
        btn.setOnClickListener {
            // Blocks submission until at least one image path exists and shows the error text
            // instead.
            if (path!!.isEmpty()) {
                error.visibility = View.VISIBLE
                error.text = "Please attach screenshot"
            } else {
                submitRequest(rupees, mode, label)
            }
        }
    }

    // Function to check if READ_EXTERNAL_STORAGE permission is granted
    fun checkPermissionForReadExternalStorage(): Boolean {
        // Granted only when the check returns PERMISSION_GRANTED; any other result sends the click
        // to the permission request.
        val result = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        return result == PackageManager.PERMISSION_GRANTED
    }

    // Function to request READ_EXTERNAL_STORAGE permission
    @Throws(Exception::class)
    fun requestPermissionForReadExternalStorage() {
        try {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                READ_STORAGE_PERMISSION_REQUEST_CODE
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Rethrown after printing so the caller's catch in the upload listener also sees it.
            throw e
        }
    }

    /**
     * Builds an ACTION_GET_CONTENT chooser for any image type, tagged with SELECT_PICTURE, and
     * also records the intent, carrying the current path list, as this activity's own result.
     */
    fun imageChooser() {

        // create an instance of the
        // intent of the type image
        val i = Intent()
        i.setType("image/*")
        i.setAction(Intent.ACTION_GET_CONTENT)
        i.putStringArrayListExtra("selectedItems", path);
        this.setResult(RESULT_OK, i);
        // pass the constant to compare it
        // with the returned requestCode
        startActivityForResult(
            Intent.createChooser(i, "Select Picture"),
            SELECT_PICTURE
        );
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 27 and RESULT_OK is handled; any other result leaves
        // path and the preview untouched.
        if ((requestCode == 27) && (resultCode == RESULT_OK)) {

            // Replaces the whole list with the "intent_path" string list from the returned intent.
            path = data!!.getStringArrayListExtra("intent_path")
            IVPreviewImage!!.visibility = View.VISIBLE
            // The first entry is parsed as a Uri and loaded into the preview with icon_bid as
            // placeholder and no fade.
            Picasso.get().load(Uri.parse(path!!.get(0).toString()))
                .placeholder(R.drawable.icon_bid).noFade()
                .into(IVPreviewImage);

        }

    }

    /**
     * Inserts the bitmap into the MediaStore images collection under the title "Title" and returns
     * the string result of that insert parsed as a Uri.
     */
    fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title",null)
        return Uri.parse(path)
    }

    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // True only when an active network exists and reports itself connected.
        return !(cm.activeNetworkInfo == null || !cm.activeNetworkInfo!!.isConnected)
    }

    private fun submitRequest(
        points: String?,
        payment_mode: String?,
        payment_number: String?

    ) {
        // When offline no loading indicator is shown; the user gets the red snackbar and the fail
        // dialog, whose retry runs this check again.
        if (isNetworkConnected()) {
            showLoading()
            // Every text field is sent as its own form-data part; a null value reaching any !!
            // here throws before the call is made.
            val apikey = RequestBody.create(MultipartBody.FORM, this.apikey!!)
            val m_id = RequestBody.create(MultipartBody.FORM, this.mid!!)
            val user_id = RequestBody.create(MultipartBody.FORM, this.userid!!)
            val point = RequestBody.create(MultipartBody.FORM, points!!)
            val pay_mode = RequestBody.create(MultipartBody.FORM, payment_mode!!)
            val pay_num = RequestBody.create(MultipartBody.FORM, payment_number!!)
            val Appkey = RequestBody.create(MultipartBody.FORM, this.appkey!!)
            // File creating from selected URL
            val realPath = getRealPathFromURI(Uri.parse(path!!.get(0).toString()))
            val file = File(realPath);
            val filePart = file.asRequestBody("image/*".toMediaTypeOrNull())
            // The image goes in the "uploadfile[]" field, named after the file's own name.
            val image = MultipartBody.Part.createFormData("uploadfile[]", file.name, filePart)

            val api = APIClient.getInstance(base_url).create(
                ApiPlaceHolder::class.java
            )

            val call = api.addPointRequest(
                image,
                apikey,
                m_id,
                user_id,
                point,
                pay_mode,
                pay_num,
                Appkey
            )

            // The call runs asynchronously; one of the two callbacks below ends the loading state
            // and shows a dialog.
            call.enqueue(object :
                Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Only status 200 is parsed; any other code is treated as a failure without
                    // reading the body.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            try {
                                // The body is read fully as a string and parsed as JSON; a
                                // "status" of exactly "success" counts as success, and anything
                                // else shows the server's "message".
                                val jsonResponse = response.body()!!.string()
                                val json = JSONObject(jsonResponse)
                                val status = json.getString("status")
                                if (status == "success") {
                                    showSnackBarGreen("Requested Points Added")
                                    popupsuccess()
                                    hideLoading()
                                } else {
                                    val message = json.getString("message")
                                    showSnackBarRed(message)
                                    hideLoading()
                                    popupfail()
                                }
                            } catch (e: IOException) {
                                showSnackBarRed("Something Error!!")
                                hideLoading()
                                popupfail()
                            } catch (e: JSONException) {
                                showSnackBarRed("Something Error!!")
                                hideLoading()
                                popupfail()
                            }
                        }
                    } else {
                        showSnackBarRed("Something Error!!")
                        hideLoading()
                        popupfail()
                    }
                }

                // Transport-level failures such as no connection or timeout arrive here and are
                // shown only as "Fail".
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    t.printStackTrace()
                    showSnackBarRed("Fail")
                    hideLoading()
                    popupfail()
                }
            }
            )
        } else {
            showSnackBarRed("No Internet")
            popupfail()

        }

    }

    private fun popupfail() {
        // Builds a fresh dialog on each failure; inflating with the content view as parent but not
        // attaching it gives the layout its params while the dialog owns the view.
        val dialogBuilder = AlertDialog.Builder(this@AddPointRequest, R.style.CustomAlertDialog)

        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView: View =
            LayoutInflater.from(this@AddPointRequest)
                .inflate(R.layout.popup_fail, viewGroup, false)
        val buttonOk = dialogView.findViewById<AppCompatButton>(R.id.ok)
        val retry = dialogView.findViewById<AppCompatButton>(R.id.retry)
        val title = dialogView.findViewById<TextView>(R.id.fail)
        val contact_us = dialogView.findViewById<TextView>(R.id.contact)
        title.text = "Fail"
        // Hides the contact line, leaving only the title and the ok and retry buttons.
        contact_us.visibility = View.GONE
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()

        buttonOk.setOnClickListener {
            alertDialog.dismiss()
        }
        retry.setOnClickListener {
            alertDialog.dismiss()
            // Retry resends with the intent values and whatever path currently holds, so a further
            // failure opens another fail dialog.
            submitRequest(rupees, mode, label)

        }
        alertDialog.show()
    }

    private fun popupsuccess() {
        val dialogBuilder = AlertDialog.Builder(this@AddPointRequest, R.style.CustomAlertDialog)

        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView: View =
            LayoutInflater.from(this@AddPointRequest)
                .inflate(R.layout.popup_success, viewGroup, false)
        val buttonOk = dialogView.findViewById<AppCompatButton>(R.id.ok)
        val success = dialogView.findViewById<TextView>(R.id.payment)
        val pointAdded = dialogView.findViewById<TextView>(R.id.points_Added)
        // Hides the points line so only the Success text shows.
        pointAdded.visibility = View.GONE
        success.text = "Success"
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()

        buttonOk.setOnClickListener {
            alertDialog.dismiss()
            // Dismissing starts AddPoint on top; this activity is not finished here and stays on
            // the back stack.
            val intent = Intent(
                this@AddPointRequest,
                AddPoint::class.java
            )
            startActivity(intent)
        }
        alertDialog.show()
    }

    /**
     * Queries the Uri with no projection or filter, moves to the first row and returns its "_data"
     * column; a null cursor throws at the !!.
     */
    fun getRealPathFromURI(uri: Uri?): String {
        val cursor =
            contentResolver.query(
                uri!!,
                null,
                null,
                null,
                null
            )
        cursor!!.moveToFirst()
        val idx: Int = cursor.getColumnIndex("_data")
        return cursor.getString(idx)
    }

}
