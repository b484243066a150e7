package com.alleto.services.SharedService

import com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule.AddWorkoutResultModel

interface ShareSaveWorkoutCallBack {
    fun onSaveWorkoutSuccess(addWorkoutResultModel: AddWorkoutResultModel)
    /**
     * Carries no payload. SharedService calls this for 400 and 500 responses and for network failures.
     */
    fun onSaveWorkoutUnSuccess()
}
