package com.alleto.services.auth.model.logout

/** logout result model */
class LogoutResultModel {
    var message: String? = null
}
