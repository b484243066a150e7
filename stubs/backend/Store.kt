// Stand-in backend for tests and the start command: the in-memory state of the small working
// replacement of the app's REST API. It is seeded from one data file (stubs/seed.json: languages and
// their UI strings, users, campaigns, web pages; later parts read further sections through `seed`)
// and then changed only by the requests the server answers.
package com.alleto.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

class User(
    var id: Int = 0, var firstname: String = "", var lastname: String = "",
    var email: String = "", var password: String = "",
    /** Ids of the campaigns the user has joined. */
    var campaigns: MutableList<Int> = mutableListOf(),
    /** The connected device's type (e.g. "googlefit"), null when none: the active campaign's "active_device". */
    var activeDevice: String? = null,
)

class Language(var langId: String = "", var langName: String = "", var langDisplayName: String = "")

class Campaign(
    var id: Int = 0, var name: String = "", var img: String = "", var url: String = "",
    /** yyyy-MM-dd; the seed may also write "today", "today+30", "today-10". */
    var startDate: String = "today", var endDate: String = "today",
    /** Six hex digits without '#'. */
    var color: String = "4F83E8", var textColor: String = "353535",
    var hasTeams: Boolean = false, var hasChatList: Boolean = false, var hasFundraising: Boolean = false,
    var fundraisingTarget: Double = 0.0, var tabsDisplayCount: Int = 5,
    /** The campaign's charity and its whole-campaign targets (miles, activity points); engagement points shown or not. */
    var charity: String = "", var fitnessTarget: Double = 0.0, var activityPtsTarget: Double = 0.0,
    var hasActivityPts: Boolean = false, var hasEngagementPts: Boolean = false,
    /** Tab types, as in the app's Modules enum (e.g. "CF_WORKOUT_M_V1"). */
    var modules: MutableList<String> = mutableListOf(),
) {
    val start: LocalDate get() = LocalDate.parse(startDate)
    val end: LocalDate get() = LocalDate.parse(endDate)
}

/** A stored workout (seeded, or stored by the workout endpoints): it feeds the leaderboards and the campaign's progress. */
class Workout(
    var id: Int = 0, var user: Int = 0, var campaign: Int = 0,
    /** The activity's name, e.g. "Running", "Walking", "Cycling", "Steps". */
    var type: String = "",
    /** Local start time "yyyy-MM-dd HH:mm"; the seed may write "today-3 07:30". */
    var start: String = "", var durationSec: Int = 0,
    /** Miles; steps; activity points earned. */
    var distance: Double = 0.0, var steps: Int = 0, var points: Double = 0.0,
    /** How it came (the app's workout "type"): "manual" (the add form), "live" (GPS recording) or "device" (synced). */
    var source: String = "manual", var device: String = "",
    /** The recorded route, oldest point first (live workouts). */
    var route: MutableList<RoutePoint> = mutableListOf(),
) {
    val startTs: Long get() = LocalDateTime.parse(start.trim().replace(' ', 'T')).atZone(ZoneId.systemDefault()).toEpochSecond()
}

class RoutePoint(var lat: Double = 0.0, var lng: Double = 0.0)

class Page(var title: String = "", var text: String = "")

class Store(seedText: String) {
    val gson = Gson()
    /** The whole seed file, for sections later parts add (activity types, devices...). */
    val seed: JsonObject = JsonParser.parseString(seedText).asJsonObject
    val languages: List<Language> = section("languages", Language::class.java)
    /** UI strings per language id; a key missing in a language falls back to the first language's. */
    val strings: Map<String, JsonObject> = seed.getAsJsonObject("strings").entrySet().associate { it.key to it.value.asJsonObject }
    val users: MutableList<User> = section("users", User::class.java)
    val campaigns: MutableList<Campaign> = section("campaigns", Campaign::class.java)
    /** The app version the server announces (get_active_campaign's "latest_app_version"); a newer one prompts an update. */
    var latestAppVersion: String = seed.get("latestAppVersion")?.asString ?: "8.27"
    val pages: Map<String, Page> = seed.getAsJsonObject("pages")?.entrySet()?.associate { it.key to gson.fromJson(it.value, Page::class.java) }.orEmpty()
    val workouts: MutableList<Workout> = section("workouts", Workout::class.java)
    /** Donations, teams and the users' goals of the campaigns (CampaignApi.kt). */
    val donations: MutableList<Donation> = section("donations", Donation::class.java)
    val teams: MutableList<Team> = section("teams", Team::class.java)
    val goals: MutableList<Goal> = section("goals", Goal::class.java)
    /** Every OTP code sent, per e-mail (lower case), oldest first. */
    val otpsSent = mutableMapOf<String, MutableList<String>>()
    /** The code that verify still accepts, per e-mail (lower case); used codes are removed. */
    val pendingOtp = mutableMapOf<String, String>()
    /** Sessions: jwt -> user id. */
    val sessions = mutableMapOf<String, Int>()
    private val random = SecureRandom()

    init {
        campaigns.forEach { it.startDate = day(it.startDate); it.endDate = day(it.endDate) }
        workouts.forEach { it.start = day(it.start.trim().substringBefore(' ')) + " " + it.start.trim().substringAfter(' ', "12:00") }
        donations.forEach { it.date = day(it.date) }
    }

    fun <T> section(name: String, type: Class<T>): MutableList<T> =
        seed.getAsJsonArray(name)?.map { gson.fromJson(it, type) }?.toMutableList() ?: mutableListOf()

    private fun day(s: String): String = Regex("today([+-]\\d+)?").matchEntire(s.trim())
        ?.let { LocalDate.now().plusDays(it.groupValues[1].ifEmpty { "0" }.toLong()).toString() } ?: s

    fun userByEmail(email: String): User? = users.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    fun userForToken(jwt: String?): User? = sessions[jwt]?.let { id -> users.firstOrNull { it.id == id } }
    fun campaign(id: Int): Campaign? = campaigns.firstOrNull { it.id == id }

    fun addUser(firstname: String, lastname: String, email: String, password: String): User =
        User((users.maxOfOrNull { it.id } ?: 0) + 1, firstname, lastname, email.trim(), password).also { users += it }

    /** A new session for [user]: a random token (48 hex characters) stored as its jwt. */
    fun newSession(user: User): String =
        ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }.also { sessions[it] = user.id }

    /** A fresh 5-digit code for [email], stored as sent and as the one verify accepts. */
    fun newOtp(email: String): String {
        val key = email.trim().lowercase()
        var code: String
        do { code = (10000 + random.nextInt(90000)).toString() } while (code == pendingOtp[key])
        otpsSent.getOrPut(key) { mutableListOf() } += code
        pendingOtp[key] = code
        return code
    }

    /** The language with the id [id] (any case), else the first (default) one. */
    fun language(id: String?): Language =
        languages.firstOrNull { l -> l.langId.equals(id?.trim(), ignoreCase = true) }
            ?: languages.first()

    /** The UI strings of [lang]: the default language's, overlaid with the ones [lang] has. */
    fun stringsFor(lang: Language): JsonObject = JsonObject().apply {
        for (l in listOf(languages.first().langId, lang.langId)) strings[l]?.entrySet()?.forEach { (k, v) -> add(k, v) }
    }
}
