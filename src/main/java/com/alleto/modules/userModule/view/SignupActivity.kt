/*
 * Runs a sign-up form: it binds the layout's views, sets their labels from Utility.changeString,
 * and registers itself as the click, check-change and text listener. Each text edit or checkbox
 * toggle re-runs isValid, which enables or disables the signup button and swaps its background
 * between two drawables. Tapping the button checks the email format, then checks that both confirm
 * fields match. It then hands the trimmed values to the presenter in an AuthSignUpRequestModel.
 * The presenter holds a reference back to this activity from onCreate until onDestroy clears it.
 */
package com.alleto.modules.userModule.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alleto.R
import com.alleto.base.BaseActivity
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.services.auth.model.signup.AuthSignUpRequestModel
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.alleto.whiteLabel.WhiteLabel
import java.util.regex.Pattern
import org.apache.commons.lang.StringUtils

class SignupActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    TextWatcher {

    var toolbar_txt: TextView? = null
    var back_btn: ImageView? = null
    var signup_button: Button? = null
    var loginhereTXT: TextView? = null
    var common_img: ImageView? = null
    var first_name_edt: EditText? = null
    var last_name_edt: EditText? = null
    var email_edt: EditText? = null
    var confirm_email_edt: EditText? = null
    var password_edt: EditText? = null
    var confirm_password_edt: EditText? = null
    private var allready_acc_txt: TextView? = null
    var policy_checkbox: CheckBox? = null
    var terms_checkbox: CheckBox? = null
    var term_txt: TextView? = null
    var privacy_txt: TextView? = null
    private var confirmEmailHint: TextView? = null
    private var emailHint: TextView? = null
    private var passwordHint: TextView? = null
    private var conf_password_hint: TextView? = null
    var firstNameHint: TextView? = null
    var lastNameHint: TextView? = null

    /**
     * policy and term hold "True" while their checkbox is checked and "" once unchecked; both
     * start null, and StringUtils.isBlank treats null and "" alike, so isValid reads either as
     * unchecked.
     */
    var policy: String? = null
    var term: String? = null
    /**
     * Obtained through UserViewToPresenter.getInstance in initializePresenter; it is given this
     * activity as signupActivity so it can call back.
     */
    var presenter: UserViewToPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is wired before the layout exists, but initUI must still run before
        // clickListeners and textWatchers, since both dereference the view fields with !!.
        initializePresenter()
        setContentView(R.layout.activity_signup)
        initUI()
        clickListeners()
        textWatchers()
    }

    /**
     * All six fields share this activity as their TextWatcher, so afterTextChanged cannot tell
     * which field changed and re-validates the whole form on every edit.
     */
    private fun textWatchers() {
        first_name_edt!!.addTextChangedListener(this)
        last_name_edt!!.addTextChangedListener(this)
        email_edt!!.addTextChangedListener(this)
        confirm_email_edt!!.addTextChangedListener(this)
        password_edt!!.addTextChangedListener(this)
        confirm_password_edt!!.addTextChangedListener(this)
    }


    /**
     * The two checkboxes report to onCheckedChanged, and the four clickable views are told apart
     * by identity in onClick.
     */
    private fun clickListeners() {
        loginhereTXT!!.setOnClickListener(this)
        signup_button!!.setOnClickListener(this)
        term_txt!!.setOnClickListener(this)
        privacy_txt!!.setOnClickListener(this)
        policy_checkbox!!.setOnCheckedChangeListener(this)
        terms_checkbox!!.setOnCheckedChangeListener(this)

    }

    /**
     * Each view is looked up by id and labelled at runtime from Utility.changeString. Note that
     * policy_checkbox is R.id.checkBox and terms_checkbox is R.id.checkBox2.
     */
    private fun initUI() {
        toolbar_txt = findViewById(R.id.toolbar_txt);
        toolbar_txt!!.setText(Utility.changeString.signUp)
        back_btn = findViewById(R.id.back_btn)
        back_btn!!.visibility = View.VISIBLE
        back_btn!!.setOnClickListener {
            onBackPressed()
        }
        common_img = findViewById(R.id.common_img)
        common_img!!.setImageDrawable(
            WhiteLabel.Drawable.signUp_screen
        )
        loginhereTXT = findViewById(R.id.loginhere_txt)
        loginhereTXT!!.setText(Utility.changeString.login + " " + Utility.changeString.here)
        signup_button = findViewById(R.id.signup_btn)
        signup_button!!.setText(Utility.changeString.signUp)
        first_name_edt = findViewById(R.id.firstname_edt)
        last_name_edt = findViewById(R.id.lastname_edt)
        email_edt = findViewById(R.id.email_edt)
        confirm_email_edt = findViewById(R.id.confirm_email_edt)
        password_edt = findViewById(R.id.password_edt)
        confirm_password_edt = findViewById(R.id.confirm_password_edt)
        allready_acc_txt = findViewById(R.id.allready_acc_txt)
        allready_acc_txt!!.setText(Utility.changeString.already_have_an_account_que)
        policy_checkbox = findViewById(R.id.checkBox)
        policy_checkbox!!.setText(Utility.changeString.i_agree_termsandprivacy)
        terms_checkbox = findViewById(R.id.checkBox2)
        terms_checkbox!!.setText(Utility.changeString.i_agree_age_termsandprivacy)
        term_txt = findViewById(R.id.term_txt)
        term_txt!!.setText(Utility.changeString.terms)
        privacy_txt = findViewById(R.id.privacy_txt)
        privacy_txt!!.setText(Utility.changeString.privacy)
        firstNameHint = findViewById(R.id.firstname_hint)
        firstNameHint!!.setText(Utility.changeString.first_name.toString())
        lastNameHint = findViewById(R.id.lastname_hint)
        lastNameHint!!.setText(Utility.changeString.last_name.toString())

        emailHint = findViewById(R.id.email_hint)
        emailHint!!.setText(Utility.changeString.email)
        confirmEmailHint = findViewById(R.id.conf_email_hint)
        // Confirm labels are built by joining two strings with a space, e.g. confirm + " " +
        // email.
        confirmEmailHint!!.setText(Utility.changeString.confirm + " " + Utility.changeString.email)
        passwordHint = findViewById(R.id.password_hint)
        passwordHint!!.setText(Utility.changeString.password)
        conf_password_hint = findViewById(R.id.conf_password_hint)
        conf_password_hint!!.setText(Utility.changeString.confirm + " " + Utility.changeString.password)

    }

    private fun initializePresenter() {
        presenter = UserViewToPresenter.getInstance()
        presenter!!.signupActivity = this

    }

    override fun onClick(v: View?) {


        if (v == loginhereTXT) {
            // Requires the launching intent to carry extras, because !! throws when there are
            // none.
            val bundle = intent.extras!!
            // Opened from the login screen: go back instead of stacking a new one
            if (bundle.getString("act").equals("login")) {
                finish()

            } else {
                // Opens the login screen tagged with act=signup, the mirror of the act=login check
                // above.
                val bundle = Bundle()
                bundle.putString("act", "signup")
                AppRouter.openActivity(
                    this,
                    LoginActivity::class.java.name,
                    bundle
                )
            }

        } else if (v == signup_button) {


            Utility.hideKeyboard(this)
            // Only the email format is checked here; the non-blank and checkbox rules are enforced
            // by isValid keeping the button disabled.
            if (isEValid()) {
                val confirmEmail = confirm_email_edt!!.text.toString()

                if(confirmEmail != email_edt!!.text.toString()){
                    Utility.showToast(this, Utility.changeString.mismatchEmail!!)

                    return
                }

                val confirmPsw = confirm_password_edt!!.text.toString()

                if(confirmPsw != password_edt!!.text.toString()){
                    Utility.showToast(this, Utility.changeString.mismatchPSW!!)

                    return
                }
                // Arguments go in the order first name, last name, email, password, and each one,
                // including the password, is trimmed.
                val signUp = AuthSignUpRequestModel(
                    first_name_edt!!.text.toString().trim(),
                    last_name_edt!!.text.toString().trim(),
                    email_edt!!.text.toString().trim(),
                    password_edt!!.text.toString().trim()
                )

                presenter!!.signupClick(
                    signUp
                )

            }

        } else if (v == term_txt) {
            // The terms and privacy links both go through openWebActivity, with a URL from
            // Constants and a title from Utility.changeString.
            openWebActivity(Constants.Terms_url, Utility.changeString.terms_of_services!!)


        } else if (v == privacy_txt) {
            openWebActivity(Constants.Privacy_url, Utility.changeString.terms_and_privacy!!)


        }
    }

    /**
     * The title is stored under "toolbar" and the URL under "type" in the bundle that AppRouter
     * hands to WebViewActivity.
     */
    private fun openWebActivity(url: String, toolbar_name: String) {
        val bundle = Bundle()
        bundle.putString("toolbar", toolbar_name)
        bundle.putString("type", url)
        AppRouter.openActivity(
            this,
            WebViewActivity::class.java.name,
            bundle
        )
    }

    /**
     * Returns true only if all six fields are non-blank after trimming and both agreement flags
     * are set; no format or match checks happen here. For example, a password of "   " trims to
     * "", so the result is false.
     */
    private fun isValid(): Boolean {
        return !StringUtils.isBlank(first_name_edt!!.text.toString().trim()) &&
                !StringUtils.isBlank(last_name_edt!!.text.toString().trim()) &&
                !StringUtils.isBlank(email_edt!!.text.toString().trim()) &&
                !StringUtils.isBlank(confirm_email_edt!!.text.toString().trim()) &&
                !StringUtils.isBlank(password_edt!!.text.toString().trim()) &&
                !StringUtils.isBlank(confirm_password_edt!!.text.toString().trim()) &&
                !StringUtils.isBlank(policy) && !StringUtils.isBlank(term)
    }
    /**
     * Checks only the email format; on failure it shows the emptyEmail toast and returns false,
     * which stops the submit.
     */
    private fun isEValid(): Boolean {

        if(!isValidEmail(email_edt!!.text.toString().trim())){
            Utility.showToast(this, Utility.changeString.emptyEmail!!)
            return false

        }
        return true
    }



    /**
     * Each checkbox branch updates its flag and tint, then recomputes the button state from
     * isValid, so a box can be toggled before or after the fields are filled.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView!! == policy_checkbox) {
            Utility.hideKeyboard(this)

            if (isChecked) {
                policy="True"
                buttonView.buttonTintList = ColorStateList.valueOf(
                    getColor(R.color.tabDefaultSelectedColor)
                )
                // Checking the box does not enable the button by itself; the button is enabled
                // only if every field is already filled and the other flag is set too.
                if (isValid()) {
                    signup_button!!.isEnabled = true;
                    signup_button!!.setBackgroundDrawable(ContextCompat.getDrawable(
                        this,
                        R.drawable.login_button_dr
                    ));
                } else {
                    signup_button!!.isEnabled = false;
                    signup_button!!.setBackgroundDrawable(ContextCompat.getDrawable(
                        this,
                        R.drawable.disable_login_dr
                    ));
                }
            } else {
                // Set to "" rather than null; isValid counts both as blank.
                policy=""
                buttonView.buttonTintList = ColorStateList.valueOf(
                    getColor(R.color.tabDefaultUnSelectedColor)
                )
                if (isValid()) {
                    signup_button!!.isEnabled = true;
                    signup_button!!.setBackgroundDrawable(ContextCompat.getDrawable(
                        this,
                        R.drawable.login_button_dr
                    ));
                } else {
                    signup_button!!.isEnabled = false;
                    signup_button!!.setBackgroundDrawable(ContextCompat.getDrawable(
                        this,
                        R.drawable.disable_login_dr
                    ));
                }
            }

        } else if (buttonView == terms_checkbox) {
            Utility.hideKeyboard(this)

            // The selected tint is applied first and replaced in the unchecked branch, so the
            // final tint follows isChecked the same way the policy box's does.
            buttonView.buttonTintList = ColorStateList.valueOf(
                getColor(R.color.tabDefaultSelectedColor)
            )
            if (isChecked) {
                term="True"
                if (isValid()) {
                    signup_button!!.isEnabled = true;
                    signup_button!!.setBackgroundDrawable(ContextCompat.getDrawable(
                        this,
                        R.drawable.login_button_dr
                    ));
                } else {
                    signup_button!!.isEnabled = false;
                    signup_button!!.setBackgroundDrawable(ContextCompat.getDrawable(
                        this,
                        R.drawable.disable_login_dr
                    ));
                }
            } else {
                term=""
                buttonView.buttonTintList = ColorStateList.valueOf(
                    getColor(R.color.tabDefaultUnSelectedColor)
                )
                if (isValid()) {
                    signup_button!!.isEnabled = true;
                    signup_button!!.setBackgroundDrawable(ContextCompat.getDrawable(
                        this,
                        R.drawable.login_button_dr
                    ));
                } else {
                    signup_button!!.isEnabled = false;
                    signup_button!!.setBackgroundDrawable(ContextCompat.getDrawable(
                        this,
                        R.drawable.disable_login_dr
                    ));
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


    }

    /**
     * Fires after an edit to any of the six fields, so the button state always reflects the latest
     * full form.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            if (isValid()) {
                signup_button!!.isEnabled = true;
                signup_button!!.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.login_button_dr));
            } else {
                signup_button!!.isEnabled = false;
                signup_button!!.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.disable_login_dr));
            }

        }
    }

    /**
     * Runs the default back handling and then calls finish; the toolbar back button also goes
     * through here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun isValidEmail(email: String?): Boolean {
        val EMAIL_PATTERN = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,20}"
        val pattern = Pattern.compile(EMAIL_PATTERN)
        // The !! throws on null, but the only caller passes the non-null text of email_edt.
        return pattern.matcher(email!!.trim()).matches()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing signupActivity stops the presenter from holding on to this activity after it is
        // destroyed.
        if (presenter != null) {
            presenter!!.signupActivity = null
        }
    }
}
