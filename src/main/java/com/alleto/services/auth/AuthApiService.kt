package com.alleto.services.auth

import com.alleto.utilities.Constants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the calls made after login: every request carries "Authorization: Bearer <jwt>",
 * read per request since the token changes at login. It is rebuilt when Constants.BASE_URL has
 * changed since it was made.
 */
object AuthApiService {
    private var retrofit: Retrofit? = null

    @get:JvmName("retrofitObj")
    val retrofitObj: Retrofit?
        get() {
            if (retrofit?.baseUrl()?.toString() != Constants.BASE_URL) {
                val client = OkHttpClient.Builder().addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder()
                        .header(Constants.authorization, Constants.bearer + AuthService.instance.getLoginUserDetail())
                        .build())
                }.build()
                retrofit = Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return retrofit
        }

    fun getRetrofitObj(): Retrofit? = retrofitObj
}
