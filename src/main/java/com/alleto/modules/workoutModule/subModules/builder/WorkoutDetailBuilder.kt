/*
 * Assembles the workout-detail module: it first stores the theme and camp data, then prepareModule
 * creates an interactor, a router and a presenter and wires them to the shared WorkoutDetailsView
 * instance. setThemeColor and setCampData must both run before prepareModule, which force-unwraps
 * every stored value. releaseModule passes release on to that same shared view.
 */
package com.alleto.modules.workoutModule.subModules.builder

import com.alleto.modules.workoutModule.subModules.interactor.WorkoutDetailInteractor
import com.alleto.modules.workoutModule.subModules.presenter.WorkoutDetailsPresenter
import com.alleto.modules.workoutModule.subModules.router.WorkoutDetailsRouter
import com.alleto.modules.workoutModule.subModules.view.WorkoutDetailFragment
import com.alleto.modules.workoutModule.subModules.view.WorkoutDetailsView
import com.alleto.modules.workoutModule.subModules.workoutDetailsModuleProtocol.WorkoutDetailsModuleProtocol

class WorkoutDetailBuilder : WorkoutDetailsModuleProtocol {

    var theme: Any? = null

    private var eventId: Int? = null

    var isActiveCamp : Boolean? = null

    var workoutId : String? = null

    var activityType : String? = null

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun setCampData(eventId: Int, isActiveCamp: Boolean, workoutId: String, type: String) {
        this.eventId = eventId
        this.isActiveCamp = isActiveCamp
        this.workoutId = workoutId
        this.activityType = type
    }

    override fun prepareModule() {

        val interactor = WorkoutDetailInteractor()
        val viewController = WorkoutDetailsView.getInstance()
        val workoutDetailRouter = WorkoutDetailsRouter(this)
        // The presenter gets the view, interactor and router here, but the view and interactor get
        // their back-references to it only in the last two lines below.
        val presenter =  WorkoutDetailsPresenter(
                viewController!!,interactor,workoutDetailRouter,eventId!!,workoutId,activityType)

        // theme is stored as Any but cast to Int here, so a non-Int theme throws
        // ClassCastException.
        viewController.setTheme(theme!! as Int)
        viewController.setCampData(eventId!!,isActiveCamp!!,workoutId!!,activityType!!)
        viewController.presenter = presenter
        // Without this assignment, the interactor's callbacks would throw, because each one
        // force-unwraps presenter.
        interactor.presenter = presenter
    }

    override fun getModuleClassName(): String {
        return WorkoutDetailFragment::class.java.name
    }

    override fun getModuleView() {

    }

    override fun releaseModule() {
        // getInstance returns a nullable view, so releaseModule throws if no instance exists.
        val workoutDetailsView = WorkoutDetailsView.getInstance()
        workoutDetailsView!!.release()
    }

}
