/*
 * The callback contract DeviceService uses to report disconnect and integrate outcomes. Integrate
 * failure carries no data, while disconnect failure always gets a non-null model.
 */
package com.alleto.modules.deviceModule.service

import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceResultModel

interface DeviceCallBackService {
    fun onDeviceDisconnectSuccess(body: DisconnectDeviceResultModel?)
    fun onDeviceDisconnectFailure(disconnectDeviceResultModel: DisconnectDeviceResultModel)

    fun onDeviceIntegrateUnSuccess()

    fun onDeviceIntegrateSuccess(body: DisconnectDeviceResultModel?)

}
