/*
 * Join request holder; requestJSON is text, and the nested RequestJSon holds the room token and
 * id.
 */
package com.alleto.modules.chattingModule.chatModel

class JoinRoomModel {
    var roomToken: String? = null
    var command: String? = null
    var requestJSON: String? = null

    class RequestJSon {
        var roomToken: String? = null
        var roomId: String? = null
    }
}
