/*
 * Declares the workout-details module contract, adding campaign and workout context setup to the
 * base app module.
 */
package com.alleto.modules.workoutModule.subModules.workoutDetailsModuleProtocol

import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol

interface WorkoutDetailsModuleProtocol:
    AppModuleProtocol {

    fun setCampData(eventId:Int,isActiveCamp: Boolean,workoutId:String,type:String)

}
