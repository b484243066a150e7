// Small replacement for nabinbhandari's android-permissions (not served by Maven Central): the
// callback of Permissions.check, with only the members the app calls.
package com.nabinbhandari.android.permissions

import android.content.Context
import java.util.ArrayList

abstract class PermissionHandler {

    /** Called when every asked permission is granted. */
    abstract fun onGranted()

    /** Called with the permissions the user did not grant. */
    open fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {}
}
