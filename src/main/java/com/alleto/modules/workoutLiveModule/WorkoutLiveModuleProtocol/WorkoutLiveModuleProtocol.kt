/*
 * Declares the live-workout module contract: beyond the app-module and custom-tab contracts, it
 * takes a campaign event id and active flag, an optional workout-module delegate, and a call that
 * routes to that delegate.
 */
package com.alleto.modules.workoutLiveModule.WorkoutLiveModuleProtocol

import android.app.Activity

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.AppModulesProtocols.CustomTabProtocol
import com.alleto.modules.workoutModule.workoutModuleProtocol.WorkoutModuleProtocol

// MARK: - MODULE ORIENTED PROTOCOL
interface WorkoutLiveModuleProtocol : AppModuleProtocol, CustomTabProtocol {
    fun setCampagianData(eventId: Int, isActive: Boolean)
    fun setWorkoutsModuleDelegate(workoutModuleProtocol: WorkoutModuleProtocol?)
    fun sendToWorkoutsModule(activity: Activity)
}
