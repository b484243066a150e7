package com.alleto.services.auth.model.verifyotp

/** result of verifying a one-time password: the session token, or a message on failure */
class AuthVerifyOtpResultModel {
    var jwt: String? = null
    var message: String? = null
}
