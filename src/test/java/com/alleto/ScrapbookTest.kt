/*
 * Exercises the campaign scrapbook feed end to end under Robolectric, with the app talking to a
 * local stub backend whose in-memory scrapbook is read back through the scrapbook extension. A
 * second account acts directly through api, which posts JSON with a bearer token, so some changes
 * reach the server without the app knowing. Feed rows are found by their post text, dialogs by a
 * view they contain, and menus and pickers through Robolectric shadows. Outcomes are checked in
 * the screen texts, toasts and the stored posts, likes and comments. Image picking is simulated in
 * two steps: the system's answer reaches the picker activity, and then the picker's own result is
 * handed to the tab screen beneath it.
 */
package com.alleto

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alleto.modules.FragmentLaunchActivity
import com.alleto.modules.settingModule.view.cropImageModule.ImagePickerActivity
import com.alleto.modules.tabBarModule.TabBarActivity
import com.alleto.modules.userCampaignDetailsModule.view.adapter.UserCampaignAdapter
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.stubs.Backend
import com.alleto.stubs.Device
import com.alleto.stubs.Reply
import com.alleto.stubs.scrapbook
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.imageio.ImageIO

/**
 * The scrapbook of the seeded campaign 1, opened by Robin from the campaign's tab screen. The seed holds posts by Alex
 * (newest), Robin and Sam (oldest, a long text), liked and commented on by Sam, Alex and Kim; Sam also acts through the API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ScrapbookTest {
    /**
     * A fresh stub backend for every test; its seed holds three posts, which later asserts rely
     * on.
     */
    private lateinit var backend: Backend
    /**
     * Assigned only when a test launches the app.
     */
    private lateinit var device: Device

    @Before
    fun startBackend() {
        backend = Backend.start()
        // Must be set before the launch, so that all of the app's requests reach the stub.
        Constants.BASE_URL = backend.baseUrl
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Sends the fields as one JSON object by POST and adds a bearer header only when a jwt is
     * given.
     */
    private fun api(path: String, jwt: String?, vararg fields: Pair<String, Any>): JsonObject {
        val http = URL(backend.baseUrl + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        jwt?.let { http.setRequestProperty("Authorization", "Bearer $it") }
        http.outputStream.use { it.write(Gson().toJson(mapOf(*fields)).toByteArray()) }
        // Statuses of 400 and up are read from the error stream, so error bodies parse too; a body
        // that is not JSON makes fromJson throw.
        return Gson().fromJson((if (http.responseCode < 400) http.inputStream else http.errorStream).reader().readText(), JsonObject::class.java)
    }

    /**
     * Returns the jwt field of the login answer and fails the test if it is missing.
     */
    private fun login(email: String) = api("portal_dev/v4/api/login.php", null, "email" to email, "password" to "Secret123")["jwt"].asString
    /**
     * It is lazy, so the second account logs in only in tests that use it. JUnit builds a new
     * instance per test, so each of those tests gets its own session.
     */
    private val sam by lazy { login("sam@alleto.test") }

    /** Robin, with a stored session, starts the app and opens the Scrapbook tab. */
    private fun openScrapbook() {
        // A stored session makes the launched app start signed in, as the wait for the tab screen
        // expects.
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = login("robin@alleto.test") })
        device = Device().launch()
        device.waitFor("the tab screen") { device.current is TabBarActivity }
        device.current!!.findViewById<View>(209).performClick()
        // The newest seeded post's text marks the feed as loaded.
        device.waitFor("the feed") { "Lunch walk with the team" in feedText() }
    }

    private fun feed(): RecyclerView = device.current!!.findViewById(R.id.scrapBookRecyclerview)
    /**
     * All texts currently on screen, dialogs included, joined so that substring checks can span
     * them.
     */
    private fun feedText() = device.screenTexts().joinToString("\n")
    /** The feed row of the post whose text contains [text]. */
    private fun row(text: String): View = (1 until feed().adapter!!.itemCount).mapNotNull { feed().findViewHolderForAdapterPosition(it)?.itemView }
        .first { it.findViewById<TextView>(R.id.textView34).text.contains(text) }
    /**
     * Returns null for a hidden view, so an assertion can tell a hidden count apart from its text.
     */
    private fun TextView.shown() = if (isShown) text.toString() else null
    /** The view [id] of the newest dialog that has one (the spinner of a request may show over it). */
    private fun <V : View> inDialog(id: Int): V = device.dialogs().last { it.findViewById<View>(id) != null }.findViewById(id)

    @Test
    fun feedShowsTheCampaignsPostsNewestFirstWithOwnActionsAndRefreshes() {
        openScrapbook()
        val texts = device.screenTexts()
        // Author names appear in feed order, so their indices show newest first.
        assertTrue(texts.indexOf("Alex Pacer") < texts.indexOf("Robin Runner") && texts.indexOf("Robin Runner") < texts.indexOf("Sam Strider"))
        val mine = row("First 5k of the campaign done!")
        // The own post shows its likers, its comment count, and its edit and delete icons.
        assertEquals("Liked by Sam Strider", mine.findViewById<TextView>(R.id.textView24).text.toString())
        assertEquals("1", mine.findViewById<TextView>(R.id.textView33).shown())
        assertTrue(mine.findViewById<View>(R.id.imageView24).isShown && mine.findViewById<View>(R.id.textView35).isShown)
        val alexs = row("Lunch walk with the team")
        // Another user's post shows neither the edit nor the delete icon.
        assertFalse(alexs.findViewById<View>(R.id.imageView24).isShown || alexs.findViewById<View>(R.id.textView35).isShown)

        // The second account posts a small JPEG, MIME-Base64 encoded, straight to the API, unseen
        // by the app.
        api("portal_dev/v4/api/create_scrapbook_post.php", sam, "event_id" to 1, "description" to "Hill repeats at dawn",
            "post_category" to "training", "pic_base64_data" to java.util.Base64.getMimeEncoder().encodeToString(photo()))
        // The swipe listener has no public trigger, so SwipeRefreshLayout's private mListener is
        // read by reflection and its onRefresh is called directly.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(device.current!!.findViewById(R.id.swipetoRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        device.waitFor("the new post") { "Hill repeats at dawn" in feedText() }
        // After the refresh, the new post by the second account sits above the previously newest
        // one.
        assertTrue(device.screenTexts().indexOf("Sam Strider") < device.screenTexts().indexOf("Alex Pacer"))
    }

    @Test
    fun likingAndUnlikingAPostIsStoredAndShown() {
        openScrapbook()
        row("Six miles").findViewById<View>(R.id.imageView22).performClick()
        device.waitFor("the like") { "Liked by you and 2 others" in feedText() }
        // User 1 is the signed-in account (it is the author stored for its own new post), and post
        // 1 is the one whose share link shows the six-mile text.
        assertTrue(backend.scrapbook { b -> b.likes.any { it.postId == 1 && it.userId == 1 } })
        // Once liked, the row shows a separate unlike icon.
        row("Six miles").findViewById<View>(R.id.imageView222).performClick()
        // After the unlike, the label names the remaining likers only.
        device.waitFor("the unlike") { "Liked by Kim Walker and 1 other" in feedText() }
        assertFalse(backend.scrapbook { b -> b.likes.any { it.postId == 1 && it.userId == 1 } })
    }

    @Test
    fun likersSheetListsEveryoneWhoLikedThePost() {
        openScrapbook()
        row("Six miles").findViewById<View>(R.id.textView24).performClick()
        // Drops every text before the sheet's "Likes" header, so names in the feed behind it are
        // not counted.
        fun sheet() = device.screenTexts().dropWhile { it != "Likes" }
        device.waitFor("the likers") { "Alex Pacer" in sheet() }
        // Likers are listed in the server's order.
        assertEquals(listOf("Kim Walker", "Alex Pacer"), sheet().filter { it == "Kim Walker" || it == "Alex Pacer" })
        inDialog<View>(R.id.closeImg).performClick()
        device.pump()
        assertTrue(sheet().isEmpty())

        // Closed before the likes arrive: the late answer reaches no sheet.
        val answer = java.util.concurrent.CountDownLatch(1)
        // Holds the likes request for up to ten seconds until the latch is released, then answers
        // with an empty list.
        backend.route("portal_dev/v4/api/get_scrapbookpost_likes.php") { answer.await(10, java.util.concurrent.TimeUnit.SECONDS); mapOf("likes_data" to mapOf("likes" to emptyList<Any>())) }
        row("First 5k").findViewById<View>(R.id.textView24).performClick()
        device.pump()
        inDialog<View>(R.id.closeImg).performClick()
        device.pump()
        // The answer is released only after the sheet was closed; the wait then checks that no
        // dialog comes back.
        answer.countDown()
        device.waitFor("the late likes handled") { device.dialogs().isEmpty() }
    }

    @Test
    fun commentsSheetPostsEditsAndDeletesOwnComment() {
        openScrapbook()
        row("First 5k").findViewById<View>(R.id.textView33).performClick()
        device.waitFor("the comments") { "Well done Robin!" in feedText() }
        val sheet = device.dialogs().last { it.findViewById<View>(R.id.rvNewMessage) != null }
        val list = sheet.findViewById<RecyclerView>(R.id.rvNewMessage)
        fun rows() = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
        fun shown() = rows().map { it.findViewById<TextView>(R.id.textView41).text.toString() }
        fun comment(text: String) = rows().first { it.findViewById<TextView>(R.id.textView41).text.toString() == text }
        // Post 2 is the user's own first-5k post, as the edit test's lookup by id confirms.
        fun stored() = backend.scrapbook { b -> b.comments.filter { it.postId == 2 }.map { it.text } }
        // Sam's comment on Robin's post: Robin may delete it, not edit it.
        assertFalse(comment("Well done Robin!").findViewById<View>(R.id.textView43).isShown)
        assertTrue(comment("Well done Robin!").findViewById<View>(R.id.textView42).isShown)

        sheet.findViewById<EditText>(R.id.messageTextBox).setText("Thanks Sam!")
        sheet.findViewById<View>(R.id.sendButton).performClick()
        device.waitFor("the new comment") { shown() == listOf("Well done Robin!", "Thanks Sam!") }
        // Sending clears the input box.
        assertEquals("", sheet.findViewById<EditText>(R.id.messageTextBox).text.toString())
        assertEquals(listOf("Well done Robin!", "Thanks Sam!"), stored())

        comment("Thanks Sam!").findViewById<View>(R.id.textView43).performClick()
        // Editing a comment opens a dialog that reuses the post_description field and its
        // save_btn.
        inDialog<EditText>(R.id.post_description).setText("Thanks a lot, Sam!")
        inDialog<Button>(R.id.save_btn).performClick()
        device.waitFor("the edited comment") { shown() == listOf("Well done Robin!", "Thanks a lot, Sam!") }
        assertEquals(listOf("Well done Robin!", "Thanks a lot, Sam!"), stored())

        comment("Thanks a lot, Sam!").findViewById<View>(R.id.textView42).performClick()
        assertTrue("Are you sure you want to delete this comment?" in feedText())
        inDialog<Button>(R.id.delete_btn).performClick()
        device.waitFor("the comment gone") { shown() == listOf("Well done Robin!") }
        // Deletion removes the comment both on screen and in the store.
        assertEquals(listOf("Well done Robin!"), stored())
    }

    @Test
    fun closingTheCommentsSheetReloadsTheFeedOnlyAfterAChangeAndABlankCommentIsNotSent() {
        openScrapbook()
        fun openComments(shows: String) {
            row("Lunch walk").findViewById<View>(R.id.other_comment_box).performClick()
            device.waitFor("the comments") { shows in feedText() }
        }
        fun close() { inDialog<View>(R.id.closeImg).performClick(); device.pump() }
        openComments("There are no comments on this post!")
        // The comment is added server-side while the sheet is open, so the app has made no change
        // of its own.
        api("portal_dev/v4/api/create_scrapbook_post_comment.php", sam, "event_id" to 1, "post_id" to "3", "comment_text" to "Nice one")
        inDialog<EditText>(R.id.messageTextBox).setText("   ")
        // A whitespace-only comment leaves send disabled, and the forced click that follows sends
        // nothing; the count stays at the one server-side comment.
        assertFalse(inDialog<View>(R.id.sendButton).isEnabled)
        inDialog<View>(R.id.sendButton).performClick()
        device.pump()
        assertEquals(1, backend.scrapbook { b -> b.comments.count { it.postId == 3 } })
        close()
        // With no change made by the app, closing does not reload, so the count box stays empty
        // despite the new comment.
        assertEquals("", row("Lunch walk").findViewById<TextView>(R.id.other_comment_box).text.toString())

        openComments("Nice one")
        inDialog<EditText>(R.id.messageTextBox).setText("Count me in")
        inDialog<View>(R.id.sendButton).performClick()
        device.waitFor("the comment sent") { inDialog<EditText>(R.id.messageTextBox).text.isEmpty() }
        close()
        // After the user's own comment, closing reloads the feed and the count becomes 2.
        device.waitFor("the feed reloaded") { row("Lunch walk").findViewById<TextView>(R.id.other_comment_box).text.toString() == "2" }
    }

    @Test
    fun editingOwnPostStoresAndShowsTheNewText() {
        openScrapbook()
        row("First 5k").findViewById<View>(R.id.imageView24).performClick()
        val field = inDialog<EditText>(R.id.post_description)
        assertEquals("First 5k of the campaign done!", field.text.toString())
        field.setText(" ")
        // A blank description disables save.
        assertFalse(inDialog<Button>(R.id.save_btn).isEnabled)
        field.setText("First 5k done, 10k next!")
        inDialog<Button>(R.id.save_btn).performClick()
        // row throws while no post matches, so runCatching turns that into a false result until
        // the new text shows.
        device.waitFor("the new text") { device.dialogs().isEmpty() && runCatching { row("First 5k done, 10k next!") }.isSuccess }
        assertEquals("First 5k done, 10k next!", backend.scrapbook { b -> b.posts.first { it.id == 2 }.description })
    }

    @Test
    fun deletingOwnPostRemovesItWithItsLikesAndComments() {
        openScrapbook()
        row("First 5k").findViewById<View>(R.id.textView35).performClick()
        assertTrue("Are you sure you want to delete this post?" in feedText())
        inDialog<Button>(R.id.delete_btn).performClick()
        device.waitFor("the post gone") { "First 5k of the campaign done!" !in feedText() }
        assertTrue("Six miles" in feedText())
        // Deleting the post also removes its likes and comments from the store.
        backend.scrapbook { b -> assertTrue(b.posts.none { it.id == 2 } && b.likes.none { it.postId == 2 } && b.comments.none { it.postId == 2 }) }
    }

    @Test
    fun sharingOffersThePostsAddressWhichShowsThePost() {
        openScrapbook()
        row("Six miles").findViewById<View>(R.id.imageView23).performClick()
        // Share starts a chooser whose wrapped intent carries the text.
        val chooser = shadowOf(device.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("I’d appreciate your support for my Scrapbook post\n${backend.baseUrl}scrapbook/post/1", text)
        // Fetching the link from the text returns a page containing the post's description.
        assertTrue("Six miles along the river" in URL(text.substringAfter('\n')).readText())
    }

    @Test
    fun showMoreAndShowLessToggleALongDescription() {
        openScrapbook()
        val toggle = row("Six miles").findViewById<TextView>(R.id.textView36)
        val text = row("Six miles").findViewById<TextView>(R.id.textView34)
        // A long description is clamped to three lines until expanded, and unlimited
        // (Int.MAX_VALUE) after.
        assertEquals("Show More" to 3, toggle.text.toString() to text.maxLines)
        toggle.performClick()
        assertEquals("Show Less" to Int.MAX_VALUE, toggle.text.toString() to text.maxLines)
        toggle.performClick()
        assertEquals("Show More" to 3, toggle.text.toString() to text.maxLines)
        // A short post gets no toggle.
        assertFalse(row("First 5k").findViewById<View>(R.id.textView36).isShown)
    }

    @Test
    fun aRefusedLikeShowsTheServersMessage() {
        openScrapbook()
        // The post's author deletes it through the API, so the app still lists it.
        api("portal_dev/v4/api/update_scrapbook_post.php", sam, "event_id" to 1, "post_id" to "1", "delete_post" to 1)
        row("Six miles").findViewById<View>(R.id.imageView22).performClick()
        // The refused like shows the server's own message rather than the generic one.
        device.waitFor("the server's message") { ShadowToast.getTextOfLatestToast() == "This post no longer exists" }
    }

    @Test
    fun anErrorPageInsteadOfJsonShowsTheGenericMessage() {
        openScrapbook()
        fun fails(path: String, messages: Int = 1, action: () -> Unit) {
            // Replaces the endpoint's answer with a 502 HTML page, which cannot be parsed as JSON.
            backend.route("portal_dev/v4/api/$path") { Reply(502, "<html>Bad Gateway</html>", "text/html") }
            val toasts = ShadowToast.shownToastCount()
            action()
            device.waitFor("the generic message for $path") {
                // Waits until at least messages new toasts have appeared and the latest one is the
                // generic failure text.
                ShadowToast.shownToastCount() >= toasts + messages && ShadowToast.getTextOfLatestToast() == Utility.changeString.somthingWentWrong
            }
        }
        fails("get_scrapbookpost_likes.php") { row("Six miles").findViewById<View>(R.id.textView24).performClick() }
        // The likes sheet still opens after the failure and must be closed before the next step.
        inDialog<View>(R.id.closeImg).performClick()
        fails("create_scrapbook_post_comment.php") {
            row("First 5k").findViewById<View>(R.id.textView33).performClick()
            device.waitFor("the comments") { "Well done Robin!" in feedText() }
            inDialog<EditText>(R.id.messageTextBox).setText("Thanks Sam!")
            inDialog<View>(R.id.sendButton).performClick()
        }
        // Closes the open comments sheet and reopens it, so that the fresh comments fetch is the
        // one that fails.
        fails("get_scrapbookpost_comments.php") { inDialog<View>(R.id.closeImg).performClick(); row("First 5k").findViewById<View>(R.id.textView33).performClick() }
        inDialog<View>(R.id.closeImg).performClick()
        fails("update_scrapbook_post.php") {
            row("First 5k").findViewById<View>(R.id.imageView24).performClick()
            inDialog<Button>(R.id.save_btn).performClick()
        }
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        fails("get_scrapbook_posts.php") { (refresh.get(device.current!!.findViewById(R.id.swipetoRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        // The feed reloads as the tab screen comes back, and the compose screen asks the same endpoint for the user's name.
        fails("get_scrapbook_posts.php", 2) { pickFromGallery(Activity.RESULT_OK) }
        // The compose screen still opens despite both posts fetches failing.
        assertTrue(device.current is FragmentLaunchActivity)
        val screen = device.current!!
        screen.findViewById<EditText>(R.id.scrap_txt).setText("Hill repeats with the team")
        screen.findViewById<Spinner>(R.id.dynamic_select_picker).setSelection(2)
        device.pump()
        fails("create_scrapbook_post.php") { screen.findViewById<Button>(R.id.post_btn).performClick() }
        // No failure added a post; the seed's three remain.
        assertEquals(3, backend.scrapbook { it.posts.size })
    }

    private fun photo(): ByteArray {
        // A 64×48 all-black RGB image written by ImageIO's JPEG writer; the same bytes serve as
        // the API payload, the gallery stream and the camera file.
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    /** Robin taps "+" and chooses [option] (0 camera, 1 gallery) in the picker's chooser. */
    private fun openPicker(option: Int): Activity {
        device.current!!.findViewById<View>(R.id.createScrapBook).performClick()
        // Tapping "+" shows an AlertDialog listing the two sources.
        val chooser = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Choose Image", shadowOf(chooser).title.toString())
        shadowOf(chooser).clickOnItem(option)
        device.waitFor("the picker") { device.current is ImagePickerActivity }
        return device.current!!
    }

    /** The system's part: [request]'s answer reaches the picker, then the picker's result the tab screen under it. */
    private fun answer(picker: Activity, request: Intent, resultCode: Int, data: Intent?) {
        // receiveResult hands the answer to the picker, which must finish in response.
        shadowOf(picker).receiveResult(request, resultCode, data)
        assertTrue(picker.isFinishing)
        val tab = device.current!!
        // The picker's recorded result code and intent are delivered to the tab screen, as if for
        // the ImagePickerActivity request it started.
        shadowOf(tab).receiveResult(Intent(tab, ImagePickerActivity::class.java), shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The gallery returns a photo with [resultCode]. */
    private fun pickFromGallery(resultCode: Int) {
        val picker = openPicker(1)
        val photo = Uri.parse("content://media/external/images/media/42")
        // Registers the photo bytes under that content URI, so the picker can read them through
        // the content resolver.
        shadowOf(device.app.contentResolver).registerInputStream(photo, ByteArrayInputStream(photo()))
        answer(picker, Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), resultCode, Intent().setData(photo))
    }

    @Test
    fun creatingAPostWithAPickedPhotoPutsItFirstInTheFeed() {
        openScrapbook()
        pickFromGallery(Activity.RESULT_OK)
        device.waitFor("the compose screen") { device.current is FragmentLaunchActivity && "Robin Runner" in feedText() }
        val screen = device.current!!
        val post = screen.findViewById<Button>(R.id.post_btn)
        val text = screen.findViewById<EditText>(R.id.scrap_txt)
        text.setText("Hill repeats with the team")
        // Text alone does not enable post; a category must be chosen as well.
        assertFalse(post.isEnabled)
        val categories = screen.findViewById<Spinner>(R.id.dynamic_select_picker)
        // The spinner starts on its placeholder entry.
        assertEquals("-- Select post category --", categories.selectedItem)
        // Index 2 is stored as the category "milestone", as the later check of the stored post
        // shows.
        categories.setSelection(2)
        device.pump()
        assertTrue(post.isEnabled)
        text.setText("  ")
        assertFalse(post.isEnabled)
        text.setText("Hill repeats with the team")
        post.performClick()
        device.waitFor("the feed") { device.current is TabBarActivity && "Hill repeats with the team" in feedText() }
        // Publishing returns to the tab screen with a confirmation toast.
        assertEquals("Your scrapbook post was published", ShadowToast.getTextOfLatestToast())
        assertTrue(device.screenTexts().indexOf("Robin Runner") < device.screenTexts().indexOf("Alex Pacer"))
        val stored = backend.scrapbook { b -> b.posts.last() }
        assertEquals(listOf(1, "Hill repeats with the team", "milestone"), listOf(stored.authorId, stored.description, stored.category))
        val image = URL("${backend.baseUrl}uploads/scrapbook/${stored.id}.jpg").readBytes()
        // The uploaded image is served back as a real JPEG: over 100 bytes and beginning with the
        // FF D8 start-of-image marker.
        assertTrue(image.size > 100 && image[0] == 0xFF.toByte() && image[1] == 0xD8.toByte())
    }

    @Test
    fun discardingADraftLeavesTheComposeScreenWithoutPosting() {
        openScrapbook()
        pickFromGallery(Activity.RESULT_OK)
        device.waitFor("the compose screen") { device.current is FragmentLaunchActivity && "Robin Runner" in feedText() }
        device.current!!.findViewById<EditText>(R.id.scrap_txt).setText("Not yet")
        device.current!!.findViewById<View>(R.id.back_img).performClick()
        // Leaving with text in the draft asks for confirmation first.
        assertTrue("Are you sure you want to delete this post?" in feedText())
        inDialog<Button>(R.id.delete_btn).performClick()
        device.waitFor("the feed") { device.current is TabBarActivity }
        // The confirmation dialog is gone once the feed shows.
        assertTrue(device.dialogs().none { it.findViewById<View>(R.id.delete_btn) != null })
        assertEquals(3, backend.scrapbook { it.posts.size })
    }

    @Test
    fun aPhotoTakenWithTheCameraOpensTheComposeScreen() {
        openScrapbook()
        val picker = openPicker(0)
        // The system asks for the camera permission and the user allows it.
        val asked = shadowOf(picker).lastRequestedPermission
        assertEquals(listOf(android.Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(device.app).grantPermissions(android.Manifest.permission.CAMERA)
        // The permission is granted on the app and then the callback is invoked by hand.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The camera app writes its photo where the picker asked it to: a file of the app's cache, named through its FileProvider.
        val capture = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The camera intent carries the URI the picker chose for its output file.
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.alleto.alleto.imagepicker", output.authority)
        // The first path segment is the FileProvider's path name; the rest is the file's path
        // under the cache directory, where the photo is written.
        java.io.File(device.app.cacheDir, output.pathSegments.drop(1).joinToString("/")).writeBytes(photo())
        // The camera returns no data intent, since the photo is already at the output URI.
        answer(picker, capture, Activity.RESULT_OK, null)
        device.waitFor("the compose screen") { device.current is FragmentLaunchActivity && "Robin Runner" in feedText() }
    }

    @Test
    fun aCancelledPickOrADeniedCameraOpensNoComposeScreen() {
        openScrapbook()
        pickFromGallery(Activity.RESULT_CANCELED)
        // Gives a cancelled pick time to do anything; the tab screen must still be current.
        device.pump(500)
        assertTrue(device.current is TabBarActivity)

        val picker = openPicker(0)
        val asked = shadowOf(picker).lastRequestedPermission
        // The permission is never granted here, only denied in the callback.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Camera access is denied", ShadowToast.getTextOfLatestToast())
        device.pump(500)
        assertTrue(device.current is TabBarActivity)
        // Neither path added a post.
        assertEquals(3, backend.scrapbook { it.posts.size })
    }

    @Test
    fun theScrapbookOpenedFromTheCampaignHomeGoesBackWithItsArrow() {
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { jwt = login("robin@alleto.test") })
        device = Device().launch()
        device.waitFor("the tab screen") { device.current is TabBarActivity }
        val fragments = (device.current as TabBarActivity).supportFragmentManager
        device.waitFor("the home's cards") { fragments.findFragmentById(R.id.frame_container)?.view?.findViewById<RecyclerView>(R.id.userCampRecycler)?.adapter != null }
        val cards = fragments.findFragmentById(R.id.frame_container)!!.requireView().findViewById<RecyclerView>(R.id.userCampRecycler)
        // Finds the home card whose type is scrapbook; -1 would mean the seed has none.
        val i = (cards.adapter as UserCampaignAdapter).list.indexOfFirst { it["type"] == "scrapbook" }
        // Scrolling first ensures a view holder exists for that position before it is looked up.
        cards.scrollToPosition(i)
        device.pump()
        cards.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.view_all).performClick()
        device.waitFor("the feed") { "Lunch walk with the team" in feedText() }
        // Opened from the home card, the scrapbook is in frame_con with its own back arrow.
        val back = fragments.findFragmentById(R.id.frame_con)!!.requireView().findViewById<View>(R.id.back_img)
        assertTrue(back.isShown)
        back.performClick()
        // The back arrow removes that fragment and the feed's texts leave the screen.
        device.waitFor("the campaign home") { fragments.findFragmentById(R.id.frame_con) == null && "Lunch walk with the team" !in feedText() }
    }
}
