package com.alleto.services.auth.model.login

/** auth login result: the session token, or a message on failure */
class AuthLoginResultModel {
    var jwt: String? = null
    var message: String? = null
}
