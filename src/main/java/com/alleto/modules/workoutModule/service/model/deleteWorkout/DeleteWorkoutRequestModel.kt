/*
 * Carries the event id, workout id and type for a delete request; the constructor copies all three
 * arguments into mutable fields.
 */
package com.alleto.modules.workoutModule.service.model.deleteWorkout

class DeleteWorkoutRequestModel(event_id: Int, workout_id : Int, type : String) {

    var event_id = 0
    var workout_id = 0
    var type : String

    init {
        this.event_id = event_id
        this.workout_id = workout_id
        this.type = type
    }
}
