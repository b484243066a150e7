/*
 * Request holder for sending a chat message: the outer object keeps the request body as a String,
 * while the nested RequestJSON carries room data and a ChatMessageDTO with text, mentions and an
 * optional parent.
 */
package com.alleto.modules.chattingModule.chatModel

import com.alleto.modules.chattingModule.chatModel.models.UserMentionModel

class SendMessageRequestModel {
    var roomToken: String? = null
    var command: String? = null
    var requestJSON: String? = null

    class RequestJSON {
        var roomToken: String? = null
        var roomId: String? = null
        var chatMessageDto: ChatMessageDTO? = null

        class ChatMessageDTO {
            var commentText: String? = null
            var parentComment: ParentComment? = null
            var tags: ArrayList<UserMentionModel>? = null

            /**
             * Only the parent's GUID is kept here, not its text or author.
             */
            class ParentComment {
                var commentGUID: String? = null
            }
        }
    }
}
