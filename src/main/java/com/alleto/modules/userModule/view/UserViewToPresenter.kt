/*
 * Singleton bridge between the login, signup, forgot-password, OTP and starting screens and a
 * UserPresentation. Each screen registers itself in its own field, user actions enter through the
 * click methods, and presenter results come back through the UserView overrides. Every click
 * method first checks that its screen and the presenter are both set. It then records that screen
 * in activity before calling the presenter, so later callbacks such as showOTPInputWithTimer act
 * from the right screen. When either is null the click does nothing.
 */
package com.alleto.modules.userModule.view

import android.app.Activity
import com.alleto.application.AlleToApplication
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.userModule.presenter.UserPresentation
import com.alleto.services.auth.model.language.LanguageResultModel
import com.alleto.services.auth.model.login.AuthLoginRequestModel
import com.alleto.services.auth.model.sendotp.AuthSendOTPRequestModel
import com.alleto.services.auth.model.signup.AuthSignUpRequestModel
import com.alleto.services.auth.model.verifyotp.AuthVerifyOtpRequestModel
import com.alleto.services.language.LanguageModel
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class UserViewToPresenter : UserView {

    /**
     * Must be assigned before any click method has an effect; while it is null, every click is
     * silently ignored.
     */
    var presenter: UserPresentation? = null
    var loginActivity: LoginActivity? = null
    var forgetPasswordActivity: ForgetPasswordActvity? = null
    var signupActivity: SignupActivity? = null
    var enterOtpActivity: EnterOtpActivity? = null
    var startingActivity: StartingActivity? = null
    /**
     * Screen that started the latest presenter request; each click method overwrites it and
     * release clears it.
     */
    var activity: Activity? = null
    var theme: Int? = null

    /**
     * <h2>getInstance</h2>
     *
     * Returns the shared instance, creating it on first use
     */
    companion object {
        private var mUserViewToPresenter: UserViewToPresenter? = null

        /**
         * Synchronized so two threads calling at once cannot both see null and create separate
         * instances.
         */
        @Synchronized
        fun getInstance(): UserViewToPresenter {
            if (mUserViewToPresenter == null) {
                mUserViewToPresenter = UserViewToPresenter()
            }
            return mUserViewToPresenter as UserViewToPresenter
        }
        /**
         * Property form of getInstance, with its JVM getter renamed so it does not clash with the
         * method; despite the nullable type it never returns null.
         */
        @get:JvmName("instanceProperty") val instance: UserViewToPresenter? get() = getInstance()
    }

    /**
     * <h2>loginClick</h2>
     *
     * This function is calling method when login click
     */
    fun loginClick(model: AuthLoginRequestModel) {
        // Exceptions thrown while handling the login are caught and only printed, so a failed call
        // leaves the screen as it was.
        try {
            if (this.loginActivity != null && presenter != null) {
                this.activity = this.loginActivity
                this.presenter!!.onLoginClick(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun signupClick(model: AuthSignUpRequestModel) {
        try {
            if (this.signupActivity != null && presenter != null) {
                this.activity = this.signupActivity
                this.presenter!!.onSignUpClick(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * <h2>onSendVerificationCodeClick</h2>
     *
     * This function is calling method when send verification code click
     */
    fun onSendVerificationCodeClick(model: AuthSendOTPRequestModel) {
        if (this.enterOtpActivity != null && presenter != null) {
            this.activity = this.enterOtpActivity
            // Called from the OTP screen, so it takes the presenter's resend path, not the first
            // send that the forgot-password screen uses below.
            this.presenter!!.onReSendVerificationCodeClick(model)
        }
    }

    fun onSendVerificationCodeForgetClick(model: AuthSendOTPRequestModel) {
        if (this.forgetPasswordActivity != null && presenter != null) {
            this.activity = this.forgetPasswordActivity
            this.presenter!!.onSendVerificationCodeClick(model)
        }
    }

    /**
     * <h2>onVerifyCodeClick</h2>
     *
     * This function is calling method when Verify Code click
     */
    fun onVerifyCodeClick(model: AuthVerifyOtpRequestModel) {
        if (this.enterOtpActivity != null && presenter != null) {
            this.activity = this.enterOtpActivity
            this.presenter!!.onVerificationCodeAuthenticationClick(model)
        }
    }

    /**
     * <h2>onLanguageSelect</h2>
     *
     * This function is calling method when language clicks
     */
    fun onLanguageSelect(language: String) {
        if (startingActivity != null && presenter != null) {
            this.activity = this.startingActivity
            presenter?.onLanguageClick(language)
        }
    }

    /**
     * Forwards language results only to the starting screen; with no starting screen registered
     * the data is dropped.
     */
    fun getLanguageData(_authResult: LanguageModel, languages: ArrayList<LanguageResultModel.LanguageModel>?) {
        if (startingActivity != null) {
            startingActivity?.getLanguageData(_authResult, languages)
        }
    }

    /**
     * <h2>showAlert</h2>
     *
     * This function is calling method when show alert message
     */
    override fun showAlert(msg: String) {
        try {
            // Shows the toast on whatever activity the application reports as current, not on the
            // activity field; if either value is null, the !! throws and the exception is only
            // printed.
            Utility.showToast(AlleToApplication.getInstance()!!.currentActivity!!, msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * <h2>showOTPInputWithTimer</h2>
     *
     * This function is calling method when show OTP Input scene with Timer
     */
    override fun showOTPInputWithTimer() {
        if (forgetPasswordActivity != null) {
            this.activity = this.forgetPasswordActivity
            // Only the forgot-password flow moves on here, replacing the forgot-password screen
            // with EnterOtpActivity through AppRouter.
            AppRouter.replaceActivity(this.activity!!, EnterOtpActivity::class.java.name)
        }
    }

    fun setTheme(theme: Any) {
        // The cast accepts an Int or null; any other type throws ClassCastException.
        this.theme = theme as Int?
    }


    /**
     * <h2>release</h2>
     *
     * This function is calling method when release
     */
    fun release() {
        // Drops the shared instance, so the next getInstance builds a fresh one with every field
        // null.
        mUserViewToPresenter = null
        activity = null
    }

    fun reSendOtpView() {
        // Restarts the OTP countdown with Constants.restart_timer; enterOtpActivity must be
        // registered, otherwise the !! throws.
        this.enterOtpActivity!!.startTimer(Constants.restart_timer)
    }
}
