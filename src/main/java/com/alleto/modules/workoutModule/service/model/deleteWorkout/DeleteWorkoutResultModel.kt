package com.alleto.modules.workoutModule.service.model.deleteWorkout

/**
 * Answer of delete_workout.php. Only message is read; the services also fill it themselves on a
 * failed request.
 */
class DeleteWorkoutResultModel {
    var message: String? = null
}
