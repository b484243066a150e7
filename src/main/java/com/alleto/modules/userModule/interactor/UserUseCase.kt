/*
 * Lists the requests the presenter can make of the interactor: one per authentication step, plus
 * the language request. Each call only starts the work and returns nothing. The outcome comes
 * later through UserInteractorOutProtocol.
 */
package com.alleto.modules.userModule.interactor

import com.alleto.services.auth.model.language.LanguageRequestModel
import com.alleto.services.auth.model.login.AuthLoginRequestModel
import com.alleto.services.auth.model.sendotp.AuthSendOTPRequestModel
import com.alleto.services.auth.model.signup.AuthSignUpRequestModel
import com.alleto.services.auth.model.verifyotp.AuthVerifyOtpRequestModel

interface UserUseCase {
    fun loginUser(model: AuthLoginRequestModel)
    fun signupUser(model: AuthSignUpRequestModel)
    fun sendVerificationCode(model: AuthSendOTPRequestModel)
    fun ReSendVerificationCode(model: AuthSendOTPRequestModel)
    fun authenticateVerificationCode(model: AuthVerifyOtpRequestModel)
    fun languageCall(model: LanguageRequestModel)

}
