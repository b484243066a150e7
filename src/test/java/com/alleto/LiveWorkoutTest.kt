/*
 * Drives the live workout recording screen end to end under Robolectric, against a local stub
 * backend. Each test signs in with a stored session, launches the app, walks from the workouts tab
 * to the recording screen and grants the location permission. It then feeds simulated GNSS status
 * and GPS fixes through the shadowed LocationManager. The main looper is advanced one second
 * before each fix, then the device is pumped so listeners and views catch up. Results are read
 * from the screen's views and map, from the local pending-workout table and from the backend's
 * stored workouts.
 */
package com.alleto

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.Button
import android.widget.TextView
import com.alleto.modules.FragmentLaunchActivity
import com.alleto.modules.tabBarModule.TabBarActivity
import com.alleto.modules.workoutLiveModule.view.WorkoutLiveFragment
import com.alleto.modules.workoutModule.view.WorkoutFragment
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.DbClass.DatabaseClass
import com.alleto.stubs.Backend
import com.alleto.stubs.Device
import com.alleto.stubs.Reply
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

/** Live workout recording: the screen opened from the workouts list, fed GPS fixes through the LocationManager. */
@RunWith(RobolectricTestRunner::class)
class LiveWorkoutTest {
    /**
     * A fresh stub backend is started for every test in startBackend and stopped in stopBackend.
     */
    private lateinit var backend: Backend
    /**
     * Only liveScreen assigns this, so stopBackend checks isInitialized in case a test failed
     * before launching.
     */
    private lateinit var device: Device
    /**
     * The getter reads Utility.changeString on each access rather than caching it at construction.
     */
    private val strings get() = Utility.changeString
    /**
     * The seeded user is looked up on every access, and the !! fails the test at once if the seed
     * lacks that account.
     */
    private val robin get() = backend.user("robin@alleto.test")!!

    @Before
    fun startBackend() {
        backend = Backend.start()
        // This must be set before the app is launched, so that every request the screen makes
        // reaches the stub.
        Constants.BASE_URL = backend.baseUrl
        // Empties the pending-workout table left by earlier tests, so that pending() only ever
        // sees rows written by the current test.
        DatabaseClass.getDatabase(Device().app)!!.dao.nukeTable()
    }

    @After
    fun stopBackend() {
        // A recording's clock would tick on into the next test: close the screen, which stops it.
        if (::device.isInitialized) (device.current as? WorkoutLiveFragment)?.let { it.finish(); device.pump() }
        // Runs after the screen is closed, so the finishing screen's own work happens while the
        // stub is still up.
        backend.stop()
    }

    /** Robin opens the workouts tab and its record icon; the screen asks for the location permission, which he grants. */
    private fun liveScreen(typesListed: Boolean = true): WorkoutLiveFragment {
        // Stores a JWT minted by the stub's store for the user, so the launched app starts signed
        // in and the next wait can expect the tab screen.
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = backend.store.newSession(robin) })
        device = Device().launch()
        device.waitFor("the tab screen") { device.current is TabBarActivity }
        val tabs = device.current as TabBarActivity
        // Selecting the bottom-navigation item is how the workouts tab is opened; the record icon
        // only exists once that fragment's view is built.
        tabs.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = Constants.workout_tab_id
        device.waitFor("the workouts") { tabs.supportFragmentManager.findFragmentById(R.id.frame_container)?.view != null }
        tabs.findViewById<View>(R.id.liveWorkout).performClick()
        device.waitFor("the live screen") { device.current is WorkoutLiveFragment }
        val screen = device.current as WorkoutLiveFragment
        // With typesListed false the helper returns before the type list and the permission
        // request, for tests where the metadata answer is expected to fail.
        if (!typesListed) return screen
        device.waitFor("the activity type") { screen.text(R.id.activity_type_TXT).isNotEmpty() }
        val asked = shadowOf(screen).lastRequestedPermission
        // The screen must ask for fine location and nothing else.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        shadowOf(device.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The grant is recorded on the app first and then the callback is invoked by hand, so the
        // screen proceeds as if the system dialog had been answered.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Six satellites move the start button out of its waiting-for-GPS state; the first test
        // shows zero putting it back.
        satellites(6)
        return screen
    }

    /**
     * This is a getter because device is replaced in every test.
     */
    private val locationManager get() = device.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** A GPS fix a second after the previous one (the service asks for one a second), 5 m accurate. */
    private fun fix(lat: Double, lng: Double) {
        // Advancing the main looper first runs anything due within that second and moves elapsed
        // realtime on. Consecutive fixes therefore differ by one second in elapsedRealtimeNanos.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Lets the location listener and the resulting view updates run before the caller asserts.
        device.pump(50)
    }

    /** A walk north along three fixes about 111 m apart. */
    private fun walk() = listOf(47.600, 47.601, 47.602).forEach { fix(it, -122.33) }

    /**
     * Builds a status of count GPS satellites with svids 1 to count, each at 30 dB-Hz with
     * ephemeris, almanac and used-in-fix set. A count of 0 sends an empty status.
     */
    private fun satellites(count: Int) {
        val status = GnssStatus.Builder()
        repeat(count) { status.addSatellite(GnssStatus.CONSTELLATION_GPS, it + 1, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f) }
        shadowOf(locationManager).simulateGnssStatus(status.build())
        device.pump(50)
    }

    private fun WorkoutLiveFragment.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun WorkoutLiveFragment.button() = findViewById<Button>(R.id.start_stop_btn)
    private fun map(screen: WorkoutLiveFragment): GoogleMap {
        // getMapAsync answers through a callback, so the wait below spins until the map has been
        // delivered.
        var map: GoogleMap? = null
        (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        device.waitFor("the map") { map != null }
        return map!!
    }
    /** Taps [title] in the open popup menu (a window of its own). */
    private fun choose(title: String) {
        val windows = WindowManagerGlobal.getInstance()
        // The popup menu's list is searched across every root window; firstNotNullOf throws if no
        // window holds a ListView.
        val list = windows.viewRootNames.map { windows.getRootView(it) }.firstNotNullOf { find(it) }
        // The row is located by its MenuItem title; first throws if the title is absent from the
        // menu.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
        list.performItemClick(null, position, list.adapter.getItemId(position))
        device.pump(50)
    }
    /**
     * A depth-first search that returns the view itself when it is a ListView, otherwise the first
     * ListView among its descendants, or null.
     */
    private fun find(view: View): ListView? = view as? ListView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    private fun pending() = DatabaseClass.getDatabase(device.app)!!.dao.getAllData()
    /** Robin's live workouts of today (the seed has older ones). */
    private fun recordedToday() = synchronized(backend.store) {
        // A workout counts as recorded today when its start string begins with today's ISO date,
        // e.g. "2024-05-01...", and it has the live source.
        backend.store.workouts.filter { it.user == robin.id && it.source == "live" && it.start.startsWith(LocalDate.now().toString()) }
    }

    /** Stop, then the stop dialog's [button]. */
    private fun stop(screen: WorkoutLiveFragment, button: Int) {
        screen.button().performClick()
        device.pump(50)
        // The newest dialog is the stop dialog the click just opened; the button id picks save or
        // discard.
        device.dialogs().last().findViewById<Button>(button).performClick()
        device.pump(50)
    }

    @Test
    fun aRecordingWithTheChosenTypeIsSavedWithItsPathAndListed() {
        val screen = liveScreen()
        satellites(0)
        // With no satellites the button shows the waiting text and is disabled.
        assertEquals(screen.getString(R.string.waiting_gps), screen.button().text.toString())
        assertFalse(screen.button().isEnabled)
        satellites(6)
        assertEquals(strings.start, screen.button().text.toString())

        screen.findViewById<View>(R.id.popupMenu).performClick()
        device.pump(50)
        choose("Walking")
        assertEquals("Walking", screen.text(R.id.activity_type_TXT))

        screen.button().performClick()
        assertEquals(strings.stop, screen.button().text.toString())
        walk()
        // Three fixes 0.001° of latitude apart make two legs of about 111 m, about 222 m in all,
        // which is 0.138 mi and shown rounded as 0.14 mi.
        device.waitFor("the distance, shown each second") { screen.text(R.id.textView54) == "0.14 mi" }
        assertTrue(screen.text(R.id.time) != "00:00:00")
        // One polyline point per fix.
        assertEquals(3, map(screen).polylines.last().points.size)

        stop(screen, R.id.save_btn)
        device.waitFor("the workouts list") { device.current is FragmentLaunchActivity }
        val saved = recordedToday().single()
        assertEquals("Walking" to 0.14, saved.type to saved.distance)
        assertEquals(listOf(47.600, 47.601, 47.602), saved.route.map { it.lat })
        // A successful upload leaves no row in the pending table.
        assertTrue(pending().isEmpty())
        val list = (device.current as FragmentLaunchActivity).supportFragmentManager.findFragmentById(R.id.lv) as WorkoutFragment
        // Waits until the refreshed list's adapter reports three rows.
        device.waitFor("the new workout listed") { list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.allworkout_reccyler).adapter?.itemCount == 3 }
    }

    @Test
    fun aFailedUploadKeepsTheWholeWorkoutPendingAndTheNextRecordingLeavesItAlone() {
        val screen = liveScreen()
        screen.button().performClick()
        walk()
        // The backend is stopped mid-recording, so the save upload fails.
        backend.stop()
        stop(screen, R.id.save_btn)
        device.waitFor("the failure") { ShadowToast.getTextOfLatestToast() == strings.somthingWentWrong }
        val kept = pending().single()
        // The failed workout is kept whole: its rounded distance and all three points as a JSON
        // array.
        assertEquals("0.14" to 3, kept.distanceInMiles to JsonParser.parseString(kept.workoutPointsList).asJsonArray.size())
        assertEquals(strings.start, screen.button().text.toString())
        assertTrue(screen.findViewById<View>(R.id.back_img).isShown)

        // GPS goes on: the next recording gets its fixes, and the kept workout stays as it was.
        screen.button().performClick()
        fix(47.61, -122.33); fix(47.611, -122.33)
        // Two fixes 0.001° apart give about 111 m, or 0.069 mi, shown as 0.07 mi.
        device.waitFor("the new distance") { screen.text(R.id.textView54) == "0.07 mi" }
        assertEquals("0.14", pending().first { it.key == kept.key }.distanceInMiles)
        // The recording in progress is a row of its own beside the kept one.
        assertEquals(2, pending().size)
    }

    @Test
    fun discardKeepsNothingAndTheScreenWaitsForGpsAgain() {
        val screen = liveScreen()
        screen.button().performClick()
        walk()
        stop(screen, R.id.delete_btn)
        // Discarding replaces the screen with a new instance rather than resetting the old one.
        device.waitFor("the screen anew") { device.current is WorkoutLiveFragment && device.current !== screen }
        val again = device.current as WorkoutLiveFragment
        assertTrue(pending().isEmpty())
        assertTrue(recordedToday().isEmpty())
        satellites(0)
        assertEquals(again.getString(R.string.waiting_gps), again.button().text.toString())
        fix(47.7, -122.3)
        // Even before recording starts, the map camera moves to the latest fix.
        assertEquals(47.7, map(again).cameraPosition.target.latitude, 1e-9)
    }

    @Test
    fun anAnswerWithoutTheTypeListSaysSo() {
        // Replies 200 without the type list, so the screen must treat the answer as a failure.
        backend.route("api/mobile/v2/s/workout/livetrackingmetadata") { Reply(200, """{"message":"OK"}""") }
        liveScreen(typesListed = false)
        device.waitFor("the failure") { ShadowToast.getTextOfLatestToast() == strings.unabletoFeatchGetWorkoutTypeListData }
    }

    @Test
    fun startIsRefusedForAnEndedCampaign() {
        // Workouts count until ten days after a campaign's end.
        backend.store.campaign(1)!!.apply { startDate = LocalDate.now().minusDays(60).toString(); endDate = LocalDate.now().minusDays(11).toString() }
        // The campaign ended 11 days ago, one day past the ten-day window.
        val screen = liveScreen()
        screen.button().performClick()
        assertEquals(strings.liveWorkoutForInActiveCampaignError, device.dialogs().last().findViewById<TextView>(R.id.textView19).text.toString())
        // The dismissal leaves the screen unstarted.
        device.dialogs().last().findViewById<Button>(R.id.delete_btn).performClick()
        assertEquals(strings.start, screen.button().text.toString())
    }

    @Test
    fun startWarnsOfAConnectedStepCounterFirst() {
        // Marks a connected step-counter device on the stored user before the screen opens.
        robin.activeDevice = "googlefit"
        val screen = liveScreen()
        screen.button().performClick()
        val warning = device.dialogs().last()
        assertEquals(strings.liveWorkoutStartWithGooglefitDeviceConnected, warning.findViewById<TextView>(R.id.textView19).text.toString())
        warning.findViewById<Button>(R.id.delete_btn).performClick()
        // On this warning the delete_btn button continues, and recording starts.
        assertEquals(strings.stop, screen.button().text.toString())
    }

    @Test
    fun backIsIgnoredWhileRecordingAndLeavingStopsTheGps() {
        val screen = liveScreen()
        screen.button().performClick()
        screen.onBackPressed()
        // Back is swallowed while a recording runs.
        assertFalse(screen.isFinishing)
        stop(screen, R.id.delete_btn)
        device.waitFor("the screen anew") { device.current is WorkoutLiveFragment && device.current !== screen }
        (device.current as WorkoutLiveFragment).findViewById<View>(R.id.back_img).performClick()
        device.waitFor("the workouts tab") { device.current is TabBarActivity }
        // Once the screen is left, no GPS location request remains registered.
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
    }
}
