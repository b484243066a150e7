/*
 * Drives the workouts tab end to end in Robolectric, against a local backend whose in-memory store
 * the tests seed, change and read back. Each test launches the app with a saved session, switches
 * to the workouts tab and works the list, the detail, the full-screen map and the add form through
 * real views. Pending live recordings go straight into the app's Room database through the
 * location manager, and their upload, failure and deletion are checked both on screen and in that
 * database. Every read or write of the backend store holds the store's lock.
 */
package com.alleto

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alleto.modules.FragmentLaunchActivity
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.userModule.view.StartingActivity
import com.alleto.modules.tabBarModule.TabBarActivity
import com.alleto.modules.workoutModule.subModules.view.FullScreenMapFragment
import com.alleto.modules.workoutModule.subModules.view.WorkoutDetailFragment
import com.alleto.modules.workoutModule.view.AddWorkOutActivity
import com.alleto.modules.workoutModule.view.WorkoutFragment
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.services.liveTrackingService.CFLocationManagerPath
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.DbClass.DatabaseClass
import com.alleto.services.liveTrackingService.service.LiveWorkoutDBHelper.Entity.LiveWorkoutDataModel
import com.alleto.stubs.Backend
import com.alleto.stubs.Device
import com.alleto.stubs.Reply
import com.alleto.stubs.Workout
import com.alleto.utilities.Constants
import com.alleto.utilities.MySupportMapFragment
import com.alleto.utilities.Utility
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

/** The workouts screens through the tab screen a stored session opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class WorkoutTest {
    /**
     * Started fresh for each test in startBackend; tests that cut the network call stop on it
     * early.
     */
    private lateinit var backend: Backend
    private lateinit var device: Device
    /**
     * A getter, so every use reads Utility.changeString again rather than a copy taken when the
     * test is built.
     */
    private val strings get() = Utility.changeString

    @Before
    fun startBackend() {
        backend = Backend.start()
        // Must be set before any screen launches, so that every request the app makes reaches this
        // test's backend.
        Constants.BASE_URL = backend.baseUrl
        // The live-workout database outlives a test (the app keeps it open): start each with none pending.
        DatabaseClass.getDatabase(Device().app)!!.dao.nukeTable()
    }

    @After
    fun stopBackend() = backend.stop()

    /** Robin's stored session opens the tab screen of campaign 1; [pending] live workouts wait in the database. */
    private fun tabScreen(vararg pending: LiveWorkoutDataModel): TabBarActivity {
        // Saves a login whose jwt is a new session from the backend store, so that the launch
        // below lands on TabBarActivity instead of the login flow.
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = backend.store.newSession(backend.user("robin@alleto.test")!!) })
        device = Device().launch()
        device.waitFor("the tab screen") { device.current is TabBarActivity }
        // Saved only after the tab screen is current, so the app's database and location manager
        // are already set up.
        pending.forEach { CFLocationManagerPath.getInstance().saveToRoom(it) }
        return device.current as TabBarActivity
    }

    private fun workouts(vararg pending: LiveWorkoutDataModel): WorkoutFragment {
        // Selecting the workout tab id makes the tab screen swap WorkoutFragment into
        // frame_container.
        tabScreen(*pending).findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = Constants.workout_tab_id
        val list = shown<WorkoutFragment>(R.id.frame_container)
        // Waits for at least one row and for the campaign list view to be shown, so callers can
        // read rows at once.
        device.waitFor("the workouts") { list.recycler().adapter?.itemCount ?: 0 > 0 && list.view<View>(R.id.allworkout).isShown }
        settle()
        return list
    }

    private fun frame(id: Int): Fragment? = (device.current as FragmentActivity).supportFragmentManager.findFragmentById(id)
    /**
     * Waits until the fragment in container id is of type F and already has a view; the default
     * container is R.id.lv.
     */
    private inline fun <reified F : Fragment> shown(id: Int = R.id.lv): F {
        device.waitFor("a ${F::class.simpleName}") { frame(id) is F && frame(id)!!.view != null }
        settle()
        return frame(id) as F
    }
    private fun <V : View> Fragment.view(id: Int): V = requireView().findViewById(id)
    private fun WorkoutFragment.recycler() = view<RecyclerView>(R.id.allworkout_reccyler)
    /**
     * Idles the main looper for 100 ms of simulated time, then pumps the device so posted work and
     * callbacks finish.
     */
    private fun settle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); device.pump(50) }
    /**
     * Scrolls to each position before asking for its holder, because a RecyclerView binds only
     * positions near the screen and findViewHolderForAdapterPosition returns null for the others.
     */
    private fun rows(recycler: RecyclerView): List<View> = (0 until recycler.adapter!!.itemCount).map { i ->
        recycler.scrollToPosition(i); settle()
        recycler.findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun RecyclerView.texts(id: Int) = rows(this).map { it.findViewById<TextView>(id).text.toString() }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Locks on the store object, so the test's reads and writes do not interleave with any other
     * code that locks the same object.
     */
    private fun <T> stored(read: () -> T): T = synchronized(backend.store) { read() }
    /**
     * Pairs of (type, source) for workouts whose user is 1, in store order.
     */
    private fun robinsWorkouts() = stored { backend.store.workouts.filter { it.user == 1 }.map { it.type to it.source } }
    private fun pendingInDatabase() = DatabaseClass.getDatabase(device.app)!!.dao.getAllData()
    private fun pull(swipe: SwipeRefreshLayout) {
        // Reads the private mListener field by reflection and calls onRefresh directly, which
        // starts the same refresh a swipe gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
    private fun map(fragment: SupportMapFragment): GoogleMap {
        var map: GoogleMap? = null
        // The map arrives later through this callback, so the wait below blocks until it is set.
        fragment.getMapAsync { map = it }
        device.waitFor("the map") { map != null }
        return map!!
    }
    /**
     * Depth-first search that returns the first match in child order, testing the root itself
     * first.
     */
    private fun <V : View> find(root: View, type: Class<V>): V? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }
    /**
     * Dates are kept one day in the past so that form entries and pending recordings never lie in
     * the future.
     */
    private fun yesterday(hour: Int, minute: Int) = LocalDate.now().minusDays(1).atTime(hour, minute)
    /**
     * Epoch seconds in the device's zone, the form used by the store's start times and by the
     * pending model.
     */
    private fun ts(t: LocalDateTime) = t.atZone(ZoneId.systemDefault()).toEpochSecond()

    /** A live recording kept on the phone: 1.5 miles walked yesterday evening along three points. */
    private fun pendingWalk() = LiveWorkoutDataModel().apply {
        eventId = "1"; activityId = "3"
        // 18:00 to 18:25 is 1500 seconds, the duration the upload test expects on the server.
        activityStartTs = ts(yesterday(18, 0)).toString(); activityEndTs = ts(yesterday(18, 25)).toString()
        distanceInMiles = "1.5"
        // Three points, so an uploaded route has size 3.
        workoutPointsList = """[{"lat":47.61,"lng":-122.33},{"lat":47.615,"lng":-122.335},{"lat":47.62,"lng":-122.34}]"""
    }

    /** Taps [field] of the add form, sets the picker that opens to [time], and confirms it. */
    private fun pick(form: AddWorkOutActivity, field: Int, time: LocalDateTime) {
        form.view<TextView>(field).performClick()
        // The picker is a DialogFragment tagged TAG_DATETIME_FRAGMENT in the form's child fragment
        // manager; the tap only schedules it.
        device.waitFor("the date-time picker") { (form.childFragmentManager.findFragmentByTag("TAG_DATETIME_FRAGMENT") as DialogFragment?)?.dialog?.isShowing == true }
        val dialog = (form.childFragmentManager.findFragmentByTag("TAG_DATETIME_FRAGMENT") as DialogFragment).dialog as AlertDialog
        // DatePicker months count from zero, so for example March (monthValue 3) is passed as 2.
        find(dialog.window!!.decorView, DatePicker::class.java)!!.updateDate(time.year, time.monthValue - 1, time.dayOfMonth)
        find(dialog.window!!.decorView, TimePicker::class.java)!!.apply { hour = time.hour; minute = time.minute }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        device.pump()
    }

    private fun openForm(list: WorkoutFragment): AddWorkOutActivity {
        list.view<View>(R.id.add).performClick()
        val form = shown<AddWorkOutActivity>()
        // More than one entry means the activity types have loaded into the spinner.
        device.waitFor("the activity types") { form.view<Spinner>(R.id.activity_spinner).adapter?.count ?: 0 > 1 }
        return form
    }

    private fun choose(form: AddWorkOutActivity, activity: String) {
        val spinner = form.view<Spinner>(R.id.activity_spinner)
        // first throws NoSuchElementException when no entry equals activity, so a misspelt name
        // fails the test here.
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == activity })
        settle()
    }

    @Test
    fun workoutsTabListsTheCampaignsWorkoutsAllWorkoutsAndPendingOnes() {
        stored {
            // Putting campaign 2 first in the user's list and giving it a steps workout shows that
            // the default tab lists only campaign 1, while the all-workouts tab lists every
            // workout.
            backend.user("robin@alleto.test")!!.campaigns.add(0, 2)
            backend.store.workouts += Workout(id = 99, user = 1, campaign = 2, type = "Steps", start = "${LocalDate.now().minusDays(1)} 21:00", steps = 5000, points = 25.0)
        }
        val list = workouts(pendingWalk())
        // Only the two campaign-1 workouts appear, in this order.
        assertEquals(listOf("2 Miles", "3.1 Miles"), list.recycler().texts(R.id.distance_txt))
        assertEquals(listOf("00:45:00", "00:30:00"), list.recycler().texts(R.id.duration_txt))
        assertEquals(strings.intergrate_device, list.view<Button>(R.id.view_my_device_btn).text.toString())
        assertTrue(list.view<View>(R.id.constraintLayout22).isShown)
        // The pending walk is listed in its own recycler below the server's workouts, read from
        // its distanceInMiles.
        assertEquals(listOf("1.5 Miles"), list.view<RecyclerView>(R.id.pending_recycler).texts(R.id.distance_txt))

        list.view<View>(R.id.all_workout_tab).performClick()
        device.waitFor("all workouts") { list.recycler().adapter?.itemCount == 3 }
        // The all-workouts tab shows a steps workout by its step count, formatted as "5,000
        // steps", first in the list.
        assertEquals(listOf("5,000 steps", "2 Miles", "3.1 Miles"), list.recycler().texts(R.id.distance_txt))
    }

    @Test
    fun withoutWorkoutsTheTabSaysSoAndOffersToIntegrateADevice() {
        // With no workouts for user 1, the tab must show the empty message and not the list.
        stored { backend.store.workouts.removeAll { it.user == 1 } }
        tabScreen().findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = Constants.workout_tab_id
        val list = shown<WorkoutFragment>(R.id.frame_container)
        device.waitFor("the empty list") { list.view<View>(R.id.no_wokrout_yet).isShown }
        assertEquals(strings.you_have_no_workout_yet, list.view<TextView>(R.id.no_wokrout_yet).text.toString())
        assertTrue(list.view<View>(R.id.view_my_device_btn).isShown && !list.view<View>(R.id.allworkout).isShown)
    }

    @Test
    fun pullToRefreshShowsANewWorkoutAndAFailedLoadSaysSo() {
        val list = workouts()
        // Dated today at 06:00, so after the refresh it is the first row, showing 12 Miles.
        stored { backend.store.workouts += Workout(id = 99, user = 1, campaign = 1, type = "Cycling", start = "${LocalDate.now()} 06:00", durationSec = 3600, distance = 12.0) }
        pull(list.view(R.id.myWorkoutSwipe))
        device.waitFor("the new workout") { list.recycler().adapter!!.itemCount == 3 }
        assertEquals("12 Miles", list.recycler().texts(R.id.distance_txt).first())

        // With the backend down the second refresh fails, and the test checks the toast for that.
        backend.stop()
        pull(list.view(R.id.myWorkoutSwipe))
        device.waitFor("the failure message") { toast() == strings.unabletoFeatchWorkoutData }
    }

    @Test
    fun aWorkoutsDetailShowsItsStatsAndRouteAlsoFullScreen() {
        // Row 1 is the 3.1-mile run of 30 minutes: 30 / 3.1 gives 9.68 min/mi and 3.1 / 0.5 hours
        // gives 6.2 mi/hr, the values checked below.
        rows(workouts().recycler())[1].performClick()
        val detail = shown<WorkoutDetailFragment>()
        device.waitFor("the details") { detail.view<TextView>(R.id.textView5).text.isNotEmpty() }
        assertTrue(device.screenTexts().containsAll(listOf("Spring Miles for Clean Water", "Running", "(android)", "3.1 miles", "00:30:00", "9.68 min/mi", "6.2 mi/hr")))
        val route = map(detail.childFragmentManager.findFragmentById(R.id.map) as MySupportMapFragment)
        // The route is one polyline of 7 points, with one marker on its first point and one on its
        // last.
        assertEquals(7, route.polylines.single().points.size)
        assertEquals(listOf(route.polylines.single().points.first(), route.polylines.single().points.last()), route.markers.map { it.position })

        // The full-screen map must draw the same points as the small map.
        detail.view<View>(R.id.imageView31).performClick()
        val full = shown<FullScreenMapFragment>()
        assertEquals(route.polylines.single().points, map(full.childFragmentManager.findFragmentById(R.id.screen_map) as SupportMapFragment).polylines.single().points)
        full.view<View>(R.id.back_img).performClick()
        shown<WorkoutDetailFragment>()
    }

    @Test
    fun aFailedDetailLoadSaysSoAndItsEmptyRouteOpensFullScreen() {
        // Every detail request now gets a 502 with an HTML body.
        backend.route("api/mobile/v2/s/workout/detail") { Reply(502, "<html>Bad Gateway</html>", "text/html") }
        rows(workouts().recycler())[0].performClick()
        val detail = shown<WorkoutDetailFragment>()
        device.waitFor("the failure message") { toast() == strings.somthingWentWrong }
        detail.view<View>(R.id.imageView31).performClick()
        val full = shown<FullScreenMapFragment>()
        // Even with no route loaded, the full-screen map holds one polyline with no points.
        assertTrue(map(full.childFragmentManager.findFragmentById(R.id.screen_map) as SupportMapFragment).polylines.single().points.isEmpty())
    }

    @Test
    fun deletingFromTheDetailRemovesTheWorkoutAndAFailedDeleteSaysSo() {
        val list = workouts()
        // Row 0 is the walk; deleting it leaves only the live run in the store.
        rows(list.recycler())[0].performClick()
        var detail = shown<WorkoutDetailFragment>()
        device.waitFor("the details") { detail.view<TextView>(R.id.textView62).text == "Walking" }
        detail.view<View>(R.id.add).performClick()
        assertTrue(device.screenTexts().containsAll(listOf(strings.please_select_action_selected_workout, strings.cancel, strings.delete)))
        device.dialogs().last().findViewById<Button>(R.id.delete_btn).performClick()
        device.waitFor("the list again") { device.current is TabBarActivity }
        assertEquals(listOf("Running" to "live"), robinsWorkouts())
        device.waitFor("the list without it") { list.recycler().adapter!!.itemCount == 1 }

        rows(list.recycler())[0].performClick()
        detail = shown()
        device.waitFor("the details") { detail.view<TextView>(R.id.textView62).text == "Running" }
        // Removing the workouts from the store first makes the server refuse the second delete.
        stored { backend.store.workouts.removeAll { it.user == 1 } }
        detail.view<View>(R.id.add).performClick()
        device.dialogs().last().findViewById<Button>(R.id.delete_btn).performClick()
        device.waitFor("the failure message") { toast() == strings.unabletoDeleteWorkout }
        // After the refused delete the app stays on the detail screen's host activity.
        assertTrue(device.current is FragmentLaunchActivity)
    }

    @Test
    fun addingAWorkoutByHandStoresItAndListsIt() {
        val list = workouts()
        val form = openForm(list)
        choose(form, "Walking")
        assertTrue(form.view<View>(R.id.start_const).isShown && form.view<View>(R.id.end_const).isShown && form.view<View>(R.id.enter_mile_const).isShown)
        pick(form, R.id.startdt_edt, yesterday(7, 0))
        // 07:00 to 07:40 gives the 2400 seconds checked below.
        pick(form, R.id.end_dt_edt, yesterday(7, 40))
        form.view<EditText>(R.id.enter_mile_edt).setText("2.5")
        assertTrue(form.view<Button>(R.id.submit_btn).isEnabled)
        form.view<Button>(R.id.submit_btn).performClick()
        device.waitFor("the workouts list again") { device.current is TabBarActivity }
        assertEquals(strings.workoutCreationSuccessful, toast())
        val added = stored { backend.store.workouts.last() }
        assertEquals(listOf("Walking", "manual", ts(yesterday(7, 0)), 2400, 2.5, 25.0),
            listOf(added.type, added.source, added.startTs, added.durationSec, added.distance, added.points))
        // The new workout dated yesterday 07:00 is listed first, so there are now three rows.
        device.waitFor("the new row") { list.recycler().adapter!!.itemCount == 3 }
        assertEquals("2.5 Miles", list.recycler().texts(R.id.distance_txt)[0])
    }

    @Test
    fun aCheckboxActivityIsAddedWithOneUnit() {
        val form = openForm(workouts())
        choose(form, "Recycling")
        // A checkbox activity hides the end time and the amount field and shows only the checkbox.
        assertTrue(form.view<View>(R.id.checkBox_const).isShown && !form.view<View>(R.id.enter_mile_const).isShown && !form.view<View>(R.id.end_const).isShown)
        pick(form, R.id.startdt_edt, yesterday(9, 0))
        // With only a start time set, submit stays disabled until the checkbox is ticked.
        assertTrue(!form.view<Button>(R.id.submit_btn).isEnabled)
        form.view<View>(R.id.checkBox).performClick()
        form.view<Button>(R.id.submit_btn).performClick()
        device.waitFor("the workouts list again") { device.current is TabBarActivity }
        assertEquals(listOf("Recycling", 25.0), stored { backend.store.workouts.last().let { listOf(it.type, it.points) } })
    }

    @Test
    fun anEndBeforeTheStartNoAmountAndACampaignNotYetStartedAreRefused() {
        val form = openForm(workouts())
        choose(form, "Running")
        pick(form, R.id.startdt_edt, yesterday(7, 0))
        // An end at 06:30 before a 07:00 start is refused by the form itself with a toast, and
        // nothing is sent.
        pick(form, R.id.end_dt_edt, yesterday(6, 30))
        form.view<EditText>(R.id.enter_mile_edt).setText("3")
        form.view<Button>(R.id.submit_btn).performClick()
        device.pump()
        assertEquals(device.app.getString(R.string.create_workout_field_error), toast())
        pick(form, R.id.end_dt_edt, yesterday(7, 30))
        // An amount of 0 passes the form but the server refuses it, so the store still holds two
        // workouts.
        form.view<EditText>(R.id.enter_mile_edt).setText("0")
        form.view<Button>(R.id.submit_btn).performClick()
        device.waitFor("the server's refusal") { toast() == strings.unabletoCreateWorkout }
        assertTrue(device.current is FragmentLaunchActivity)
        assertEquals(2, robinsWorkouts().size)

        device.current!!.onBackPressed()
        device.pump()
        // A campaign that starts three days from now makes the start field answer with a toast
        // instead of opening the picker.
        stored { backend.store.campaign(1)!!.startDate = LocalDate.now().plusDays(3).toString() }
        val later = openForm(workouts())
        later.view<View>(R.id.startdt_edt).performClick()
        device.pump()
        assertTrue(toast().startsWith(strings.activity_start_on_this_campaign_start_on!!))
        assertTrue(toast().endsWith(strings.YOU_CAN_NOT_SUBMIT_WORKOUT_BEFORE_THAT!!))
        assertTrue(device.dialogs().isEmpty())
    }

    @Test
    fun uploadingAPendingWorkoutMovesItToTheList() {
        val list = workouts(pendingWalk())
        rows(list.view(R.id.pending_recycler))[0].findViewById<View>(R.id.upload_txt).performClick()
        device.waitFor("the upload") { toast() == strings.workoutCreationSuccessful }
        // Three rows and a hidden pending section show that the walk moved from the phone to the
        // list.
        device.waitFor("the list with it") { list.recycler().adapter!!.itemCount == 3 && !list.view<View>(R.id.constraintLayout22).isShown }
        assertEquals(emptyList<LiveWorkoutDataModel>(), pendingInDatabase())
        val uploaded = stored { backend.store.workouts.last() }
        assertEquals(listOf("Walking", "live", "android", 1.5, 1500, 3), listOf(uploaded.type, uploaded.source, uploaded.device, uploaded.distance, uploaded.durationSec, uploaded.route.size))
    }

    @Test
    fun twoPendingWorkoutsUploadedAtOnceEachLeaveThePhone() {
        // The second copy differs only in distance, so both rows are present as separate entries.
        val list = workouts(pendingWalk(), pendingWalk().apply { distanceInMiles = "2.5" })
        rows(list.view(R.id.pending_recycler)).forEach { it.findViewById<View>(R.id.upload_txt).performClick() }
        // Each upload shows one toast; two toasts mean both requests have finished.
        device.waitFor("both uploads") { ShadowToast.shownToastCount() == 2 }
        settle()
        // The two existing workouts plus the two uploads make four.
        assertEquals(4, robinsWorkouts().size)
        assertEquals(emptyList<LiveWorkoutDataModel>(), pendingInDatabase())
    }

    @Test
    fun aFailedUploadKeepsThePendingWorkout() {
        val list = workouts(pendingWalk())
        // Clearing the sessions makes the server reject the saved token, the first way an upload
        // can fail.
        stored { backend.store.sessions.clear() }
        rows(list.view(R.id.pending_recycler))[0].findViewById<View>(R.id.upload_txt).performClick()
        device.waitFor("the refusal") { toast() == strings.unabletoCreateWorkout }
        assertTrue(device.dialogs().isEmpty())
        backend.stop()
        // The second failure shows the same text, so the old toast is cleared to make sure the
        // wait sees a new one.
        ShadowToast.reset()
        rows(list.view(R.id.pending_recycler))[0].findViewById<View>(R.id.upload_txt).performClick()
        device.waitFor("the failure") { toast() == strings.unabletoCreateWorkout }
        // After either failure the recording is still in the database and its section is still
        // shown.
        assertEquals(1, pendingInDatabase().size)
        assertTrue(list.view<View>(R.id.constraintLayout22).isShown)
    }

    @Test
    fun longPressingAPendingWorkoutDeletesIt() {
        val list = workouts(pendingWalk())
        // A long press opens a dialog whose delete button removes the recording only from the
        // phone.
        rows(list.view(R.id.pending_recycler))[0].performLongClick()
        device.dialogs().last().findViewById<Button>(R.id.delete_btn).performClick()
        device.pump()
        assertEquals(0, list.view<RecyclerView>(R.id.pending_recycler).adapter!!.itemCount)
        assertEquals(emptyList<LiveWorkoutDataModel>(), pendingInDatabase())
        // The server's workouts are untouched by a local delete.
        assertEquals(2, robinsWorkouts().size)
    }

    @Test
    fun homesAddWorkoutOpensTheForm() {
        tabScreen()
        device.waitFor("the home") { frame(R.id.frame_container)?.view?.findViewById<RecyclerView>(R.id.userCampRecycler)?.adapter != null }
        val home = frame(R.id.frame_container)!!
        val cards = home.view<RecyclerView>(R.id.userCampRecycler)
        // The first campaign card that has an add_workout button opens the same form as the
        // workouts tab.
        val fitness = rows(cards).first { it.findViewById<View>(R.id.add_workout) != null }
        fitness.findViewById<View>(R.id.add_workout).performClick()
        shown<AddWorkOutActivity>()
    }

    @Test
    fun loggingOutWipesThePendingWorkouts() {
        tabScreen(pendingWalk())
        assertEquals(1, pendingInDatabase().size)
        // Logging out must also empty the live-workout database, as the check below shows.
        AppRouter.loagoutApp()
        device.waitFor("the start screen") { device.current is StartingActivity }
        assertEquals(emptyList<LiveWorkoutDataModel>(), pendingInDatabase())
    }
}
