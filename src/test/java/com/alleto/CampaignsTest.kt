/*
 * Robolectric tests that drive the app's campaign screens end to end. Each test starts a local
 * Backend and points Constants.BASE_URL at it; tabScreen stores a session token and launches the
 * Device into TabBarActivity. The tests click views, pump the main looper and wait until the
 * screen shows what the backend's stored campaigns, workouts, donations, goals and teams imply. To
 * check refreshing, they change the store under its lock and then pull to refresh. To check
 * failures, Backend.route replaces an endpoint's reply with an HTML error page.
 */
package com.alleto

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alleto.modules.FragmentLaunchActivity
import com.alleto.modules.campaignListModule.view.CampaignsListFragment
import com.alleto.modules.leaderBoardModule.view.LeaderBoardFragment
import com.alleto.modules.moreModule.view.MoreFragment
import com.alleto.modules.notificationModule.view.NotificationFragment
import com.alleto.modules.scrapBookModule.view.ScrapBookFragment
import com.alleto.modules.tabBarModule.TabBarActivity
import com.alleto.modules.userCampaignDetailsModule.view.UserCampaignDetailsFragment
import com.alleto.modules.userCampaignDetailsModule.view.adapter.UserCampaignAdapter
import com.alleto.modules.userModule.view.WebViewActivity
import com.alleto.modules.webviewModule.view.WebviewFragment
import com.alleto.modules.workoutLiveModule.view.WorkoutLiveFragment
import com.alleto.modules.workoutModule.view.AddWorkOutActivity
import com.alleto.modules.workoutModule.view.WorkoutFragment
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.stubs.Backend
import com.alleto.stubs.Device
import com.alleto.stubs.Donation
import com.alleto.stubs.Reply
import com.alleto.stubs.Team
import com.alleto.stubs.Workout
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaredrummler.materialspinner.MaterialSpinner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/** The campaign screens through the tab screen a stored session opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CampaignsTest {
    /**
     * A fresh Backend is started for each test, so store changes made by one test do not reach the
     * next.
     */
    private lateinit var backend: Backend
    private lateinit var device: Device

    @Before
    fun startBackend() {
        backend = Backend.start()
        // Set before any screen is launched, since ApiService and AuthApiService compare their
        // base URL with this value on each access and rebuild when it differs.
        Constants.BASE_URL = backend.baseUrl
    }

    @After
    fun stopBackend() = backend.stop()

    /** Sam's session opens the tab screen of [campaign] (the active campaign: the last one joined). */
    private fun tabScreen(campaign: Int): TabBarActivity {
        val sam = backend.user("sam@alleto.test")!!
        // Moving the campaign id to the end of the joined list makes it the active campaign; like
        // every other store access in these tests, it is synchronized on the store.
        synchronized(backend.store) { sam.campaigns.remove(campaign); sam.campaigns.add(campaign) }
        // The token is stored before launch, so the app starts with a session for user 2.
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = backend.store.newSession(sam) })
        device = Device().launch()
        device.waitFor("the tab screen") { device.current is TabBarActivity }
        return device.current as TabBarActivity
    }

    private fun frame(id: Int): Fragment? = (device.current as FragmentActivity).supportFragmentManager.findFragmentById(id)
    /**
     * Waits for both the fragment in the container and its view, since the lookups below use
     * requireView.
     */
    private inline fun <reified F : Fragment> shown(id: Int = R.id.frame_container): F {
        device.waitFor("a ${F::class.simpleName}") { frame(id) is F && frame(id)!!.view != null }
        return frame(id) as F
    }
    private fun <V : View> Fragment.view(id: Int): V = requireView().findViewById(id)
    private fun selectTab(menuId: Int) {
        // Setting selectedItemId runs the same selection listener that a tap would, and pump lets
        // the fragment change go through.
        device.current!!.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = menuId
        device.pump()
    }
    /** Taps the row titled [title] in the More tab (the row is the title's grandparent, more_lv). */
    private fun openFromMore(title: String?) {
        selectTab(Constants.more_tab_id)
        shown<MoreFragment>().requireView().withText(title!!).let { (it.parent as View).parent as View }.performClick()
        device.pump()
    }
    /**
     * Collects the expected texts that are missing from the view; the failure message lists
     * everything shown, so it says what appeared instead.
     */
    private fun assertShows(view: View, vararg expected: String) =
        assertEquals("shown: ${texts(view)}", emptyList<String>(), expected.filter { it !in texts(view) })
    /**
     * Depth-first walk that includes the view itself; it is used for text searches in cards and
     * dialogs.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    private fun texts(view: View) = view.all().filterIsInstance<TextView>().map { it.text.toString() }
    private fun View.withText(text: String) = all().first { it is TextView && it.text.toString() == text }
    /** A user's pull-to-refresh gesture: the layout's refresh listener is told. */
    private fun pull(swipe: SwipeRefreshLayout) {
        // The layout offers no public way to fire its listener, so the private field is read and
        // onRefresh is called without a touch gesture or animation.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
    /** Runs the looper with the clock moving, so that views are laid out. */
    private fun settle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); device.pump(50) }
    /** The row at [position] of [recycler], scrolled into view and laid out. */
    private fun row(recycler: RecyclerView, position: () -> Int): View {
        var row: View? = null
        device.waitFor("a laid out row") {
            // The position is asked for again on each attempt, since a refresh may rebuild the
            // list between tries; scrolling first makes the RecyclerView bind a holder for that
            // position.
            val i = position(); recycler.scrollToPosition(i); settle()
            row = recycler.findViewHolderForAdapterPosition(i)?.itemView; row != null
        }
        return row!!
    }
    /**
     * Each row is scrolled into view in turn, so lists longer than the screen are read completely.
     */
    private fun rows(recycler: RecyclerView): List<View> = (0 until recycler.adapter!!.itemCount).map { i -> row(recycler) { i } }
    private fun RecyclerView.texts(id: Int) = rows(this).map { it.findViewById<TextView>(id).text.toString() }
    /** Picks the item showing [text] in the list of the popup (a menu or a spinner's list) a tap opened. */
    private fun pick(list: ListView, text: String) {
        // first throws when no item shows the text, which fails the test.
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(null, i, 0)
        device.pump()
    }
    /**
     * The most recent popup, such as the sort menu opened just before.
     */
    private fun popupList() = shadowOf(device.app).latestPopupWindow.contentView.all().filterIsInstance<ListView>().first()
    private fun home(): UserCampaignDetailsFragment {
        val home = shown<UserCampaignDetailsFragment>()
        // Waits for the adapter, because the cards cannot be found before it is set.
        device.waitFor("the home cards") { home.view<RecyclerView>(R.id.userCampRecycler).adapter != null }
        return home
    }
    /** The home's card of [type], scrolled into view. */
    private fun card(home: UserCampaignDetailsFragment, type: String): View {
        val recycler = home.view<RecyclerView>(R.id.userCampRecycler)
        // The card's position is found by its type key in the adapter's list, so the card is found
        // wherever the home places it.
        return row(recycler) { (recycler.adapter as UserCampaignAdapter).list.indexOfFirst { it["type"] == type } }
    }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * nextStartedActivity removes the intent it returns, so each call sees only activities started
     * since the previous call, and null means none.
     */
    private fun started(): Intent? = shadowOf(device.app).nextStartedActivity
    private fun get(url: String) = URL(url).readText()
    private fun <T> stored(read: () -> T): T = synchronized(backend.store) { read() }
    /**
     * User 2 is the session user; the goal row returned is the one for the given campaign.
     */
    private fun goal(campaign: Int) = stored { backend.store.goals.first { it.user == 2 && it.campaign == campaign } }
    private val strings get() = Utility.changeString
    /**
     * HTML with status 502 where JSON is expected, so the call fails the way it would behind a
     * failing gateway.
     */
    private val gatewayPage = Reply(502, "<html>Bad Gateway</html>", "text/html")

    @Test
    fun campaignListShowsMyCampaignsAndAllAndRefreshes() {
        // With campaign 3 active, the user's three campaigns are listed in the order they were
        // joined: 1, 2, 3.
        tabScreen(3)
        val list = shown<CampaignsListFragment>()
        val mine = list.view<RecyclerView>(R.id.listRecycler)
        device.waitFor("my campaigns") { mine.adapter?.itemCount == 3 }
        assertEquals(View.VISIBLE, list.view<View>(R.id.tab_cons).visibility)
        // Sam's campaigns in joined order (1, 2, 3): raised so far, backers, and a bar that fills.
        assertEquals(listOf("$ 115", "$ 30", "$ 60"), mine.texts(R.id.textView8))
        assertEquals(listOf("3", "1", "1"), mine.texts(R.id.textView9))
        val bar = rows(mine)[0].findViewById<ProgressBar>(R.id.progressBar2)
        // The bar runs from 0 up to the campaign's 5000 goal, with progress 115, the dollars
        // raised so far.
        assertEquals(listOf(0, 5000, 115), listOf(bar.min, bar.max, bar.progress))

        // A $100 donation to campaign 1; after the pull, the first row shows 115 + 100 = 215.
        stored { backend.store.donations += Donation(1, 3, "New Backer", 100.0, "2024-01-01") }
        pull(list.view(R.id.mylistSwipe))
        device.waitFor("the new donation") { mine.texts(R.id.textView8)[0] == "$ 215" }
        // One more donation turns 3 backers into 4.
        assertEquals("4", mine.texts(R.id.textView9)[0])

        list.view<TextView>(R.id.allListTab).performClick()
        val all = list.view<RecyclerView>(R.id.alllistRecycler)
        // Also waits for isShown, since the all-campaigns list becomes visible only when its tab
        // is tapped.
        device.waitFor("all campaigns") { all.isShown && all.adapter?.itemCount == 3 }
        assertEquals(View.GONE, list.view<View>(R.id.mylistSwipe).visibility)
        // The all list shows the same raised amounts, including the new 215.
        assertEquals(listOf("$ 215", "$ 30", "$ 60"), all.texts(R.id.textView8))
    }

    @Test
    fun openingOneOfMyCampaignsSwitchesToItsTabScreen() {
        val first = tabScreen(3)
        val mine = shown<CampaignsListFragment>().view<RecyclerView>(R.id.listRecycler)
        device.waitFor("my campaigns") { mine.adapter?.itemCount == 3 }
        rows(mine)[0].performClick()
        // A TabBarActivity instance other than the first shows that the screen was restarted for
        // campaign 1, which has five tabs.
        device.waitFor("campaign 1's tab screen") { device.current is TabBarActivity && device.current !== first }
        val menu = device.current!!.findViewById<BottomNavigationView>(R.id.navigation).menu
        assertEquals(listOf("Home", "Leaderboard", "Workouts", "Scrapbook", "More"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertTrue(texts(card(home(), "campaign_summary")).contains("Spring Miles for Clean Water"))
    }

    @Test
    fun anAllCampaignOpensItsWebPageAfterTheConfirmDialog() {
        tabScreen(3)
        val list = shown<CampaignsListFragment>()
        list.view<TextView>(R.id.allListTab).performClick()
        val all = list.view<RecyclerView>(R.id.alllistRecycler)
        device.waitFor("all campaigns") { all.adapter?.itemCount == 3 }
        // Row 1 of the all list is campaign 2, whose page is campaign/2.
        rows(all)[1].performClick()
        val dialog = device.dialogs().last()
        assertTrue(device.screenTexts().contains(strings.redirecting_fundraising_confirmation_alert))
        dialog.findViewById<Button>(R.id.cancel_btn).performClick()
        // Cancel closes the dialog, and since started() is null, nothing was opened.
        assertTrue(!dialog.isShowing && started() == null)

        rows(all)[1].performClick()
        // In this dialog, delete_btn is the confirm button; it starts a view intent for the
        // campaign's page.
        device.dialogs().last().findViewById<Button>(R.id.delete_btn).performClick()
        val browser = started()!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(backend.baseUrl + "campaign/2", browser.dataString)
        // Fetches the URL from the backend to show that the page exists and belongs to campaign 2.
        assertTrue(get(browser.dataString!!).contains("Autumn Steps for Reading"))
    }

    @Test
    fun trendingCampaignsFromMoreOpensTheTwoTabScreen() {
        val first = tabScreen(3)
        openFromMore(strings.trending_campaigns)
        device.waitFor("the trending screen") { device.current is TabBarActivity && device.current !== first }
        val menu = device.current!!.findViewById<BottomNavigationView>(R.id.navigation).menu
        // The trending screen is a second TabBarActivity with only two tabs, and its first tab
        // shows the campaign list.
        assertEquals(listOf("Campaigns", "Settings"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        val mine = shown<CampaignsListFragment>().view<RecyclerView>(R.id.listRecycler)
        device.waitFor("my campaigns") { mine.adapter?.itemCount == 3 }
    }

    @Test
    fun termsAndPrivacyTabsEachShowTheirOwnPage() {
        tabScreen(3)
        fun page(menuId: Int, title: String, file: String, text: String) {
            selectTab(menuId)
            val web = shown<WebviewFragment>()
            device.waitFor("the $title page") { web.view<TextView>(R.id.toolbar_name).text == title }
            val shadow = shadowOf(web.view<WebView>(R.id.webview))
            assertEquals(backend.baseUrl + file, shadow.lastLoadedUrl)
            // The web view loads with the stored login token as a Bearer header, the same header
            // the authenticated API calls carry.
            assertEquals("Bearer " + AuthService.instance.getLoginUserDetail(), shadow.lastAdditionalHttpHeaders["Authorization"])
            assertTrue(get(shadow.lastLoadedUrl).contains(text))
        }
        page(Constants.term_tab_id, "Terms of Services", "terms_content.html", "By using Alleto")
        page(Constants.privacy_tab_id, "Privacy Policy", "privacy_content.html", "Alleto stores your name")
        // Opening Terms again after Privacy checks that switching back loads the first page again
        // instead of keeping the last one.
        page(Constants.term_tab_id, "Terms of Services", "terms_content.html", "By using Alleto")
    }

    @Test
    fun homeShowsCardsComputedFromWorkoutsAndDonationsAndRefreshes() {
        tabScreen(1)
        val home = home()
        // The summary shows distance 42 of 1,000 miles, $115 of $5,000 raised, 338 of 10,000
        // activity pts and 43 of 80 engagement pts; the bars below hold the same pairs as max and
        // progress.
        val summary = card(home, "campaign_summary")
        assertShows(summary, "Welcome back, Sam Strider", "Spring Miles for Clean Water", "Water for Villages",
            "42 Miles", "1,000 Miles", "$ 115", "$ 5,000", "338 pts", "10,000 pts", "43 pts", "80 pts")
        val bars = listOf(R.id.distance_progreess, R.id.fund_progress, R.id.activity_progress, R.id.engagement_progress).map { summary.findViewById<ProgressBar>(it) }
        assertEquals(listOf(listOf(0, 1000, 42), listOf(0, 5000, 115), listOf(0, 10000, 338), listOf(0, 80, 43)), bars.map { listOf(it.min, it.max, it.progress) })
        assertShows(card(home, "fitness"), "19 Miles", "50 Miles", "12.5 Miles", "6.2 Miles")
        assertShows(card(home, "fundraising"), "$75", "$500", "Every mile I run brings clean water closer.", "Lee Helper", "Pat Giver", "Go Sam!")
        val podium = card(home, "ind_leaderboard")
        // The name views hold the ranks in this order: sec_user_name is first place, user_name
        // second and thr_user_name third, as the 157, 85 and 51 pts show.
        assertEquals(listOf("Sam Strider", "Alex Pacer", "Robin Runner"), listOf(R.id.sec_user_name, R.id.user_name, R.id.thr_user_name).map { podium.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf("157", "85", "51"), listOf(R.id.sec_distane_txt, R.id.distane_txt, R.id.thr_distane_txt).map { podium.findViewById<TextView>(it).text.toString() })
        val teams = card(home, "team_leaderboard")
        assertEquals(listOf("Team River", "Team Summit", "Team Trail"), listOf(R.id.sec_user_name, R.id.user_name, R.id.thr_user_name).map { teams.findViewById<TextView>(it).text.toString() })
        val activities = card(home, "activities")
        assertShows(activities, "157 pts", "300 pts")
        assertEquals(157, activities.findViewById<ProgressBar>(R.id.active_progress).progress)
        // Engagement: Sam's scrapbook post, comment and like.
        assertShows(card(home, "engagement"), "16 pts", "50 pts", "Posted to the scrapbook", "10 pts", "Commented on a post", "5 pts", "Liked a post", "1 pts")

        // A 5-mile, 50-point run for user 2 in campaign 1; after the pull, fitness goes from 19 to
        // 24 miles and activities from 157 to 207 pts.
        stored { backend.store.workouts += Workout(id = 99, user = 2, campaign = 1, type = "Running", start = "2024-01-01 08:00", distance = 5.0, points = 50.0) }
        pull(home.view(R.id.swipe_home))
        device.waitFor("the new workout") { texts(card(home, "fitness")).contains("24 Miles") }
        assertShows(card(home, "activities"), "207 pts")
    }

    @Test
    fun editingTheFitnessGoalStoresItAndAnEmptyGoalIsRefused() {
        tabScreen(1)
        val home = home()
        card(home, "fitness").findViewById<TextView>(R.id.textView22).performClick()
        val dialog = device.dialogs().last()
        val field = dialog.findViewById<EditText>(R.id.fitness_mile)
        // The dialog opens filled with the current goal of 50 miles.
        assertEquals("50", field.text.toString())
        field.setText("")
        dialog.findViewById<Button>(R.id.save_btn).performClick()
        device.waitFor("the refusal") { toast() == strings.failedToUpdateUserCampaignsDetails }
        // After the empty goal is refused, the dialog stays open and the stored goal is still 50.
        assertTrue(dialog.isShowing)
        assertEquals(50.0, goal(1).fitness, 0.0)

        field.setText("80")
        dialog.findViewById<Button>(R.id.save_btn).performClick()
        device.waitFor("the new goal") { !dialog.isShowing && texts(card(home, "fitness")).contains("80 Miles") }
        assertEquals("Your goals were updated", toast())
        // 80 is stored and shown, and the success toast carries the server's message.
        assertEquals(80.0, goal(1).fitness, 0.0)

        // A gateway's error page instead of the server's reply is refused too.
        backend.route("portal_dev/v4/api/update_user_goals.php") { gatewayPage }
        // Reopens the dialog; saving again now gets the 502 page and is refused like the empty
        // goal.
        card(home, "fitness").findViewById<TextView>(R.id.textView22).performClick()
        device.dialogs().last().findViewById<Button>(R.id.save_btn).performClick()
        device.waitFor("the refusal") { toast() == strings.failedToUpdateUserCampaignsDetails }
    }

    @Test
    fun editingTheFundraisingGoalAndAppealStoresBoth() {
        tabScreen(1)
        val home = home()
        card(home, "fundraising").findViewById<TextView>(R.id.textView22).performClick()
        val dialog = device.dialogs().last()
        assertEquals("500", dialog.findViewById<EditText>(R.id.funraise_money).text.toString())
        assertEquals("Every mile I run brings clean water closer.", dialog.findViewById<EditText>(R.id.funraise_desc).text.toString())
        dialog.findViewById<EditText>(R.id.funraise_money).setText("750")
        dialog.findViewById<EditText>(R.id.funraise_desc).setText("Two more villages this spring.")
        dialog.findViewById<Button>(R.id.save_btn).performClick()
        device.waitFor("the new goal") { !dialog.isShowing && texts(card(home, "fundraising")).containsAll(listOf("$750", "Two more villages this spring.")) }
        // Both the amount and the appeal text are stored on user 2's goal row.
        assertEquals(listOf(750.0, "Two more villages this spring."), goal(1).let { listOf(it.fundraising, it.appeal) })
    }

    @Test
    fun editingTheActivityPointsGoalStoresIt() {
        tabScreen(1)
        val home = home()
        card(home, "activities").findViewById<TextView>(R.id.textView22).performClick()
        val dialog = device.dialogs().last()
        // The activities card uses the fitness_mile field with a points label.
        assertEquals("Set Activity Goal pts", dialog.findViewById<TextView>(R.id.firstname_hint).text.toString())
        dialog.findViewById<EditText>(R.id.fitness_mile).setText("")
        dialog.findViewById<Button>(R.id.save_btn).performClick()
        device.waitFor("the refusal") { toast() == strings.failedToUpdateUserCampaignsDetails }
        assertTrue(dialog.isShowing)
        // A fractional goal is sent rounded.
        dialog.findViewById<EditText>(R.id.fitness_mile).setText("399.6")
        dialog.findViewById<Button>(R.id.save_btn).performClick()
        device.waitFor("the new goal") { !dialog.isShowing && texts(card(home, "activities")).contains("400 pts") }
        // 399.6 is stored as 400 and shown as "400 pts".
        assertEquals(400, goal(1).activityPts)
    }

    @Test
    fun shareInviteAndDonationsHandOnTheCampaignsLinks() {
        tabScreen(1)
        val home = home()
        home.view<View>(R.id.add).performClick()
        // Sharing wraps the text intent in a chooser, so the text is read from its EXTRA_INTENT;
        // the text names the campaign and the cause and ends with the campaign link.
        assertEquals("Come and join me at Spring Miles for Clean Water in support of Water for Villages\n${backend.baseUrl}campaign/1",
            started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        card(home, "fundraising").findViewById<TextView>(R.id.invite_txt).performClick()
        // The invite link ends with fundraiser/1/2, matching campaign 1 and user 2.
        assertEquals("${strings.i_had_apperciate_screpbook}\n${backend.baseUrl}fundraiser/1/2",
            started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        card(home, "fundraising").findViewById<TextView>(R.id.view_all).performClick()
        device.waitFor("the donations page") { device.current is WebViewActivity }
        val url = device.current!!.intent.getStringExtra("type")!!
        // The donations list is the fundraiser page with ?m=1, passed in the "type" extra of
        // WebViewActivity.
        assertEquals("${backend.baseUrl}fundraiser/1/2?m=1", url)
        assertTrue(get(url).let { it.contains("Pat Giver") && it.contains("Lee Helper") })
    }

    @Test
    fun homeShortcutsOpenTheirScreens() {
        tabScreen(1)
        var home = home()
        // back() looks the home up again, because the back press may rebuild its fragment.
        fun back() { device.current!!.onBackPressed(); device.pump(); home = home() }
        home.view<View>(R.id.notification_img).performClick()
        shown<NotificationFragment>(R.id.frame_con); back()
        card(home, "fitness").findViewById<View>(R.id.view_all).performClick()
        // The workouts open in the home's child container, so they are closed by popping the child
        // back stack.
        device.waitFor("the workouts") { home.childFragmentManager.findFragmentById(R.id.frame_con) is WorkoutFragment }
        home.childFragmentManager.popBackStackImmediate()
        card(home, "fitness").findViewById<View>(R.id.add_workout).performClick()
        // Add workout opens a FragmentLaunchActivity; going back returns to the workouts in the
        // tab screen, not to the home.
        device.waitFor("the add-workout form") { device.current is FragmentLaunchActivity && frame(R.id.lv) is AddWorkOutActivity }
        device.current!!.onBackPressed()
        device.waitFor("the workouts") { device.current is TabBarActivity && frame(R.id.frame_con) is WorkoutFragment }
        back()
        card(home, "scrapbook").findViewById<View>(R.id.view_all).performClick()
        shown<ScrapBookFragment>(R.id.frame_con); back()

        card(home, "team_leaderboard").findViewById<View>(R.id.view_all).performClick()
        val board = shown<LeaderBoardFragment>(R.id.frame_con)
        // When opened from the home, the board shows a back arrow that returns to the home.
        assertEquals(View.VISIBLE, board.view<View>(R.id.back_img).visibility)
        board.view<View>(R.id.back_img).performClick()
        device.waitFor("the home again") { frame(R.id.frame_con) !is LeaderBoardFragment }

        // The live recording screen (an activity) is started; running it is the live-recording part's.
        card(home(), "record_workout").findViewById<Button>(R.id.record_workout_btn).performClick()
        assertEquals(WorkoutLiveFragment::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun leaderboardRanksByTypeAndColumnAndRefreshes() {
        // 1.3 miles without points: Alex (9.8 miles, more footprints) and his team are 0.2 miles behind Kim (10.0) and hers.
        stored { backend.store.workouts += Workout(id = 98, user = 3, campaign = 1, type = "Walking", start = "2024-01-01 08:00", distance = 1.3) }
        tabScreen(1)
        // The home's team card opens the team board.
        card(home(), "team_leaderboard").findViewById<View>(R.id.view_all).performClick()
        val teamBoard = shown<LeaderBoardFragment>(R.id.frame_con)
        val teams = teamBoard.view<RecyclerView>(R.id.ind_recyclerview)
        device.waitFor("a board") { teams.adapter?.itemCount != null }
        assertEquals(listOf("Team River", "Team Summit", "Team Trail"), teams.texts(R.id.userName_txt))
        // Opening the board from the team card preselects Team in the spinner.
        assertEquals("Team Leaderboard", teamBoard.view<MaterialSpinner>(R.id.leaderBoardSpinner).text.toString())

        selectTab(Constants.leaderboard_tabid)
        val board = shown<LeaderBoardFragment>()
        val list = board.view<RecyclerView>(R.id.ind_recyclerview)
        device.waitFor("the individual board") { list.adapter?.itemCount == 4 }
        assertEquals(listOf("Sam Strider", "Alex Pacer", "Robin Runner", "Kim Walker"), list.texts(R.id.userName_txt))
        // Ranked by points; the 1.3-mile walk, which has no points, leaves user 3 at 85 pts.
        assertEquals(listOf("157 pts", "85 pts", "51 pts", "45 pts"), list.texts(R.id.counts_txt))
        assertEquals(listOf("Sam Strider", "Alex Pacer", "Robin Runner"), listOf(R.id.firstUserName, R.id.secondUserName, R.id.thirdUserName).map { board.view<TextView>(it).text.toString() })
        // The top three of the column get a medal; the others none.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), rows(list).map { it.findViewById<View>(R.id.madel_img).visibility })

        val spinner = board.view<MaterialSpinner>(R.id.leaderBoardSpinner)
        assertEquals("Individual Leaderboard", spinner.text.toString())
        spinner.performClick(); pick(spinner.listView, "Team")
        device.waitFor("the team board") { list.texts(R.id.userName_txt) == listOf("Team River", "Team Summit", "Team Trail") }
        assertEquals("Team Leaderboard", spinner.text.toString())

        board.view<TextView>(R.id.sortBy).performClick(); pick(popupList(), "Distance")
        // Sorted by distance: Team River leads with 24 miles, and the two "10 Miles" rows keep the
        // order of their unrounded totals, 10.0 before 9.8.
        assertEquals(listOf("Team River", "Team Trail", "Team Summit"), list.texts(R.id.userName_txt))
        assertEquals(listOf("24 Miles", "10 Miles", "10 Miles"), list.texts(R.id.counts_txt))

        // A 20-mile ride for user 4 takes that user from 10 to 30 miles, ahead of everyone after
        // the pull.
        stored { backend.store.workouts += Workout(id = 99, user = 4, campaign = 1, type = "Cycling", start = "2024-01-01 08:00", distance = 20.0, points = 80.0) }
        pull(board.view(R.id.myLeaderBoardSwipe))
        device.waitFor("the refreshed board") { list.texts(R.id.userName_txt) == listOf("Kim Walker", "Sam Strider", "Alex Pacer", "Robin Runner") }
        assertEquals("30 Miles", list.texts(R.id.counts_txt)[0])

        // A gateway's error page for the picked board shows the failure.
        backend.route("api/mobile/v2/s/event/leaderboard") { gatewayPage }
        // Picking Team again requests the board from the routed endpoint and gets the 502 page.
        spinner.performClick(); pick(spinner.listView, "Team")
        device.waitFor("the leaderboard's message") { toast() == strings.unabletoFeatchLeaderboardsData }
    }

    @Test
    fun failedLoadsShowTheirMessages() {
        tabScreen(3)
        val list = shown<CampaignsListFragment>()
        device.waitFor("my campaigns") { list.view<RecyclerView>(R.id.listRecycler).adapter?.itemCount == 3 }
        // Clearing the sessions makes the stored token unknown, so each later authenticated load
        // fails and shows its own toast.
        stored { backend.store.sessions.clear() }
        pull(list.view(R.id.mylistSwipe))
        device.waitFor("the list's message") { toast() == strings.unabletoFeatchCampaignsList }
        selectTab(Constants.home_tabid)
        device.waitFor("the home's message") { toast() == strings.unabletoFeatchUserCampaignData }
        openFromMore(strings.leader_board)
        device.waitFor("the leaderboard's message") { toast() == strings.unabletoFeatchLeaderboardsData }
        // A gateway's error page instead of the list.
        backend.route("portal_dev/v4/api/get_campaigns_data.php") { gatewayPage }
        // The first menu item is the campaigns tab; selecting it again reloads the list, now from
        // the routed endpoint.
        selectTab(device.current!!.findViewById<BottomNavigationView>(R.id.navigation).menu.getItem(0).itemId)
        device.waitFor("the list's message") { toast() == strings.unabletoFeatchCampaignsList }
    }

    @Test
    fun homePodiumsShowTheFewerThanThreeRowsThereAre() {
        // Campaign 2: two members (Sam 60 pts, Alex 30) and here one team.
        stored { backend.store.campaign(2)!!.hasTeams = true; backend.store.teams += Team(9, 2, "Team Dawn", mutableListOf(2, 3)) }
        tabScreen(2)
        val home = home()
        val places = listOf(R.id.sec_user_name, R.id.user_name, R.id.thr_user_name)
        // With only two members, the third podium place is blank.
        assertEquals(listOf("Sam Strider", "Alex Pacer", ""), places.map { card(home, "ind_leaderboard").findViewById<TextView>(it).text.toString() })
        // With one team, only the first-place view, sec_user_name, is filled.
        assertEquals(listOf("Team Dawn", "", ""), places.map { card(home, "team_leaderboard").findViewById<TextView>(it).text.toString() })
    }
}
