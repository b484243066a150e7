/*
 * Declares the outcome callbacks the interactor raises to its presenter. There is one success and
 * one failure method each for login, signup, sending an OTP, resending it, verifying it and the
 * language request. Every method except the language failure gets the service's result model, so
 * failures still carry the reply.
 */
package com.alleto.modules.userModule.interactor

import com.alleto.services.auth.model.language.LanguageResultModel
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.services.auth.model.sendotp.AuthSendOTPResultModel
import com.alleto.services.auth.model.signup.AuthSignUpResultModel
import com.alleto.services.auth.model.verifyotp.AuthVerifyOtpResultModel
import com.alleto.services.language.LanguageModel

import java.util.ArrayList

interface UserInteractorOutProtocol {
    fun didFinishSuccessfulUserLogin(_loginResult : AuthLoginResultModel)
    fun didFinishFailureUserLogin(_loginResult : AuthLoginResultModel)
    fun didFinishSuccessfulUserSignup(_signupResult : AuthSignUpResultModel)
    fun didFinishFailureUserSignup(_signupResult : AuthSignUpResultModel)
    fun didFinishSuccessfulUserSendVerficationCode(_authResult : AuthSendOTPResultModel)
    fun didFinishUnSuccessfulUserSendVerficationCode(_authResult : AuthSendOTPResultModel)
    fun didFinishSuccessfulUserReSendVerficationCode(_authResult : AuthSendOTPResultModel)
    fun didFinishUnSuccessfulUserReSendVerficationCode(_authResult : AuthSendOTPResultModel)
    fun didFinishSuccessfulUserVerficationCodeAuthentication(_authResult : AuthVerifyOtpResultModel)
    fun didFinishUnSuccessfulUserVerficationCodeAuthentication(_authResult : AuthVerifyOtpResultModel)
    /**
     * languages is nullable and arrives exactly as the service returned it; an implementer must
     * allow for null.
     */
    fun didFinishSuccessLanguageCheck(_authResult : LanguageModel, languages: ArrayList<LanguageResultModel.LanguageModel>?)
    /**
     * This is the only callback with no argument, so a language failure carries no detail.
     */
    fun didFinishUnSuccessLanguageCheck()

}
