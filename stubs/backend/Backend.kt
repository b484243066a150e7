// Stand-in backend for tests and the start command: a small working replacement of the app's REST
// API, keeping state in memory (seeded from stubs/seed.json, see Store.kt) and computing every reply
// from what was stored. This file: the HTTP server on 127.0.0.1, routing by path, the request and
// reply helpers, and the API tests use (Backend.start, baseUrl, stop, the stored state).
package com.alleto.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A refusal: answered with [status] and the JSON body {"message": ...} that the app reads. */
class HttpError(val status: Int, message: String) : RuntimeException(message)

/** A reply that is not "200 + the handler's value as JSON" (e.g. an HTML page). */
class Reply(val status: Int, val body: String, val type: String = "application/json; charset=utf-8", val bytes: ByteArray = body.toByteArray(Charsets.UTF_8))

/** One request: method, path (no leading slash, as in the app's Retrofit interfaces), query, headers, JSON body. */
class Call(val backend: Backend, val exchange: HttpExchange) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.path.trimStart('/')
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    /** The raw body (multipart uploads of later tasks read this). */
    val bytes: ByteArray = exchange.requestBody.readBytes()
    /** The body as a JSON object; empty when the body is empty or not a JSON object. */
    val body: JsonObject = runCatching { JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject }.getOrNull() ?: JsonObject()

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    /** A body field (or query parameter) as text, null when absent. */
    fun opt(name: String): String? = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: query[name]
    /** A required, non-blank field (trimmed), else a 400 refusal. */
    fun str(name: String): String = opt(name)?.trim()?.ifEmpty { null } ?: throw HttpError(400, "Missing field: $name")
    fun int(name: String): Int = str(name).toIntOrNull() ?: throw HttpError(400, "Not a number: $name")
    /** The bearer token sent with `Authorization: Bearer <jwt>`, if any. */
    val token: String? get() = header("Authorization")?.trim()?.removePrefix("Bearer")?.trim()?.ifEmpty { null }
    /** The logged-in user for the bearer token, else a 401 refusal. */
    val user: User get() = backend.store.userForToken(token) ?: throw HttpError(401, "Your session has expired. Please log in again.")
}

class Backend private constructor(val store: Store) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val routes = LinkedHashMap<String, (Call) -> Any?>()
    val gson = Gson()
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    // Read access for tests (a snapshot taken under the store's lock).
    val users: List<User> get() = synchronized(store) { store.users.toList() }
    /** Every OTP code "sent", per e-mail (lower case), oldest first. */
    val otpsSent: Map<String, List<String>> get() = synchronized(store) { store.otpsSent.mapValues { it.value.toList() } }
    fun lastOtp(email: String): String? = otpsSent[email.trim().lowercase()]?.lastOrNull()
    /** Sessions: jwt -> user id. */
    val tokens: Map<String, Int> get() = synchronized(store) { store.sessions.toMap() }
    fun user(email: String): User? = synchronized(store) { store.userByEmail(email) }
    fun userForToken(jwt: String?): User? = synchronized(store) { store.userForToken(jwt) }

    /** Registers [handler] for a relative [path]; a path ending in `*` matches every path with that prefix. */
    fun route(path: String, handler: (Call) -> Any?) { routes[path] = handler }

    init {
        server.createContext("/") { handle(it) }
        userRoutes()
        chatRoutes()
        scrapbookRoutes()
        coreRoutes()
        campaignRoutes()
        workoutRoutes()
        deviceRoutes()
        settingsRoutes()
        // Later parts add their routes here (campaigns, workouts, posts, chat, devices...).
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val call = Call(this, ex)
            val handler = routes[call.path]
                ?: routes.entries.firstOrNull { it.key.endsWith("*") && call.path.startsWith(it.key.dropLast(1)) }?.value
                ?: throw HttpError(404, "No such endpoint: ${call.path}")
            when (val r = synchronized(store) { handler(call) }) { is Reply -> r; else -> Reply(200, gson.toJson(r)) }
        } catch (e: HttpError) {
            Reply(e.status, gson.toJson(mapOf("message" to e.message)))
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, gson.toJson(mapOf("message" to "Server error: $e")))
        }
        println("[backend] ${ex.requestMethod} ${ex.requestURI.path} -> ${reply.status}")
        val bytes = reply.bytes
        ex.responseHeaders.set("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)

    companion object {
        /** Starts a backend on a free port, seeded from [seedPath] (relative to the working directory: the project root). */
        @JvmStatic @JvmOverloads
        fun start(seedPath: String = "stubs/seed.json"): Backend =
            Backend(Store(File(seedPath).readText())).also {
                it.server.start()
                println("[backend] listening on ${it.baseUrl} (seed: $seedPath)")
            }
    }
}

/** Runs the backend alone until the process is killed: `BackendKt [seedPath]`. */
fun main(args: Array<String>) {
    Backend.start(args.firstOrNull() ?: "stubs/seed.json")
    Thread.currentThread().join()
}
