/*
 * Implements the routing contract by forwarding each call, with its arguments unchanged, to the
 * WorkoutModuleProtocol given at construction, so that module decides how each screen is shown.
 */
package com.alleto.modules.workoutModule.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alleto.modules.workoutModule.workoutModuleProtocol.WorkoutModuleProtocol

class WorkoutRouter : WorkoutModuleRouting {


    var module: WorkoutModuleProtocol


    constructor(module: WorkoutModuleProtocol) {
        this.module = module
    }

    override fun sendToDeviceModule(fragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment) {

        module.sendToDeviceModule(fragmentManager, frameCon, currentFragment)
    }

    override fun sendToLiveWorkoutModule() {

        module.sendToLiveWorkoutModule()
    }

    override fun sendToWorkoutDetail(
        fragmentManager: FragmentManager,
        frameCon: Int,
        currentFragment: Fragment,
        workoutId: String,
        type: String,
        eventId: Int?
    ) {
        // The module's method is named sendToWorkoutDetailModule; the nullable eventId is passed
        // through as is.
        module.sendToWorkoutDetailModule(fragmentManager,frameCon, currentFragment, workoutId, type,eventId)
    }

}
