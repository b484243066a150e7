/*
 * An empty marker interface, implemented by DeviceRouter.
 */
package com.alleto.modules.deviceModule.router

interface DevicesModuleRouting
