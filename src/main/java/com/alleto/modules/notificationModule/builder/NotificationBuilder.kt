/*
 * Puts the notification screen module together and fits it into the app's module system.
 * prepareModule creates an interactor, takes the shared NotificationView, builds a presenter
 * around both, then points the view and the interactor at that presenter. It unwraps event_id,
 * isActiveCamp and theme with !!, so setCampaignData and a theme must come first. releaseModule
 * releases the view and removes this builder from the ModulesBuilder registry.
 */
package com.alleto.modules.notificationModule.builder

import com.alleto.R
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.notificationModule.interactor.NotificationInteractor
import com.alleto.modules.notificationModule.notificationModuleProtocol.NotificationModuleProtocol
import com.alleto.modules.notificationModule.presenter.NotificationPresenter
import com.alleto.modules.notificationModule.view.NotificationFragment
import com.alleto.modules.notificationModule.view.NotificationView
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class NotificationBuilder: NotificationModuleProtocol {
    var theme: Int? = null
    private var event_id: Int? = null
    var isActiveCamp: Boolean? = null
    /**
     * Call this before prepareModule or prepareTabView, which throw if these fields are still
     * null.
     */
    override fun setCampaignData(event_id: Int, isActiveCamp: Boolean) {
        this.event_id = event_id
        this.isActiveCamp = isActiveCamp
    }

    override fun prepareModule() {
        val interactor: NotificationInteractor = NotificationInteractor()
        val view: NotificationView = NotificationView.getInstance()!!
        // The presenter gets its own copy of the event id, so a later setCampaignData call does
        // not reach a presenter that already exists.
        val presenter = NotificationPresenter(view , interactor , event_id!!)
        view.setTheme(theme!!)
        view.setCampaignData(event_id!!,isActiveCamp!!)
        // The presenter is wired both ways: the view sends user actions to it, and the interactor
        // reports results back to it.
        NotificationView.getInstance()!!.presenter = presenter
        interactor.presenter = presenter
    }

    override fun getViewVC() {

    }

    override fun releaseModule() {
        NotificationView.getInstance()!!.release()
        ModulesBuilder.getInstance()!!.removeModule(this)
    }

    override fun getModuleClassName(): String {
        return NotificationFragment::class.java.name
    }

    override fun getModuleView() {
    }

    override fun setThemeColor(theme: Any) {
        // The cast throws ClassCastException if a non-null value that is not an Int is passed.
        this.theme = theme as Int?
    }

    override fun getNavigationTitle(): String {
        return "${Utility.changeString.notifications}"
    }

    override fun setMoreTabDidSelectRowHandler(): Boolean {
        return false
    }

    /**
     * The theme is stored first because prepareModule unwraps it with !!.
     */
    override fun prepareTabView(theme: Any) {
        setThemeColor(theme)
        prepareModule()
    }

    override fun getMenuItemId(): Int = Constants.notification_tab_id

    override fun getFragmentName(): String = getModuleClassName()

    override fun getIconDrawable(): Int  = R.drawable.ic_notification

}
