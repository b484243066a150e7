/*
 * Builds and tears down the device integration module and acts as its tab in the custom tab bar.
 * Callers first store campaign values through setCampaignData, then prepareTabView stores the
 * theme and calls prepareModule. prepareModule wires the shared DeviceView, a new DevicePresenter
 * and a DeviceInteractor together. When the campaign is active and Google Fit is already
 * integrated, it also starts a step sync at once. releaseModule releases the shared view and
 * unregisters this builder from ModulesBuilder.
 */
package com.alleto.modules.deviceModule.builder

import com.alleto.R
import com.alleto.modules.ModulesBuilder
import com.alleto.modules.deviceModule.DevicesModuleProtocol.DevicesModuleProtocol
import com.alleto.modules.deviceModule.interactor.DeviceInteractor
import com.alleto.modules.deviceModule.presenter.DevicePresenter
import com.alleto.modules.deviceModule.router.DeviceRouter
import com.alleto.modules.deviceModule.service.model.GetDeviceRequestModel
import com.alleto.modules.deviceModule.view.DeviceFragment
import com.alleto.modules.deviceModule.view.DeviceView
import com.alleto.utilities.Constants
import com.alleto.utilities.Utility

class DeviceBuilder : DevicesModuleProtocol{


    /**
     * Campaign values stay null until setCampaignData runs; prepareModule force-unwraps _event_id,
     * _isActiveCampaign and endData, so calling it earlier throws.
     */
    var _event_id: Int? = null
    var _isActiveCampaign: Boolean? = null
    var startDate :String ?=null
    var endData :String ?=null
    /**
     * Set in prepareModule and read only by isGoogleFitIntegrated, which returns false while it is
     * still null.
     */
    var deviceInteractor: DeviceInteractor? = null
    /**
     * Copied onto the view in prepareModule, so it must be set before that call.
     */
    var theme :Int? = null

    override fun setCampaignData(_event_id: Int, _isActiveCampaign: Boolean,startDate: String,endData :String) {
        this._event_id = _event_id
        this._isActiveCampaign = _isActiveCampaign
        this.startDate = startDate
        this.endData = endData
    }

    /**
     * Delegates to the interactor. Before prepareModule has run, it answers false instead of
     * checking Google Fit.
     */
    override fun isGoogleFitIntegrated(): Boolean {
        return deviceInteractor?.isGoogleFitIntegrated() ?: false
    }

    override fun prepareModule() {
        // This local instance is the one wired to the presenter and used for the sync below. The
        // field on the next line holds a separate new instance that serves only
        // isGoogleFitIntegrated.
        val deviceInteractor = DeviceInteractor()
        this.deviceInteractor = DeviceInteractor()
        val view = DeviceView.getInstance()
        // The presenter takes the shared view, the interactor, a router that points back to this
        // builder, and the campaign values. startDate may be null, but the other values must
        // already be set.
        val devicePresenter: DevicePresenter =  DevicePresenter(view!!, deviceInteractor, DeviceRouter(this), _event_id!!, startDate, endData!!)
        view.eventId = _event_id!!
        view.theme = theme
        // The presenter is attached to the same singleton view that was fetched above. Attaching
        // it to the interactor as well lets interactor callbacks reach it.
        DeviceView.getInstance()!!.presenter  = devicePresenter
        deviceInteractor.presenter = devicePresenter

        // A sync starts only when the campaign is active and Google Fit is integrated. The second
        // check reads the interactor field assigned just above.
        if(_isActiveCampaign!! && isGoogleFitIntegrated()) {


            val requestModel = GetDeviceRequestModel(_event_id!!,"googlefit")
            deviceInteractor.syncDevice(requestModel,startDate,endData!!)
        }
    }

    override fun getModuleView() {

    }

    override fun getModuleClassName(): String {
        return DeviceFragment::class.java.getName()
    }

    /**
     * Assumes DeviceView.getInstance() is non-null. After the view is released, the builder is
     * removed from the module registry.
     */
    override fun releaseModule() {
        DeviceView.getInstance()!!.release()
        ModulesBuilder.getInstance()!!.removeModule(this)
    }

    //Custom Tab
    override  fun setThemeColor(theme: Any) {
        // The theme must be an Int or null; any other type throws ClassCastException here.
        this.theme = theme as Int?
    }


    override fun getNavigationTitle(): String {
        return Utility.changeString.device_integrations.toString()
    }

    override fun getViewVC() {

    }



    override fun getMenuItemId(): Int {
        return Constants.device_tab_id
    }


    override fun getFragmentName(): String {
        return getModuleClassName()
    }

    override  fun setMoreTabDidSelectRowHandler(): Boolean {
        return false
    }

    /**
     * The theme is stored first because prepareModule copies it onto the view.
     */
    override  fun prepareTabView(theme:Any) {
        setThemeColor(theme)
        prepareModule()
    }

    override  fun getIconDrawable(): Int {
        return R.drawable.ic_devices
    }
}
