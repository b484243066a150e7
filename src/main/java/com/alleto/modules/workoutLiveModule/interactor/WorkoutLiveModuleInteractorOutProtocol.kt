/*
 * Declares the one-way notifications WorkoutLiveInteractor sends its presenter: results of the
 * workout-type request and of the upload, GPS readiness readings, map fixes with predicted points,
 * and ready-formatted distance, time, pace and speed strings.
 */
package com.alleto.modules.workoutLiveModule.interactor

import android.location.Location

import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel
import com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule.WorkoutTypeResultModel
import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList

interface WorkoutLiveModuleInteractorOutProtocol {

    fun didFinishSuccessFulSavingLiveTrackingWorkout(addWorkoutResultModel: AddWorkoutResultModel)
    /**
     * Carries no data, so the presenter learns only that the upload failed.
     */
    fun didFinishUnSuccessFulSavingLiveTrackingWorkout()
    fun didCheckInitialGPSStrength(loc: Location)
    fun getOnGpsCount(gpsCount: Int)
    fun didSetUpdateLocationDetailsToPresenterForMap(newLoc: Location, predictLocation: ArrayList<LatLng>)
    fun didSetUpdateDataToPresenter(distance: String, time: String, pace: String, speed: String)
    fun didFinishSuccessFulGetWorkoutTypesList(result: WorkoutTypeResultModel)
    fun didFinishUnSuccessFulGetWorkoutTypesList(result: WorkoutTypeResultModel)

}
