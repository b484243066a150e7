/*
 * Carries the optional event id that a notification request is made for.
 */
package com.alleto.modules.notificationModule.service.model

class NotificationRequestModel(var eventId: Int? = null)
