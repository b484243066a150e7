/*
 * Routes back to the workouts module by handing the activity to the module object supplied at
 * construction.
 */
package com.alleto.modules.workoutLiveModule.router

import android.app.Activity
import com.alleto.modules.workoutLiveModule.WorkoutLiveModuleProtocol.WorkoutLiveModuleProtocol

class WorkoutLiveRouter(var module: WorkoutLiveModuleProtocol) : WorkoutLiveModuleRouting {

    override fun sendToWorkoutModule(activity: Activity) {
        module.sendToWorkoutsModule(activity)
    }
}
