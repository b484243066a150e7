// Stand-in for Health Connect (androidx.health.connect.client): the real client needs the Health
// Connect host app, which cannot run here. This holds the granted permissions; its request
// contract sends an intent for the host app and records what the result grants.
package androidx.health.connect.client

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class PermissionController internal constructor() {
    private val granted = HashSet<String>()

    suspend fun getGrantedPermissions(): Set<String> = HashSet(granted)

    /** Grants permissions, as the host app does when the user allows them. */
    fun grant(permissions: Set<String>) {
        granted.addAll(permissions)
    }

    suspend fun revokeAllPermissions() {
        granted.clear()
    }

    companion object {
        const val ACTION_REQUEST_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS"
        /** String array of the requested permissions, and in the result those granted. */
        const val EXTRA_PERMISSIONS = "androidx.health.EXTRA_PERMISSIONS"

        @JvmStatic
        fun createRequestPermissionResultContract(): ActivityResultContract<Set<String>, Set<String>> =
            object : ActivityResultContract<Set<String>, Set<String>>() {
                override fun createIntent(context: Context, input: Set<String>): Intent =
                    Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input.toTypedArray())

                override fun parseResult(resultCode: Int, intent: Intent?): Set<String> {
                    val result = intent?.getStringArrayExtra(EXTRA_PERMISSIONS)?.toSet() ?: emptySet()
                    HealthConnectClient.instance.permissionController.grant(result)
                    return result
                }
            }
    }
}
