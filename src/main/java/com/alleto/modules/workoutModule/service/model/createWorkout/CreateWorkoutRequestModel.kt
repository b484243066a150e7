/*
 * Holds the fields for a create-workout request; each field starts null and stays null unless a
 * caller sets it.
 */
package com.alleto.modules.workoutModule.service.model.createWorkout

class CreateWorkoutRequestModel {

    var event_id : Int? = null
    var activity_id : Int? = null
    var activity_units : String? = null
    var activity_start_ts : String? = null
    var activity_end_ts : String? = null
    var activity_device : String? = null
}
