/*
 * Operations the presenter can ask of the device interactor. These are listing devices,
 * integrating, disconnecting and syncing them, checking whether Google Fit is integrated, and the
 * direct server calls made once Google Fit has connected or disconnected.
 */
package com.alleto.modules.deviceModule.interactor

import com.alleto.modules.deviceModule.service.model.GetDeviceRequestModel
import com.alleto.modules.deviceModule.service.model.disconnectDevice.DisconnectDeviceRequestModel

interface DevicesModuleUseCase {
    fun getDevicesList(_requestModel :GetDeviceRequestModel)
    fun disconnectDevice(_requestModel :DisconnectDeviceRequestModel)
    fun integrateDevice(_requestModel :GetDeviceRequestModel)
    fun syncDevice(_requestModel :GetDeviceRequestModel?,startDate :String?,endData :String)
    fun syncWorkoutsFromGoogleFit(_event_id: Int,startDate: String?,endDate :String)
    fun isGoogleFitIntegrated():Boolean
    fun integrateDeviceApiCall(_requestModel :GetDeviceRequestModel)
    fun disconnectDeviceApiCall(_requestModel :DisconnectDeviceRequestModel)
}
