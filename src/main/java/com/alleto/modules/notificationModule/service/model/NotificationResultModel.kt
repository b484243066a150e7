/*
 * Holds a server message and an optional list of notification entries. Every field is nullable and
 * starts as null, so readers must check each one before use.
 */
package com.alleto.modules.notificationModule.service.model

class NotificationResultModel {

    var message: String? = null
    var data: ArrayList<NotificationData>? = null

    class NotificationData {
        var notificationGUId: String? = null
        var profileImage: String? = null
        var name: String? = null
        var date: String? = null
        var time: String? = null
        var isNew: Boolean? = null
        /**
         * Flag, image, aspect ratio and seconds are typed Any, so callers have to cast them.
         */
        var flag: Any? = null
        var notificationText: String? = null
        var notificationImage: Any? = null
        var notification_img_aspect_ratio: Any? = null
        var timeInSeconds: Any? = null
    }
}
