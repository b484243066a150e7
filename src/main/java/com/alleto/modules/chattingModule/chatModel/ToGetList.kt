/*
 * Request holder for fetching chats; the nested RequestJSon adds a chat count and a starting
 * comment GUID, both kept as Strings.
 */
package com.alleto.modules.chattingModule.chatModel

class ToGetList {
    var roomToken: String? = null
    var command: String? = null
    var requestJSON: String? = null

    class RequestJSon {
        var roomToken: String? = null
        var roomId: String? = null
        var numberOfChats: String? = null
        var fromCommentGUID: String? = null
    }
}
