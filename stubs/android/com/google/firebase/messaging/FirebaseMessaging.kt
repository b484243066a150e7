// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (needs Google Play services and a
// Firebase project, absent here): hands out a fixed per-process device token so the app's calls
// that send a device token go on.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val deviceToken = "standin-fcm-" + UUID.randomUUID().toString()

    /** The device's registration token, as an already completed task. */
    val token: Task<String>
        get() = Tasks.forResult(deviceToken)

    companion object {
        private val messaging = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = messaging
    }
}
