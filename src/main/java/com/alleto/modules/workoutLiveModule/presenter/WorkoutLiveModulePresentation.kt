/*
 * Declares the calls a live-workout screen makes into its presenter: loading activity types,
 * starting, stopping, saving or discarding tracking, probing GPS strength, forwarding permission
 * results and teardown.
 */
package com.alleto.modules.workoutLiveModule.presenter

import android.app.Activity

interface WorkoutLiveModulePresentation {

    fun sendToWorkoutFragment(activity      : Activity)

    fun getActivityTypesForWorkoutLiveTrackingView()

    fun startCFUserWorkoutTrackingForView(workoutType: Int)

    fun stopCFUserWorkoutTrackingForView()

    fun saveLiveTrackingWorkout(workoutType: Int)

    fun discardLiveTrackingWorkout()

    fun checkInitialGPSStrength()

    fun stopCheckInitialGPSStrength()

    fun onDestroy()

    fun permissionUpdate(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

}
