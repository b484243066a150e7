/*
 * Declares the requests a workout screen can make of its presenter. These are loading or
 * refreshing the workout list, fetching activity types, creating, deleting or locally saving
 * workouts, and moving to the device, live-workout or workout-detail screens. WorkoutPresenter
 * implements it by handing data requests to its interactor and navigation requests to its router.
 */
package com.alleto.modules.workoutModule.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.createWorkout.CreateWorkoutRequestModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutRequestModel

interface WorkoutModulePresentation {
    fun getWorkoutForView()
    fun didPullToRefreshGesture()
    fun getActivityTypeForView()
    fun getDeleteActivity(deleteWorkoutRequestModel: DeleteWorkoutRequestModel)
    fun createWorkout(createWorkoutRequestModel: CreateWorkoutRequestModel)
    fun getDeviceView(childFragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment)
    fun saveLocalUserWorkout(addWorkoutRequestModel: AddWorkoutRequestModel, id: Int)
    fun deleteWorkout(id: Int)
    fun sendToLiveWorkout()
    fun sendToWorkoutDetail(
        childFragmentManager: FragmentManager,
        frameCon: Int,
        currentFragment: Fragment,
        workoutId: String,
        type: String,
        eventId: Int?
    )
}
