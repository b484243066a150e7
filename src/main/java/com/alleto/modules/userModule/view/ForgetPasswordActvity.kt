/*
 * Lets a user ask for a password-reset verification code by typing an email address. Each edit to
 * the email field re-runs the validation and turns the send button on or off, with a matching
 * background. A valid, trimmed address is wrapped in a request model and handed to the shared
 * presenter. The presenter instance gets a reference to this activity before the views are set up,
 * and that reference is cleared in onDestroy.
 */
package com.alleto.modules.userModule.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alleto.R
import com.alleto.base.BaseActivity
import com.alleto.services.auth.model.sendotp.AuthSendOTPRequestModel
import com.alleto.utilities.Utility
import com.alleto.whiteLabel.WhiteLabel

import java.util.regex.Pattern

import org.apache.commons.lang.StringUtils

class ForgetPasswordActvity : BaseActivity(),View.OnClickListener,TextWatcher {
    var toolbar_txt : TextView? = null
    var common_img : ImageView? = null
    var back_btn : ImageView? = null
    var presenter : UserViewToPresenter? = null
    var send_otp_btn : Button? = null
    var emailHint : TextView? = null

    companion object{
        /**
         * Lives in the companion object, so it is one static field for all instances; each new
         * activity's initUI overwrites it.
         */
        var email_txt : EditText? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password_actvity)
        initializePresenter()
        initUI()
        clickListeners()
        // Order matters: initUI must run before clickListeners and textWatchers, since both
        // dereference the views with !! and would throw while they are still null.
        textWatchers()
    }

    private fun textWatchers() {
        email_txt!!.addTextChangedListener(this)
    }

    private fun clickListeners() {
        back_btn!!.setOnClickListener(this)
        send_otp_btn!!.setOnClickListener(this)
    }

    private fun initUI() {
        toolbar_txt = findViewById(R.id.toolbar_txt)
        toolbar_txt!!.setText(Utility.changeString.forgot+" "+Utility.changeString.password)

        common_img = findViewById(R.id.common_img)
        common_img!!.setImageDrawable(WhiteLabel.Drawable.forgot_screen)

        back_btn = findViewById(R.id.back_btn)
        back_btn!!.visibility = View.VISIBLE

        send_otp_btn = findViewById(R.id.send_otp_btn)
        email_txt = findViewById(R.id.email_txt)

        // Email
        emailHint = findViewById(R.id.email_hint)
        emailHint!!.setText(Utility.changeString.email)
    }

    override fun onClick(view: View?) {
        when(view){
            back_btn -> onBackPressed()

            send_otp_btn -> {
                Utility.hideKeyboard(this)
                  if (isValid()){
                      // The presenter gets the trimmed address; any response reaches this screen
                      // through the forgetPasswordActivity reference set in initializePresenter.
                      presenter!!.onSendVerificationCodeForgetClick(AuthSendOTPRequestModel(email_txt!!.text.toString().trim()))
                    }
            }
        }
    }

    private fun isValid(): Boolean {
        // The blank check short-circuits the regex, so input like "   " trims to "" and returns
        // false without matching.
        return !StringUtils.isBlank(email_txt!!.text.toString().trim())&& isValidEmail(email_txt!!.text.toString().trim())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun initializePresenter(){
        presenter = UserViewToPresenter.instance
        // Registers this activity on the shared presenter instance so it can call back into this
        // screen.
        presenter!!.forgetPasswordActivity = this
    }

    override fun afterTextChanged(s: Editable?) {
        if (s !=null){
            // Runs after every edit, so the button state always follows the current text; before
            // the first edit it keeps whatever state the layout gives it.
            if (isValid()){
                send_otp_btn!!.isEnabled = true
                send_otp_btn!!.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.login_button_dr))
            }else{
                send_otp_btn!!.isEnabled = false
                send_otp_btn!!.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.disable_login_dr))

            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    private fun isValidEmail(email: String?): Boolean {
        val EMAIL_PATTERN  =  "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,20}"
        val pattern = Pattern.compile(EMAIL_PATTERN)
        val matcher = pattern.matcher(email!!.trim())
        return matcher.matches()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter!=null){
            // Dropping the reference stops the shared presenter from holding on to this destroyed
            // activity.
            presenter?.forgetPasswordActivity = null
        }
    }
}
