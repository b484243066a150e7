/*
 * Receives the outcome of the requests WorkoutService sends: each request kind has one success and
 * one failure method, and WorkoutService invokes exactly one of the pair per call. Failure methods
 * get a new model whose message is the only field set.
 */
package com.alleto.modules.workoutModule.service

import com.alleto.modules.workoutModule.service.model.activityType.ActivityTypesModel
import com.alleto.modules.workoutModule.service.model.deleteWorkout.DeleteWorkoutResultModel
import com.alleto.modules.workoutModule.service.model.workout.WorkoutlistTabResultModel
import com.alleto.services.model.CampaignRequestModel

interface WorkoutCallBackService {

        /**
         * Also receives the request that was sent, so a caller with several requests in flight can
         * match the data to its request.
         */
        fun onGetWorkoutSuccess(getWorkoutListRequestData: CampaignRequestModel, workoutlistTabResultModel: WorkoutlistTabResultModel)
        fun onGetWorkoutFailure(workoutlistTabResultModel: WorkoutlistTabResultModel)

        fun onGetActivityTypeSuccess(activityTypesModel: ActivityTypesModel)
        fun onGetActivityTypeFailure(activityTypesModel: ActivityTypesModel)

        fun onDeleteWorkoutSuccess(deleteWorkoutResultModel: DeleteWorkoutResultModel)
        fun onDeleWorkoutUnSuccess(deleteWorkoutResultModel: DeleteWorkoutResultModel)
}
