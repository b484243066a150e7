/*
 * Same fields as GetDeviceRequestModel: an event id and a device string.
 */
package com.alleto.modules.deviceModule.service.model.disconnectDevice

class DisconnectDeviceRequestModel(
    var event_id:Int,
    var device: String
) {
}
