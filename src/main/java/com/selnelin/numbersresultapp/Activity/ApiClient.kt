package com.selnelin.numbersresultapp.Activity

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    const val BASE_URL="https://api.example/appapi/api/"
    private lateinit var retrofitDetails: Retrofit
    /**
     * Builds a new OkHttp client and Retrofit on every call. The stored field is overwritten each
     * time, not reused.
     */
    fun getInstance(): Retrofit {
        val logging = HttpLoggingInterceptor()
        // BODY logs the full request and response bodies along with the headers.
        logging.level = HttpLoggingInterceptor.Level.BODY
        val innerClientNotification = OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(logging)
            .build()

        retrofitDetails = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(innerClientNotification)
            .addConverterFactory(GsonConverterFactory.create())
            .build()


        return retrofitDetails
    }
}
