/*
 * Drives the app end to end under Robolectric against a local Backend: each test starts it, points
 * Constants.BASE_URL at it and resets the stored login, then creates a Device, launches it and
 * walks the screens by clicking views and pumping the main looper. The helpers read state back
 * from whichever activity is current: the bottom navigation titles, the last fragment in the
 * support fragment manager, and whether back leaves nothing behind. Tests cover log in, stored
 * sessions, how the active-campaign reply shapes the tab bar, the update prompt, log out and the
 * Health Connect rationale page. Order matters: a session or route must be set before
 * Device().launch() so the app sees it on start.
 */
package com.alleto

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alleto.modules.UpdateAppActivity
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.chattingModule.view.ChattingFragment
import com.alleto.modules.leaderBoardModule.view.LeaderBoardFragment
import com.alleto.modules.deviceModule.view.DeviceFragment
import com.alleto.modules.moreModule.view.MoreFragment
import com.alleto.modules.notificationModule.view.NotificationFragment
import com.alleto.modules.settingModule.view.SettingFragment
import com.alleto.modules.tabBarModule.TabBarActivity
import com.alleto.modules.tabBarModule.TabBarView
import com.alleto.modules.userCampaignDetailsModule.view.UserCampaignDetailsFragment
import com.alleto.modules.userModule.view.HealthConnectPrivacyWebViewActivity
import com.alleto.modules.userModule.view.LoginActivity
import com.alleto.modules.userModule.view.StartingActivity
import com.alleto.modules.workoutLiveModule.view.WorkoutLiveFragment
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.services.liveTrackingService.CFLocationManagerPath
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel
import com.alleto.stubs.Backend
import com.alleto.stubs.Device
import com.alleto.stubs.HttpError
import com.alleto.stubs.Reply
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private lateinit var backend: Backend
    /**
     * Assigned inside each test rather than in setup, because several tests must store a session
     * or reroute the backend before the app starts.
     */
    private lateinit var device: Device

    @Before
    fun startBackend() {
        backend = Backend.start()
        // Must be set before any launch so the app's requests reach this backend's address rather
        // than a real server.
        Constants.BASE_URL = backend.baseUrl
        // A fresh install: no stored session (the app's singletons outlive a test here).
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = Constants.auth_blank })
    }

    @After
    fun stopBackend() = backend.stop()

    /** Stores a session for [email]'s user as the app does after log in; returns its jwt. */
    private fun session(email: String): String = backend.store.newSession(backend.user(email)!!).also { token ->
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = token })
    }

    private fun tabScreen(): TabBarActivity {
        // The label passed to waitFor names what was awaited; the cast below is only reached once
        // the condition holds.
        device.waitFor("the tab screen") { device.current is TabBarActivity }
        return device.current as TabBarActivity
    }

    /** Back from the top screen leaves the app: nothing is below it. */
    private fun assertOnlyScreen() {
        device.current!!.onBackPressed()
        // The pump lets the back press finish the activity before current is read; null then means
        // no screen was left underneath.
        device.pump()
        assertNull(device.current)
    }

    private fun nav() = device.current!!.findViewById<BottomNavigationView>(R.id.navigation)
    /**
     * Titles come back in menu order, so assertions on this list also check the order of the tabs.
     */
    private fun bar() = nav().menu.let { m -> (0 until m.size()).map { m.getItem(it).title.toString() } }
    /**
     * The last fragment in the manager is taken as the one on screen; this cast throws if the
     * current activity is not a FragmentActivity.
     */
    private fun shown(): Fragment? = (device.current as FragmentActivity).supportFragmentManager.fragments.lastOrNull()

    @Test
    fun logInOpensTheTabScreenOfTheUsersCampaignAsTheOnlyScreen() {
        device = Device().launch()
        device.waitFor("the start screen") { device.current is StartingActivity }
        // Accepting any alert dialogs through their positive button clears them so the login
        // button below can be reached.
        device.dialogs().filterIsInstance<AlertDialog>().forEach { it.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        device.current!!.findViewById<View>(R.id.lg_button).performClick()
        device.waitFor("the login screen") { device.current is LoginActivity }
        device.current!!.findViewById<EditText>(R.id.email_edt).setText("robin@alleto.test")
        device.current!!.findViewById<EditText>(R.id.password_edt).setText("Secret123")
        device.current!!.findViewById<View>(R.id.login_btn).performClick()
        // Only waits for the tab screen; the asserts below then read its bar and fragment.
        tabScreen()
        // Campaign 1: nine modules, five slots: four tabs and More.
        assertEquals(listOf("Home", "Leaderboard", "Workouts", "Scrapbook", "More"), bar())
        // The first tab's content is expected to be the campaign details screen.
        assertTrue(shown() is UserCampaignDetailsFragment)
        // The tint for the checked state is expected to carry the campaign's colour with full
        // alpha.
        assertEquals(0xFF2E7D32.toInt(), nav().itemIconTintList!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
        assertOnlyScreen()
    }

    @Test
    fun storedSessionOpensTheTabScreenOfTheActiveCampaign() {
        session("sam@alleto.test")  // campaigns 3, 1, 2: the last running one, 2, is active
        device = Device().launch()
        tabScreen()
        assertEquals(listOf("Home", "Leaderboard", "Workouts", "Settings"), bar())
        // Selecting by item id rather than by index is how BottomNavigationView switches tabs; the
        // pump lets the fragment transaction run before shown() reads it.
        nav().selectedItemId = nav().menu.getItem(3).itemId
        device.pump()
        assertTrue(shown() is SettingFragment)
    }

    @Test
    fun userWithoutCampaignGetsTheCampaignListAndSettings() {
        // Emptying the user's campaigns before the session is stored means the app finds no
        // campaign on launch, and the bar falls back to two entries.
        backend.user("kim@alleto.test")!!.campaigns.clear()
        session("kim@alleto.test")
        device = Device().launch()
        tabScreen()
        assertEquals(listOf("Campaigns", "Settings"), bar())
    }

    @Test
    fun moreListsTheOtherModulesOpensEachAndBackReturnsToIt() {
        session("robin@alleto.test")
        device = Device().launch()
        tabScreen()
        // Index 4 is the More slot when five slots are shown.
        nav().selectedItemId = nav().menu.getItem(4).itemId
        device.pump()
        assertTrue(shown() is MoreFragment)
        val rows = device.current!!.findViewById<ViewGroup>(R.id.moreTabLayoutView)
        val titles = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<android.widget.TextView>(R.id.textView10).text.toString() }
        assertEquals(listOf("Notifications", "Record Workout", "Chat", "Device Integrations", "Settings"), titles)
        // Row 1 starts an activity instead of swapping a fragment, so it is checked through the
        // next started intent's component class.
        rows.getChildAt(1).findViewById<View>(R.id.more_lv).performClick()
        assertEquals(WorkoutLiveFragment::class.java.name, shadowOf(device.app).nextStartedActivity.component!!.className)
        // The remaining rows each open a fragment; going back from each must land on MoreFragment
        // again, so More stays beneath it on the back stack.
        val opened = mapOf(0 to NotificationFragment::class.java, 2 to ChattingFragment::class.java,
            3 to DeviceFragment::class.java, 4 to SettingFragment::class.java)
        for ((row, type) in opened) {
            rows.getChildAt(row).findViewById<View>(R.id.more_lv).performClick()
            device.pump()
            assertEquals(type, shown()!!.javaClass)
            device.current!!.onBackPressed()
            device.pump()
            assertTrue(shown() is MoreFragment)
        }
    }

    @Test
    fun activeCampaignReplyWithoutIdOrVersionOpensItsTabsAndAnErrorPageIsReported() {
        session("kim@alleto.test")
        val path = "portal_dev/v4/api/get_active_campaign.php"
        // The reply carries modules and a tab count but no campaign id or app version; the tabs
        // must still be built from what is there.
        backend.route(path) { mapOf("campaign_modules" to listOf("CF_CAMPAIGNS_LIST_M_V1", "CF_SETTINGS_M_V1"), "tabsDisplayCount" to 2) }
        device = Device().launch()
        tabScreen()
        assertEquals(listOf("Campaigns", "Settings"), bar())

        // The same path now answers with an HTML 502; a fresh launch must show the generic error
        // toast and never reach the tab screen.
        backend.route(path) { Reply(502, "<html>Bad Gateway</html>", "text/html") }
        device = Device().launch()
        device.waitFor("the failure") { ShadowToast.getTextOfLatestToast() == Utility.changeString.somthingWentWrong }
        assertTrue(device.current !is TabBarActivity)
    }

    @Test
    fun activeCampaignReplyWithoutModulesOpensATabScreenWithoutTabs() {
        session("kim@alleto.test")
        // No campaign_modules key at all: the tab screen still opens, with an empty bar.
        backend.route("portal_dev/v4/api/get_active_campaign.php") { mapOf("active_campaign_id" to 0, "tabsDisplayCount" to 2, "latest_app_version" to "8.27") }
        device = Device().launch()
        tabScreen()
        assertEquals(emptyList<String>(), bar())
    }

    @Test
    fun shortColourCodeAndATabCountOutsideOneToFiveGiveWorkingTabs() {
        // A three-digit colour and a tab count of 0 are both outside what the app expects; the
        // asserts below check it still builds five slots and widens each digit, so 2E7 becomes
        // 22EE77 with full alpha.
        backend.store.campaign(1)!!.apply { color = "2E7"; tabsDisplayCount = 0 }
        session("robin@alleto.test")
        device = Device().launch()
        tabScreen()
        assertEquals(listOf("Home", "Leaderboard", "Workouts", "Scrapbook", "More"), bar())
        assertEquals(0xFF22EE77.toInt(), nav().itemIconTintList!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
        // Switching to tab 1 proves the tabs are wired to their fragments, not just titled.
        nav().selectedItemId = nav().menu.getItem(1).itemId
        device.pump()
        assertTrue(shown() is LeaderBoardFragment)
    }

    @Test
    fun aTabScreenWhoseTabsAreGoneRestartsFromTheLaunchScreen() {
        session("robin@alleto.test")
        // Releasing the tab singleton leaves TabBarActivity with nothing to show, as if started
        // cold.
        TabBarView.getInstance()!!.release()  // as after the process was recreated
        device = Device()
        // Starting TabBarActivity directly skips the launch screen; waiting for a non-empty bar
        // shows it rebuilt the tabs itself.
        device.start(Intent().setClassName(device.app, TabBarActivity::class.java.name))
        device.waitFor("the rebuilt tab screen") { device.current is TabBarActivity && bar().isNotEmpty() }
        assertEquals(listOf("Home", "Leaderboard", "Workouts", "Scrapbook", "More"), bar())
    }

    @Test
    fun newerServerVersionOpensTheUpdatePrompt() {
        // A server version above the app's own must route the launch to UpdateAppActivity instead
        // of the tabs.
        backend.store.latestAppVersion = "9.0"
        session("robin@alleto.test")
        device = Device().launch()
        device.waitFor("the update prompt") { device.current is UpdateAppActivity }
        val dialog = device.dialogs().filterIsInstance<AlertDialog>().single()
        // Some visible text must end with the server's version, so the prompt names the version
        // offered.
        assertTrue(device.screenTexts().any { it.endsWith(" 9.0") })
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the click handler start the store intent before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=com.alleto.alleto", shadowOf(device.app).nextStartedActivity.dataString)
    }

    @Test
    fun failingLanguageRequestStillOpensTheTabsWithTheBuiltInStrings() {
        // Every request to the language endpoint fails with a 500.
        backend.route(Constants.LanguageApi) { throw HttpError(500, "down") }
        session("sam@alleto.test")
        device = Device().launch()
        tabScreen()
        assertEquals(listOf("Home", "Leaderboard", "Workouts", "Settings"), bar())
        // Extra pumping gives any delayed work after the failed language request time to run
        // before the shown fragment is checked.
        device.pump(1000)
        assertTrue(shown() is UserCampaignDetailsFragment)
    }

    @Test
    fun expiredSessionIsRefusedWithTheServersMessage() {
        // A token the backend treats as expired; the toast must carry the server's own message
        // text, not a generic one.
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = "0123456789abcdef-expired" })
        device = Device().launch()
        device.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Your session has expired. Please log in again." }
        assertTrue(device.current !is TabBarActivity)
    }

    @Test
    fun logOutFromSettingsEndsTheSessionAndTheNextStartShowsTheStartScreen() {
        val jwt = session("sam@alleto.test")
        device = Device().launch()
        tabScreen()
        nav().selectedItemId = nav().menu.getItem(3).itemId
        device.pump()
        device.current!!.findViewById<View>(R.id.logout_txt).performClick()
        device.waitFor("the start screen") { device.current is StartingActivity }
        assertOnlyScreen()
        // The backend no longer maps the old token to a user, so the session ended server side
        // too.
        assertNull(backend.userForToken(jwt))
        // Locally the stored login is back to the blank value used for a fresh install.
        assertEquals(Constants.auth_blank, AuthService.instance.loginUserDetail)

        // A second device launched afterwards must also land on the start screen, since no session
        // survives.
        val again = Device().launch()
        again.waitFor("the start screen") { again.current is StartingActivity }
    }

    @Test
    fun appRouterLogoutWipesTheSessionAndRecordingsAndShowsOnlyTheStartScreen() {
        session("robin@alleto.test")
        device = Device().launch()
        tabScreen()
        // A live workout row is saved first so the logout's wipe of recordings can be checked.
        CFLocationManagerPath.getInstance().saveToRoom(LiveWorkoutDataModel().apply { eventId = "1"; activityId = "1" })
        // Logs out through the router directly rather than from a screen.
        AppRouter.loagoutApp()
        device.waitFor("the start screen") { device.current is StartingActivity }
        assertOnlyScreen()
        assertTrue(CFLocationManagerPath.getInstance().getDataFromRoom().isEmpty())
        assertEquals(Constants.auth_blank, AuthService.instance.loginUserDetail)
    }

    @Test
    fun healthConnectRationaleIntentOpensThePrivacyPageFromTheBackend() {
        val jwt = session("robin@alleto.test")
        device = Device()
        // Health Connect asks for the app's rationale page: before Android 14, and from 14 on.
        for (intent in listOf(Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE"),
                Intent("android.intent.action.VIEW_PERMISSION_USAGE").addCategory("android.intent.category.HEALTH_PERMISSIONS"))) {
            // Restricting the query to this package and calling single() means exactly one
            // activity must answer each intent; targetActivity covers the case where the entry is
            // an alias.
            val info = device.app.packageManager.queryIntentActivities(intent.setPackage(device.app.packageName), 0).single().activityInfo
            assertEquals(HealthConnectPrivacyWebViewActivity::class.java.name, info.targetActivity ?: info.name)
        }
        val page = device.start(Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE")
            .setClassName(device.app, HealthConnectPrivacyWebViewActivity::class.java.name))
        val web = shadowOf(page.findViewById<WebView>(R.id.webview))
        // The page load must carry the stored jwt as a Bearer Authorization header.
        assertEquals("Bearer $jwt", web.lastAdditionalHttpHeaders["Authorization"])
        // The page is fetched straight from the backend to check the URL points at the right
        // content.
        assertTrue(URL(web.lastLoadedUrl).readText().contains("Alleto reads your daily steps from Health Connect"))

        // A link that leaves the app asks first, then opens the page in the browser.
        val view = page.findViewById<WebView>(R.id.webview)
        // A link carrying inapp=1 is fed to the client by hand, as a tap inside the page would.
        view.webViewClient.shouldOverrideUrlLoading(view, backend.baseUrl + "privacy?inapp=1")
        // The confirmation dialog's button with id delete_btn is the one that proceeds.
        device.dialogs().last().findViewById<View>(R.id.delete_btn).performClick()
        // The browser gets the URL with its inapp query removed.
        assertEquals(backend.baseUrl + "privacy", shadowOf(device.app).nextStartedActivity.dataString)
    }
}
