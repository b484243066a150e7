/*
 * Screen where the user enters a one-time code that was sent to an email address. The email is
 * read from the static field ForgetPasswordActvity.email_txt, so that screen must already have set
 * it. On creation the activity binds its views, starts a countdown of Constants.full_timer seconds
 * and watches the code field, enabling the verify button only for a five-character code. When the
 * countdown ends, the timer text becomes a resend link that is marked by its tag. Both the resend
 * and verify actions send request models to the shared UserViewToPresenter, which points back at
 * this activity until onDestroy clears the link.
 */
package com.alleto.modules.userModule.view

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.alleto.R
import com.alleto.base.BaseActivity
import com.alleto.services.auth.model.sendotp.AuthSendOTPRequestModel
import com.alleto.services.auth.model.verifyotp.AuthVerifyOtpRequestModel
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.alleto.whiteLabel.WhiteLabel

import org.apache.commons.lang.StringUtils

class EnterOtpActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    var toolbarTxt : TextView? = null
    var commonImg : ImageView? = null
    var backBtn: ImageView? = null
    var verifyOtpBtn : Button? = null
    var otp_edt : EditText? = null
    var timer_txt: TextView? = null
    var enterOtpHint: TextView? = null

    var emailStr : String? = null
    var presenter: UserViewToPresenter? = null

    /**
     * Runs at construction, before onCreate, so the presenter points at this activity before any
     * of its views exist.
     */
    init {
        initializePresenter()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_otp)
        initUI()
        clickListeners()
        timerStart()
        textWatchers()
    }

    private fun textWatchers() {
        otp_edt!!.addTextChangedListener(this)
    }

    private fun timerStart() {
        startTimer(Constants.full_timer)
    }

    private fun initializePresenter() {
        presenter = UserViewToPresenter.instance
        presenter!!.enterOtpActivity = this
    }

    private fun initUI() {
        // Throws if ForgetPasswordActvity.email_txt is null.
        emailStr = ForgetPasswordActvity.email_txt!!.text.toString()
        toolbarTxt = findViewById(R.id.toolbar_txt)
        toolbarTxt!!.text = Utility.changeString.one_time_password
        commonImg = findViewById(R.id.common_img)
        commonImg!!.setImageDrawable(WhiteLabel.Drawable.otp_screen)
        backBtn = findViewById(R.id.back_btn)
        backBtn!!.visibility = View.VISIBLE
        timer_txt = findViewById(R.id.timer_txt)
        otp_edt = findViewById(R.id.enter_otp_edt)
        verifyOtpBtn = findViewById(R.id.verify_otp_btn)
        // The labels are built by joining Utility.changeString words with a single space.
        verifyOtpBtn!!.text = Utility.changeString.confirm + " " + Utility.changeString.otp
        enterOtpHint = findViewById(R.id.textView2)
        enterOtpHint!!.text = Utility.changeString.enter + " " + Utility.changeString.otp
    }

    private fun clickListeners() {
        backBtn!!.setOnClickListener(this)
        timer_txt!!.setOnClickListener(this)
        verifyOtpBtn!!.setOnClickListener(this)
    }

    /**
     * Matches the clicked view against the stored view references; a click on any other view does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            backBtn -> {
                onBackPressed()
            }
            timer_txt -> {
                Utility.hideKeyboard(this@EnterOtpActivity)
                val tagTxt = Utility.changeString.resend + " " + Utility.changeString.otp
                // The tag is only set in onFinish, so during the countdown a null tag becomes
                // "null" and this test fails.
                if (timer_txt!!.tag.toString() == tagTxt) {
                    val authSendOTPRequestModel = AuthSendOTPRequestModel(emailStr.toString().trim())
                    presenter!!.onSendVerificationCodeClick(authSendOTPRequestModel)
                }
            }
            verifyOtpBtn -> {
                Utility.hideKeyboard(this@EnterOtpActivity)
                if(isValid()){
                    val authVerifyOtpRequestModel = AuthVerifyOtpRequestModel(otp_edt!!.text.toString().trim(),emailStr.toString().trim())
                    presenter!!.onVerifyCodeClick(authVerifyOtpRequestModel)
                }
            }
        }

    }

    /**
     * True only when the trimmed text is not blank and the raw text is exactly 5 characters long,
     * e.g. "12345" passes while "1234" and "123456" fail.
     */
    private fun isValid(): Boolean {
        return if (!StringUtils.isBlank(otp_edt!!.text.toString().trim())){
            otp_edt!!.text.length==5
        } else{
            false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs after every edit, so the button's enabled state and background always follow the
     * current isValid result.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s!=null){
            if(isValid()){
                verifyOtpBtn!!.isEnabled = true
                verifyOtpBtn!!.setBackgroundDrawable(ContextCompat.getDrawable(this@EnterOtpActivity, R.drawable.login_button_dr))
            }else{
                verifyOtpBtn!!.isEnabled = false
                verifyOtpBtn!!.setBackgroundDrawable(ContextCompat.getDrawable(this@EnterOtpActivity, R.drawable.disable_login_dr))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's back-reference so it no longer points at a destroyed activity.
        presenter?.enterOtpActivity = null
    }
    /**
     * Counts down for maxSeconds*1000+1000 ms in 1-second ticks; for example, 60 gives 61000 ms,
     * and a tick with 59500 ms left shows " 0:59" because %2d pads the minute with a space.
     */
    fun startTimer(maxSeconds: Int) {
        // The timer is stored in the shared Utility.count field, not in a local variable.
        Utility.count = object : CountDownTimer(maxSeconds * 1000 + 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                timer_txt!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_ic, 0, 0, 0)
                val seconds = (millisUntilFinished / 1000).toInt()
                val minute = seconds / 60
                val second = seconds % 60
                timer_txt!!.setTextColor(ContextCompat.getColor(this@EnterOtpActivity, R.color.tabDefaultSelectedColor))
                // Disabled while counting, so taps on the timer cannot request a resend.
                timer_txt!!.isEnabled = false
                val typeface = ResourcesCompat.getFont(this@EnterOtpActivity, R.font.poppinsregular)
                timer_txt!!.typeface = typeface
                timer_txt!!.text = "${String.format("%2d", minute)}:${String.format("%02d", second)}"
            }

            override fun onFinish() {
                timer_txt!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                timer_txt!!.text = "${Utility.changeString.resend} ${Utility.changeString.otp} to $emailStr"
                // Sets the tag to exactly the string onClick compares against, which turns the
                // text into a resend action.
                timer_txt!!.tag = Utility.changeString.resend + " " + Utility.changeString.otp
                // Re-enables the view so the resend tap reaches onClick.
                timer_txt!!.isEnabled = true
                val typeface = ResourcesCompat.getFont(this@EnterOtpActivity, R.font.poppinsregular)
                timer_txt!!.setTextColor(ContextCompat.getColor(this@EnterOtpActivity, R.color.tabDefaultSelectedColor))
                timer_txt!!.typeface = typeface
            }
        }.start()
    }
}
