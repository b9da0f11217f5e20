package com.selnelin.numbersresultapp.Utils

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {

    const val BASE_URL="https://api.example/appapi/api/"
    // The app's own identity, sent as "appkey" and "mid" with every request.
    const val APP_KEY = "nra-android-1"
    const val MID = "1"
    private lateinit var retrofitDetails: Retrofit
    /**
     * Builds a new OkHttp client and Retrofit for [baseUrl] (the stored "baseurl") on every call.
     * The stored field is overwritten each time, not reused.
     */
    fun getInstance(baseUrl: String? = BASE_URL): Retrofit {
        val logging = HttpLoggingInterceptor()
        // BODY logs the full request and response bodies along with the headers.
        logging.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(logging)
            .build()

        retrofitDetails = Retrofit.Builder()
            .baseUrl(baseUrl ?: BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()


        return retrofitDetails
    }
}
