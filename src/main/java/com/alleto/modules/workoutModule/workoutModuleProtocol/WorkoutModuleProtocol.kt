/*
 * Declares what a workout module offers on top of the app-module and custom-tab contracts: a
 * settable device-module delegate, methods taking a FragmentManager, a frameCon value and the
 * current Fragment to hand off to device or workout-detail flows, a live-workout hand-off, and
 * setters for create-workout mode and event parameters.
 */
package com.alleto.modules.workoutModule.workoutModuleProtocol

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.modules.deviceModule.DevicesModuleProtocol.DevicesModuleProtocol

interface WorkoutModuleProtocol : AppModuleProtocol, CustomTabProtocol {

    fun setDeviceModuleDelegate(devicesModuleProtocol: DevicesModuleProtocol?)

    fun sendToDeviceModule(fragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment)

    fun sendToWorkoutDetailModule(fragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment, workout_id: String, type: String, eventId: Int?)

    fun launchWithCreateWorkout(isCreateWorkout: Boolean)

    fun setEventId(event_id: Int, startDate: String, endData: String, isActiveCamp: Boolean)

    fun sendToLiveWorkoutModule()

}
