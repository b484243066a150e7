/*
 * Drives the user module's screens. Each click handler shows a progress indicator and hands the
 * request to the interactor. Each outcome callback hides that indicator first and then acts.
 * Successful login, signup and OTP verification end the module through the router. Sending or
 * resending an OTP updates the view's OTP input, language data goes to the view, and every failure
 * shows an alert text taken from Utility.changeString. Show and hide therefore pair up per
 * request: the reply closes what the click opened.
 */
package com.alleto.modules.userModule.presenter

import android.app.Activity

import com.alleto.R
import com.alleto.application.AlleToApplication
import com.alleto.modules.userModule.interactor.UserInteractorOutProtocol
import com.alleto.modules.userModule.interactor.UserUseCase
import com.alleto.modules.userModule.router.UserRouter
import com.alleto.modules.userModule.view.UserViewToPresenter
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
import com.alleto.utilities.ProgressBarView
import com.alleto.utilities.Utility

import java.util.ArrayList

/**
 * interactor and userView are nullable vars but are dereferenced with !! wherever they are used,
 * so both must be non-null whenever a click or reply arrives. router is always given at
 * construction.
 */
class UserPresenter(var interactor: UserUseCase?, var userView: UserViewToPresenter?, router:UserRouter):
        UserPresentation, UserInteractorOutProtocol {


    var router: UserRouter

    init {
        this.router = router
    }


    override fun onLoginClick(_model: AuthLoginRequestModel) {
        this.showProgress()
        interactor!!.loginUser(_model)
    }

    override fun onSignUpClick(_model: AuthSignUpRequestModel) {
        this.showProgress()
        interactor!!.signupUser(_model)
    }

    override fun onSendVerificationCodeClick(_model: AuthSendOTPRequestModel) {
        this.showProgress()
        interactor!!.sendVerificationCode(_model)
    }

    override fun onReSendVerificationCodeClick(_model: AuthSendOTPRequestModel) {
        this.showProgress()
        interactor!!.ReSendVerificationCode(_model)
    }

    override fun onVerificationCodeAuthenticationClick(_model: AuthVerifyOtpRequestModel) {
        this.showProgress()
        interactor!!.authenticateVerificationCode(_model)
    }

    override fun onLanguageClick(_model: String) {
        this.showProgress()
        // The string is wrapped in a LanguageRequestModel whose first argument is always 0; only
        // the second argument comes from the input.
        interactor!!.languageCall(LanguageRequestModel(0, _model))
    }


    /**
     * Login, signup and verification successes all take this same router exit and ignore the
     * result model.
     */
    override fun didFinishSuccessfulUserLogin(_loginResult: AuthLoginResultModel) {
        this.hideProgress()
        router.didFinishSuccessfullUserModule()

    }
    override fun didFinishFailureUserLogin(_loginResult: AuthLoginResultModel) {
        this.hideProgress()
        // The alert uses a fixed text; nothing from the returned result model is shown.
        userView!!.showAlert(Utility.changeString.failedLogin.toString())
    }

    override fun didFinishSuccessfulUserSignup(_signupResult: AuthSignUpResultModel) {
        this.hideProgress()
        router.didFinishSuccessfullUserModule()
    }
    override fun didFinishFailureUserSignup(_signupResult: AuthSignUpResultModel) {
        this.hideProgress()
        userView!!.showAlert(Utility.changeString.failedSignUp.toString())
    }

    override fun didFinishSuccessfulUserSendVerficationCode(_authResult: AuthSendOTPResultModel) {
        this.hideProgress()
        // A first successful send opens the OTP input together with its timer.
        userView!!.showOTPInputWithTimer()
    }
    override fun didFinishUnSuccessfulUserSendVerficationCode(_authResult: AuthSendOTPResultModel) {
        this.hideProgress()
        userView!!.showAlert(Utility.changeString.errorSendOTP.toString())
    }

    override fun didFinishSuccessfulUserReSendVerficationCode(_authResult: AuthSendOTPResultModel) {
        this.hideProgress()
        // A successful resend calls reSendOtpView instead of showOTPInputWithTimer, because the
        // OTP input is already on screen from the first send.
        userView!!.reSendOtpView()

    }
    override fun didFinishUnSuccessfulUserReSendVerficationCode(_authResult: AuthSendOTPResultModel) {
        this.hideProgress()
        // This is the same errorSendOTP text as a failed first send.
        userView!!.showAlert(Utility.changeString.errorSendOTP.toString())
    }

    override fun didFinishSuccessfulUserVerficationCodeAuthentication(_authResult : AuthVerifyOtpResultModel) {
        this.hideProgress()
        router.didFinishSuccessfullUserModule()
    }

    override fun didFinishUnSuccessfulUserVerficationCodeAuthentication(_authResult: AuthVerifyOtpResultModel) {
        this.hideProgress()
        userView!!.showAlert(Utility.changeString.invalidOTP.toString())

    }

    override fun didFinishSuccessLanguageCheck(_authResult: LanguageModel, languages: ArrayList<LanguageResultModel.LanguageModel>?) {
        this.hideProgress()
        // languages may be null here, because it is forwarded unchanged from the service reply.
        userView!!.getLanguageData(_authResult, languages)
    }

    override fun didFinishUnSuccessLanguageCheck() {
        this.hideProgress()
        userView!!.showAlert(Utility.changeString.somthingWentWrong.toString())
    }


    /**
     * Chooses the activity that hosts the indicator: the view's own activity if it has one,
     * otherwise the application's current activity. The colour comes from that same activity's
     * resources. userView must be non-null, and the fallback path throws NullPointerException if
     * no current activity is set.
     */
    fun showProgress(){
        val activity : Activity
        val colorcode : Int

        // Fall back to the application's current activity when the view has none
        if(userView!!.activity != null) {
            activity = userView!!.activity!!
            colorcode = userView!!.activity!!.resources.getColor(R.color.tabDefaultSelectedColor)

        }else {
            activity = AlleToApplication.instance!!.currentActivity!!
            colorcode = AlleToApplication.instance!!.currentActivity!!.resources.getColor(R.color.tabDefaultSelectedColor)
        }
        ProgressBarView.instance!!.showProgressAc(activity, colorcode)
    }

    fun hideProgress() {
        // Dismisses through the same ProgressBarView singleton that showProgress used, so no
        // activity is needed; every outcome callback calls this first.
        ProgressBarView.instance!!.dismissProgress()
    }
}
