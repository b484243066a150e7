package com.alleto.services.auth.model.sendotp

/** request to send a one-time password to the email */
class AuthSendOTPRequestModel(var email: String)
