/*
 * Exercises the device integration screen and step syncing under Robolectric against the Backend
 * and the Health Connect client. Setup resets state that outlives a test (Health Connect records
 * and grants, the GoogleFitService setting, the stored login) and stores a session for the user of
 * campaign 1; most tests then reach DeviceFragment through More and read results from list rows,
 * toasts, view visibility and the backend store. A dialog holding a ProgressBar counts as loading,
 * so waits also require it gone, and swipe refresh is fired by reaching the layout's listener
 * through reflection.
 */
package com.alleto

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alleto.modules.deviceModule.view.DeviceFragment
import com.alleto.modules.tabBarModule.TabBarActivity
import com.alleto.modules.workoutModule.view.WorkoutFragment
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.services.googleFit.service.GoogleFitService
import com.alleto.stubs.Backend
import com.alleto.stubs.Device
import com.alleto.stubs.Reply
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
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
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    private lateinit var backend: Backend
    private lateinit var device: Device
    /**
     * Fetched through getOrCreate on each read, so it needs device to be set first.
     */
    private val health get() = HealthConnectClient.getOrCreate(device.app)
    /**
     * The only permission the connect flow is expected to request.
     */
    private val steps = "android.permission.health.READ_STEPS"

    @Before
    fun start() {
        backend = Backend.start()
        Constants.BASE_URL = backend.baseUrl
        device = Device()
        // Health Connect (a stand-in) outlives a test here: no records, no grant, available.
        HealthConnectClient.sdkStatus = HealthConnectClient.SDK_AVAILABLE
        runBlocking {
            // Deletes from the epoch to 400 days ahead, wide enough to cover any record a test
            // inserts.
            health.deleteRecords(StepsRecord::class, TimeRangeFilter.between(Instant.EPOCH, Instant.now().plusSeconds(86400 * 400L)))
            health.permissionController.revokeAllPermissions()
        }
        // Tests that need an integrated Google Fit save 1 instead, either here in the test or
        // inside openDevices' hook.
        GoogleFitService.getInstance().saveGoogleFitSettings(0)
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply {
            jwt = backend.store.newSession(backend.user("robin@alleto.test")!!)
        })
    }

    @After
    fun stop() = backend.stop()

    /**
     * Looked up on each read, so writes to activeDevice change the backend's live user record that
     * the app will fetch.
     */
    private val robin get() = backend.user("robin@alleto.test")!!
    /**
     * Expected texts come from the backend's strings for its first language, matching what the app
     * shows.
     */
    private fun text(key: String) = backend.store.stringsFor(backend.store.languages.first()).get(key).asString
    private fun shown(): Fragment? = (device.current as FragmentActivity).supportFragmentManager.fragments.lastOrNull()
    private fun view(id: Int): View = device.current!!.findViewById(id)
    private fun rows(id: Int) = (view(id) as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    private fun catalogue() = rows(R.id.all_device_lv).map { it.findViewById<TextView>(R.id.device_name).text.toString() }
    /**
     * Each synced row is read as its date text and step text joined by a space.
     */
    private fun synced() = rows(R.id.connect_device_lv).map {
        it.findViewById<TextView>(R.id.date_txt).text.toString() + " " + it.findViewById<TextView>(R.id.steps_txt).text
    }
    /**
     * True while any dialog's content starts with a ProgressBar; waits add !spinner() so checks
     * run only after the request finished.
     */
    private fun spinner() = device.dialogs().any { it.window!!.decorView.findViewById<View>(android.R.id.content).let { c -> (c as ViewGroup).getChildAt(0) is android.widget.ProgressBar } }
    /**
     * Picks the first catalogue row with that exact name and returns its connection view; first()
     * throws if no row matches.
     */
    private fun connectRow(name: String) = rows(R.id.all_device_lv).first { it.findViewById<TextView>(R.id.device_name).text == name }
        .findViewById<View>(R.id.device_connection)
    private fun dialogButton(id: Int) = device.dialogs().last().findViewById<Button>(id)
    private fun refresh() {
        // SwipeRefreshLayout offers no public call to fire its listener, so the private mListener
        // field is read and onRefresh called, as a swipe would; this depends on that field's name.
        val swipe = view(R.id.device_swipe_lv) as SwipeRefreshLayout
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
    }
    /**
     * Done only when the linked-device header shows this name and no loading dialog remains.
     */
    private fun connected(name: String) = device.waitFor(name) { (view(R.id.device_name_txt) as TextView).text == name && !spinner() }

    /** Launches with the stored session and opens Devices from More (campaign 1); waits for the list. */
    private fun openDevices(before: () -> Unit = {}) {
        // Relies on the session stored in setup, so the tabs are built for campaign 1.
        device.launch().waitFor("the tab screen") { device.current is TabBarActivity }
        // The hook runs after the tabs exist but before Devices opens, so settings or grants made
        // here are in place when the list loads.
        before()
        val nav = device.current!!.findViewById<BottomNavigationView>(R.id.navigation)
        nav.selectedItemId = nav.menu.getItem(4).itemId
        device.pump()
        // Row 3 in More is Device Integrations for campaign 1.
        rows(R.id.moreTabLayoutView)[3].findViewById<View>(R.id.more_lv).performClick()
        device.waitFor("the device list") { shown() is DeviceFragment && catalogue().isNotEmpty() && !spinner() }
    }

    /** A day's steps record at noon, [daysAgo] days back. */
    private fun record(daysAgo: Long, count: Long): StepsRecord {
        // Noon keeps the half-hour record well inside that local day.
        val noon = LocalDate.now().minusDays(daysAgo).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant()
        return StepsRecord(noon, noon.plusSeconds(1800), count)
    }

    /**
     * Two-digit month, day and year in that order, matching the dates the synced rows show.
     */
    private fun date(daysAgo: Long) = LocalDate.now().minusDays(daysAgo).let { "%02d/%02d/%02d".format(it.monthValue, it.dayOfMonth, it.year % 100) }

    @Test
    fun listShowsTheCatalogueAndRefreshShowsADeviceLinkedMeanwhile() {
        openDevices()
        assertEquals(listOf("Google Fit", "Fitbit", "Apple Health"), catalogue())
        // With no linked device the linked-device section stays hidden.
        assertEquals(View.GONE, view(R.id.connect_cons).visibility)
        assertEquals("Unavailable", connectRow("Apple Health").let { (it as TextView).text.toString() })
        robin.activeDevice = "fitbit"  // linked on Fitbit's web page
        refresh()
        device.waitFor("the connected device") { view(R.id.connect_cons).visibility == View.VISIBLE && !spinner() }
        assertEquals("Fitbit", (view(R.id.device_name_txt) as TextView).text.toString())
        // Sync now stays hidden for a linked device that is not Google Fit.
        assertEquals(View.INVISIBLE, view(R.id.sync_now).visibility)
        // The linked device drops out of the catalogue below.
        assertEquals(listOf("Google Fit", "Apple Health"), catalogue())
    }

    @Test
    fun connectingALinkedDeviceAfterTheWarningOpensItsConnectPageInTheBrowser() {
        // Another device is already linked, so connecting one first shows a replacement warning.
        robin.activeDevice = "googlefit"
        openDevices()
        connectRow("Fitbit").performClick()
        assertEquals(text("connect_new_device"), (device.dialogs().last().findViewById<TextView>(R.id.textView14)).text.toString())
        // Next moves from the warning to the connect dialog for the chosen device.
        dialogButton(R.id.next_btn).performClick()
        assertEquals("Connect Fitbit", device.dialogs().last().findViewById<TextView>(R.id.textView21).text.toString())
        dialogButton(R.id.connect_btn).performClick()
        val browser = shadowOf(device.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // Connecting opens the backend's connect page for that device in the browser.
        assertEquals(backend.baseUrl + "devices/fitbit/connect", browser.dataString)
        assertTrue(URL(browser.dataString).readText().contains("Connect Fitbit"))
    }

    /** Taps Connect on Google Fit and answers Health Connect's permission screen with [granted]. */
    private fun connectGoogleFit(granted: Set<String>) {
        openDevices()
        connectRow("Google Fit").performClick()
        dialogButton(R.id.connect_btn).performClick()
        val activity = device.current!!
        // The permission request is started for a result, so the test waits until one is queued on
        // the activity.
        device.waitFor("the permission request") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(PermissionController.ACTION_REQUEST_PERMISSIONS, request.action)
        assertEquals(setOf(steps), request.getStringArrayExtra(PermissionController.EXTRA_PERMISSIONS)!!.toSet())
        // An empty grant answers as cancelled; otherwise OK, with the granted permissions in the
        // same extra the request used.
        shadowOf(activity).receiveResult(request, if (granted.isEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            Intent().putExtra(PermissionController.EXTRA_PERMISSIONS, granted.toTypedArray()))
    }

    @Test
    fun connectingGoogleFitAsksHealthConnectThenRegistersIt() {
        connectGoogleFit(setOf(steps))
        device.waitFor("the connected device") { view(R.id.connect_cons).visibility == View.VISIBLE && !spinner() }
        // Integration reports success with the backend's syncSuccessful text.
        assertEquals(text("syncSuccessful"), ShadowToast.getTextOfLatestToast())
        assertEquals("Google Fit", (view(R.id.device_name_txt) as TextView).text.toString())
        assertEquals(View.VISIBLE, view(R.id.sync_now).visibility)
        assertEquals("googlefit", robin.activeDevice)
        assertTrue(GoogleFitService.getInstance().isGoogleFitIntegrated())
    }

    @Test
    fun refusedPermissionOrNoHealthConnectLeavesGoogleFitUnconnected() {
        connectGoogleFit(emptySet())
        // A refused permission must end in the syncUnSuccessful toast and leave nothing linked on
        // the backend.
        device.waitFor("the failure") { ShadowToast.getTextOfLatestToast() == text("syncUnSuccessful") && !spinner() }
        assertNull(robin.activeDevice)
        // With Health Connect unavailable, Connect must return without a lingering loading dialog
        // or a link.
        HealthConnectClient.sdkStatus = HealthConnectClient.SDK_UNAVAILABLE
        connectRow("Google Fit").performClick()
        dialogButton(R.id.connect_btn).performClick()
        device.pump()
        assertTrue(!spinner())
        assertNull(robin.activeDevice)
    }

    @Test
    fun syncNowUploadsDailyStepTotalsAsWorkoutsAndShowsTheSyncedDays() {
        robin.activeDevice = "googlefit"
        openDevices {
            GoogleFitService.getInstance().saveGoogleFitSettings(1)
            runBlocking { health.permissionController.grant(setOf(steps)) }
        }
        // Two records on day 1 add up to 2500 + 1500 = 4000 and day 3 gives 3000; the 40-day-old
        // 9999 is expected to fall outside the sync window.
        health.insertRecords(listOf(record(3, 3000), record(1, 2500), record(1, 1500), record(40, 9999)))
        view(R.id.sync_now).performClick()
        // Exactly two days must come back: the summed day and the single one.
        device.waitFor("the synced days") { rows(R.id.connect_device_lv).size == 2 && !spinner() }
        assertEquals(text("syncSuccessful"), ShadowToast.getTextOfLatestToast())
        // Rows list the newest day first.
        assertEquals(listOf("Date: ${date(1)} 4000 steps", "Date: ${date(3)} 3000 steps"), synced())
        val stored = backend.store.workouts.filter { it.user == robin.id && it.device == "googlefit" }
        assertEquals(setOf(4000, 3000), stored.map { it.steps }.toSet())
        // Each uploaded day is a Steps workout for campaign 1 marked as coming from a device.
        assertTrue(stored.all { it.type == "Steps" && it.campaign == 1 && it.source == "device" })

        // A device without synced days: the days go, and so does Sync now.
        robin.activeDevice = "fitbit"
        // Refresh refetches the linked device; connected waits for the header to change before the
        // rows are read.
        refresh()
        connected("Fitbit")
        assertEquals(emptyList<String>(), synced())
        assertEquals(View.INVISIBLE, view(R.id.sync_now).visibility)
        // Google Fit again: its days, their header and Sync now come back.
        robin.activeDevice = "googlefit"
        refresh()
        connected("Google Fit")
        assertEquals(2, synced().size)
        // textView23 is the header above the synced days.
        assertEquals(View.VISIBLE, view(R.id.textView23).visibility)
        assertEquals(View.VISIBLE, view(R.id.sync_now).visibility)
    }

    @Test
    fun errorPagesFromTheServerSayWhatFailed() {
        // An HTML 502 from the integrate endpoint must produce its own failure toast, not a
        // generic one.
        backend.route("portal_dev/v4/api/integrate_device.php") { Reply(502, "<html>Bad Gateway</html>", "text/html") }
        connectGoogleFit(setOf(steps))
        device.waitFor("the integrate failure") { ShadowToast.getTextOfLatestToast() == Utility.changeString.failedToIntegrateDevice && !spinner() }
        // The list endpoint failing on refresh gives a different, list-specific toast.
        backend.route("portal_dev/v4/api/get_devices.php") { Reply(502, "<html>Bad Gateway</html>", "text/html") }
        refresh()
        device.waitFor("the list failure") { ShadowToast.getTextOfLatestToast() == Utility.changeString.unabletoFeatchDevices && !spinner() }
    }

    @Test
    fun dailyStepsFollowLocalMidnightsAcrossADaylightSavingChange() {
        val zone = TimeZone.getDefault()
        // The default zone is process-wide, so the old one is kept and restored in finally for
        // later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // New York's clocks went forward on 9 March 2025; a walk just after midnight on the 11th.
            fun at(day: Int, hour: Int, minute: Int) = LocalDate.of(2025, 3, day).atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant()
            // 700 steps between 00:30 and 00:50 local time, shortly after the clocks changed.
            health.insertRecords(listOf(StepsRecord(at(11, 0, 30), at(11, 0, 50), 700)))
            // Reads daily totals over a window of several local days around the change.
            val days = runBlocking { GoogleFitService.getInstance().readDailyAggregatedSteps(device.app, health, at(8, 0, 0), at(12, 0, 0)) }
            // Only the walk's own local day may appear, so day edges follow local midnights rather
            // than fixed 24-hour steps.
            assertEquals(listOf("2025-03-11"), days.keys.toList())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun buildingTheTabsSyncsAnIntegratedGoogleFit() {
        robin.activeDevice = "googlefit"
        GoogleFitService.getInstance().saveGoogleFitSettings(1)
        runBlocking { health.permissionController.grant(setOf(steps)) }
        health.insertRecords(listOf(record(2, 3200)))
        // Just launching builds the tabs; the wait ends once a Google Fit workout for this user
        // reaches the backend.
        device.launch().waitFor("the sync") { backend.store.workouts.any { it.user == robin.id && it.device == "googlefit" } }
        // Exactly one Google Fit workout is stored, holding the day's 3200 steps.
        assertEquals(3200, backend.store.workouts.single { it.device == "googlefit" }.steps)
        device.waitFor("the message") { ShadowToast.getTextOfLatestToast() == text("syncSuccessful") }
    }

    @Test
    fun disconnectingGoogleFitPutsItBackInTheCatalogue() {
        robin.activeDevice = "googlefit"
        openDevices { GoogleFitService.getInstance().saveGoogleFitSettings(1) }
        // The linked Google Fit is left out of the catalogue.
        assertEquals(listOf("Fitbit", "Apple Health"), catalogue())
        view(R.id.disconnect_txt).performClick()
        // connect_btn is the confirm button in the disconnect dialog as well.
        dialogButton(R.id.connect_btn).performClick()
        // Disconnecting returns the catalogue to its three entries once the request ends.
        device.waitFor("the catalogue") { catalogue().size == 3 && !spinner() }
        assertEquals("Device disconnected", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, view(R.id.connect_cons).visibility)
        assertNull(robin.activeDevice)
        // The local integration setting is switched off too, not only the backend link.
        assertTrue(!GoogleFitService.getInstance().isGoogleFitIntegrated())
    }

    @Test
    fun devicesOpenedFromWorkoutsGoBackToWorkouts() {
        device.launch().waitFor("the tab screen") { device.current is TabBarActivity }
        val nav = device.current!!.findViewById<BottomNavigationView>(R.id.navigation)
        // Index 2 is the Workouts tab.
        nav.selectedItemId = nav.menu.getItem(2).itemId
        device.pump()
        val workouts = shown() as WorkoutFragment
        view(R.id.view_my_device_btn).performClick()
        // From Workouts, Devices opens as a child fragment of WorkoutFragment rather than in the
        // activity's manager.
        device.waitFor("the device list") { workouts.childFragmentManager.fragments.lastOrNull() is DeviceFragment && catalogue().isNotEmpty() }
        val back = workouts.childFragmentManager.fragments.last().requireView().findViewById<View>(R.id.back_img)
        // In this nested case a back arrow is shown.
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        device.pump()
        // Tapping it removes DeviceFragment from Workouts' child manager, leaving Workouts on
        // screen.
        assertTrue(workouts.childFragmentManager.fragments.none { it is DeviceFragment })
    }
}
