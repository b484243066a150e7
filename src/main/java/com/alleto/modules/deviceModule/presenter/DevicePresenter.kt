/*
 * Sits between the device screen and the interactor. Each user action shows the shared progress
 * bar and passes a request to the interactor, and each interactor outcome callback hides the bar
 * and reports to the view with an alert, the raw list result or a refresh. The bar stays up until
 * one of those outcome callbacks runs. The event id and date range given at construction are
 * reused on every list fetch and sync. A successful sync or integration starts a new list fetch,
 * so a second progress cycle follows at once.
 */
package com.alleto.modules.deviceModule.presenter

import com.alleto.modules.deviceModule.interactor.DeviceInteractor
import com.alleto.modules.deviceModule.interactor.DevicesModuleInteractorOutProtocol
import com.alleto.modules.deviceModule.router.DeviceRouter
import com.alleto.modules.deviceModule.service.model.DeviceInfoResultModel
import com.alleto.modules.deviceModule.service.model.GetDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceResultModel
import com.alleto.modules.deviceModule.view.DeviceView
import com.alleto.utilities.ProgressBarView
import com.alleto.utilities.Utility

/**
 * startDate may be null and endData may not; both are passed unchanged as the range for every
 * sync.
 */
class DevicePresenter(
    var view: DeviceView,
    var interactor: DeviceInteractor,
    var router: DeviceRouter,
    var eventId: Int,
    var startDate: String?,
    var endData: String

) : DevicesModulePresentation,
    DevicesModuleInteractorOutProtocol {

    /**************** DevicesModulePresentation ********************/

    override fun getDevicesList() {
        showProgress()
        // The request always carries the constructed eventId and the fixed platform string
        // "android", and no date range.
        interactor.getDevicesList(
            GetDeviceRequestModel(
                eventId,
                "android"
            )
        )

    }

    override fun integrateDevice(_requestModel: GetDeviceRequestModel?) {
        showProgress()
        // The caller must pass a non-null model; the !! throws otherwise, after showProgress has
        // already run.
        interactor.integrateDevice(_requestModel!!)
    }

    override fun syncDevice(_requestModel: GetDeviceRequestModel?) {
        showProgress()
        // Unlike integrate and disconnect, the nullable request goes on unchecked, together with
        // the stored date range.
        interactor.syncDevice(_requestModel, startDate, endData)
    }

    override fun disconnectDevice(_requestModel: DisconnectDeviceRequestModel?) {
        showProgress()
        interactor.disconnectDevice(_requestModel!!)
    }

    override fun didPullToRefreshGesture() {
        // A pull-to-refresh is handled exactly like a normal fetch, progress bar included.
        getDevicesList()
    }

    /**************** DevicesModuleInteractorOutProtocol *********************/
    override fun didFinishSuccessGettingDeviceInfo(_result: Any?) {
        hideProgress()
        // The result is passed untyped, so the view decides how to read it.
        view.getApiResponse(_result)
    }

    override fun didFinishUnSuccessfulGettingDeviceInfo(_result: DeviceInfoResultModel?) {
        hideProgress()
        // _result is ignored, and the view always gets the same fixed text.
        view.showAlert("${Utility.changeString.unabletoFeatchDevices}")
    }

    override fun didFinishSuccessfulSyncDevice() {
        hideProgress()
        view.showAlert(Utility.changeString.syncSuccessful.toString())
        // The list is fetched again after the alert, which shows the progress bar once more.
        getDevicesList()
    }

    override fun didFinishUnSuccessfulSyncDevice() {
        hideProgress()
        view.showAlert(Utility.changeString.syncUnSuccessful.toString())
    }

    override fun didFinishSuccessfulDisconnectedDevice(body: DisconnectDeviceResultModel?) {
        hideProgress()
        // Shows the server's own message; a null body or message throws here, and then
        // onDeviceDisconnected is never reached.
        view.showAlert(body!!.message!!)
        view.onDeviceDisconnected()
    }

    override fun didFinishUnSuccessfulDisconnectedDevice(disconnectDeviceResultModel: DisconnectDeviceResultModel) {
        hideProgress()
        view.showAlert(
            Utility.changeString.failedToDisconnectDevice.toString()
        )
    }

    override fun didFinishSuccessfulDeviceIntegration() {
        hideProgress()
        // No alert is shown on success; the reloaded list is the only feedback.
        getDevicesList()
    }

    override fun didFinishUnSuccessfulDeviceIntegration() {
        hideProgress()
        view.showAlert(
            Utility.changeString.failedToIntegrateDevice.toString()
        )
    }

    override fun launchGoogleFitPermissionDialog(permissionsArray: Set<String>) {
        // This causes no progress change; the permission set goes straight to the view, which
        // shows the dialog.
        view.launchGoogleFitPermissionDialog(permissionsArray)
    }

    override fun onGoogleFitPermissionLauncherFinished() {
        // When the permission dialog closes, control returns to the interactor so it can carry on.
        interactor.onGoogleFitPermissionLauncherFinished()
    }


    /**************** Other *********************/
    fun showProgress() {
        // The ProgressBarView singleton and the view's theme must both be non-null, or !! throws.
        ProgressBarView.getInstance()!!.showProgress(view.theme!!)
    }

    fun hideProgress() {
        // Dismisses the same singleton, so overlapping requests share one bar, and the first one
        // to finish hides it.
        ProgressBarView.getInstance()!!.dismissProgress()
    }


}
