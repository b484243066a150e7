// Stand-in backend for tests and the start command (see Backend.kt): the workout endpoints, computed
// from the in-memory Store: the user's workouts (this campaign's and all), the activity types (seed
// "activity_types"), add a workout by hand or from a synced device, add a live (GPS) recording with its
// route, a workout's detail with its route, delete, and the live-tracking metadata. Workouts are kept
// in Store.workouts, which the campaign progress and the leaderboards read (CampaignApi.kt).
package com.alleto.stubs

import java.time.Instant
import java.time.ZoneId
import kotlin.math.roundToInt

/**
 * An activity type of the seed: the fields of the app's ActivityTypesModel.ActivityTypes, plus what the
 * amount counts ([unit]: "miles", "steps" or "points"), the activity points per unit, and whether it can
 * be recorded live (the live screen's workout types).
 */
class ActivityType(
    var activity_id: Int = 0, var activity_description_label: String = "", var activity_icon: String = "",
    var has_start_date: Boolean = true, var has_end_date: Boolean = true,
    var additional_input_label: String = "", var additional_input_type: String = "TEXT",
    var additional_input_description: String = "",
    var unit: String = "miles", var pointsPerUnit: Double = 0.0, var liveTracking: Boolean = false,
)

private fun round2(d: Double) = (d * 100).roundToInt() / 100.0

/** The campaign's first and last second (local time), as the active campaign sends them. */
private fun Campaign.window(): LongRange {
    val zone = ZoneId.systemDefault()
    return start.atStartOfDay(zone).toEpochSecond()..end.plusDays(1).atStartOfDay(zone).toEpochSecond() - 1
}

private fun localTime(ts: Long) = Instant.ofEpochSecond(ts).atZone(ZoneId.systemDefault()).toLocalDateTime().toString().replace('T', ' ')

internal fun Backend.workoutRoutes() {
    val types: List<ActivityType> = store.section("activity_types", ActivityType::class.java)
    fun typeOf(w: Workout) = types.firstOrNull { it.activity_description_label.equals(w.type, ignoreCase = true) }
    fun typeById(id: Int) = types.firstOrNull { it.activity_id == id } ?: throw HttpError(400, "Unknown activity type: $id")
    /** The amount of [w] in its type's unit, as the lists and the detail show it. */
    fun units(w: Workout) = when (typeOf(w)?.unit) { "steps" -> w.steps.toDouble(); "points" -> w.points; else -> w.distance }
    fun displayUnit(w: Workout) = when (typeOf(w)?.unit) { "steps" -> "steps"; "points" -> "pts"; else -> "miles" }
    fun joined(c: Call, id: Int): Campaign {
        val campaign = store.campaign(id) ?: throw HttpError(404, "No such campaign: $id")
        if (campaign.id !in c.user.campaigns) throw HttpError(403, "You have not joined this campaign")
        return campaign
    }
    fun ts(c: Call, name: String) = c.str(name).toLongOrNull() ?: throw HttpError(400, "Not a time: $name")
    /** Stores a workout of [type] over [from]..[to] with [amount] in the type's unit, after the campaign's checks. */
    fun add(c: Call, campaign: Campaign, type: ActivityType, from: Long, to: Long, amount: Double, source: String, device: String): Workout {
        if (to < from) throw HttpError(400, "The end of a workout can't be before its start")
        if (from !in campaign.window() || to !in campaign.window()) throw HttpError(400, "The workout must lie within the campaign's dates")
        val old = store.workouts.firstOrNull { source == "device" && it.source == source && it.user == c.user.id && it.campaign == campaign.id && it.device == device && it.type == type.activity_description_label && it.startTs == from }
        val w = old ?: Workout(id = (store.workouts.maxOfOrNull { it.id } ?: 0) + 1, user = c.user.id, campaign = campaign.id).also { store.workouts += it }
        w.type = type.activity_description_label; w.start = localTime(from); w.durationSec = (to - from).toInt()
        w.source = source; w.device = device; w.points = round2(amount * type.pointsPerUnit)
        when (type.unit) { "steps" -> w.steps = amount.toInt(); "miles" -> w.distance = amount }
        return w
    }
    fun mine(c: Call, id: String, source: String) =
        store.workouts.firstOrNull { it.id.toString() == id && it.user == c.user.id && it.source == source } ?: throw HttpError(400, "No such workout")

    // Body CampaignRequestModel {"event_id"} -> WorkoutlistTabResultModel: the user's workouts, newest first.
    route("portal_dev/v4/api/get_workouts.php") { c ->
        val campaign = joined(c, c.int("event_id"))
        val rows = store.workouts.filter { it.user == c.user.id }.sortedByDescending { it.startTs }.map { w ->
            w.campaign to mapOf(
                "workout_id" to w.id.toString(), "type" to w.source, "activity" to w.type, "activity_icon" to typeOf(w)?.activity_icon.orEmpty(),
                "activity_units" to units(w), "activity_display_unit" to displayUnit(w),
                "createtime" to w.startTs.toString(), "total_time" to w.durationSec,
            )
        }
        mapOf(
            "connected_device_type" to c.user.activeDevice.orEmpty(), "has_devices" to ("CF_DEVICES_M_V1" in campaign.modules),
            "campaign_user_workouts" to rows.filter { it.first == campaign.id }.map { it.second }, "all_user_workouts" to rows.map { it.second },
        )
    }
    // Body {"event_id"} -> ActivityTypesModel.
    route("portal_dev/v4/api/get_activity_types.php") { c ->
        joined(c, c.int("event_id"))
        mapOf("activity_types" to types.map { gson.toJsonTree(it).asJsonObject.apply { listOf("unit", "pointsPerUnit", "liveTracking").forEach { k -> remove(k) } } })
    }
    // Body CreateWorkoutRequestModel: by hand (activity_device "") or a device's synced day, which replaces that day's earlier sync.
    route("portal_dev/v4/api/create_workout.php") { c ->
        val campaign = joined(c, c.int("event_id"))
        val type = typeById(c.int("activity_id"))
        val amount = c.str("activity_units").toDoubleOrNull()?.takeIf { it > 0 } ?: throw HttpError(400, "Enter an amount above zero")
        val from = if (type.has_start_date) ts(c, "activity_start_ts") else Instant.now().epochSecond
        val to = if (type.has_end_date) ts(c, "activity_end_ts") else c.opt("activity_end_ts")?.toLongOrNull() ?: from
        val device = c.opt("activity_device").orEmpty()
        add(c, campaign, type, from, to, amount, if (device.isEmpty()) "manual" else "device", device)
        mapOf("message" to "Workout created")
    }
    // Body AddWorkoutRequestModel: a live recording with its route; the distance may use a decimal comma.
    route("api/mobile/v2/s/workout/live/add") { c ->
        val campaign = joined(c, c.int("eventId"))
        val type = typeById(c.int("activityId")).takeIf { it.liveTracking } ?: throw HttpError(400, "This activity can't be recorded live")
        val miles = c.str("distanceInMiles").replace(',', '.').toDoubleOrNull() ?: throw HttpError(400, "Not a distance")
        val w = add(c, campaign, type, ts(c, "activityStartTs"), ts(c, "activityEndTs"), miles, "live", c.opt("activityDevice").orEmpty())
        w.route = c.body.getAsJsonArray("workoutPointsList")?.map { gson.fromJson(it, RoutePoint::class.java) }.orEmpty().toMutableList()
        mapOf("message" to "Workout saved")
    }
    // Body WorkoutDetailRequestModel {"eventId", "workoutId", "type"} -> WorkoutDetailResultModel.
    route("api/mobile/v2/s/workout/detail") { c ->
        val w = mine(c, c.str("workoutId"), c.str("type"))
        val pace = typeOf(w)?.unit == "miles" && w.durationSec > 0 && w.distance > 0
        mapOf(
            "workout_id" to w.id, "type" to w.source, "eventId" to w.campaign, "eventName" to store.campaign(w.campaign)?.name,
            "activity" to w.type, "activity_icon" to typeOf(w)?.activity_icon.orEmpty(),
            "device" to w.device.ifEmpty { w.source }, "activity_units" to units(w), "activity_display_unit" to displayUnit(w),
            "totalTime" to w.durationSec, "createtime" to w.startTs, "has_pace_and_speed" to pace,
            "avg_pace" to if (pace) round2(w.durationSec / 60.0 / w.distance) else 0.0, "avg_pace_label" to "min/mi",
            "avg_speed" to if (pace) round2(w.distance * 3600 / w.durationSec) else 0.0, "avg_speed_label" to "mi/hr",
            "workoutLatLngList" to w.route.mapIndexed { i, p -> mapOf("workoutPointId" to i + 1, "lat" to p.lat, "lng" to p.lng) },
        )
    }
    // Body DeleteWorkoutRequestModel {"event_id", "workout_id", "type"}.
    route("portal_dev/v4/api/delete_workout.php") { c ->
        store.workouts.remove(mine(c, c.str("workout_id"), c.str("type")))
        mapOf("message" to "Workout deleted")
    }
    // Body WorkoutTypeRequestModel {"eventId"} -> WorkoutTypeResultModel: the types that can be recorded live, the connected device.
    route("api/mobile/v2/s/workout/livetrackingmetadata") { c ->
        joined(c, c.int("eventId"))
        mapOf(
            "connectedDevice" to c.user.activeDevice.orEmpty(),
            "workoutTypes" to types.filter { it.liveTracking }.map { mapOf("workoutType" to it.activity_description_label, "workoutTypeId" to it.activity_id, "workoutTypeImg" to it.activity_icon) },
        )
    }
}
