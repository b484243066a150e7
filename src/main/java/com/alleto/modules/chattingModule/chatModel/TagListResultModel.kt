/*
 * Result holder whose ResponseObject lists ChatTags of GUID, name and picture URL;
 * GroupChatListResultModel reuses this ChatTags type for its tags.
 */
package com.alleto.modules.chattingModule.chatModel

class TagListResultModel {
    var status: String? = null
    var message: String? = null
    var responseObject: ResponseObject? = null

    class ResponseObject {
        var command: String? = null
        var chatTags: ArrayList<ChatTags>? = null

        class ChatTags {
            var tagGUID: String? = null
            var name: String? = null
            var picUrl: String? = null
        }
    }
}
