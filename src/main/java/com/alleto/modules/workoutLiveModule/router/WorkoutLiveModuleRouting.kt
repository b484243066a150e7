/*
 * Declares the single navigation step out of the live-workout screen.
 */
package com.alleto.modules.workoutLiveModule.router

import android.app.Activity

interface WorkoutLiveModuleRouting {
    fun sendToWorkoutModule(activity: Activity)
}
