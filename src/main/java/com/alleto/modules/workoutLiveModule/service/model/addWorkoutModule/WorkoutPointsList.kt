package com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule

import java.io.Serializable

/**
 * One recorded route point. Sent in AddWorkoutRequestModel and stored by Gson as a JSON array of
 * {"lat", "lng"} in the local workout row.
 */
class WorkoutPointsList : Serializable {
    var lat: Double? = null
    var lng: Double? = null
}
