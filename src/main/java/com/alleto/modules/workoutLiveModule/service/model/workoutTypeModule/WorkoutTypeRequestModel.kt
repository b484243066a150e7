/*
 * Request body that carries only the event id for which workout types are requested.
 */
package com.alleto.modules.workoutLiveModule.service.model.workoutTypeModule

class WorkoutTypeRequestModel(val eventId: Int)
