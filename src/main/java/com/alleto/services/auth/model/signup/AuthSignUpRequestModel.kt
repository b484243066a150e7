package com.alleto.services.auth.model.signup

/** auth sign-up request model*/
class AuthSignUpRequestModel(var firstname : String, var lastname : String, var email : String, var password: String)
