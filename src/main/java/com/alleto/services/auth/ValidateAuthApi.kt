package com.alleto.services.auth

import com.alleto.services.auth.model.validateToken.ValidateRequestToken
import com.alleto.services.auth.model.validateToken.ValidateResultToken
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ValidateAuthApi {
    @POST("https://auth.example:9500/validateToken")
    fun validateApi(@Body validateRequestToken: ValidateRequestToken): Call<ValidateResultToken>
}
