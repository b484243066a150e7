package com.alleto.services.auth.model.verifyotp

/** request to verify the one-time password sent to the email */
class AuthVerifyOtpRequestModel(var otp: String, var email: String)
