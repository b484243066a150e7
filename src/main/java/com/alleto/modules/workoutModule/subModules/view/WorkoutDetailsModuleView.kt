/*
 * Declares the one callback a workout details view uses to show a message.
 */
package com.alleto.modules.workoutModule.subModules.view

interface WorkoutDetailsModuleView{

    fun showAlert(_msg: String)

}
