/*
 * Declares the POST endpoints for signing in and setting up an account: login, sign-up, sending
 * and checking a one-time password, loading the language strings and loading the active campaign.
 * Each method only builds a Call. Nothing is sent until the caller executes or enqueues it on a
 * Retrofit such as ApiService, which resolves the Constants paths against its base URL and lets
 * Gson map the JSON reply onto the result class.
 */
package com.alleto.services.auth

import com.alleto.services.auth.model.activeCamapign.ActiveCampaignRequestModel
import com.alleto.services.auth.model.activeCamapign.ActiveCampaignResult
import com.alleto.services.auth.model.language.LanguageRequestModel
import com.alleto.services.auth.model.login.AuthLoginRequestModel
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.services.auth.model.sendotp.AuthSendOTPRequestModel
import com.alleto.services.auth.model.sendotp.AuthSendOTPResultModel
import com.alleto.services.auth.model.signup.AuthSignUpRequestModel
import com.alleto.services.auth.model.signup.AuthSignUpResultModel
import com.alleto.services.auth.model.verifyotp.AuthVerifyOtpRequestModel
import com.alleto.services.auth.model.verifyotp.AuthVerifyOtpResultModel
import com.alleto.utilities.Constants
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit interface of the auth endpoints. Each request model is sent as the POST body.
 */
interface AuthApi {

    /**
     * A reply with jwt set means success; otherwise message gives the reason for the failure.
     */
    @POST(Constants.Login_URL)
    fun loginApi(@Body authLoginRequestModel: AuthLoginRequestModel): Call<AuthLoginResultModel>

    @POST(Constants.SignIn_URL)
    fun signInApi(@Body authSignUpRequestModel: AuthSignUpRequestModel): Call<AuthSignUpResultModel>

    @POST(Constants.Send_OTP_URL)
    fun sendOTPApi(@Body authSendOTPRequestModel: AuthSendOTPRequestModel): Call<AuthSendOTPResultModel>

    @POST(Constants.Verify_OTP_URL)
    fun verifyOTPApi(@Body authVerifyOtpRequestModel: AuthVerifyOtpRequestModel): Call<AuthVerifyOtpResultModel>

    /**
     * The reply is typed as a raw JsonObject, so the caller reads the keys it needs itself.
     */
    @POST(Constants.LanguageApi)
    fun languageApi(@Body languageRequestModel: LanguageRequestModel): Call<JsonObject>

    @POST(Constants.Get_Active_Campaign_Data)
    fun activeCampaignApi(@Body activeCampaignRequestModel: ActiveCampaignRequestModel): Call<ActiveCampaignResult>
}
