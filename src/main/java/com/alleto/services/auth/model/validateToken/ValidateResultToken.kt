package com.alleto.services.auth.model.validateToken

/** chat room token and room id of the event */
class ValidateResultToken {
    var jwt: String? = null
    var eventRoomId: String? = null
}
