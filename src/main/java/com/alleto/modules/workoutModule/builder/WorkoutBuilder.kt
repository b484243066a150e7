/*
 * Configures and wires the workouts tab module, and routes out of it to the live workout, workout
 * detail and device screens. Callers pass campaign data through setEventId and a theme through
 * setThemeColor or prepareTabView. prepareModule then builds an interactor, router and presenter
 * around the shared WorkoutView instance and links the presenter to both the view and the
 * interactor. Both setters must run before prepareModule, because it unwraps each stored value
 * with !!. releaseModule releases the shared view and removes this builder from ModulesBuilder.
 */
package com.alleto.modules.workoutModule.builder

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alleto.R
import com.alleto.application.AlleToApplication
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.deviceModule.DevicesModuleProtocol.DevicesModuleProtocol
import com.alleto.modules.workoutLiveModule.view.WorkoutLiveFragment
import com.alleto.modules.workoutModule.WorkoutSubModuleBuilder
import com.alleto.modules.workoutModule.interactor.WorkoutInteractor
import com.alleto.modules.workoutModule.presenter.WorkoutPresenter
import com.alleto.modules.workoutModule.router.WorkoutRouter
import com.alleto.modules.workoutModule.view.WorkoutFragment
import com.alleto.modules.workoutModule.view.WorkoutView
import com.alleto.modules.workoutModule.workoutModuleProtocol.WorkoutModuleProtocol
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class WorkoutBuilder : WorkoutModuleProtocol {
    /**
     * Set only through setEventId and null until then.
     */
    private var eventId: Int?=null
    var startDate: String?=null
    var endData: String?=null
    var isActiveCamp: Boolean?=null
    var theme: Any? = null
    var devicesModuleProtocol: DevicesModuleProtocol? = null
    /**
     * Records the last value passed to launchWithCreateWorkout.
     */
    var isCreateWorkout: Boolean? = null

    override fun setEventId(event_id: Int, startDate: String, endData: String, isActiveCamp: Boolean) {
        this.eventId=event_id
        this.startDate=startDate
        this.endData=endData
        this.isActiveCamp=isActiveCamp
    }
    override fun launchWithCreateWorkout(createWorkout: Boolean) {
        this.isCreateWorkout = createWorkout
        // Create mode: the add form opens over the workouts list.
        if (createWorkout) WorkoutView.getInstance().btnCreateWorkoutAction()
    }

    override fun setDeviceModuleDelegate(devicesModuleDelegate: DevicesModuleProtocol?) {
        this.devicesModuleProtocol = devicesModuleDelegate
    }

    override fun sendToLiveWorkoutModule() {
        // Opens the live workout screen from whichever activity the application reports as
        // current, and throws if there is none.
        AppRouter.openActivity(AlleToApplication.getInstance()!!.currentActivity!!, WorkoutLiveFragment::class.java.name)
    }

    override fun sendToWorkoutDetailModule(fragmentManager: FragmentManager, frameContainerId: Int, navigateFrag: Fragment, workout_id: String, type: String, eventId: Int?)
    {
        // Requires that setEventId has already set isActiveCamp and that the eventId argument is
        // non-null; the detail module receives this builder's stored theme.
        val workoutDetail = WorkoutSubModuleBuilder.getInstance()!!.getWorkoutDetailModule(eventId!!, this.isActiveCamp!!, workout_id, theme, type)
        // Opens the detail screen on the current activity, using the detail module's class name.
        AppRouter.openFragment(AlleToApplication.getInstance()!!.currentActivity!!,workoutDetail.getModuleClassName())
    }

    override fun sendToDeviceModule(fragmentManager: FragmentManager, frameContainerId: Int, navigateFrag: Fragment) {
        // With no delegate set, nothing is opened.
        if (devicesModuleProtocol != null) {
            AppRouter.openFragmentWithBackStack(fragmentManager,frameContainerId, devicesModuleProtocol!!.getModuleClassName(),navigateFrag)
        }
    }

    override fun getModuleView()
    {
    }

    override fun getViewVC() {
    }

    override fun prepareModule() {
        val workoutInteractor = WorkoutInteractor()
        val workoutView = WorkoutView.getInstance()
        val workoutRouter = WorkoutRouter(this)
        // The presenter is given the campaign id, so setEventId must already have run.
        val workoutPresenter = WorkoutPresenter(workoutView!!,workoutInteractor,workoutRouter,this.eventId!!)

        workoutView.setTheme(theme!!)
        workoutView.setActiveCampaign(this.eventId!!, this.startDate!!, this.endData!!, this.isActiveCamp!!)

        // Linking the presenter to both the view and the interactor lets service results and view
        // actions reach the same presenter.
        WorkoutView.getInstance().presenter = workoutPresenter
        workoutInteractor.presenter = workoutPresenter
    }

    override fun releaseModule() {
        WorkoutView.getInstance()!!.release()
        ModulesBuilder.getInstance()!!.removeModule(this)
    }


    override fun getModuleClassName(): String
    {
        return WorkoutFragment::class.java.name
    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun getNavigationTitle(): String
    {
        return Utility.changeString.workouts.toString()
    }

    override fun prepareTabView(theme: Any) {
        // The theme is stored before prepareModule, which reads it; setEventId must still have run
        // earlier.
        setThemeColor(theme)
        prepareModule()
    }

    override fun setMoreTabDidSelectRowHandler(): Boolean
    {
        return false
    }

    override fun getIconDrawable(): Int {
        return R.drawable.ic_workout_tab
    }

    override fun getMenuItemId(): Int {
        return Constants.workout_tab_id
    }

    override fun getFragmentName(): String
    {
        // Returns the same name as getModuleClassName, so both the tab and the router resolve to
        // WorkoutFragment.
        return this.getModuleClassName()
    }
}
