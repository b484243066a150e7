/*
 * Carries the event id, workout id and type that identify one workout detail request.
 */
package com.alleto.modules.workoutModule.subModules.service.model

class WorkoutDetailRequestModel(var eventId: Int, var workoutId: String, var type:String)
