/*
 * Callbacks that DeviceInteractor uses to send results to the presenter. There is one success and
 * one failure method for each of device info, disconnect, sync and integration, plus a request to
 * show Google Fit permissions.
 */
package com.alleto.modules.deviceModule.interactor

import com.alleto.modules.deviceModule.service.model.DeviceInfoResultModel
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceResultModel

interface DevicesModuleInteractorOutProtocol {
    fun didFinishSuccessGettingDeviceInfo(_result: Any?)
    fun didFinishUnSuccessfulGettingDeviceInfo(_result: DeviceInfoResultModel?)
    fun didFinishSuccessfulDisconnectedDevice(body: DisconnectDeviceResultModel?)
    fun didFinishUnSuccessfulDisconnectedDevice(disconnectDeviceResultModel: DisconnectDeviceResultModel)
    /**
     * The interactor also calls this after a successful integration, not only after a sync.
     */
    fun didFinishSuccessfulSyncDevice()
    fun didFinishUnSuccessfulSyncDevice()
    fun didFinishSuccessfulDeviceIntegration()
    fun didFinishUnSuccessfulDeviceIntegration()
    fun launchGoogleFitPermissionDialog(permissionsArray:Set<String>)


}
