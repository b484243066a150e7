/*
 * Receives device-info results: the devices payload, untyped, on success, or a model carrying an
 * error message on failure.
 */
package com.alleto.services.SharedService

import com.alleto.modules.deviceModule.service.model.DeviceInfoResultModel

interface ShareDeviceServiceCallBack {
    fun onGetDeviceInfoSuccess(_deviceInfoResultModels: Any?)
    fun onGetDeviceInfoFailure(deviceInfoResultModel: DeviceInfoResultModel?)
}
