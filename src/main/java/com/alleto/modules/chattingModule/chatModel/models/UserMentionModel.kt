package com.alleto.modules.chattingModule.chatModel.models

/**
 * A member who can be mentioned in a chat room: filled from the room's TAG_LIST and sent back in
 * chatMessageDto.tags, so its fields are the JSON keys of a tag (tagGUID, name, picUrl).
 */
class UserMentionModel {
    var tagGUID: String? = null
    var name: String? = null
    var picUrl: String? = null
}
