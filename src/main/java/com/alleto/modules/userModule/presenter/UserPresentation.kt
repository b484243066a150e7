/*
 * Lists the user actions the view forwards to the presenter. Each one takes the request model
 * built from the input, except the language action. That one takes a plain string, and the
 * presenter wraps it into a request itself.
 */
package com.alleto.modules.userModule.presenter

import com.alleto.services.auth.model.login.AuthLoginRequestModel
import com.alleto.services.auth.model.sendotp.AuthSendOTPRequestModel
import com.alleto.services.auth.model.signup.AuthSignUpRequestModel
import com.alleto.services.auth.model.verifyotp.AuthVerifyOtpRequestModel

interface UserPresentation {
    fun onLoginClick(_model : AuthLoginRequestModel)
    fun onSignUpClick(_model : AuthSignUpRequestModel)
    fun onSendVerificationCodeClick(_model : AuthSendOTPRequestModel)
    fun onReSendVerificationCodeClick(_model : AuthSendOTPRequestModel)
    fun onVerificationCodeAuthenticationClick(_model : AuthVerifyOtpRequestModel)
    fun onLanguageClick(_model : String)

}
