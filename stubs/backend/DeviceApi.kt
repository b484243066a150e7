// Stand-in backend for tests and the start command (see Backend.kt): the device endpoints, computed from
// the in-memory Store: the user's connected device (User.activeDevice) with its recently synced days (the
// workouts a device sync stored through create_workout.php, WorkoutApi.kt) and the catalogue of the other
// devices (seed "devices"); integrate a device (in-app Google Fit) and disconnect it. A web-linked device's
// connect_url is a page of this backend.
package com.alleto.stubs

/** A device of the seed's catalogue: the fields of the app's DeviceInfoResultModel.AllDeviceData. */
class CatalogueDevice(
    var type: String = "", var device_name: String = "", var img: String = "",
    var available_on_android: Boolean = false, var available_on_iOS: Boolean = false,
    /** A path on this backend for a browser connect, "" for a device the app integrates itself. */
    var connect_url: String = "",
)

internal fun Backend.deviceRoutes() {
    val catalogue: List<CatalogueDevice> = store.section("devices", CatalogueDevice::class.java)
    fun device(type: String) = catalogue.firstOrNull { it.type == type } ?: throw HttpError(400, "Unknown device: $type")
    fun row(d: CatalogueDevice) = mapOf(
        "type" to d.type, "device_id" to d.type, "device_name" to d.device_name, "img" to d.img,
        "available_on_android" to d.available_on_android, "available_on_iOS" to d.available_on_iOS,
        "connect_url" to d.connect_url.ifEmpty { null }?.let { baseUrl + it }.orEmpty(),
    )

    // Body GetDeviceRequestModel {"event_id", "device"} -> GetAllDeviceList: [connected, catalogue].
    route("portal_dev/v4/api/get_devices.php") { c ->
        val user = c.user
        val event = c.int("event_id")
        val connected = user.activeDevice?.let { type ->
            // The last 7 days synced into this campaign, newest first.
            val days = store.workouts.filter { it.user == user.id && it.campaign == event && it.source == "device" && it.device == type }
                .sortedByDescending { it.startTs }.take(7)
            row(device(type)) + mapOf(
                "last_workout_time" to days.firstOrNull()?.startTs?.toString(),
                "workouts" to days.map { mapOf("createtime" to it.startTs.toString(), "workout_qty" to it.steps, "unit_name" to "steps") },
            )
        }
        mapOf("message" to "Devices", "devices" to listOf(
            mapOf("type" to "connected", "devices" to listOfNotNull(connected)),
            mapOf("type" to "all", "devices" to catalogue.filter { it.type != user.activeDevice }.map { row(it) }),
        ))
    }
    // Body {"event_id", "device"}: the device becomes the user's connected one.
    route("portal_dev/v4/api/integrate_device.php") { c ->
        val user = c.user
        user.activeDevice = device(c.str("device")).type
        mapOf("message" to "Device connected")
    }
    // Body {"event_id", "device"}: the connected device goes back to the catalogue.
    route("portal_dev/v4/api/disconnect_device.php") { c ->
        val user = c.user
        if (user.activeDevice != c.str("device")) throw HttpError(400, "This device is not connected")
        user.activeDevice = null
        mapOf("message" to "Device disconnected")
    }
    // The web connect page of a linked device (opened in the browser).
    for (d in catalogue.filter { it.connect_url.isNotEmpty() }) route(d.connect_url) {
        Reply(200, "<html><body><h1>Connect ${d.device_name}</h1><p>Sign in to ${d.device_name} to link it with Alleto.</p></body></html>", "text/html; charset=utf-8")
    }
}
