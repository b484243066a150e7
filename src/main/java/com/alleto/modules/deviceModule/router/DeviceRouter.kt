/*
 * Keeps the module reference; the routing interface it implements declares no members.
 */
package com.alleto.modules.deviceModule.router

import com.alleto.modules.deviceModule.DevicesModuleProtocol.DevicesModuleProtocol

class DeviceRouter(
    var module: DevicesModuleProtocol
) : DevicesModuleRouting
