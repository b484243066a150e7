/*
 * Request body for the chat list call; the service sends an empty roomKey.
 */
package com.alleto.modules.chattingModule.service.model

class ChatListRequestModel(

    /**
     * token
     */
    var token: String? = null,
    /**
     * event id
     */
    var eventId: Int? = null,
    /**
     * roomkey
     */
    var roomKey: String

)
