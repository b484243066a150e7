package com.alleto.modules.deviceModule.service.model.disconnectDevice

/**
 * Response of the disconnect and integrate device calls.
 */
class DisconnectDeviceResultModel {
    var message: String? = null
}
