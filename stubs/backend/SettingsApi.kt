// Stand-in backend for tests and the start command (see Backend.kt): the notifications and settings
// endpoints. Notifications of a user in a campaign are made from what the store holds (the user's saved
// workouts, a fitness goal reached, donations to the user's fundraiser), newest first. The profile adds
// address fields and a photo to the stored user (seeded from stubs/seed.json's "profiles" section); an
// uploaded photo is kept and served back by URL. Delete account removes the user and its sessions.
package com.alleto.stubs

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.WeakHashMap

/** A user's profile beside [User]: address fields, time zone, the uploaded photo (JPEG bytes) and its version. */
class Profile(var user: Int = 0, var address: String = "", var city: String = "", var state: String = "",
              var zipcode: String = "", var country: String = "", var timezone: String = "America/New_York",
              @Transient var photo: ByteArray? = null, var photoVersion: Int = 0)

/** One notification (the app's NotificationData fields), with its time for ordering. */
class Note(val time: Long, val name: String, val text: String, val profileImage: String = "")

private val profileTables = WeakHashMap<Store, MutableList<Profile>>()
/** The profiles kept beside [Store] (read them under the store's lock). */
val Store.profiles: MutableList<Profile> get() = synchronized(profileTables) { profileTables.getOrPut(this) { section("profiles", Profile::class.java) } }
fun Store.profile(user: User): Profile = profiles.firstOrNull { it.user == user.id } ?: Profile(user.id).also { profiles += it }

/** What happened to [user] in [campaign], newest first. */
fun Store.notifications(user: User, campaign: Int, photoUrl: (User) -> String): List<Note> {
    val zone = ZoneId.systemDefault()
    val name = "${user.firstname} ${user.lastname}"
    val mine = workouts.filter { it.user == user.id && it.campaign == campaign }.sortedBy { it.startTs }
    val notes = mine.map { w ->
        val what = if (w.distance > 0) "%.2f mi".format(Locale.US, w.distance) else "${w.steps} steps"
        Note(w.startTs + w.durationSec, name, "You saved a $what ${w.type} workout.", photoUrl(user))
    }.toMutableList()
    val target = goals.firstOrNull { it.user == user.id && it.campaign == campaign }?.fitness ?: 0.0
    var total = 0.0
    for (w in mine) {
        if (target > 0 && total < target && total + w.distance >= target)
            notes += Note(w.startTs + w.durationSec + 1, name, "You reached your fitness goal of %.0f miles!".format(Locale.US, target), photoUrl(user))
        total += w.distance
    }
    donations.filter { it.user == user.id && it.campaign == campaign }.forEach { d ->
        notes += Note(LocalDate.parse(d.date).atTime(12, 0).atZone(zone).toEpochSecond(), d.donor,
            "${d.donor} donated $%.2f to your fundraiser.".format(Locale.US, d.amount) + if (d.comment.isBlank()) "" else " \"${d.comment}\"")
    }
    return notes.sortedByDescending { it.time }
}

internal fun Backend.settingsRoutes() {
    val zone = ZoneId.systemDefault()
    fun fmt(ts: Long, p: String) = DateTimeFormatter.ofPattern(p, Locale.US).format(Instant.ofEpochSecond(ts).atZone(zone))
    fun photoUrl(u: User): String = store.profile(u).let { p ->
        if (p.photo == null) "" else "${baseUrl}portal_dev/v4/api/profile_image.php?user=${u.id}&v=${p.photoVersion}" }
    fun profile(u: User, message: String? = null): Map<String, Any?> = store.profile(u).let { p ->
        mapOf("message" to message, "profile_data" to mapOf("profile_url" to photoUrl(u), "first_name" to u.firstname,
            "last_name" to u.lastname, "email" to u.email, "address" to p.address, "city" to p.city, "state" to p.state,
            "zipcode" to p.zipcode, "country" to p.country, "timezone" to p.timezone))
    }

    route("api/mobile/v2/s/notif/all") { c ->
        val user = c.user
        val campaign = c.int("eventId")
        if (campaign !in user.campaigns) throw HttpError(403, "You have not joined this campaign.")
        val now = Instant.now().epochSecond
        mapOf("message" to null, "data" to store.notifications(user, campaign, ::photoUrl).mapIndexed { i, n ->
            mapOf("notificationGUId" to "$campaign-${user.id}-${n.time}-$i", "profileImage" to n.profileImage, "name" to n.name,
                "date" to fmt(n.time, "MMM dd, yyyy"), "time" to fmt(n.time, "hh:mm a"), "isNew" to (now - n.time < 86400),
                "flag" to null, "notificationText" to n.text, "notificationImage" to null, "timeInSeconds" to n.time)
        })
    }
    route("portal_dev/v4/api/get_user_profile.php") { c -> profile(c.user) }
    route("portal_dev/v4/api/update_user_profile.php") { c ->
        val user = c.user
        val p = store.profile(user)
        c.opt("profile_pic_base64_data")?.let { data ->
            val bytes = runCatching { Base64.getMimeDecoder().decode(data) }.getOrNull()
            if (bytes == null || bytes.isEmpty()) throw HttpError(400, "The profile image is missing.")
            p.photo = bytes; p.photoVersion++
            return@route profile(user, "Profile image updated")
        }
        // Each field sent is changed; a name or address field sent empty is refused.
        val fields = listOf("first_name", "last_name", "address", "city", "state", "zipcode", "country").filter { c.opt(it) != null }
        if (fields.isEmpty()) throw HttpError(400, "Nothing to update.")
        fields.firstOrNull { c.opt(it)!!.isBlank() }?.let { throw HttpError(400, "The ${it.replace('_', ' ')} cannot be empty.") }
        for (f in fields) {
            val v = c.str(f)
            when (f) {
                "first_name" -> user.firstname = v; "last_name" -> user.lastname = v; "address" -> p.address = v
                "city" -> p.city = v; "state" -> p.state = v; "zipcode" -> p.zipcode = v; else -> p.country = v
            }
        }
        profile(user, "Profile updated")
    }
    route("portal_dev/v4/api/profile_image.php") { c ->
        val photo = store.users.firstOrNull { it.id.toString() == c.query["user"] }?.let { store.profile(it).photo }
            ?: throw HttpError(404, "No such image.")
        Reply(200, "", "image/jpeg", photo)
    }
    route("portal_dev/v4/api/delete_account.php") { c ->
        val user = c.user
        store.users.remove(user)
        store.sessions.values.removeAll { it == user.id }
        mapOf("message" to "Your account has been deleted.")
    }
}
