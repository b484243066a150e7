/*
 * Robolectric tests that drive the profile, settings and notifications screens against a stub
 * backend, then check what the UI, SettingService's cached profile and the backend store show.
 * Each test changes the store, its sessions or its routes partway through to produce refusals,
 * gateway pages and fresh data. Every test starts its own Backend and points Constants.BASE_URL at
 * it. It also resets the stored session and SettingService's static auth field before any Device
 * is launched, because launch reads that state. Helpers find views in the current activity, in its
 * last fragment or in the latest dialog, and pull fires a SwipeRefreshLayout's listener directly.
 */
package com.alleto

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alleto.modules.notificationModule.view.NotificationFragment
import com.alleto.modules.settingModule.service.SettingService
import com.alleto.modules.settingModule.view.SettingFragment
import com.alleto.modules.settingModule.view.cropImageModule.ImagePickerActivity
import com.alleto.modules.tabBarModule.TabBarActivity
import com.alleto.modules.userCampaignDetailsModule.view.UserCampaignDetailsFragment
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.stubs.Backend
import com.alleto.stubs.Device
import com.alleto.stubs.Reply
import com.alleto.stubs.Workout
import com.alleto.stubs.profile
import com.alleto.utilities.Constants
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var backend: Backend
    private lateinit var device: Device

    @Before
    fun startBackend() {
        backend = Backend.start()
        Constants.BASE_URL = backend.baseUrl
        // A fresh install: no stored session and no cached profile (the app's singletons outlive a test here).
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = Constants.auth_blank })
        // Field.set with a null receiver writes a static field, so this line depends on
        // mAuthService being declared static on SettingService; it is cleared so each test starts
        // from a SettingService state that no earlier test filled.
        SettingService::class.java.getDeclaredField("mAuthService").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Resolves a key in the store's first language, so assertions on toasts and labels follow the
     * seed data instead of literal text.
     */
    private fun str(key: String) = backend.store.stringsFor(backend.store.languages.first()).get(key).asString
    private fun nav() = device.current!!.findViewById<BottomNavigationView>(R.id.navigation)
    /**
     * Treats the last fragment in the support fragment manager as the visible one; the cast fails
     * if the current activity is not a FragmentActivity.
     */
    private fun shown(): Fragment? = (device.current as FragmentActivity).supportFragmentManager.fragments.lastOrNull()
    private fun text(id: Int) = device.current!!.findViewById<TextView>(id).text.toString()
    /**
     * Looks only in the most recently listed dialog, so a step that opens a second dialog changes
     * what this finds.
     */
    private fun dialogView(id: Int) = device.dialogs().last().findViewById<View>(id)
    /**
     * Calling the listener read from the private mListener field runs the screen's refresh handler
     * without a drag gesture; this relies on that field's name in the library.
     */
    private fun pull(id: Int) = device.current!!.findViewById<SwipeRefreshLayout>(id).let { swipe ->
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Logs [email] in (a stored session) and opens the Settings tab of the active campaign (the fourth tab). */
    private fun openSettings(email: String): String {
        // The session is made directly in the store and saved as the app's login, so launch skips
        // the login screens and opens the tab activity.
        val token = backend.store.newSession(backend.user(email)!!)
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = token })
        device = Device().launch()
        device.waitFor("the tab screen") { device.current is TabBarActivity }
        nav().selectedItemId = nav().menu.getItem(3).itemId
        device.waitFor("the settings screen") { shown() is SettingFragment }
        // The token is returned so a test can remove or restore this session in the store, or
        // check it later with userForToken.
        return token
    }

    private fun notes(): List<String> {
        val rows = device.current!!.findViewById<RecyclerView>(R.id.notificationRecyclerView)
        // childCount only counts rows currently attached to the RecyclerView, so this reads the
        // visible rows in adapter order, not the whole list.
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.notification_txt).text.toString() }
    }

    @Test
    fun notificationsFromHomeListWhatHappenedNewestFirstRefreshAndGoBack() {
        val robin = backend.user("robin@alleto.test")!!
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = backend.store.newSession(robin) })
        device = Device().launch()
        // Robin's session lands on the campaign home fragment, which holds the notification icon
        // clicked next.
        device.waitFor("the campaign home") { device.current is TabBarActivity && shown() is UserCampaignDetailsFragment }
        device.current!!.findViewById<View>(R.id.notification_img).performClick()
        device.waitFor("the notifications") { shown() is NotificationFragment && notes().size == 3 }
        // The newest entry is listed first: the 2.00 mi walk comes before the donation, and the
        // 3.10 mi run comes last.
        assertEquals(listOf("You saved a 2.00 mi Walking workout.", "Jo Friend donated \$40.00 to your fundraiser. \"Keep running\"",
            "You saved a 3.10 mi Running workout."), notes())
        assertEquals(View.VISIBLE, shown()!!.requireView().findViewById<View>(R.id.back_img).visibility)

        // A 35-mile run saved an hour ago brings Robin's total past the 40-mile goal.
        val start = LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
        backend.store.workouts += Workout(99, robin.id, 1, "Running", start, 3600, 35.0)
        // Only a refresh picks up the new workout; the test waits until the goal message is first
        // and the 35.00 mi run is second.
        pull(R.id.myNotificationSwipe)
        val newest = listOf("You reached your fitness goal of 40 miles!", "You saved a 35.00 mi Running workout.")
        device.waitFor("the new notifications") { notes().take(2) == newest }

        // With campaign 1 gone from Robin, the refresh fails; the toast appears and the earlier
        // rows stay on screen, as the next assertion checks.
        robin.campaigns.remove(1)
        pull(R.id.myNotificationSwipe)
        device.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == str("unabletoFeatchNotificationsData") }
        assertEquals(newest, notes().take(2))

        // A success without a data list shows the placeholder.
        backend.route("api/mobile/v2/s/notif/all") { Reply(200, "{}") }
        pull(R.id.myNotificationSwipe)
        device.waitFor("the placeholder") { shown()!!.requireView().findViewById<View>(R.id.textView51).visibility == View.VISIBLE }

        shown()!!.requireView().findViewById<View>(R.id.back_img).performClick()
        // pump runs the pending main-thread work of the back navigation before the fragment check.
        device.pump()
        assertTrue(shown() is UserCampaignDetailsFragment)
    }

    @Test
    fun profileComesFromTheServerThenFromTheCacheUntilRefreshed() {
        openSettings("sam@alleto.test")
        device.waitFor("the profile") { text(R.id.nameTXT) == "Sam Strider" }
        assertEquals(listOf("sam@alleto.test", "4 Elm Street", "Boston", "MA", "02116", "USA", "America/New_York"),
            listOf(R.id.emailTXT, R.id.addressTXT, R.id.cityTXT, R.id.stateTXT, R.id.zipTXT, R.id.countryTXT, R.id.timeTXT).map(::text))

        // The store now differs from what the app fetched, which shows whether returning to the
        // tab refetches or reuses the cache.
        backend.store.profile(backend.user("sam@alleto.test")!!).city = "Cambridge"
        nav().selectedItemId = nav().menu.getItem(0).itemId
        device.pump()
        nav().selectedItemId = nav().menu.getItem(3).itemId
        device.waitFor("the settings screen") { shown() is SettingFragment && text(R.id.nameTXT) == "Sam Strider" }
        // After switching to the first tab and back, the city is still Boston, so the screen was
        // filled from the cached profile.
        assertEquals("Boston", text(R.id.cityTXT))
        // An explicit pull refetches and shows Cambridge.
        pull(R.id.swipetoRefreshProfile)
        device.waitFor("the refreshed profile") { text(R.id.cityTXT) == "Cambridge" }

        // A failed load says the profile could not be fetched (not that an update failed).
        backend.store.sessions.clear()
        pull(R.id.swipetoRefreshProfile)
        device.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == str("unabletoFeatchProfileData") }
    }

    @Test
    fun editingTheNameSavesItAndAnEmptyNameIsRefused() {
        openSettings("sam@alleto.test")
        device.waitFor("the profile") { text(R.id.nameTXT) == "Sam Strider" }
        device.current!!.findViewById<View>(R.id.nameTXT).performClick()
        // The name dialog is prefilled with the stored first name only; the last name has its own
        // field.
        assertEquals("Sam", (dialogView(R.id.firstname_edt) as EditText).text.toString())
        (dialogView(R.id.firstname_edt) as EditText).setText("  ")
        dialogView(R.id.save_btn).performClick()
        device.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == str("failedToUpdateProfileDetails") }
        assertEquals(1, device.dialogs().size)

        (dialogView(R.id.firstname_edt) as EditText).setText(" Samuel ")
        (dialogView(R.id.lastname_edt) as EditText).setText("Stride")
        dialogView(R.id.save_btn).performClick()
        device.waitFor("the new name") { text(R.id.nameTXT) == "Samuel Stride" }
        assertTrue(device.dialogs().isEmpty())
        assertEquals("Samuel Stride", backend.user("sam@alleto.test")!!.let { "${it.firstname} ${it.lastname}" })
    }

    @Test
    fun editingOneAddressFieldSavesOnlyItAndAnEmptyFieldIsRefused() {
        openSettings("sam@alleto.test")
        device.waitFor("the profile") { text(R.id.cityTXT) == "Boston" }
        device.current!!.findViewById<View>(R.id.cityTXT).performClick()
        // The dialog's hint is the localized label of the field that was tapped, so one dialog
        // layout serves every address field.
        assertEquals(str("city"), (dialogView(R.id.field_hint) as TextView).text.toString())
        val field = dialogView(R.id.field_edt) as EditText
        assertEquals("Boston", field.text.toString())
        // An empty value is refused with the same toast as a failed update, and the dialog keeps
        // its field for the retry below.
        field.setText("")
        dialogView(R.id.save_btn).performClick()
        device.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == str("failedToUpdateProfileDetails") }

        // The trailing space is trimmed, so "Providence " is shown and stored as "Providence".
        field.setText("Providence ")
        dialogView(R.id.save_btn).performClick()
        device.waitFor("the new city") { text(R.id.cityTXT) == "Providence" }
        assertTrue(device.dialogs().isEmpty())
        val profile = backend.store.profile(backend.user("sam@alleto.test")!!)
        // Address and state are unchanged, so saving one field leaves the other profile fields as
        // they were.
        assertEquals(listOf("4 Elm Street", "Providence", "MA"), listOf(profile.address, profile.city, profile.state))
    }

    @Test
    fun changingThePhotoUploadsThePickedImageAndTheProfileServesIt() {
        // Robin's campaign has Settings under More.
        val robin = backend.user("robin@alleto.test")!!
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = backend.store.newSession(robin) })
        device = Device().launch()
        device.waitFor("the tab screen") { device.current is TabBarActivity }
        // Index 4 is the fifth tab; the fifth row of its layout holds the entry that opens the
        // settings fragment.
        nav().selectedItemId = nav().menu.getItem(4).itemId
        device.pump()
        device.current!!.findViewById<ViewGroup>(R.id.moreTabLayoutView).getChildAt(4).findViewById<View>(R.id.more_lv).performClick()
        device.waitFor("Robin's profile") { shown() is SettingFragment && text(R.id.nameTXT) == "Robin Runner" }
        assertEquals("Seattle", text(R.id.cityTXT))
        // The fragment is kept so its imagename file can be compared with the served image after
        // the upload.
        val settings = shown() as SettingFragment

        val tab = device.current!!
        tab.findViewById<View>(R.id.profileImage_cv).performClick()
        val chooser = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(str("choose_image"), shadowOf(chooser).title.toString())
        // Item 1 of the chooser is the one that starts ImagePickerActivity, as the next wait
        // checks.
        shadowOf(chooser).clickOnItem(1)
        device.waitFor("the picker") { device.current is ImagePickerActivity }
        val picker = device.current!!
        // The gallery (the system's part) returns a photo.
        val photo = Uri.parse("content://media/external/images/media/7")
        // An 80 by 60 RGB image written by ImageIO as JPEG, which the shadow content resolver
        // returns for the photo Uri.
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        shadowOf(device.app.contentResolver).registerInputStream(photo, ByteArrayInputStream(jpeg))
        // Delivers a successful GET_CONTENT result to the picker, as if the gallery had returned
        // the photo.
        shadowOf(picker).receiveResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
            Activity.RESULT_OK, Intent().setData(photo))
        // Feeds the picker's own result code and intent back to the tab activity, which completes
        // the chain that picker started.
        shadowOf(tab).receiveResult(Intent(tab, ImagePickerActivity::class.java), shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        device.waitFor("the upload and the refreshed profile") {
            // Waits on the cached profile in SettingService, which holds the new URL only after
            // the upload and the profile refetch.
            SettingService.getInstance().getUserProfileData()?.profile_data?.profile_url?.contains("profile_image") == true
        }
        val url = SettingService.getInstance().getUserProfileData()!!.profile_data!!.profile_url!!
        // The file the fragment kept and the bytes served at the new profile URL must be equal, so
        // the upload stored exactly that image.
        assertArrayEquals(settings.imagename!!.readBytes(), URL(url).readBytes())
        assertEquals("Robin Runner", text(R.id.nameTXT))
    }

    @Test
    fun aGatewayPageOnSavingOrLoggingOutIsReportedAndTheSessionStays() {
        val jwt = openSettings("sam@alleto.test")
        device.waitFor("the profile") { text(R.id.nameTXT) == "Sam Strider" }
        // Every request on a route given this handler gets a 502 HTML page instead of JSON.
        val gateway = { _: Any -> Reply(502, "<html>Bad Gateway</html>", "text/html") }
        backend.route("portal_dev/v4/api/update_user_profile.php", gateway)
        device.current!!.findViewById<View>(R.id.nameTXT).performClick()
        (dialogView(R.id.firstname_edt) as EditText).setText("Samuel")
        dialogView(R.id.save_btn).performClick()
        device.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == str("failedToUpdateProfileDetails") }
        // The name dialog is still open after the refusal; it is dismissed so the logout click
        // reaches the settings screen.
        device.dialogs().forEach { it.dismiss() }

        backend.route("portal_dev/v4/api/logout.php", gateway)
        device.current!!.findViewById<View>(R.id.logout_txt).performClick()
        // A logout that gets the gateway page shows the generic error, the app stays on the tab
        // activity and the backend still maps the token to Sam.
        device.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == str("somthingWentWrong") }
        assertTrue(device.current is TabBarActivity)
        assertEquals(backend.user("sam@alleto.test"), backend.userForToken(jwt))
    }

    @Test
    fun deletingTheAccountAsksFirstThenTheUserIsGoneAndCannotLogIn() {
        val jwt = openSettings("sam@alleto.test")
        val sam = backend.user("sam@alleto.test")!!
        device.waitFor("the profile") { text(R.id.nameTXT) == "Sam Strider" }
        // Opens the confirmation, checks its localized text and presses delete; it is used once
        // without a session and once with it.
        fun confirm() {
            device.current!!.findViewById<View>(R.id.deleteTXT).performClick()
            assertEquals(str("delete_account_confirmation_alert"), (dialogView(R.id.textView19) as TextView).text.toString())
            dialogView(R.id.delete_btn).performClick()
        }
        // Without the session, the delete request is refused; the failure toast appears and the
        // confirmation dialog is closed.
        backend.store.sessions.remove(jwt)
        confirm()
        device.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == str("delete_account_fail") }
        assertTrue(device.dialogs().isEmpty())

        // Restoring the token's mapping to Sam's id makes the second attempt succeed.
        backend.store.sessions[jwt] = sam.id
        confirm()
        // The success dialog is the one that contains textView14, which the confirmation dialog
        // lacks.
        device.waitFor("the success dialog") { device.dialogs().any { it.findViewById<TextView>(R.id.textView14) != null } }
        assertEquals(str("delete_account_success"), (dialogView(R.id.textView14) as TextView).text.toString())
        (dialogView(R.id.next_btn) as Button).performClick()
        assertTrue(device.dialogs().isEmpty())
        assertNull(backend.user("sam@alleto.test"))

        // A direct login request with Sam's email and the password Secret123 gets 401 because the
        // account no longer exists.
        val login = URL(backend.baseUrl + "portal_dev/v4/api/login.php").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        login.doOutput = true
        login.outputStream.use { it.write("""{"email":"sam@alleto.test","password":"Secret123"}""".toByteArray()) }
        assertEquals(401, login.responseCode)
    }
}
