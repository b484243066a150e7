/*
 * Request payload pairing an event id with a device string.
 */
package com.alleto.modules.deviceModule.service.model

class GetDeviceRequestModel (
    var event_id: Int,
    var device: String
)
