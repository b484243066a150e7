// Stand-in for percolate caffeine's ViewUtils (com.percolate:caffeine, not served by Maven Central):
// a small replacement of the members the app calls (typed view lookup, show and hide).
package com.percolate.caffeine

import android.app.Activity
import android.view.View

object ViewUtils {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : View> findViewById(activity: Activity, id: Int): T = activity.findViewById<View>(id) as T

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : View> findViewById(view: View, id: Int): T = view.findViewById<View>(id) as T

    @JvmStatic
    fun showView(activity: Activity, id: Int) {
        activity.findViewById<View>(id)?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideView(activity: Activity, id: Int) {
        activity.findViewById<View>(id)?.visibility = View.GONE
    }
}
