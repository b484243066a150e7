/*
 * Lists what a presenter can ask of the live workout interactor: start, stop, save or discard a
 * recording, fetch workout types, check GPS, forward permissions and tear down.
 */
package com.alleto.modules.workoutLiveModule.interactor

import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeRequestModel

interface WorkoutLiveModuleUseCase {


    //start live tracking some workout
    fun startCFUserWorkoutTracking(cfEventId: Int?, workoutType: Int)
    fun stopCFUserWorkoutTracking()
    fun getWorkoutTypesList(request: WorkoutTypeRequestModel)
    /**
     * Both ids are nullable here, but the interactor's implementation rejects null with !!.
     */
    fun saveLiveTrackingWorkout(cfEventId: Int?, workoutType: Int?)
    fun discardLiveTrackingWorkout()
    fun checkInitialGPSStrength()
    fun stopCheckInitialGPSStrength()
    fun onDestroy()
    fun permissionUpdate(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

}
