package com.alleto.services.api

import com.alleto.utilities.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the calls made before login (login, sign-up, OTP, language), with no auth header.
 * It is rebuilt when Constants.BASE_URL has changed since it was made.
 */
object ApiService {
    private var retrofit: Retrofit? = null

    val retrofitObj: Retrofit?
        get() {
            if (retrofit?.baseUrl()?.toString() != Constants.BASE_URL) {
                retrofit = Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return retrofit
        }
}
