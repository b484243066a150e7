/*
 * Receives the outcome of each AuthService request; each request reports one success or one
 * failure method. Failure methods get a newly built result model that holds only a message, not
 * the server's body.
 */
package com.alleto.services.auth

import com.alleto.services.auth.model.language.LanguageResultModel
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.services.auth.model.sendotp.AuthSendOTPResultModel
import com.alleto.services.auth.model.signup.AuthSignUpResultModel
import com.alleto.services.auth.model.verifyotp.AuthVerifyOtpResultModel
import com.alleto.services.language.LanguageModel
import java.util.ArrayList

/**
 * This is callback to return the result of the Auth Service
 */

interface AuthServiceCallback {

    fun onLoginSuccess(authLoginResultModel: AuthLoginResultModel)

    fun onLoginFailure(authLoginResultModel: AuthLoginResultModel)

    fun onSignUpSuccess(authSignInResultModel: AuthSignUpResultModel)

    fun onSignUpFailure(authSignInResultModel: AuthSignUpResultModel)

    fun onSendOtpSuccess(authSendOTPResultModel: AuthSendOTPResultModel)

    fun onSendOtpFailure(authSendOTPResultModel: AuthSendOTPResultModel)

    fun onReSendOtpSuccess(authSendOTPResultModel: AuthSendOTPResultModel)

    fun onReSendOtpFailure(authSendOTPResultModel: AuthSendOTPResultModel)

    fun onVerifyOtpSuccess(authVerifyOtpResultModel: AuthVerifyOtpResultModel)

    /**
     * The message comes from the server's error body when it parses, otherwise a fixed text.
     */
    fun onVerifyOtpFailure(authVerifyOtpResultModel: AuthVerifyOtpResultModel)

    /**
     * data is the language model read back from preferences after saving, and languages may be
     * null.
     */
    fun onLanguageSuccess(data: LanguageModel,languages:ArrayList<LanguageResultModel.LanguageModel>?)

    fun onLanguageFailure()

}
