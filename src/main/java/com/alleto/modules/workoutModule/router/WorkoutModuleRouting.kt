/*
 * Declares the workout module's navigation targets: the device and workout-detail screens, both
 * placed in a container of a given fragment manager, and the live-workout screen.
 */
package com.alleto.modules.workoutModule.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

interface WorkoutModuleRouting {
    fun sendToDeviceModule(fragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment)
    fun sendToLiveWorkoutModule()
    fun sendToWorkoutDetail(
        fragmentManager: FragmentManager,
        frameCon: Int,
        currentFragment: Fragment,
        workoutId: String,
        type: String,
        eventId: Int?
    )
}
