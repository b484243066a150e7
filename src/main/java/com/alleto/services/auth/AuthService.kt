package com.alleto.services.auth

import com.alleto.application.AlleToApplication
import com.alleto.services.api.ApiService
import com.alleto.services.auth.model.language.LanguageRequestModel
import com.alleto.services.auth.model.language.LanguageResultModel
import com.alleto.services.auth.model.login.AuthLoginRequestModel
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.services.auth.model.sendotp.AuthSendOTPRequestModel
import com.alleto.services.auth.model.sendotp.AuthSendOTPResultModel
import com.alleto.services.auth.model.signup.AuthSignUpRequestModel
import com.alleto.services.auth.model.signup.AuthSignUpResultModel
import com.alleto.services.auth.model.verifyotp.AuthVerifyOtpRequestModel
import com.alleto.services.auth.model.verifyotp.AuthVerifyOtpResultModel
import com.alleto.services.language.LanguageManager
import com.alleto.services.language.LanguageModel
import com.alleto.services.liveTrackingService.CFLocationManagerPath
import com.alleto.utilities.Preference
import com.alleto.utilities.Utility
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Auth Service
 */

class AuthService {

    /**
     * get instance of the AuthService
     *
     * @return : AuthService
     */
     companion object {
        private var mAuthService : AuthService? = null
        private lateinit var preference : Preference

        /**
         * Lazily creates the single instance under a lock. The same first call also sets up
         * preference, so the application context must already exist by then.
         */
        @get:JvmName("instance")
        val instance: AuthService
            @Synchronized get() {
                if (mAuthService == null) {
                    mAuthService = AuthService()
                    // The preference is created only together with the first instance, so it is
                    // ready for every instance method.
                    preference = Preference(AlleToApplication.getContext()!!)
                }
                return mAuthService as AuthService
            }

        fun getInstance(): AuthService? = instance
    }

    /**
     * ApiService.retrofitObj must be set before any auth call. A new AuthApi proxy is created on
     * every call.
     */
    private fun getHttpClient(): AuthApi {
        return ApiService.retrofitObj!!.create(AuthApi::class.java)
    }


    /**
     * This method is used to call the login api and return the result through the callback
     * @param authLoginRequestModel : login request object
     * @param authServiceCallback : callback object
     */
    fun loginUser(authLoginRequestModel: AuthLoginRequestModel, authServiceCallback: AuthServiceCallback) {
        getHttpClient().loginApi(authLoginRequestModel).enqueue(object : Callback<AuthLoginResultModel> {
            override fun onResponse(call: Call<AuthLoginResultModel>, response: Response<AuthLoginResultModel>) {
                if (response.isSuccessful) {
                    // A successful response is expected to carry a body. The model is handed over
                    // exactly as the server sent it.
                    authServiceCallback.onLoginSuccess(response.body()!!)
                } else {
                    // The server's error body is not read here. Callers get the same fixed message
                    // for an HTTP error as for a network failure.
                    val authLoginResultModel = AuthLoginResultModel()
                    authLoginResultModel.message = Utility.changeString.failedLogin
                    authServiceCallback.onLoginFailure(authLoginResultModel)

                }
            }

            // Retrofit calls this when no usable response was produced, such as a network error or
            // an unreadable body.
            override fun onFailure(call: Call<AuthLoginResultModel>, throwable: Throwable) {
                val authLoginResultModel = AuthLoginResultModel()
                authLoginResultModel.message = Utility.changeString.failedLogin
                authServiceCallback.onLoginFailure(authLoginResultModel)
            }
        })
    }


    /**
     * This method is used to call the sign-up api and show the result accordingly
     * @param authServiceCallback : auth serviceCallback object for success and failure for signup
     * @param authSignInRequestModel : login request model for signUp api
     */
    fun signupUser(authSignInRequestModel: AuthSignUpRequestModel, authServiceCallback: AuthServiceCallback) {
        getHttpClient().signInApi(authSignInRequestModel).enqueue(object : Callback<AuthSignUpResultModel> {
            override fun onResponse(call: Call<AuthSignUpResultModel>, response: Response<AuthSignUpResultModel>) {
                if (response.isSuccessful) {
                    authServiceCallback.onSignUpSuccess(response.body()!!)
                } else {
                    val authSignUpResultModel = AuthSignUpResultModel()
                    authSignUpResultModel.message = Utility.changeString.failedSignUp.toString()
                    authServiceCallback.onSignUpFailure(authSignUpResultModel)
                }
            }

            override fun onFailure(call: Call<AuthSignUpResultModel>, throwable: Throwable) {
                val authSignUpResultModel = AuthSignUpResultModel()
                authSignUpResultModel.message = Utility.changeString.failedSignUp.toString()
                authServiceCallback.onSignUpFailure(authSignUpResultModel)
            }
        })
    }

    /**
     * This method is used to send otp
     */
    fun sendOtpApi(authSendOTPRequestModel: AuthSendOTPRequestModel, authServiceCallback: AuthServiceCallback){
        getHttpClient().sendOTPApi(authSendOTPRequestModel).enqueue(object : Callback<AuthSendOTPResultModel>{
            override fun onFailure(call: Call<AuthSendOTPResultModel>, throwable: Throwable) {
                    val authSendOTPResultModel = AuthSendOTPResultModel()
                    authSendOTPResultModel.message = Utility.changeString.errorSendOTP.toString()
                    authServiceCallback.onSendOtpFailure(authSendOTPResultModel)
            }

            override fun onResponse(call: Call<AuthSendOTPResultModel>, response: Response<AuthSendOTPResultModel>) {
                if (response.isSuccessful) {
                    authServiceCallback.onSendOtpSuccess(response.body()!!)
                } else {
                    val authSendOTPResultModel = AuthSendOTPResultModel()
                    authSendOTPResultModel.message = Utility.changeString.errorSendOTP.toString()
                    authServiceCallback.onSendOtpFailure(authSendOTPResultModel)
                }
            }

        })
    }

    /**
     * This method is used to resend otp
     */
    fun resendOtpApi(authSendOTPRequestModel: AuthSendOTPRequestModel, authServiceCallback: AuthServiceCallback){
        // This uses the same endpoint as sendOtpApi. It differs only in routing the result to the
        // resend callbacks, so callers can tell a first send from a resend.
        getHttpClient().sendOTPApi(authSendOTPRequestModel).enqueue(object : Callback<AuthSendOTPResultModel>{
            override fun onFailure(call: Call<AuthSendOTPResultModel>, throwable: Throwable) {
                val authSendOTPResultModel = AuthSendOTPResultModel()
                authSendOTPResultModel.message = Utility.changeString.errorSendOTP.toString()
                authServiceCallback.onReSendOtpFailure(authSendOTPResultModel)
            }

            override fun onResponse(call: Call<AuthSendOTPResultModel>, response: Response<AuthSendOTPResultModel>) {
                if (response.isSuccessful) {
                    authServiceCallback.onReSendOtpSuccess(response.body()!!)
                } else {
                    val authSendOTPResultModel = AuthSendOTPResultModel()
                    authSendOTPResultModel.message = Utility.changeString.errorSendOTP.toString()
                    authServiceCallback.onReSendOtpFailure(authSendOTPResultModel)
                }
            }
        })
    }

    /**
     * This method is used for verify otp
     */
    fun verifyOtpApi(authVerifyOtpRequestModel: AuthVerifyOtpRequestModel, authServiceCallback: AuthServiceCallback){
        getHttpClient().verifyOTPApi(authVerifyOtpRequestModel).enqueue(object : Callback<AuthVerifyOtpResultModel>{
            override fun onFailure(call: Call<AuthVerifyOtpResultModel>, throwable: Throwable) {
                val authVerifyOtpResultModel = AuthVerifyOtpResultModel()
                    authVerifyOtpResultModel.message = "Unable to verify OTP"
                    authServiceCallback.onVerifyOtpFailure(authVerifyOtpResultModel)
            }

            override fun onResponse(call: Call<AuthVerifyOtpResultModel>, response: Response<AuthVerifyOtpResultModel>) {
                if (response.isSuccessful) {
                    authServiceCallback.onVerifyOtpSuccess(response.body()!!)
                } else {
                    // Unlike the other calls, a failed verify parses the server's error body. This
                    // lets the server's own message reach the caller; a body that is empty or not
                    // JSON shaped like AuthVerifyOtpResultModel gives the transport failure's message.
                    val type = object : TypeToken<AuthVerifyOtpResultModel>() {

                    }.type
                    val gson = Gson()

                    val errorResponse: AuthVerifyOtpResultModel? = try { gson.fromJson(response.errorBody()!!.charStream(), type) } catch (e: Exception) { null }
                    val authVerifyOtpResultModel = AuthVerifyOtpResultModel()
                    authVerifyOtpResultModel.message = errorResponse?.message ?: "Unable to verify OTP"
                    authServiceCallback.onVerifyOtpFailure(authVerifyOtpResultModel)
                }
            }
        })
    }

    /**
     * language service api to get language module details
     * return success or failure as per callback
     */
    fun languageApi(languageRequestModel : LanguageRequestModel, authServiceCallback: AuthServiceCallback){
        getHttpClient().languageApi(languageRequestModel).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.isSuccessful) {
                    // The body is parsed twice. The raw map keeps every key, including ones the
                    // typed model has no field for, and both forms are passed to setLanguages.
                    val res = Gson().fromJson(response.body().toString(), Map::class.java) as MutableMap<*, *>
                    val languageModelDetail: LanguageResultModel = Gson().fromJson(response.body().toString(), LanguageResultModel::class.java)
                    // The model is saved before the callback fires because the next line reads it
                    // back from preferences, not from memory.
                    saveLanguageModelDetail(LanguageManager.getInstance()!!.setLanguages(languageModelDetail, res))
                    authServiceCallback.onLanguageSuccess(getLanguageModelDetail(), languageModelDetail.languages)
                } else {
                    authServiceCallback.onLanguageFailure()
                }
            }


            override fun onFailure(call: Call<JsonObject>, throwable: Throwable) {
                authServiceCallback.onLanguageFailure()
            }
        })
    }

    /**
     * save language model detail
     */
    fun saveLanguageModelDetail(languageModel: LanguageModel) {
        val gson = Gson()
        val json = gson.toJson(languageModel)
        // The model is stored as a JSON string. getLanguageModelDetail treats an empty string as
        // "nothing saved".
        preference.languageModel = json
    }

    /**
     * get language model detail, rebuilding the default one when none is saved or it can't be read
     */
    fun getLanguageModelDetail(): LanguageModel {
        val stringLanguageModel = preference.languageModel
        var model: LanguageModel?

        try {
            // An empty stored string means no model has been saved yet.
            if (stringLanguageModel.isNotEmpty()) {
                model = Gson().fromJson(stringLanguageModel, LanguageModel::class.java)
            } else {
                // The next line reads the preference again, so this call is relied on to leave a
                // model there.
                LanguageManager.getInstance()!!.setLanguageResultModel()
                model = Gson().fromJson(preference.languageModel, LanguageModel::class.java) as LanguageModel
            }
        } catch (e: Exception) {
            LanguageManager.getInstance()!!.setLanguageResultModel()
            model = Gson().fromJson(preference.languageModel, LanguageModel::class.java) as LanguageModel
        }

        return model!!
    }


    /**
     * this method is used to save the jwt in the shared preference when login in success
     * @param authSignInResultModel : contains  jwt token in the response which saved to the shared preference through this method
     */
    fun saveLoginUserAuthDetail(authSignInResultModel: AuthSignUpResultModel) {
        // The jwt must be non-null. Saving it replaces any token stored before.
        preference.jwt = authSignInResultModel.jwt!!
    }

    /**
     * this method is used to save the jwt in the shared preference when login in success
     * @param authLoginResultModel : contains  jwt token in the response which saved to the shared preference through this method
     */
    fun saveLoginUserAuthDetail(authLoginResultModel: AuthLoginResultModel) {
        // This is the same rule as the sign-up overload. The overload is chosen by the result
        // type, so each flow saves its own jwt.
        preference.jwt = authLoginResultModel.jwt!!
    }



    /**
     * this method is used to save the jwt in the shared preference when login in success
     */
    fun saveLoginUserAuthDetail(authVerifyOtpResultModel: AuthVerifyOtpResultModel) {
        // After a successful OTP verify, the jwt returned there becomes the stored token.
        preference.jwt = authVerifyOtpResultModel.jwt!!
    }



    /**
     * this method is used to fetch user details saved in the preference
     */
    fun getLoginUserDetail(): String {
        return preference.jwt
    }

    @get:JvmName("loginUserDetail")
    val loginUserDetail: String get() = getLoginUserDetail()

    fun clearUserDetail() {
        // This wipes every stored preference, not only the token. The next getLanguageModelDetail
        // call then rebuilds the default model if it finds nothing saved.
        preference.clearAll()
        // Recorded workouts are erased as well, so they do not carry over to the next account that
        // signs in.
        CFLocationManagerPath.getInstance().eraseAllWorkOut()
    }
}
