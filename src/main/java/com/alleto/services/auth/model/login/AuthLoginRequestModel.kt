package com.alleto.services.auth.model.login

/** auth login request model */
class AuthLoginRequestModel(var email: String, var password: String)
