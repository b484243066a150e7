package com.alleto.modules.workoutModule.service.model.createWorkout

/**
 * Answer of create_workout.php. Only message is read; SharedService also fills it itself on a
 * failed request.
 */
class CreateWorkoutResultModel {
    var message: String? = null
}
