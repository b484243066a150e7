package com.alleto.services.auth.model.logout

/**implement method for the logout-request model*/
class LogoutRequestModel(var device_token : String,var  api_version: String)
