package com.alleto.services.auth.model.sendotp

/** result of sending a one-time password */
class AuthSendOTPResultModel {
    var message: String? = null
}
