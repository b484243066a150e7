/*
 * Builds the user campaign details screen and sends the user from it to other app modules. A
 * caller first stores the event id, the active flag and the theme through the setters.
 * prepareModule, called directly or through prepareTabView, then links the shared view, an
 * interactor, a presenter and a router, and prepares a scrap book builder with the same values.
 * Each send method searches the list given to setModulesDelegates for the first module of the
 * wanted protocol and opens its fragment or activity through AppRouter. releaseModule shuts the
 * view down and removes this builder from ModulesBuilder.
 */
package com.alleto.modules.userCampaignDetailsModule.builder

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alleto.R
import com.alleto.application.AlleToApplication
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.appModule.AppModulesProtocols.AppModuleProtocol
import com.alleto.modules.appModule.Router.AppRouter
import com.alleto.modules.leaderBoardModule.leaderBoardModuleProtocol.LeaderBoardModuleProtocol
import com.alleto.modules.notificationModule.notificationModuleProtocol.NotificationModuleProtocol
import com.alleto.modules.scrapBookModule.ScrapBookModuleProtocol.ScrapBookModuleProtocol
import com.alleto.modules.scrapBookModule.builder.ScrapBookBuilder
import com.alleto.modules.userCampaignDetailsModule.interactor.UserCampaignDetailsInteractor
import com.alleto.modules.userCampaignDetailsModule.presenter.UserCampaignDetailsPresenter
import com.alleto.modules.userCampaignDetailsModule.router.UserCampaignDetailsRouter
import com.alleto.modules.userCampaignDetailsModule.userCampaignDetailsModuleProtocol.UserCampaignDetailsModuleProtocol
import com.alleto.modules.userCampaignDetailsModule.view.UserCampaignDetailsFragment
import com.alleto.modules.userCampaignDetailsModule.view.UserCampaignDetailsView
import com.alleto.modules.workoutLiveModule.WorkoutLiveModuleProtocol.WorkoutLiveModuleProtocol
import com.alleto.modules.workoutModule.workoutModuleProtocol.WorkoutModuleProtocol
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class UserCampaignDetailsBuilder: UserCampaignDetailsModuleProtocol {

    /**
     * Stays null until setEventId or setCampaignData runs, and prepareModule uses it with !!, so
     * one of them must be called first.
     */
    var eventId: Int? = null
    /**
     * Stored as Any and passed unchanged to the view and to the scrap book builder; prepareModule
     * needs it to be non-null.
     */
    var theme: Any? = null
    /**
     * A new builder is created on each prepareModule call and replaces any earlier one.
     */
    var scrapBookBuilder: ScrapBookBuilder? = null
    /**
     * Only setCampaignData sets this flag, so it must run before prepareModule, which passes the
     * flag to the scrap book builder with !!.
     */
    var isActiveCampaign: Boolean? = null //Used to check whether the campaign is active or not

    /**
     * Null until setModulesDelegates runs, and while it is null every send method returns without
     * opening anything.
     */
    var _modulesProtocol: Array<AppModuleProtocol>? = null

    //set event id
    override fun setEventId(event_id: Int) {
        // Only the id changes here; isActiveCampaign keeps whatever value it had before.
        this.eventId = event_id
    }

    //Used to set the campaign details
    override fun setCampaignData(event_id: Int, isActiveCamp: Boolean) {
        //Set event id
        this.eventId = event_id
        //Set is active campaign
        this.isActiveCampaign = isActiveCamp
    }

    override fun setModulesDelegates(_modulesProtocol: Array<AppModuleProtocol>) {
        this._modulesProtocol = _modulesProtocol
    }

    override fun sendToAddWorkoutModule(fragmentManager: FragmentManager, frameCon: Int, currentFragment: Fragment) {
        // The elvis return leaves the whole method when no delegates are set, and break stops at
        // the first WorkoutModuleProtocol, so any later match is ignored.
        for (module in _modulesProtocol ?: return) {
            val workoutNewModuleProtocol = module as? WorkoutModuleProtocol
            if (workoutNewModuleProtocol != null) {
                // Passing true is the only difference from sendToWorkoutModule, which passes
                // false; the flag is set on the module before its fragment is opened.
                workoutNewModuleProtocol.launchWithCreateWorkout(true)
                AppRouter.openFragmentWithBackStack(fragmentManager, frameCon, workoutNewModuleProtocol.getModuleClassName(), currentFragment)
                break
            }
        }
    }

    override fun sendToWorkoutModule(fragmentManager: FragmentManager, frameCon: Int, currnetFragment: Fragment) {
        for (module in _modulesProtocol ?: return) {
            val workoutNewModuleProtocol = module as? WorkoutModuleProtocol
            if (workoutNewModuleProtocol != null) {
                workoutNewModuleProtocol.launchWithCreateWorkout(false)
                AppRouter.openFragmentWithBackStack(fragmentManager, frameCon, workoutNewModuleProtocol.getModuleClassName(), currnetFragment)
                break
            }
        }
    }

    override fun sendToScrapBookModule(fragmentManager: FragmentManager, frameCon: Int, currnetFragment: Fragment) {
        for (module in _modulesProtocol ?: return) {
            val scrapBookModuleProtocol = module as? ScrapBookModuleProtocol
            if (scrapBookModuleProtocol != null) {
                AppRouter.openFragmentWithBackStack(fragmentManager, frameCon, scrapBookModuleProtocol.getModuleClassName(), currnetFragment)
                break
            }
        }
    }

    override fun sendToLeaderBoardModule(fragmentManager: FragmentManager, frameCon: Int, currnetFragment: Fragment, type: Bundle) {
        for (module in _modulesProtocol ?: return) {
            val leaderBoardModuleProtocol = module as? LeaderBoardModuleProtocol
            if (leaderBoardModuleProtocol != null) {
                // The type bundle goes to the leaderboard fragment unchanged, through the
                // AppRouter variant that takes a bundle.
                AppRouter.openFragmentWithBackStackAndType(fragmentManager, frameCon, leaderBoardModuleProtocol.getModuleClassName(), currnetFragment, type)
                break
            }
        }
    }

    override fun sendToNotificationModule(fragmentManager: FragmentManager, frameCon: Int, currnetFragment: Fragment) {
        for (module in _modulesProtocol ?: return) {
            val notificationModuleProtocol = module as? NotificationModuleProtocol
            if (notificationModuleProtocol != null) {
                AppRouter.openFragmentWithBackStack(fragmentManager, frameCon, notificationModuleProtocol.getModuleClassName(), currnetFragment)
                break
            }
        }
    }

    override fun sendToRecordWorkout() {
        for (module in _modulesProtocol ?: return) {
            val workoutLiveModuleProtocol = module as? WorkoutLiveModuleProtocol
            if (workoutLiveModuleProtocol != null) {
                // This opens an activity, not a fragment, started from the application's current
                // activity; both the application instance and its current activity must be
                // non-null.
                AppRouter.openActivity(AlleToApplication.getInstance()!!.currentActivity!!, workoutLiveModuleProtocol.getModuleClassName())
                break
            }
        }
    }

    /*Prepare module*/
    override fun prepareModule() {
        val interactor = UserCampaignDetailsInteractor()
        val userCampaignDetailsView = UserCampaignDetailsView.instance
        //Set campaign data
        userCampaignDetailsView!!.setCampaignData(eventId, isActiveCampaign)

        // The router holds this builder, so navigation it requests comes back to the send methods
        // above.
        val router = UserCampaignDetailsRouter(this)
        val presenter = UserCampaignDetailsPresenter(userCampaignDetailsView, interactor, router, eventId!!)
        userCampaignDetailsView.setTheme(theme!!)
        // The view and the interactor both point to the same presenter, so interactor results
        // reach the view through it.
        UserCampaignDetailsView.instance!!.presenter = presenter
        interactor.presenter = presenter

        //Prepare scrap book module
        scrapBookBuilder = ScrapBookBuilder()
        scrapBookBuilder!!.setThemeColor(theme!!)
        scrapBookBuilder!!.setEventId(eventId!!)
        scrapBookBuilder!!.setActiveCampaign(isActiveCampaign!!)
        scrapBookBuilder!!.prepareModule()
    }

    override fun getModuleClassName(): String {
        return UserCampaignDetailsFragment::class.java.name
    }

    override fun getFragmentName(): String {
        // Same value as getModuleClassName, the details fragment's class name.
        return getModuleClassName()
    }

    override fun getMenuItemId(): Int {
        // These two values place the module on the home tab with the home icon.
        return Constants.home_tabid
    }

    override fun getIconDrawable(): Int {
        return R.drawable.ic_home_tab
    }

    override fun getModuleView() {
    }

    override fun setMoreTabDidSelectRowHandler(): Boolean {
        return false
    }

    override fun releaseModule() {
        // The view is released first and the builder is then removed from the registry; the view
        // instance must still exist at this point.
        UserCampaignDetailsView.instance!!.release()
        ModulesBuilder.getInstance()!!.removeModule(this)
    }

    override fun getViewVC() {
    }

    override fun setThemeColor(theme: Any) {
        this.theme = theme
    }

    override fun getNavigationTitle(): String {
        return Utility.changeString.home.toString()
    }


    override fun prepareTabView(theme: Any) {
        // The theme is stored first because prepareModule reads it.
        setThemeColor(theme)
        prepareModule()

    }

}
