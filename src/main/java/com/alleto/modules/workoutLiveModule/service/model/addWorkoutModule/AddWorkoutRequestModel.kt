/*
 * Serializable request body for one finished workout: event, device, activity, start and end
 * timestamps, distance as text, and its recorded points.
 */
package com.alleto.modules.workoutLiveModule.service.model.addWorkoutModule

import java.io.Serializable

class AddWorkoutRequestModel (
    var eventId: Int? = null,
    var activityDevice: String? = null,
    var activityId: Int? = null,
    var activityStartTs: String? = null,
    var activityEndTs: String? = null,
    var distanceInMiles: String? = null,
    var workoutPointsList: List<WorkoutPointsList?>? = null
) : Serializable
