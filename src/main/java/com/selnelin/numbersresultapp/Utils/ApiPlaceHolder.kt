/*
 * Declares the backend's endpoints for Retrofit. Each method returns a Call that a screen
 * enqueues, and its path is resolved against the base URL the client was built with. Most calls
 * return the raw ResponseBody, which the screens read once as text and parse with org.json. The
 * methods typed Call<JsonObject> need a converter on the client that can build a Gson JsonObject,
 * and addPointRequest sends multipart form parts instead of a JSON body.
 */
package com.selnelin.numbersresultapp.Utils

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The backend's endpoints: every call is a POST of a JSON body to the path named after the method. */
interface ApiPlaceHolder {

    /**
     * The paths have no leading slash, so Retrofit appends them to the base URL's own path, which
     * must end in a slash.
     */
    @POST("addPoint")
    fun addPoint(@Body body: JsonObject?): Call<ResponseBody>

    /**
     * Takes only appkey and mid, because LoginScreen calls it before anyone has signed in.
     */
    @POST("appSettings")
    fun appSettings(@Body body: JsonObject?): Call<ResponseBody>

    @POST("changePassword")
    fun changePassword(@Body body: JsonObject?): Call<ResponseBody>

    @POST("checkUserAccount")
    fun checkUserAccount(@Body body: JsonObject?): Call<ResponseBody>

    @POST("contact1")
    fun contact1(@Body body: JsonObject?): Call<ResponseBody>

    @POST("contactList")
    fun contactList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("galiDesawarGameList")
    fun galiDesawarGameList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("getBankDetails")
    fun getBankDetails(@Body body: JsonObject?): Call<ResponseBody>

    /**
     * ManagePhonePe sends apikey, appkey, mid and userid, and reads data as an object of objects
     * that holds paytm, googlepay and phonepe.
     */
    @POST("getContact")
    fun getContact(@Body body: JsonObject?): Call<ResponseBody>

    /**
     * The body is converted by the client, so callers get a parsed tree instead of text, and a
     * reply that cannot be converted arrives in onFailure.
     */
    @POST("getGalidesawarBidsList")
    fun getGalidesawarBidsList(@Body body: JsonObject?): Call<JsonObject>

    @POST("getGalidesawarWinList")
    fun getGalidesawarWinList(@Body body: JsonObject?): Call<JsonObject>

    @POST("getGamePoint")
    fun getGamePoint(@Body body: JsonObject?): Call<ResponseBody>

    @POST("getMainPoint")
    fun getMainPoint(@Body body: JsonObject?): Call<ResponseBody>

    @POST("getNotice")
    fun getNotice(@Body body: JsonObject?): Call<ResponseBody>

    @POST("getStarlineBid")
    fun getStarlineBid(@Body body: JsonObject?): Call<JsonObject>

    @POST("getStarlineDetail")
    fun getStarlineDetail(@Body body: JsonObject?): Call<ResponseBody>

    @POST("getStarlineList")
    fun getStarlineList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("getStarlineWin")
    fun getStarlineWin(@Body body: JsonObject?): Call<JsonObject>

    @POST("getWalletList")
    fun getWalletList(@Body body: JsonObject?): Call<JsonObject>

    @POST("howToPlay")
    fun howToPlay(@Body body: JsonObject?): Call<ResponseBody>

    /**
     * LoginScreen sends appkey, mid, mobile and password, and reads data as a map from a key to
     * the user object.
     */
    @POST("login")
    fun login(@Body body: JsonObject?): Call<ResponseBody>

    @POST("marketBanners")
    fun marketBanners(@Body body: JsonObject?): Call<ResponseBody>

    @POST("marketGetBids")
    fun marketGetBids(@Body body: JsonObject?): Call<JsonObject>

    @POST("marketGetGame")
    fun marketGetGame(@Body body: JsonObject?): Call<ResponseBody>

    @POST("marketGetGameList")
    fun marketGetGameList(@Body body: JsonObject?): Call<JsonObject>

    @POST("marketGetWins")
    fun marketGetWins(@Body body: JsonObject?): Call<JsonObject>

    @POST("marketSubmitBidMultiple")
    fun marketSubmitBidMultiple(@Body body: JsonObject?): Call<ResponseBody>

    @POST("popupBanner")
    fun popupBanner(@Body body: JsonObject?): Call<ResponseBody>

    @POST("profileGetList")
    fun profileGetList(@Body body: JsonObject?): Call<ResponseBody>

    @POST("register")
    fun register(@Body body: JsonObject?): Call<ResponseBody>

    @POST("registercreateacc")
    fun registercreateacc(@Body body: JsonObject?): Call<ResponseBody>

    @POST("registernewreq")
    fun registernewreq(@Body body: JsonObject?): Call<ResponseBody>

    @POST("registerregacc")
    fun registerregacc(@Body body: JsonObject?): Call<ResponseBody>

    @POST("resendOtp")
    fun resendOtp(@Body body: JsonObject?): Call<ResponseBody>

    @POST("resetPassword")
    fun resetPassword(@Body body: JsonObject?): Call<ResponseBody>

    @POST("setLanguage")
    fun setLanguage(@Body body: JsonObject?): Call<ResponseBody>

    @POST("submitEnquiry")
    fun submitEnquiry(@Body body: JsonObject?): Call<ResponseBody>

    @POST("submitMultipleBid")
    fun submitMultipleBid(@Body body: JsonObject?): Call<ResponseBody>

    @POST("submitStarlineMultipleBid")
    fun submitStarlineMultipleBid(@Body body: JsonObject?): Call<ResponseBody>

    @POST("transferPoints")
    fun transferPoints(@Body body: JsonObject?): Call<ResponseBody>

    @POST("updateBankDetails")
    fun updateBankDetails(@Body body: JsonObject?): Call<ResponseBody>

    /**
     * ManagePhonePe adds type, which names the contact field to replace, and number, the new text.
     */
    @POST("updateContact")
    fun updateContact(@Body body: JsonObject?): Call<ResponseBody>

    @POST("updateProfile")
    fun updateProfile(@Body body: JsonObject?): Call<ResponseBody>

    @POST("verifyOtp")
    fun verifyOtp(@Body body: JsonObject?): Call<ResponseBody>

    @POST("walletHistory")
    fun walletHistory(@Body body: JsonObject?): Call<JsonObject>

    @POST("walletWithdraw")
    fun walletWithdraw(@Body body: JsonObject?): Call<ResponseBody>

    @Multipart
    @POST("addPointRequest")
    fun addPointRequest(
        @Part image: MultipartBody.Part,
        @Part("apikey") apikey: RequestBody,
        @Part("mid") mid: RequestBody,
        @Part("userid") userid: RequestBody,
        @Part("points") points: RequestBody,
        @Part("paymentmode") paymentmode: RequestBody,
        @Part("paymentnumber") paymentnumber: RequestBody,
        @Part("appkey") appkey: RequestBody
    ): Call<ResponseBody>
}
