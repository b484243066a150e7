/*
 * Retrofit interface for one token-validation POST whose URL is supplied with each call through
 * @Url rather than fixed in the annotation.
 */
package com.alleto.services.auth

import com.alleto.services.auth.model.validateToken.ValidateRequestToken
import com.alleto.services.auth.model.validateToken.ValidateResultToken
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ValidateAuthApi {
    @POST
    fun validateApi(@Url url: String, @Body validateRequestToken: ValidateRequestToken): Call<ValidateResultToken>
}
