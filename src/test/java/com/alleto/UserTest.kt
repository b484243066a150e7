/*
 * Robolectric tests of the signed-out flows: choosing a language, logging in, signing up, opening
 * the terms pages and resetting a password with an emailed code. They run against a stub Backend
 * whose store supplies the languages, strings, users, pages and codes. The view, type and tap
 * helpers act on the current activity, and expected texts come from the store's strings, so the
 * tests follow the seed. startScreen launches the app and accepts the disclosure, and every test
 * begins with it. assertLoggedInAs checks that the token the app keeps belongs to the expected
 * user.
 */
package com.alleto

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerImpl
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alleto.modules.tabBarModule.TabBarActivity
import com.alleto.modules.userModule.view.EnterOtpActivity
import com.alleto.modules.userModule.view.ForgetPasswordActvity
import com.alleto.modules.userModule.view.LoginActivity
import com.alleto.modules.userModule.view.SignupActivity
import com.alleto.modules.userModule.view.StartingActivity
import com.alleto.modules.userModule.view.WebViewActivity
import com.alleto.R
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.stubs.Backend
import com.alleto.stubs.Device
import com.alleto.stubs.Reply
import com.alleto.utilities.Constants
import com.google.gson.JsonParser
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class UserTest {
    private lateinit var backend: Backend
    private lateinit var device: Device

    @Before
    fun startBackend() {
        backend = Backend.start()
        Constants.BASE_URL = backend.baseUrl
        // A fresh install: no stored session (the app's singletons outlive a test here).
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = Constants.auth_blank })
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * T is only inferred from the call site, so asking for the wrong view type fails with
     * ClassCastException where the result is used.
     */
    private fun <T : View> view(id: Int): T = device.current!!.findViewById(id)
    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)
    private fun tap(id: Int) {
        val v = view<View>(id)
        // performClick runs a click listener even on a disabled view, so this assertion stops a
        // test from pressing a button a user could not press.
        assertTrue("${v.javaClass.simpleName} is enabled", v.isEnabled)
        v.performClick()
    }
    /**
     * reified lets the check use `is T`, and the class's simple name describes the wait.
     */
    private inline fun <reified T : Activity> waitScreen() = device.waitFor(T::class.java.simpleName) { device.current is T }
    private fun waitToast(text: String?) = device.waitFor("the toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }
    private val strings get() = backend.store.stringsFor(backend.store.languages.first())
    private fun str(key: String) = strings.get(key).asString

    /**
     * A depth-first search that returns the first ListView in the view tree, or null if there is
     * none.
     */
    private fun findList(v: View): ListView? = when (v) {
        is ListView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
        else -> null
    }

    /** Starts the app from the launcher, accepts the disclosure and waits for the start screen's strings. */
    private fun startScreen(): Device {
        device = Device().launch()
        // The login button's text matches the localized string only after the strings have loaded
        // from the backend.
        device.waitFor("the start screen's strings") { (device.current as? StartingActivity)?.lg_button?.text == str("login") }
        // Presses the positive button of every AlertDialog shown, which accepts the disclosure;
        // pump then returns the device.
        device.dialogs().filterIsInstance<AlertDialog>().forEach { it.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        return device.pump()
    }

    /** The session the app keeps is one the backend gave [email]'s user, and the post-login chain has begun. */
    private fun assertLoggedInAs(email: String) {
        device.waitFor("the post-login chain") { device.current is TabBarActivity }
        val jwt = AuthService.instance.loginUserDetail
        // A token longer than 10 characters rules out the blank session value left from setup.
        assertTrue(jwt.length > 10)
        assertEquals(email, backend.userForToken(jwt)!!.email)
    }

    @Test
    fun startScreenListsTheServersLanguagesAndSwitchingRelabelsTheButtons() {
        startScreen()
        // The language label, which opens the language list when clicked.
        val label = view<TextView>(R.id.textView28)
        assertEquals(View.VISIBLE, label.visibility)
        label.performClick()
        device.pump()
        val wm = device.current!!.windowManager as WindowManagerImpl
        // The language popup is not in the activity's view tree, so the list is searched among the
        // views added to the window manager; the last one is the newest popup.
        val list = Shadow.extract<ShadowWindowManagerImpl>(wm).views.mapNotNull { findList(it) }.last()
        val items = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        // The popup lists the store's languages by display name, in the store's order.
        assertEquals(backend.store.languages.map { it.langDisplayName }, items)
        list.performItemClick(null, items.indexOf("Français"), 0)
        val french = backend.store.stringsFor(backend.store.language("fr"))
        device.waitFor("the French labels") { view<Button>(R.id.lg_button).text == french.get("login").asString }
        assertEquals(french.get("signUp").asString, view<Button>(R.id.signup_btn).text.toString())
    }

    @Test
    fun withOneLanguageTheSelectorStaysHidden() {
        // Keeps only the first language of the seed, writes it to a temp file and restarts the
        // backend from that file, so BASE_URL must be reset.
        val seed = JsonParser.parseString(File("stubs/seed.json").readText()).asJsonObject
        seed.getAsJsonArray("languages").apply { while (size() > 1) remove(1) }
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        backend.stop()
        backend = Backend.start(file.path)
        Constants.BASE_URL = backend.baseUrl
        startScreen()
        // The selector is INVISIBLE, not GONE, so it still takes its place in the layout.
        assertEquals(View.INVISIBLE, view<TextView>(R.id.textView28).visibility)
    }

    @Test
    fun seededUserLogsIn() {
        startScreen()
        tap(R.id.lg_button)
        waitScreen<LoginActivity>()
        type(R.id.email_edt, "robin@alleto.test")
        type(R.id.password_edt, "Secret123")
        tap(R.id.login_btn)
        assertLoggedInAs("robin@alleto.test")
    }

    @Test
    fun loginRefusesAnEmptyFieldABadEmailAndAWrongPassword() {
        startScreen()
        tap(R.id.lg_button)
        waitScreen<LoginActivity>()
        type(R.id.email_edt, "robin@alleto.test")
        // With the password still empty, the login button is disabled.
        assertFalse(view<Button>(R.id.login_btn).isEnabled)
        type(R.id.password_edt, "wrong")
        type(R.id.email_edt, "robin@alleto")
        // "robin@alleto" is refused on the device with a fixed English toast, before any request
        // is sent.
        tap(R.id.login_btn)
        waitToast("Enter valid email address")
        type(R.id.email_edt, "robin@alleto.test")
        tap(R.id.login_btn)
        // The wrong password is refused by the server, the app stays on LoginActivity and the
        // stored session is still the blank value.
        waitToast(str("failedLogin"))
        assertTrue(device.current is LoginActivity)
        assertEquals(Constants.auth_blank, AuthService.instance.loginUserDetail)
    }

    /**
     * The first email and password are fixed; only the confirmation fields take parameters, so
     * callers can produce mismatches.
     */
    private fun fillSignup(email: String = "dana@alleto.test", password: String = "Pass4321") {
        type(R.id.firstname_edt, "Dana"); type(R.id.lastname_edt, "Stride")
        type(R.id.email_edt, "dana@alleto.test"); type(R.id.confirm_email_edt, email)
        type(R.id.password_edt, "Pass4321"); type(R.id.confirm_password_edt, password)
    }

    @Test
    fun newUserSignsUp() {
        startScreen()
        tap(R.id.signup_btn)
        waitScreen<SignupActivity>()
        fillSignup()
        // Both email fields are replaced so the account is created under a new address.
        type(R.id.email_edt, "dana@alleto.fitness"); type(R.id.confirm_email_edt, "dana@alleto.fitness")
        view<CheckBox>(R.id.checkBox).performClick()
        view<CheckBox>(R.id.checkBox2).performClick()
        tap(R.id.signup_btn)
        assertLoggedInAs("dana@alleto.fitness")
        val user = backend.user("dana@alleto.fitness")!!
        // The backend stored the names and the password exactly as typed.
        assertEquals(listOf("Dana", "Stride", "Pass4321"), listOf(user.firstname, user.lastname, user.password))
    }

    @Test
    fun signupNeedsEveryFieldAndBothBoxesAndRefusesMismatchedConfirmations() {
        startScreen()
        tap(R.id.signup_btn)
        waitScreen<SignupActivity>()
        fillSignup(email = "dana@alleto.tes", password = "Pass432")
        view<CheckBox>(R.id.checkBox).performClick()
        // With only one box checked, the signup button stays disabled.
        assertFalse(view<Button>(R.id.signup_btn).isEnabled)
        view<CheckBox>(R.id.checkBox2).performClick()
        // A last name of only a space counts as empty and keeps the button disabled.
        type(R.id.lastname_edt, " ")
        assertFalse(view<Button>(R.id.signup_btn).isEnabled)
        type(R.id.lastname_edt, "Stride")
        tap(R.id.signup_btn)
        // The email confirmation is checked before the password one: only after the email is fixed
        // does the password mismatch show.
        waitToast(str("mismatchEmail"))
        type(R.id.confirm_email_edt, "dana@alleto.test")
        tap(R.id.signup_btn)
        waitToast(str("mismatchPSW"))
        assertEquals(null, backend.user("dana@alleto.test"))
    }

    @Test
    fun termsAndPrivacyPagesOpenFromSignupAndComeFromTheBackend() {
        startScreen()
        tap(R.id.signup_btn)
        waitScreen<SignupActivity>()
        // Each entry holds the link's view id, the expected screen title and the page path on the
        // backend.
        for ((link, title, page) in listOf(
            Triple(R.id.term_txt, str("terms_of_services"), "terms_content.html"),
            Triple(R.id.privacy_txt, str("terms_and_privacy"), "privacy_content.html"))) {
            tap(link)
            waitScreen<WebViewActivity>()
            assertTrue(device.screenTexts().contains(title))
            val url = shadowOf(view<WebView>(R.id.webview)).lastLoadedUrl
            // The web view loads the page from the backend's base URL plus the page name, for
            // example baseUrl + "terms_content.html".
            assertEquals(backend.baseUrl + page, url)
            val html = URL(url).readText()
            // The page served at that URL contains the title stored for it.
            assertTrue(html, html.contains(backend.store.pages[page]!!.title))
            tap(R.id.back_img)
            waitScreen<SignupActivity>()
        }
    }

    private fun forgotPassword(email: String) {
        startScreen()
        tap(R.id.lg_button)
        waitScreen<LoginActivity>()
        tap(R.id.forgot_txt)
        waitScreen<ForgetPasswordActvity>()
        type(R.id.email_txt, email)
        tap(R.id.send_otp_btn)
        waitScreen<EnterOtpActivity>()
    }

    @Test
    fun forgotPasswordSendsACodeAndOpensTheOtpScreenWithItsTimer() {
        // The mixed-case address is recorded under its lowercase form, and exactly one code was
        // sent.
        forgotPassword("Robin@Alleto.test")
        assertEquals(1, backend.otpsSent["robin@alleto.test"]!!.size)
        val timer = view<TextView>(R.id.timer_txt)
        // The countdown starts near two minutes (" 2:0x"); 30 idle seconds later it reads " 1:3x",
        // for example 2:00 - 0:30 = 1:30.
        assertTrue(timer.text.toString(), timer.text.startsWith(" 2:0"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(timer.text.toString(), timer.text.startsWith(" 1:3"))
    }

    @Test
    fun theRightCodeLogsInAfterAWrongOne() {
        forgotPassword("robin@alleto.test")
        val code = backend.lastOtp("robin@alleto.test")!!
        // Picks a code that is sure to differ from the real one, so the first attempt always
        // fails.
        type(R.id.enter_otp_edt, if (code == "12345") "54321" else "12345")
        tap(R.id.verify_otp_btn)
        waitToast(str("invalidOTP"))
        type(R.id.enter_otp_edt, code)
        tap(R.id.verify_otp_btn)
        assertLoggedInAs("robin@alleto.test")
    }

    @Test
    fun aGatewayPageOnVerifyingTheCodeSaysTheCodeFailed() {
        forgotPassword("robin@alleto.test")
        // A gateway page from the verify route is reported as an invalid code, and the app stays
        // on the OTP screen.
        backend.route(Constants.Verify_OTP_URL) { Reply(502, "<html>Bad Gateway</html>", "text/html") }
        type(R.id.enter_otp_edt, backend.lastOtp("robin@alleto.test")!!)
        tap(R.id.verify_otp_btn)
        waitToast(str("invalidOTP"))
        assertTrue(device.current is EnterOtpActivity)
    }

    @Test
    fun theCodeCanBeResentOnceTheTimerRunsOut() {
        forgotPassword("robin@alleto.test")
        val timer = view<TextView>(R.id.timer_txt)
        // The timer text cannot be tapped while it counts down.
        assertFalse(timer.isEnabled)
        // 121 seconds is past the two-minute countdown, after which the text becomes the localized
        // resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        assertTrue(timer.text.toString(), timer.text.startsWith(str("resend") + " " + str("otp")))
        tap(R.id.timer_txt)
        device.waitFor("a second code") { backend.otpsSent["robin@alleto.test"]!!.size == 2 }
        // The regex matches a restarted countdown such as " 1:59" or "2:00", and the timer must be
        // disabled again.
        device.waitFor("the timer restarted") { Regex(" ?[12]:\\d\\d").matches(timer.text) && !timer.isEnabled }
        // The newest code sent equals the store's pending code, so resending replaced the first
        // code.
        assertEquals(backend.lastOtp("robin@alleto.test"), backend.store.pendingOtp["robin@alleto.test"])
    }
}
