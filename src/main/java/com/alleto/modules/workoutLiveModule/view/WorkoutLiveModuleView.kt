/*
 * Minimal view contract: show an alert message, start loading, and expose a theme id.
 */
package com.alleto.modules.workoutLiveModule.view

interface WorkoutLiveModuleView {



    fun showAlert(_msg: String)
    fun loadView()
    val theme: Int

}
