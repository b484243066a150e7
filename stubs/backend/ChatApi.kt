// Stand-in backend for tests (see Backend.kt): the chat part. The REST calls of the chat module
// (validate token: a room token and the event room id for a logged-in member of the campaign; the
// campaign's chat-room list, from the seed's "chatRooms") and a socket.io server (netty-socketio,
// Socket.IO v4) speaking the app's `chatevent` protocol: each room is a namespace "/<eventRoomId>",
// the commands (JOIN_ROOM, FETCH_LATEST_CHATS, TAG_LIST, SEND_CHAT, LIKE_CHAT, REMOVE_LIKE) are
// answered on "chatevent-<eventRoomId>" with a JSON string; messages and likes are kept in memory.
package com.alleto.stubs

import com.corundumstudio.socketio.AuthorizationResult
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.ServerSocket
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.WeakHashMap

class ChatTag(var tagGUID: String? = null, var name: String? = null, var picUrl: String? = null)

class ChatMessage(
    val commentGUID: String, val authorId: Int, val text: String, val createTime: Long,
    val parent: ChatMessage?, val tags: List<ChatTag>, val likers: MutableList<Int> = mutableListOf(),
)

/** A room of a campaign: [key] "" is the campaign's own room (made on first use), others are listed rooms. */
class ChatRoom(val id: String, val eventId: Int, val key: String, val name: String, val img: String) {
    /** Oldest first. */
    val messages = mutableListOf<ChatMessage>()
}

/** The chat state of one backend (read it under the store's lock). */
class ChatState {
    val rooms = LinkedHashMap<String, ChatRoom>()
    /** Room token (the chat jwt) -> user id and room id. */
    val roomTokens = HashMap<String, Pair<Int, String>>()
    internal var server: ChatServer? = null
    internal var count = 0
}

private val chatStates = WeakHashMap<Backend, ChatState>()
/** This backend's chat state: the rooms start as the seed's "chatRooms" ({eventId, roomKey, roomName, roomImg}). */
val Backend.chat: ChatState get() = synchronized(chatStates) {
    chatStates.getOrPut(this) {
        ChatState().apply {
            store.seed.getAsJsonArray("chatRooms")?.map { it.asJsonObject }?.forEach {
                val room = ChatRoom(roomId(it.get("eventId").asInt, it.get("roomKey").asString), it.get("eventId").asInt,
                    it.get("roomKey").asString, it.get("roomName").asString, it.get("roomImg")?.asString ?: "")
                rooms[room.id] = room
            }
        }
    }
}

fun roomId(eventId: Int, key: String) = if (key.isEmpty()) "room-$eventId" else "room-$eventId-$key"

fun guid(user: User) = "user-${user.id}"

private val random = SecureRandom()

/** The room of campaign [eventId] named by [key] ("" = the campaign's own room, made on first use); null if none. */
private fun Backend.room(eventId: Int, key: String): ChatRoom? {
    val campaign = store.campaign(eventId) ?: return null
    return chat.rooms[roomId(eventId, key)] ?: if (key.isNotEmpty()) null
        else ChatRoom(roomId(eventId, ""), eventId, "", campaign.name, campaign.img).also { chat.rooms[it.id] = it }
}

private fun Backend.member(token: String?, eventId: Int): User {
    val user = store.userForToken(token) ?: throw HttpError(401, "Your session has expired. Please log in again.")
    if (store.campaign(eventId) == null) throw HttpError(404, "No such campaign")
    if (eventId !in user.campaigns) throw HttpError(403, "You have not joined this campaign")
    return user
}

internal fun Backend.chatRoutes() {
    // ValidateRequestToken {token, event_id, key} -> ValidateResultToken {jwt, eventRoomId}
    route("validateToken") { c ->
        val eventId = c.int("event_id")
        val user = member(c.opt("token"), eventId)
        val room = room(eventId, c.opt("key").orEmpty()) ?: throw HttpError(404, "No such chat room")
        chat.server?.addRoom(room)
        val jwt = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        chat.roomTokens[jwt] = user.id to room.id
        mapOf("jwt" to jwt, "eventRoomId" to room.id)
    }
    // ChatListRequestModel {token, eventId, roomKey} -> ChatListResultModel {message, chatRooms}
    route("chatGroups/list") { c ->
        val eventId = c.int("eventId")
        member(c.opt("token"), eventId)
        val rooms = chat.rooms.values.filter { it.eventId == eventId && it.key.isNotEmpty() }
        mapOf("message" to "${rooms.size} chat rooms", "chatRooms" to rooms.map {
            mapOf("roomKey" to it.key, "roomName" to it.name, "roomImg" to it.img)
        })
    }
}

/** Starts this backend's socket.io chat server on a free port of 127.0.0.1 (stop it with [ChatServer.stop]). */
fun Backend.startChatServer(): ChatServer = ChatServer(this).also { server ->
    synchronized(store) { chat.server = server; chat.rooms.values.forEach { server.addRoom(it) } }
    server.start()
}

class ChatServer internal constructor(private val backend: Backend) {
    val port: Int = ServerSocket(0, 0, InetAddress.getByName("127.0.0.1")).use { it.localPort }
    val url: String get() = "http://127.0.0.1:$port"
    private val store get() = backend.store
    private val gson get() = backend.gson
    private val server = SocketIOServer(Configuration().also { conf ->
        conf.hostname = "127.0.0.1"
        conf.port = port
        conf.bossThreads = 1
        conf.workerThreads = 2
        // The engine handshake carries the room token as ?token=; an unknown one is refused (connect_error).
        conf.setAuthorizationListener { data ->
            AuthorizationResult(synchronized(store) { data.getSingleUrlParam("token") in backend.chat.roomTokens })
        }
    })

    internal fun start() = server.start()

    fun stop() {
        synchronized(store) { backend.chat.server = null }
        server.stop()
    }

    /** The users that joined [roomId] over a socket that is still open. */
    fun joined(roomId: String): List<Int> =
        server.getNamespace("/$roomId")?.allClients.orEmpty().mapNotNull { it.get<Int>("user") }

    internal fun addRoom(room: ChatRoom) {
        if (server.getNamespace("/${room.id}") != null) return
        val ns = server.addNamespace("/${room.id}")
        ns.addEventListener("chatevent", Map::class.java) { client, data, _ ->
            val reply = synchronized(store) {
                try {
                    command(room, client, data)
                } catch (e: HttpError) {
                    listOf(client to answer(data["command"]?.toString(), e.status, e.message.toString()))
                }
            }
            reply.forEach { (to, text) -> to.sendEvent("chatevent-${room.id}", text) }
        }
    }

    private fun answer(command: String?, status: Int, message: String, fill: JsonObject.() -> Unit = {}) =
        gson.toJson(JsonObject().apply {
            addProperty("status", status)
            addProperty("message", message)
            add("responseObject", JsonObject().apply { addProperty("command", command); fill() })
        })

    /** Runs one `chatevent` command; returns the texts to send, each with its receiver. */
    private fun command(room: ChatRoom, client: SocketIOClient, data: Map<*, *>): List<Pair<SocketIOClient, String>> {
        val command = data["command"]?.toString()
        val request = runCatching { JsonParser.parseString(data["requestJSON"].toString()).asJsonObject }.getOrNull()
            ?: throw HttpError(400, "Bad request")
        val (userId, roomId) = backend.chat.roomTokens[data["roomToken"]?.toString()]
            ?: throw HttpError(401, "Your chat session has expired")
        if (roomId != room.id) throw HttpError(403, "This token is for another room")
        val user = store.users.first { it.id == userId }
        val dto = request.getAsJsonObject("chatMessageDto")
        fun one(text: String) = listOf(client to text)
        fun everyone(fill: (User) -> JsonObject.() -> Unit) = server.getNamespace("/${room.id}").allClients
            .mapNotNull { to -> to.get<Int>("user")?.let { id -> to to answer(command, 200, "OK", fill(store.users.first { it.id == id })) } }
        fun message(guid: String?) = room.messages.firstOrNull { it.commentGUID == guid }
            ?: throw HttpError(404, "No such message")
        return when (command) {
            "JOIN_ROOM" -> {
                client.set("user", user.id)
                one(answer(command, 200, "Joined ${room.name}") {
                    addProperty("joineeUserId", guid(user))
                    addProperty("joineeName", "${user.firstname} ${user.lastname}")
                })
            }
            "FETCH_LATEST_CHATS" -> {
                val count = request.get("numberOfChats")?.asString?.toIntOrNull() ?: 20
                val from = request.get("fromCommentGUID")?.asString.orEmpty()
                val before = if (from.isEmpty()) room.messages else room.messages.subList(0, room.messages.indexOf(message(from)))
                one(answer(command, 200, "OK") { add("chatMessages", gson.toJsonTree(before.takeLast(count).map { json(it, user) })) })
            }
            "TAG_LIST" -> one(answer(command, 200, "OK") {
                add("chatTags", gson.toJsonTree(store.users.filter { room.eventId in it.campaigns && it.id != user.id }
                    .map { ChatTag(guid(it), "${it.firstname} ${it.lastname}", "") }))
            })
            "SEND_CHAT" -> {
                val text = dto?.get("commentText")?.asString?.trim().orEmpty()
                if (text.isEmpty()) throw HttpError(400, "A message cannot be empty")
                val parent = dto.getAsJsonObject("parentComment")?.get("commentGUID")?.asString?.let { message(it) }
                val tags = dto.getAsJsonArray("tags")?.map { gson.fromJson(it, ChatTag::class.java) }.orEmpty()
                val msg = ChatMessage("msg-${++backend.chat.count}", user.id, text, Instant.now().epochSecond, parent, tags)
                room.messages += msg
                everyone { viewer -> { add("chatMessages", gson.toJsonTree(listOf(json(msg, viewer)))) } }
            }
            "LIKE_CHAT", "REMOVE_LIKE" -> {
                val msg = message(dto?.get("commentGUID")?.asString)
                msg.likers.remove(user.id)
                if (command == "LIKE_CHAT") msg.likers += user.id
                everyone { viewer -> { add("chatMessages", gson.toJsonTree(listOf(json(msg, viewer)))) } }
            }
            else -> throw HttpError(400, "Unknown command: $command")
        }
    }

    /** A message as GroupChatListResultModel.ChatMessages, seen by [viewer]. */
    private fun json(m: ChatMessage, viewer: User, withParent: Boolean = true): Map<String, Any?> {
        val author = store.users.first { it.id == m.authorId }
        val day = Instant.ofEpochSecond(m.createTime).atZone(ZoneId.systemDefault()).toLocalDate()
        return mapOf(
            "commentGUID" to m.commentGUID, "commentText" to m.text, "authorGUID" to guid(author),
            "authorName" to "${author.firstname} ${author.lastname}", "authorProfilePic" to "",
            "numberOfLikes" to m.likers.size, "createTime" to m.createTime, "likedByUser" to (viewer.id in m.likers),
            "likedByUsers" to m.likers.map { id -> store.users.first { it.id == id } }
                .map { mapOf("userGUID" to guid(it), "firstName" to it.firstname, "lastName" to it.lastname, "profilePic" to "") },
            "tags" to m.tags, "ownedByCurrentUser" to (author.id == viewer.id),
            "editable" to (author.id == viewer.id), "deletable" to (author.id == viewer.id),
            "dateGroup" to when (day) {
                LocalDate.now() -> "Today"
                LocalDate.now().minusDays(1) -> "Yesterday"
                else -> day.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US))
            },
            "parentComment" to m.parent?.takeIf { withParent }?.let { json(it, viewer, false) },
        )
    }
}
