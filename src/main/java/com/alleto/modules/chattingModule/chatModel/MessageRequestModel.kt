/*
 * Flat nullable holder for message text, user mention tags, a comment GUID and a like/dislike
 * value kept as text.
 */
package com.alleto.modules.chattingModule.chatModel

import com.alleto.modules.chattingModule.chatModel.models.UserMentionModel

class MessageRequestModel {
    var msg: String? = null
    var tags: ArrayList<UserMentionModel>? = null
    var commentGUID: String? = null
    var likeDislikeValue: String? = null
}
