/*
 * Declares the actions the device screen can ask of its presenter: fetching or refreshing the
 * list, integrating, syncing or disconnecting a device, and resuming after the Google Fit
 * permission dialog.
 */
package com.alleto.modules.deviceModule.presenter

import com.alleto.modules.deviceModule.service.model.GetDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceRequestModel

interface DevicesModulePresentation {

    fun getDevicesList()

    fun didPullToRefreshGesture()

    fun integrateDevice(_requestModel: GetDeviceRequestModel?)

    fun syncDevice(_requestModel: GetDeviceRequestModel?)

    fun disconnectDevice(_requestModel: DisconnectDeviceRequestModel?)

    fun onGoogleFitPermissionLauncherFinished()


}
