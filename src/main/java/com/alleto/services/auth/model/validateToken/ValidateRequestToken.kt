package com.alleto.services.auth.model.validateToken

/** request to exchange the login token for a chat room token of the event */
class ValidateRequestToken(var token: String, var event_id: Int, var key: String)
