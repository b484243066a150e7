/*
 * Ties each workout sub-module to the type string that identifies it.
 */
package com.alleto.modules.workoutModule

enum class WorkoutSubModules(var type: String) {

    WorkoutDetailModule ("CF_WORKOUT_DETAILS_SUB_M_V1");

}
