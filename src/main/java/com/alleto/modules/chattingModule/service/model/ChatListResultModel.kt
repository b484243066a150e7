/*
 * Chat list response: optional message and nullable room list; each room's roomKey defaults to an
 * empty string rather than null.
 */
package com.alleto.modules.chattingModule.service.model

import java.util.ArrayList

class ChatListResultModel
{
    /*
    * Message
    * */
    var message: String? = null

    /*
    * Chat rooms
    * */
    var chatRooms: ArrayList<ChatRoomData>? = null

    class ChatRoomData
    {
        var roomKey: String = ""
        var roomName: String? = null
        var roomImg: String? = null
    }
}
