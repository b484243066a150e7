/*
 * Connects the user module's presenter to the shared AuthService. Each use-case method passes its
 * request model to AuthService.instance with this object as the callback, so the service's reply
 * comes back through the matching on...Success or on...Failure method. Each reply is forwarded to
 * the presenter's matching didFinish method, so a request runs presenter, interactor, service,
 * interactor, presenter. Successful login, signup and OTP verification first store the returned
 * auth detail through the service; the other outcomes pass straight through. The only state is the
 * presenter reference, which must be set before any reply arrives.
 */
package com.alleto.modules.userModule.interactor

import com.alleto.services.auth.AuthService
import com.alleto.services.auth.AuthServiceCallback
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
import com.alleto.services.language.LanguageModel

import java.util.ArrayList

/**
 * Plays both roles: the use-case side takes requests from the presenter, and the
 * AuthServiceCallback side receives the service's replies for the same operations.
 */
class UserInteractor: UserUseCase, AuthServiceCallback {
    /**
     * Every callback below dereferences this with !!, so a reply that arrives while it is still
     * null throws NullPointerException.
     */
    var presenter: UserInteractorOutProtocol? = null

    // Login API request
    override fun loginUser(model: AuthLoginRequestModel) {
        AuthService.instance!!.loginUser(model, this);
    }

    override fun signupUser(model: AuthSignUpRequestModel) {
        AuthService.instance!!.signupUser(model, this);
    }

    override fun sendVerificationCode(model: AuthSendOTPRequestModel) {
        // Sending and resending take the same request model type but call different service
        // methods, so their replies arrive on separate callbacks.
        AuthService.instance!!.sendOtpApi(model, this);
    }

    override fun ReSendVerificationCode(model: AuthSendOTPRequestModel) {
        AuthService.instance!!.resendOtpApi(model, this);
    }

    override fun authenticateVerificationCode(model: AuthVerifyOtpRequestModel) {
        AuthService.instance!!.verifyOtpApi(model, this);
    }

    override fun languageCall(model: LanguageRequestModel) {
        AuthService.instance!!.languageApi(model, this);
    }


    // Login API service response call back
    override fun onLoginSuccess(authLoginResultModel: AuthLoginResultModel) {
        // The auth detail is stored before the presenter is told. When the presenter routes out of
        // the module, the detail is therefore already saved.
        AuthService.instance!!.saveLoginUserAuthDetail(authLoginResultModel)
        presenter!!.didFinishSuccessfulUserLogin(authLoginResultModel)
    }

    override fun onLoginFailure(authLoginResultModel: AuthLoginResultModel) {
        presenter!!.didFinishFailureUserLogin(authLoginResultModel)
    }

    override fun onSignUpSuccess(authSignInResultModel: AuthSignUpResultModel) {
        // Signup success is stored the same way as a login, through the same
        // saveLoginUserAuthDetail call.
        AuthService.instance!!.saveLoginUserAuthDetail(authSignInResultModel)
        presenter!!.didFinishSuccessfulUserSignup(authSignInResultModel)
    }

    override fun onSignUpFailure(authSignInResultModel: AuthSignUpResultModel) {
        presenter!!.didFinishFailureUserSignup(authSignInResultModel)
    }

    override fun onSendOtpSuccess(authSendOTPResultModel: AuthSendOTPResultModel) {
        // The send and resend OTP outcomes store nothing; only the verification step below saves
        // auth detail.
        presenter!!.didFinishSuccessfulUserSendVerficationCode(authSendOTPResultModel)
    }

    override fun onSendOtpFailure(authSendOTPResultModel: AuthSendOTPResultModel) {
        presenter!!.didFinishUnSuccessfulUserSendVerficationCode(authSendOTPResultModel)
    }

    override fun onReSendOtpSuccess(authSendOTPResultModel: AuthSendOTPResultModel) {
        presenter!!.didFinishSuccessfulUserReSendVerficationCode(authSendOTPResultModel)
    }

    override fun onReSendOtpFailure(authSendOTPResultModel: AuthSendOTPResultModel) {
        presenter!!.didFinishUnSuccessfulUserReSendVerficationCode(authSendOTPResultModel)
    }

    override fun onVerifyOtpSuccess(authVerifyOtpResultModel: AuthVerifyOtpResultModel) {
        // A verified OTP also counts as a login, so its result is stored before the presenter is
        // notified.
        AuthService.instance!!.saveLoginUserAuthDetail(authVerifyOtpResultModel)
        presenter!!.didFinishSuccessfulUserVerficationCodeAuthentication(authVerifyOtpResultModel)
    }

    override fun onVerifyOtpFailure(authVerifyOtpResultModel: AuthVerifyOtpResultModel) {
        presenter!!.didFinishUnSuccessfulUserVerficationCodeAuthentication(authVerifyOtpResultModel)
    }

    /**
     * languages may be null and is passed on unchanged, so the presenter and view must handle a
     * null list.
     */
    override fun onLanguageSuccess(data: LanguageModel, languages: ArrayList<LanguageResultModel.LanguageModel>?) {
        presenter!!.didFinishSuccessLanguageCheck(data, languages)
    }

    /**
     * The failure path has no payload, so the presenter cannot show a reason drawn from the reply.
     */
    override fun onLanguageFailure() {
        presenter!!.didFinishUnSuccessLanguageCheck()
    }
}
