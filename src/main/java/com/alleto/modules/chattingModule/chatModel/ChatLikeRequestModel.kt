/*
 * Nullable holders for a chat request: the outer object keeps room token, command and request
 * text, and the nested types carry a comment GUID.
 */
package com.alleto.modules.chattingModule.chatModel

class ChatLikeRequestModel {
    var roomToken: String? = null
    var command: String? = null
    var requestJSON: String? = null

    class RequestJSON {
        var roomToken: String? = null
        var roomId: String? = null
        var chatMessageDto: ChatMessageDTO? = null

        class ChatMessageDTO {
            var commentGUID: String? = null

        }
    }
}
