package com.alleto.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Application class: holds the process-wide instance and application context, and tracks the
 * activity in front. Fields are JvmField so callers can use both the property and the getter form.
 */
class AlleToApplication : Application(), Application.ActivityLifecycleCallbacks {

    @JvmField
    var currentActivity: Activity? = null

    fun getCurrentActivity(): Activity? = currentActivity

    companion object {
        @JvmField
        var instance: AlleToApplication? = null

        @JvmField
        var context: Context? = null

        fun getInstance(): AlleToApplication? = instance

        fun getContext(): Context? = context
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
