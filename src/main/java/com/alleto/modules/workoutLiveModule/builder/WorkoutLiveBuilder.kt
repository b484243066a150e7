/*
 * Assembles the live-workout module. Setters store the theme, campaign event id, active flag and a
 * workout-module delegate. prepareModule then links the location services to a
 * WorkoutLiveInteractor and builds a WorkoutLivePresenter shared by the WorkoutLiveView singleton
 * and that interactor. As a tab, prepareTabView stores the theme before preparing, and
 * releaseModule discards the view singleton and unregisters the builder.
 */
package com.alleto.modules.workoutLiveModule.builder

import android.app.Activity

import com.alleto.R
import com.alleto.application.AlleToApplication
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.workoutLiveModule.WorkoutLiveModuleProtocol.WorkoutLiveModuleProtocol
import com.alleto.modules.workoutLiveModule.interactor.WorkoutLiveInteractor
import com.alleto.modules.workoutLiveModule.presenter.WorkoutLivePresenter
import com.alleto.modules.workoutLiveModule.router.WorkoutLiveRouter
import com.alleto.modules.workoutLiveModule.view.WorkoutLiveFragment
import com.alleto.modules.workoutLiveModule.view.WorkoutLiveView
import com.alleto.modules.workoutModule.workoutModuleProtocol.WorkoutModuleProtocol
import com.alleto.services.liveTrackingService.CFLocationManagerPath
import com.alleto.services.liveTrackingService.service.CFLocationManager
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class WorkoutLiveBuilder : WorkoutLiveModuleProtocol {

    var theme: Any? = null
    var eventId : Int ?= null
    var isActive : Boolean ?= null
    var workoutModuleProtocol: WorkoutModuleProtocol? = null
    override fun setCampagianData(eventId: Int, isActive: Boolean) {
        this.eventId = eventId
        this.isActive = isActive
    }

    override fun setWorkoutsModuleDelegate(workoutModuleProtocol: WorkoutModuleProtocol?) {
        this.workoutModuleProtocol = workoutModuleProtocol
    }

    /**
     * Does nothing when no delegate was set; otherwise opens the delegate's fragment in the given
     * activity with "back" as the extra argument.
     */
    override fun sendToWorkoutsModule(activity: Activity) {
        if (workoutModuleProtocol != null){
            AppRouter.openFragment(activity, workoutModuleProtocol!!.getFragmentName(), "back")
        }
    }

    override fun prepareModule() {
        //CF services
        val locationManagerPath = CFLocationManagerPath()
        val locationManager = CFLocationManager.getInstance()
        val locationManagerPathInteractor = WorkoutLiveInteractor()

        // The path object sits between manager and interactor in both directions: the manager
        // reports to the path, the path delegates back to the manager and reports to the
        // interactor, and the interactor in turn holds the path as its delegate.
        locationManager!!.cfLocationManagerOutProtocol = locationManagerPath
        locationManagerPath.setDelegate(locationManager)
        locationManagerPath.setLocationPathManagerListener(locationManagerPathInteractor)
        locationManagerPathInteractor.locationManagerPathDelegate =
            locationManagerPath

        //Module

        val view = WorkoutLiveView.getInstance()
        val router = WorkoutLiveRouter(this)
        // The presenter receives the view, the interactor, a router holding this builder, and
        // eventId, which may still be null.
        val presenter = WorkoutLivePresenter(view!!, locationManagerPathInteractor, router, this.eventId)

        // theme!! and isActive!! throw if setThemeColor or setCampagianData did not run before
        // this call.
        view.setTheme(theme!!)
        view.setEventId(this.eventId)
        view.isActive(this.isActive!!)
        WorkoutLiveView.getInstance()!!.presenter = presenter
        locationManagerPathInteractor.presenter = presenter

    }

    override fun getModuleView() {

    }

    override fun getViewVC() {

    }

    override fun getModuleClassName(): String {
        return WorkoutLiveFragment::class.java.name
    }

    override fun releaseModule() {
        WorkoutLiveView.getInstance()!!.release()
        ModulesBuilder.getInstance()!!.removeModule(this)
    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun getIconDrawable(): Int {
        return R.drawable.ic_livetrack
    }

    override fun getNavigationTitle(): String {
        return Utility.changeString.record_workout.toString()
    }

    override fun getMenuItemId(): Int {
        return Constants.live_workout_tab_id
    }

    /**
     * The theme is stored first because prepareModule reads it.
     */
    override fun prepareTabView(theme: Any) {
        setThemeColor(theme)
        prepareModule()
    }

    override fun getFragmentName(): String {
        return getModuleClassName()
    }

    /**
     * Opens the module as an activity from the application's current activity, throwing if either
     * of those is null, and returns true.
     */
    override fun setMoreTabDidSelectRowHandler(): Boolean {
        AppRouter.openActivity(AlleToApplication.getInstance()!!.getCurrentActivity()!!, getModuleClassName())

        return true
    }
}
