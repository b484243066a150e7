/*
 * Built once, lazily and thread-safely, on first access; unlike the builders that follow BASE_URL,
 * it is never rebuilt and adds no auth header.
 */
package com.alleto.services.auth

import com.alleto.utilities.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the validate-token call, on Constants.ValidateApi_Base_URL.
 */
object ValidateApiService {
    val retrofitObj: Retrofit? by lazy {
        Retrofit.Builder()
            .baseUrl(Constants.ValidateApi_Base_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
