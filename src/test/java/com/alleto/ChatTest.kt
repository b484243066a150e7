/*
 * Robolectric tests drive the app's chat screens against an in-process stub backend and chat
 * server, while each Member plays another person in the room over a socket.io client of its own.
 * Before each test the servers start and the app's Constants URLs are pointed at them; after it,
 * every open screen is finished, member sockets are disconnected, and only then are the servers
 * stopped. Helpers read the current activity's views, type, click by visible label and build touch
 * events by hand, and `device.pump` or `waitFor` let the app's work run. Assertions compare what
 * the app's list holds and draws with what members receive and what the stub store keeps.
 */
package com.alleto

import android.os.SystemClock
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alleto.modules.chattingModule.view.adapter.ChattingListAdapter
import com.alleto.modules.tabBarModule.TabBarActivity
import com.alleto.services.auth.AuthService
import com.alleto.services.auth.model.login.AuthLoginResultModel
import com.alleto.stubs.Backend
import com.alleto.stubs.ChatMessage
import com.alleto.stubs.ChatRoom
import com.alleto.stubs.ChatServer
import com.alleto.stubs.Device
import com.alleto.stubs.Reply
import com.alleto.stubs.chat
import com.alleto.stubs.startChatServer
import com.alleto.utilities.Constants
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChatTest {
    private lateinit var backend: Backend
    private lateinit var chat: ChatServer
    private lateinit var device: Device
    /**
     * Each Member adds itself here from its init block, so stopBackend can disconnect every member
     * socket, including those of failed tests.
     */
    private val members = ArrayList<Member>()

    @Before
    fun startBackend() {
        // The URLs must be set before openChat launches the app; the room list URL is a full
        // address built from the same base, the path that one test later reroutes.
        backend = Backend.start()
        chat = backend.startChatServer()
        Constants.BASE_URL = backend.baseUrl
        Constants.ValidateApi_Base_URL = backend.baseUrl
        Constants.GroupChatList = backend.baseUrl + "chatGroups/list"
        Constants.ChatSocket_URL = chat.url
    }

    @After
    fun stopBackend() {
        // The app closes (its screens are destroyed, so the chat disconnects) before the servers stop.
        if (::device.isInitialized) while (device.current != null) device.current!!.finish().also { device.pump() }
        members.forEach { it.socket.disconnect() }
        chat.stop()
        backend.stop()
    }

    /** Another member of campaign 1 in a room, over a socket.io client of its own, speaking as the app does. */
    inner class Member(email: String, key: String = "") {
        /**
         * The `!!` fails construction at once if the stub has no user with that email.
         */
        val user = backend.user(email)!!
        /**
         * A fresh session token for this user is exchanged for campaign 1's room; the key picks
         * the room (empty by default, "runners" for the Morning Runners room), and the answer
         * carries the room id and the jwt used in the socket URL and in every emit.
         */
        private val room: JSONObject = post("validateToken", JSONObject().put("token", backend.store.newSession(user))
            .put("event_id", 1).put("key", key))
        val roomId: String = room.getString("eventRoomId")
        /**
         * Filled by the socket's listener thread and drained by next, so answers that arrive
         * before a test asks for them are kept in order.
         */
        private val got = LinkedBlockingQueue<JSONObject>()
        /**
         * forceNew keeps each member on its own connection instead of a shared manager, and only
         * the websocket transport is used.
         */
        val socket: Socket = IO.socket("${chat.url}/$roomId?token=${room.getString("jwt")}",
            IO.Options().apply { transports = arrayOf("websocket"); forceNew = true })

        init {
            members += this
            // The listener is set before connect so no answer is missed; answers come on a
            // per-room event as a JSON string in the first argument.
            socket.on("chatevent-$roomId") { got.add(JSONObject(it[0] as String)) }
            socket.connect()
            // The constructor blocks until the server answers JOIN_ROOM (or fails after 10
            // seconds), so a Member is in the room once it exists.
            emit("JOIN_ROOM")
            next("JOIN_ROOM")
        }

        fun emit(command: String, dto: JSONObject? = null) {
            // requestJSON goes out as a serialized string, not a nested object, and carries the
            // room token again; a null dto leaves chatMessageDto out, since org.json's put with
            // null removes the key.
            val request = JSONObject().put("roomToken", room.getString("jwt")).put("roomId", roomId).put("chatMessageDto", dto)
            socket.emit("chatevent", JSONObject().put("roomToken", room.getString("jwt")).put("command", command)
                .put("requestJSON", request.toString()))
        }

        /** The next answer for [command] (others are skipped); its one message. */
        fun next(command: String): JSONObject {
            while (true) {
                // Each wait is up to 10 seconds; answers to other commands are consumed and
                // dropped here, so they cannot be read later.
                val answer = got.poll(10, TimeUnit.SECONDS) ?: error("No $command answer")
                val body = answer.getJSONObject("responseObject")
                // Returns the first of chatMessages when the answer has that array, otherwise the
                // whole responseObject, as LIKE_CHAT answers are read for numberOfLikes.
                if (body.getString("command") == command) return body.optJSONArray("chatMessages")?.getJSONObject(0) ?: body
            }
        }

        fun say(text: String): JSONObject {
            emit("SEND_CHAT", JSONObject().put("commentText", text))
            // The returned echo holds the stored message, whose commentGUID later tests reply to
            // or like.
            return next("SEND_CHAT")
        }
    }

    private fun post(path: String, body: JSONObject): JSONObject {
        val con = URL(backend.baseUrl + path).openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.setRequestProperty("Content-Type", "application/json")
        con.outputStream.use { it.write(body.toString().toByteArray()) }
        // Reading the input stream throws on an error status, so a refused validateToken fails the
        // test here.
        return JSONObject(con.inputStream.use { it.readBytes().decodeToString() })
    }

    /**
     * Looks the id up in the current activity; with no activity open the `!!` throws, and a wrong
     * T surfaces as a cast failure where the result is used.
     */
    private fun <T : View> view(id: Int): T = device.current!!.findViewById(id)
    private val list: RecyclerView get() = view(R.id.chattingRecyclerview)
    /**
     * The adapter's data, not the drawn rows, so it includes messages scrolled out of view.
     */
    private fun loaded() = (list.adapter as ChattingListAdapter).list.map { it.commentText }
    /**
     * Only rows currently laid out are searched; `first` throws if no visible row shows exactly
     * that text.
     */
    private fun row(text: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.textView48).text.toString() == text }
    private fun stored(roomId: String = "room-1") = synchronized(backend.store) { backend.chat.rooms[roomId]!!.messages.toList() }

    private fun click(text: String) {
        // Depth-first over the view tree; the first shown TextView with exactly this text in child
        // order wins.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(device.current!!.window.decorView) ?: error("No \"$text\" on the screen: ${device.screenTexts()}")
        // Climbs to the nearest clickable ancestor, since the label may sit inside a clickable
        // container; with none, the cast of the root's parent fails.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        device.pump()
    }

    /** A tap as the finger makes it: what a RecyclerView's item touch listener hears. */
    private fun tap(row: View) {
        val rv = row.parent as RecyclerView
        // row.left and top are in the RecyclerView's frame, so the centre is given in the
        // coordinates the list dispatches from.
        val (x, y) = row.left + row.width / 2f to row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // A down and an up at the same point 50 ms apart read as a tap, not a drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        device.pump()
    }

    /** A pull down from the top, as the finger makes it; the spinner's end (which tells the app) is a display frame the host does not draw, so it is told here. */
    private fun pullDown(swipe: SwipeRefreshLayout) {
        val t = SystemClock.uptimeMillis()
        val x = swipe.width / 2f
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0))
        // Ten moves of 60 px take the finger from y 10 to 610, a 600 px drag that must pass the
        // layout's refresh trigger.
        for (y in 1..10) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y * 20, MotionEvent.ACTION_MOVE, x, 10f + y * 60, 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 610f, 0))
        // If the drag did not trigger, the test stops here rather than calling the listener
        // anyway.
        assertTrue(swipe.isRefreshing)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        device.pump()
    }

    private fun write(text: String) = view<EditText>(R.id.messageTextBox).run { setText(text); setSelection(text.length) }

    private fun send(text: String) {
        write(text)
        view<View>(R.id.sendButton).performClick()
        // Returns once the text is in the adapter's data, which does not by itself prove the
        // server stored it.
        device.waitFor("\"$text\" in the list") { text in loaded() }
    }

    /** Robin (stored session) opens the campaign's tab screen and the Chat module from More. */
    private fun openChat() {
        // Saving Robin's jwt before launch makes the app start logged in.
        val jwt = backend.store.newSession(backend.user("robin@alleto.test")!!)
        AuthService.instance.saveLoginUserAuthDetail(AuthLoginResultModel().apply { this.jwt = jwt })
        device = Device().launch()
        // The More tab is found by the id the app keeps in Constants, and Chat is then picked by
        // its label.
        device.waitFor("the tab screen") { device.current is TabBarActivity }
        device.current!!.findViewById<View>(Constants.more_tab_id).performClick()
        device.pump()
        click("Chat")
    }

    private fun openRoom() {
        openChat()
        // The latest page comes first, the members to mention right after it.
        device.waitFor("Robin in the room") { 1 in chat.joined("room-1") && (loaded().isNotEmpty() || view<View>(R.id.no_chat_message).isShown) }
        device.pump(300)
    }

    @Test
    fun oneRoomShowsTheLatestPageAndOlderOnesWhenScrolledToTheTop() {
        val sam = Member("sam@alleto.test")
        val said = (1..25).map { "Lap $it done" }
        said.forEach { sam.say(it) }
        openChat()
        // With 25 messages, the first page is the last 20: "Lap 6 done" to "Lap 25 done".
        device.waitFor("the latest page") { loaded().size == 20 }
        assertEquals(said.takeLast(20), loaded())
        assertTrue(device.screenTexts().containsAll(listOf("Chat", "Lap 25 done", "Sam Strider")))

        // A large negative scroll is clamped at the top, which asks for the older page.
        list.scrollBy(0, -100_000)
        // Scrolling on while the top message stays in view asks for that older page only once.
        list.scrollBy(0, 5)
        list.scrollBy(0, -5)
        device.waitFor("the older page") { loaded().size == 25 }
        // The extra second gives a second request time to land; a duplicate page would make the
        // list longer than the 25 sent.
        device.pump(1000)
        assertEquals(said, loaded())
    }

    @Test
    fun messagesFlowBothWaysAndLiveOnesShowTheUnreadBadge() {
        val sam = Member("sam@alleto.test")
        (1..12).forEach { sam.say("Warm-up $it") }
        openRoom()
        send("Hello Sam")
        val got = sam.next("SEND_CHAT")
        assertEquals("Hello Sam", got.getString("commentText"))
        // "user-1" is Robin's id as the server records the author.
        assertEquals("user-1", got.getString("authorGUID"))

        // Off the bottom, the live message is counted on the badge (1) instead of being scrolled
        // to.
        list.scrollBy(0, -300)
        device.pump()
        sam.say("Are you there?")
        device.waitFor("the live message") { "Are you there?" in loaded() }
        val badge = view<TextView>(R.id.chat_count)
        assertTrue(badge.isShown)
        assertEquals("1", badge.text.toString())
        view<View>(R.id.down_arrow).performClick()
        device.pump()
        assertFalse(badge.isShown)
        // The down arrow scrolls to the last loaded item and clears the badge.
        assertEquals(loaded().size - 1, (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
    }

    @Test
    fun aMentionIsPickedFromTheMembersHighlightedAndSentAsATag() {
        openRoom()
        write("Well done @al")
        device.pump()
        assertTrue(view<View>(R.id.mentions_list).isShown)
        val suggestions: RecyclerView = view(R.id.mentions_list)
        // Only one member matches "al", so exactly one suggestion row is shown.
        assertEquals(1, suggestions.childCount)
        assertEquals("Alex Pacer", suggestions.getChildAt(0).findViewById<TextView>(R.id.user_full_name).text.toString())
        tap(suggestions.getChildAt(0))
        val box = view<EditText>(R.id.messageTextBox)
        // Picking replaces "@al" with the full name and a trailing space.
        assertEquals("Well done @Alex Pacer ", box.text.toString())
        val span = box.text.getSpans(0, box.length(), ForegroundColorSpan::class.java).single()
        assertEquals("@Alex Pacer", box.text.substring(box.text.getSpanStart(span), box.text.getSpanEnd(span)))
        assertFalse(view<View>(R.id.mentions_list_layout).isShown)

        view<View>(R.id.sendButton).performClick()
        device.waitFor("the message") { stored().isNotEmpty() && loaded().isNotEmpty() }
        // The sent message carries the mention as a tag with the member's id and name.
        assertEquals(listOf("user-3" to "Alex Pacer"), stored().single().tags.map { it.tagGUID to it.name })
        assertEquals("", box.text.toString())
        assertFalse(device.screenTexts().contains("There are no chat messages yet!"))
    }

    @Test
    fun aReplyQuotesItsParentAndClosingTheReplyBarCancelsIt() {
        val sam = Member("sam@alleto.test")
        val question = sam.say("Who runs tomorrow at six?")
        openRoom()
        click("Reply")
        assertTrue(view<View>(R.id.reply_lv).isShown)
        assertEquals("Who runs tomorrow at six?", view<TextView>(R.id.reply_txt).text.toString())
        send("Me!")
        assertFalse(view<View>(R.id.reply_lv).isShown)
        // Sam's next SEND_CHAT answer is Robin's "Me!", whose parent is Sam's question.
        assertEquals(question.getString("commentGUID"), sam.next("SEND_CHAT").getJSONObject("parentComment").getString("commentGUID"))
        val reply = row("Me!")
        assertEquals("Sam Strider", reply.findViewById<TextView>(R.id.reply_username).text.toString())
        assertEquals("Who runs tomorrow at six?", reply.findViewById<TextView>(R.id.reply_message).text.toString())

        click("Reply")
        view<View>(R.id.reply_close).performClick()
        send("Unrelated")
        // After the reply bar was closed, the next message is stored with no parent.
        assertNull(stored().last().parent)

        // A quoted paragraph (as web clients send it) that is short once its closing lines are trimmed shows whole.
        sam.next("SEND_CHAT")
        val paragraph = sam.say("<p>Who runs tomorrow at six, Al?</p>")
        sam.emit("SEND_CHAT", JSONObject().put("commentText", "Me too").put("parentComment", JSONObject().put("commentGUID", paragraph.getString("commentGUID"))))
        device.waitFor("Sam's reply") { "Me too" in loaded() }
        device.pump(300)
        // The quote shows the paragraph's text without the surrounding tags.
        assertEquals("Who runs tomorrow at six, Al?", row("Me too").findViewById<TextView>(R.id.reply_message).text.toString())
    }

    @Test
    fun tagsAreHighlightedInMessagesAndInTheirQuotes() {
        val sam = Member("sam@alleto.test")
        // A tag name with regex characters is matched as it is written.
        val tags = JSONArray().put(JSONObject().put("tagGUID", "user-3").put("name", "Alex (Coach)"))
        // The tag is sent as raw JSON, as another client would, with parentheses in the name.
        sam.emit("SEND_CHAT", JSONObject().put("commentText", "Hills with @Alex (Coach)?").put("tags", tags))
        val asked = sam.next("SEND_CHAT")
        sam.emit("SEND_CHAT", JSONObject().put("commentText", "Count me in").put("parentComment", JSONObject().put("commentGUID", asked.getString("commentGUID"))))
        sam.next("SEND_CHAT")
        openRoom()
        // Lists the exact substrings under foreground color spans; the expected spans cover the
        // name without its "@".
        fun highlighted(row: View, id: Int) = SpannableString(row.findViewById<TextView>(id).text)
            .let { t -> t.getSpans(0, t.length, ForegroundColorSpan::class.java).map { t.substring(t.getSpanStart(it), t.getSpanEnd(it)) } }
        assertEquals(listOf("Alex (Coach)"), highlighted(row("Hills with @Alex (Coach)?"), R.id.textView48))
        assertEquals(listOf("Alex (Coach)"), highlighted(row("Count me in"), R.id.reply_message))
        click("Reply")
        send("Yes")
        // Robin's own reply quotes the tagged message with the tag still highlighted.
        assertEquals(listOf("Alex (Coach)"), highlighted(row("Yes"), R.id.reply_message))
    }

    @Test
    fun likesAndUnlikesFlowBothWays() {
        val sam = Member("sam@alleto.test")
        sam.say("New personal best!")
        openRoom()
        send("Nice one")
        // The last stored message is Robin's "Nice one", which Sam likes.
        sam.emit("LIKE_CHAT", JSONObject().put("commentGUID", stored().last().commentGUID))
        sam.next("LIKE_CHAT")
        device.waitFor("Sam's like") { row("Nice one").findViewById<TextView>(R.id.textView50).text.toString() == "1 Like" }

        // Tapping imageView26 on Sam's message sends Robin's LIKE_CHAT, after which imageView27 is
        // shown; tapping that sends REMOVE_LIKE.
        row("New personal best!").findViewById<View>(R.id.imageView26).performClick()
        val liked = sam.next("LIKE_CHAT")
        assertEquals(1, liked.getInt("numberOfLikes"))
        assertEquals("user-1", liked.getJSONArray("likedByUsers").getJSONObject(0).getString("userGUID"))
        device.waitFor("Robin's like shown") { row("New personal best!").findViewById<View>(R.id.imageView27).isShown }

        row("New personal best!").findViewById<View>(R.id.imageView27).performClick()
        assertEquals(0, sam.next("REMOVE_LIKE").getInt("numberOfLikes"))
        device.waitFor("the like removed") { row("New personal best!").findViewById<View>(R.id.imageView26).isShown }
        assertEquals("", row("New personal best!").findViewById<TextView>(R.id.textView50).text.toString())
        // Sam's message ends with no likers and Robin's with one, id 2, the id chat.joined reports
        // for Sam's user elsewhere.
        assertEquals(listOf(emptyList(), listOf(2)), stored().map { it.likers })
    }

    @Test
    fun aLikeKeepsTheDayHeadersWhereTheyWere() {
        val sam = Member("sam@alleto.test")
        val twoDaysAgo = Instant.now().minus(2, ChronoUnit.DAYS).epochSecond
        // The two older messages, one second apart, go straight into the store under its lock, so
        // no socket event announces them.
        synchronized(backend.store) {
            backend.chat.rooms["room-1"]!!.messages += listOf("Long run", "Easy run")
                .mapIndexed { i, text -> ChatMessage("old-$i", sam.user.id, text, twoDaysAgo + i, null, emptyList()) }
        }
        sam.say("Rest day")
        openRoom()
        listOf("Easy run", "Rest day").forEach { text ->
            sam.emit("LIKE_CHAT", JSONObject().put("commentGUID", stored().first { it.text == text }.commentGUID))
            sam.next("LIKE_CHAT")
            device.waitFor("the like of \"$text\"") { row(text).findViewById<TextView>(R.id.textView50).text.toString() == "1 Like" }
        }
        // Only the first message of each day shows a day header: "Long run" and "Easy run" share a
        // day, "Rest day" starts today; likes must not change that.
        assertEquals(listOf(true, false, true), listOf("Long run", "Easy run", "Rest day")
            .map { row(it).findViewById<View>(R.id.constraintLayout13).isShown })
        assertEquals("Today", row("Rest day").findViewById<TextView>(R.id.dateValue).text.toString())
    }

    @Test
    fun theRoomListOpensARoomAndLeavingItClosesTheSocket() {
        // With this flag, the Chat entry opens a list of rooms instead of a room.
        backend.store.campaign(1)!!.hasChatList = true
        openChat()
        device.waitFor("the room list") { device.screenTexts().containsAll(listOf("Morning Runners", "Fundraising Tips")) }
        // Added after the list loaded, so it can only show up through the pull to refresh.
        synchronized(backend.store) { backend.chat.rooms["room-1-walkers"] = ChatRoom("room-1-walkers", 1, "walkers", "Evening Walkers", "") }
        pullDown(view(R.id.myChatListSwipe))
        device.waitFor("the new room") { device.screenTexts().contains("Evening Walkers") }
        val sam = Member("sam@alleto.test", "runners")
        sam.say("Meet at the bridge")
        click("Morning Runners")
        device.waitFor("the room") { chat.joined(sam.roomId).contains(1) && "Meet at the bridge" in device.screenTexts() }
        assertTrue(device.screenTexts().contains("Morning Runners"))
        send("On my way")
        assertEquals("On my way", sam.next("SEND_CHAT").getString("commentText"))

        view<View>(R.id.back_img).performClick()
        // Leaving the room must drop Robin's socket, so only Sam (2) is still joined.
        device.waitFor("the socket closed") { chat.joined(sam.roomId) == listOf(2) }
        assertTrue(device.screenTexts().contains("Fundraising Tips"))

        // An answer without the room list shows no rooms.
        backend.route("chatGroups/list") { Reply(200, "{}") }
        pullDown(view(R.id.myChatListSwipe))
        device.waitFor("the empty list") { !device.screenTexts().contains("Fundraising Tips") }
        assertTrue(device.current is TabBarActivity)
    }

    @Test
    fun comingBackToTheRoomShowsEachMessageOnce() {
        val sam = Member("sam@alleto.test")
        sam.say("First")
        sam.say("Second")
        openRoom()
        device.waitFor("the messages") { loaded().size == 2 }
        device.leaveAndReturn()
        sam.say("Third")
        device.waitFor("the live message") { "Third" in loaded() }
        // The extra second would let a duplicate delivery, from a second listener or a reload,
        // show as a repeated message.
        device.pump(1000)
        assertEquals(listOf("First", "Second", "Third"), loaded())
    }

    @Test
    fun anEmptyMessageCannotBeSent() {
        openRoom()
        val sendButton = view<View>(R.id.sendButton)
        // Text of only spaces disables the send button, while any non-space character enables it,
        // even with spaces around it.
        write("   ")
        assertFalse(sendButton.isEnabled)
        write("  x ")
        assertTrue(sendButton.isEnabled)
        write("")
        assertFalse(sendButton.isEnabled)
        assertTrue(stored().isEmpty())
    }
}
