package com.alleto.services.SharedService

import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel

interface ShareSaveWorkoutCallBack {
    fun onSaveWorkoutSuccess(addWorkoutResultModel: AddWorkoutResultModel)
    /**
     * Carries no payload. SharedService calls this for every response but 200 and for network failures.
     */
    fun onSaveWorkoutUnSuccess()
}
