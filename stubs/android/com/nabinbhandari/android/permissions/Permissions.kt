// Small replacement for nabinbhandari's android-permissions (not served by Maven Central):
// Permissions.check asks for the missing runtime permissions and reports to a PermissionHandler.
package com.nabinbhandari.android.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.ArrayList

object Permissions {

    /**
     * Calls handler.onGranted at once when all permissions are held; otherwise asks for the missing
     * ones (from a FragmentActivity) and reports the answer. rationale and options are not used.
     */
    @JvmStatic
    fun check(context: Context, permissions: Array<String>, rationale: String?, options: Any?, handler: PermissionHandler) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            handler.onGranted()
            return
        }
        val activity = context as? FragmentActivity
        if (activity == null) {
            handler.onDenied(context, ArrayList(missing))
            return
        }
        val fragment = RequestFragment()
        fragment.asked = missing.toTypedArray()
        fragment.handler = handler
        activity.supportFragmentManager.beginTransaction().add(fragment, "permissions").commitAllowingStateLoss()
    }

    /** Headless fragment that asks for the permissions and hands the answer to the handler. */
    class RequestFragment : Fragment() {
        var asked: Array<String>? = null
        var handler: PermissionHandler? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val perms = asked
            // Recreated by the system without its handler: nothing to report to.
            if (perms == null || handler == null) finish() else {
                @Suppress("DEPRECATION")
                requestPermissions(perms, 1)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
            val h = handler
            val ctx = context
            finish()
            if (h != null && ctx != null) {
                if (denied.isEmpty()) h.onGranted() else h.onDenied(ctx, ArrayList(denied))
            }
        }

        private fun finish() {
            handler = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
