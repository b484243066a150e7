package com.alleto.services.auth.model.signup

/** auth sign-up result: the session token, or a message on failure */
class AuthSignUpResultModel {
    var jwt: String? = null
    var message: String? = null
}
