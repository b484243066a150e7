/*
 * Minimal view contract: a workout screen must be able to show a text alert.
 */
package com.alleto.modules.workoutModule.view

public interface WorkoutModuleView{
    fun showAlert(_msg: String)
}
