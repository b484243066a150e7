/*
 * Shows a login form whose labels come from the LanguageModel in Utility.changeString and passes
 * credentials to the shared UserViewToPresenter. onCreate registers this screen on the presenter,
 * inflates the layout, then binds views before attaching click and text listeners, because those
 * listeners dereference the views with !!. Each edit in either field enables or disables the login
 * button, and a login click checks the email format before sending a trimmed AuthLoginRequestModel
 * to the presenter. onDestroy clears the presenter's back-reference so it does not hold a
 * destroyed screen.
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
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.services.auth.model.login.AuthLoginRequestModel
import com.alleto.services.language.LanguageModel
import com.alleto.utilities.Utility
import com.alleto.whiteLabel.WhiteLabel

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.apache.commons.lang.StringUtils

class LoginActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    var email: EditText? = null
    var password: EditText? = null
    var loginBTN: Button? = null
    var emailHint: TextView? = null
    var passwordHint: TextView? = null
    var toolbar_txt: TextView? = null
    var signup_btn: TextView? = null
    var forgot_txt: TextView? = null
    var newCharrity_txt: TextView? = null
    var back_btn: ImageView? = null
    var common_img: ImageView? = null
    var presenter: UserViewToPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializePresenter()
        setContentView(R.layout.activity_login)

        initUI()
        clickListeners()
        textListners()

    }

    private fun textListners() {
        email!!.addTextChangedListener(this)
        password!!.addTextChangedListener(this)
    }

    private fun clickListeners() {
        forgot_txt!!.setOnClickListener(this)
        signup_btn!!.setOnClickListener(this)
        loginBTN!!.setOnClickListener(this)
    }

    private fun initUI() {
        toolbar_txt = findViewById(R.id.toolbar_txt) as TextView
        back_btn = findViewById(R.id.back_btn) as ImageView
        back_btn!!.visibility = View.VISIBLE
        back_btn!!.setOnClickListener {
            onBackPressed()
        }
        common_img = findViewById(R.id.common_img) as ImageView
        common_img!!.setImageDrawable(WhiteLabel.Drawable.login_screen!!)
        forgot_txt = findViewById<TextView>(R.id.forgot_txt)
        signup_btn = findViewById(R.id.signup_btn) as TextView
        email = findViewById(R.id.email_edt) as EditText
        password = findViewById(R.id.password_edt) as EditText
        loginBTN = findViewById(R.id.login_btn) as Button
        emailHint = findViewById(R.id.email_hint) as TextView
        passwordHint = findViewById(R.id.password_hint) as TextView
        newCharrity_txt = findViewById(R.id.newCharrity_txt) as TextView
        // Labels are filled last because displayTextField writes to every view found above.
        displayTextField(Utility.changeString)
    }

    private fun initializePresenter() {
        presenter = UserViewToPresenter.getInstance()
        presenter!!.loginActivity = this
    }

    private fun displayTextField(authResult: LanguageModel) {
        toolbar_txt!!.text = authResult.login
        passwordHint!!.text = authResult.password
        emailHint!!.text = authResult.email
        // Labels join words with spaces, e.g. forgot "Forgot" and password "Password" give "Forgot
        // Password".
        forgot_txt!!.text = authResult.forgot + " " + authResult.password
        loginBTN!!.text = authResult.login
        newCharrity_txt!!.text = authResult.new + " " + authResult.to + " " + authResult.cf
        signup_btn!!.text = authResult.signUp + " " + authResult.here
    }

    override fun onClick(v: View?) {
        if (v == forgot_txt) {
            AppRouter.openActivity(this, ForgetPasswordActvity::class.java.name)
        } else if (v == signup_btn) {
            // The "act" extra records which screen opened this one; when it is "signup", the
            // sign-up screen is already underneath, so finishing returns to it instead of stacking
            // another copy, and otherwise sign-up is opened tagged "login".
            var b = intent.extras!!
            if (b.getString("act").equals("signup")) {
                finish()
            } else {
                var bundle = Bundle()
                bundle.putString("act", "login")
                AppRouter.openActivity(this, SignupActivity::class.java.name, bundle)
            }

        } else if (v == loginBTN) {
            Utility.hideKeyboard(this)
            // Only the email format is checked here; once either field has been edited,
            // afterTextChanged keeps the button disabled while a field is blank.
            if (isEValid()) {
                presenter!!.loginClick(AuthLoginRequestModel(email!!.text.toString().trim(), password!!.text.toString().trim()))

            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Returns the isValidEmail result for the trimmed email and shows a toast when it fails, so
     * the caller only checks the Boolean.
     */
    private fun isEValid(): Boolean {

        var b = isValidEmail(email!!.text.toString().trim())
        if (!b) {
            Utility.showToast(this, "Enter valid email address")
        }

        return b
    }

    private fun isValid(): Boolean {

        return !StringUtils.isBlank(email!!.text.toString().trim()) && !StringUtils.isBlank(password!!.text.toString().trim())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs after every edit to either field, since this activity is the TextWatcher for both, and
     * switches the button between its enabled and disabled drawables according to isValid.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            if (isValid()) {
                loginBTN!!.setEnabled(true)
                loginBTN!!.setBackgroundDrawable(ContextCompat.getDrawable(this@LoginActivity, R.drawable.login_button_dr))
            } else {
                loginBTN!!.setEnabled(false)
                loginBTN!!.setBackgroundDrawable(ContextCompat.getDrawable(this@LoginActivity, R.drawable.disable_login_dr))
            }
        }
    }

    private fun isValidEmail(email: String?): Boolean {

        val pattern: Pattern
        val matcher: Matcher
        val EMAIL_PATTERN = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,20}"

        pattern = Pattern.compile(EMAIL_PATTERN)
        matcher = pattern.matcher(email!!.trim())

        // matches() requires the whole string to fit the pattern, not just a substring.
        return matcher.matches()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.loginActivity = null
        }
    }
}
