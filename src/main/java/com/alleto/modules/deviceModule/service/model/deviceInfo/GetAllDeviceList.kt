/*
 * Holds a message and an untyped devices value, both null until set.
 */
package com.alleto.modules.deviceModule.service.model.deviceInfo

class GetAllDeviceList {
    var devices: Any? = null
    var message: String? = null
}
